/*
 * Describes one stage, or rank: per-instance play state such as stars, lock, remaining tries and
 * energy fee, plus static per-rank data read from a binary stream into a shared table.
 * RankData.load fills that table and must run before any RankInfo is built, since the constructor
 * reads it to build the drop list. loadKeys fills the chapter unlock keys. The stage type follows
 * from the rank number and sets the try count and energy fee.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.item.Resource;

import java.io.DataInputStream;
import java.io.IOException;

public class RankInfo {

	/**
	 * Indexed by rank number and filled only by RankData.load.
	 */
	private static RankData[] datas;
	
	private int rankNum;
	private int type;
	private int starNum;
	private String name;
	private int energyFee;
	private int timeLeft;
	private boolean lock;
	
	private Array<Item> drops;
	
	public boolean isLock() {
		return lock;
	}
	public void setLock(boolean lock) {
		this.lock = lock;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStarNum() {
		return starNum;
	}
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	public void updateStarNum(int starNum){
		// Stars never go down and never exceed 3: with 2 stars now, a new value of 1 keeps 2, and
		// a new value of 5 gives 3.
		this.starNum = MathUtils.clamp(starNum, this.starNum, 3);
	}
	public int getRankNum() {
		return rankNum;
	}
	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}
	public String getName() {
		// Name and intro are read from the loaded table at the index rankNum.
		return datas[rankNum].name;
	}
	
	public static int getEnemyLevel(int rank){
		return datas[rank].enemyLv;
	}
	
	public static int getBossLevel(int rank){
		return datas[rank].bossLv;
	}
	
	public int getEnergyFee() {
		return energyFee;
	}
	public void setEnergyFee(int energyFee) {
		this.energyFee = energyFee;
	}
	public int getTimeLeft() {
		return timeLeft;
	}
	public void reduceTimeLeft(){
		// A negative value, as type 1 uses, is left unchanged.
		if(timeLeft>0){
			timeLeft--;
		}
	}
	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}
	public void setTimeLeftByCount(int count){
		// Restores the type's default, then subtracts count only if that default is positive: type
		// 2 with count 1 leaves 3, while type 1 stays at -1.
		resetLeft();
		if(timeLeft>0){
			timeLeft -= count;
		}
	}
	public Array<Item> getDrops() {
		return drops;
	}
	public String getIntro(){
		return datas[rankNum].info;
	}
	
	/**
	 * 构造关卡信息
	 * @param rank 关卡id
	 */
	public RankInfo(int rank) {
		rankNum = rank;
		// Odd ranks are type 1, ranks two more than a multiple of 4 are type 2, and multiples of
		// 4, including 0, are type 3: rank 5 gives 1, 6 gives 2 and 8 gives 3.
		type = rank%2==1?1:rank%4==2?2:3;

		resetLeft();
		
		drops = getRankAward();
	}
	
	public void resetLeft() {
		// Type 1 gets -1 tries and fee 6, type 2 gets 4 tries and fee 12, and type 3 gets 2 tries
		// and fee 20. Any other type set through setType keeps the previous values.
		switch (type) {
		case 1:
			timeLeft = -1;
			energyFee = 6;
			break;
			
		case 2:
			timeLeft = 4;
			energyFee = 12;
			break;
			
		case 3:
			timeLeft = 2;
			energyFee = 20;
			break;
		}
	}

	public Array<Item> getRankAward(){
		Array<Item> items = new Array<Item>();
		
		short eId = getExpItemId();
		ExpItem eItem = new ExpItem(eId);
		
		// The experience item always comes first; a resource with count 1 is added only when its
		// id is not negative.
		items.add(eItem);
		
		short rId = getResourceId();
		if(rId>=0){
			Resource res = new Resource(rId);
			res.setNum(1);
			items.add(res);
		}
		
		return items;
	}
	
	/**
	 * 获取关卡敌方战力需求
	 */
	public int getEnemyPower() {
		return getEnemyPower(rankNum);
	}
	
	/**
	 * 获取关卡敌方战力需求
	 */
	public static int getEnemyPower(int rank) {
		return datas[rank].power;
	}
	
	public short getBossId(){
		return datas[rankNum].bossId;
	}
	
	public static short getBossId(int rank){
		return datas[rank].bossId;
	}
	
	public short getResourceId(){
		return getResourceId(rankNum);
	}
	
	public static short getResourceId(int rank){
		return datas[rank].resourceId;
	}
	
	public short getExpItemId(){
		return getExpItemId(rankNum);
	}
	
	public static short getExpItemId(int rank){
		return datas[rank].expItemId;
	}
	
	public static int getFormula(int rank,int rankType) {
		short result = -1;
		// Returns -1 when the table is not loaded, when rank is past its end, or when rankType is
		// not 1 to 4; types 3 and 4 share the boss formula.
		if(datas != null && rank<datas.length){
			switch (rankType) {
			case 1:
				result = datas[rank].formulaM;
				break;
				
			case 2:
				result = datas[rank].formulaL;
				break;
				
			case 3:
			case 4:
				result = datas[rank].formulaBoss;
				break;

			}
		}
		

		return result;
	}
	
	public static class RankData{
		
		/**
		 * Chapter unlock keys, filled by loadKeys; chapter n reads slot n - 1.
		 */
		private static short[] unlockKeys;
		
		private short bossId;
		private int bossLv;
		private String name;
		private int power;//敌人战力要求
		private int enemyLv;//普通敌人等级
		
		private short formulaBoss;
		private short formulaL;
		private short formulaM;
		
		private short resourceId;
		
		private short expItemId;
		
		private String info;
		
		/**
		 * Reads a short row count, then per row: name as a short byte length plus UTF-8 bytes,
		 * power int, formulaM and formulaL shorts, enemyLv int, formulaBoss short, bossLv int,
		 * then bossId, resourceId and expItemId shorts, and info as another length-prefixed UTF-8
		 * string. This order must match the data file exactly.
		 */
		public static void load(DataInputStream dis) throws IOException{
			short len = dis.readShort();
			datas = new RankData[len];
			for(int i=0;i<len;i++){
				RankData data = new RankData();
				
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.name = new String(strBuff, "UTF-8");
				data.power = dis.readInt();
				
				data.formulaM = dis.readShort();
				data.formulaL = dis.readShort();
				
				data.enemyLv = dis.readInt();
				data.formulaBoss = dis.readShort();
				data.bossLv = dis.readInt();
				data.bossId = dis.readShort();
				
				data.resourceId = dis.readShort();
				data.expItemId = dis.readShort();
				
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.info = new String(strBuff, "UTF-8");
				
				datas[i] = data;
			}
		}
		
		public static void loadKeys(DataInputStream dis) throws IOException{
			short len = dis.readShort();
			unlockKeys = new short[len];
			for(int i=0;i<len;i++){
				unlockKeys[i] = dis.readShort();
			}
		}
	}
	
	public static int getChapterUnlockKeys(int chapter){
		// Chapters are 1-based: chapter 1 reads unlockKeys[0], while 0, negative chapters and
		// chapters past the end give 0. loadKeys must run first, since the array length is read
		// directly.
		return chapter>0 && chapter<=RankData.unlockKeys.length?(int)RankData.unlockKeys[chapter-1]:0;
	}
}
