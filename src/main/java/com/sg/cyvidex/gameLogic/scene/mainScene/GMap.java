/*
 * Runs one level of a vertical shooter. A single GMap instance keeps the level state in static
 * fields: status, mode, the plane-data array with its read index, and several timers. run(delta)
 * dispatches on the status to the start countdown, enemy spawning, the boss warning or the end
 * sequence. init() sets up either story mode, which loads one rank's data plus a shared
 * random-enemy set, or endless mode, where changeRank cycles through normal, boss and bonus stages
 * and preloads the next stage's data. Spawning walks planeData by index, subtracts each entry's
 * delay from an accumulated runTime, and waits at wave boundaries until the screen is clear. MapBg
 * and MapDec are the scrolling background and decoration actors, and rush() speeds them up.
 */
package com.sg.cyvidex.gameLogic.scene.mainScene;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.goods.Gem;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.flyer.plane.PlaneEnum;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GBonusData;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GDropGoodsData;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GMapPlaneData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.RankInfo;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;

/**
 * update() only pumps GAssetsManager, and the instance is registered for it only while endless
 * mode is set up.
 */
public class GMap implements GStage.GUpdateService{//关卡管理类
	
	private GScreen screen;
	/**
	 * Created when the class loads, so the constructor has already built bg and fg before any
	 * static method or init() uses them.
	 */
	private static GMap me = new GMap();
	
	//关卡声明
	static final int ENDLESS_RANK_COUNT = 15;//无尽关卡的数量
	/**
	 * Each rank group contributes 5 names and each boss group 8, so the default groups 0..2 give
	 * "wujin1".."wujin15" and "boss1".."boss24".
	 */
	static final int ENDLESS_RANK_GROUP = 3;//无尽关卡的组合数量
	static final int ENDLESS_BOSS_COUNT = 24;// 无尽BOSS的数量
	static final int  ENDLESS_BOSS_GROUP = 3;//无尽BOSS的组合数量
	
	/**
	 * run() has cases only for BEGIN, PLAY, WARNING and END, so while STORY or TEACH is set, run()
	 * does nothing.
	 */
	public static final byte ST_BEGIN = 0;
	public static final byte ST_PLAY  = 1;
	public static final byte ST_WARNING =2;
	public static final byte ST_END   = 3;
	public static final byte ST_STORY = 4;
	public static final byte ST_TEACH = 5;
	
	private static byte curStatus;//关卡状态
	private static byte difficult;//游戏难度
	private static byte gameMode;//游戏模式，故事或无尽
	private static int rank;//故事模式当前关卡
	private static int mapId;//地图背景id
	private static int killNum;
	/**
	 * Its meaning depends on the status: the countdown in BEGIN, WARNING and END, and the spawn
	 * timer in PLAY. That is why setStatus zeroes it on every change.
	 */
	private static float runTime;
	private static char mapSide;
	private static MapBg bg;
	private static MapBg fg;
	private static MapDec mapDec;
	private static String mapName;
	private static GMapPlaneData[] planeData;//当前关卡全部数据
	private static GMapPlaneData[] randomPlaneData; //随机的数据
	private static String randomMap = null;
	private static int dataIndex;//当前数据编号
	private static int endlessStatus;//无尽模式当前阶段：0关卡，1boss，2奖励关卡
	private Image bg_bonus;
	Group decGroup;
	/**
	 * Indexed by mapId to give the decoration loop height. Both modes only choose ids 0..4, so id
	 * 4 gets 800 and the rest 3000.
	 */
	int[] mapLoop = new int[]{3000,3000,3000,3000,800};

	private static String endlessBonus;//无尽模式的奖励关卡名 例如wujinjiangli
	
	private TextureAtlas bgAtlas;
	private TextureAtlas fgAtlas;
	private TextureAtlas decAtlas;
	
	private GMap(){
		bg = new MapBg();
		fg = new MapBg();
	}
	
	public static GMap getMap(){
		return me;
	}
	
	public static MapBg getMapBg(){
		return bg;
	}
	
	/**
	 * setStatus(ST_BEGIN) must come first because it zeroes runTime. A mode value other than 0 or
	 * 1 skips level setup entirely.
	 */
	public void init(GScreen screen){
		this.screen = screen;
		setStatus(ST_BEGIN);
		dataIndex = 0;
		rankPass = false;
		initRandomWaiTime();
		maxNum = 0;
		killNum = 0;
		gameMode = GPlayData.getGameMode();
		switch (gameMode) {
		case 0:
			initStoryRank();
			break;
		case 1:
			initEndlessRank();
			break;
		}
		GSound.playMusic();
	}
	
	//故事模式初始化
	public void initStoryRank(){

		// Example for rank 5: the map group is 4/8+1 = 1, the background id is 4/2%5 = 2, and the
		// side is 'a' because the rank is odd. Rank 6 gives id 2 with side 'b'. Ranks therefore
		// pair up on one background with sides a and b, and ids cycle every 10 ranks. The local
		// mapId here names the "longtao" random set, not the field.
		rank = GPlayData.getCurRank();
		int mapId = (rank-1)/8+1;
		mapId = mapId<1?1:mapId;
		int id = (rank-1)/2%5;
		char side = (rank%2==0?'b':'a');
		initMap(id, side);
		GData.initActionScript(rank+".json");
		GData.initActionScript("longtao"+mapId+".json");
		// Clearing this means no story boss can match a treasure entry in runMapPlane.
		endlessTreasure.clear();
		planeData = GData.getMapData(rank+"");
		int level = RankInfo.getEnemyLevel(rank);
		GFormula.EnemyFormula enemy = GFormula.getEnemyFormula(1);
		System.out.println("enemyM lv=="+level+" att=="+enemy.getAttack(level)+" hp=="+enemy.getHp(level));
		enemy = GFormula.getEnemyFormula(2);
		System.out.println("enemyL lv=="+level+" att=="+enemy.getAttack(level)+" hp=="+enemy.getHp(level));

		UserPlane userPlane = GScene.getUserPlane();
		if(rank>0){
		GUserData user = GUserData.getUserData();
		// On the first play of rank 1 (max rank still 1), unequip(1, 2) is applied and the plane's
		// equipment is refreshed before play.
		if(rank==1&&user.getMaxRank()==1){
			user.unequip((byte) 1, (byte) 2);
			userPlane.updateUserEquip();
		}
		
			// Both calls read planeData, so they must come after it is loaded above.
			initDropItems();
			computeStandardScore();
			randomMap = "longtao"+mapId;
			randomPlaneData = GData.getMapData(randomMap);
			if(randomPlaneData!=null)
			for(GMapPlaneData data:randomPlaneData){//随机敌机使用统一的掉落设置
				data.setDropItem(randomDrop);
			}

			userPlane.reborn();
		}else{//第0关为训练关
			// Rank 0 still loads its action scripts and plane data above, but skips drops, the
			// score standard and random enemies.
			initRank0();
		}
	}
	//训练关使用固定的装备和角色
	public void initRank0(){
		// With no random data, runRandomPlane returns at once. Setting ST_PLAY directly skips the
		// 4 second start countdown.
		randomPlaneData = null;
		randomMap = null;
		setStatus(ST_PLAY);
		UserPlane user = GScene.getUserPlane();
		user.setUserCtrl(false);
		Equip plane = new Equip((byte) 0,5, (byte) 3, 3, 90);
		Equip weapon = new Equip((byte) 1,5, (byte) 3, 3, 90);
		Equip wing = new Equip((byte) 2, 5,(byte) 3, 3, 90);
		GCharacter character = new GCharacter(4, 90, 5);
		user.updateUserEquip(plane, weapon, wing);
		user.updateCharacter(character);
	}
	public void initEndlessRank(){
		endlessStatus = 2;//changeRank后变为0，从第一个普通关卡开始
		// In changeRank, the first boss stage's level and model are read while endlessBossId is
		// still 0, and only then is it incremented.
		endlessRankLevel = 0;
		endlessBossLevel = 1;
		endlessBossId = 0;
		randomPlaneData = null;
		randomMap = null;
		endlessTreasure.clear();
		endlessRank.clear();
		endlessBoss.clear();
		// changeRank removes index 0 before reading the current stage. These null placeholders
		// make the first removal drop nothing, and the null check there skips the unload.
		endlessRank.add(null);
		endlessBoss.add(null);
		initEndlessTreasure();
		initEndlessRankArray();
		initEndlessBossArray();
		
		// All four bonus maps stay loaded because each bonus stage picks one at random.
		for (int i = 1; i <=4; i++) {//无尽奖励关卡
			GData.loadMapData("wujinjiangli"+i);
		}
		// The first call moves endlessStatus from 2 to 0, which loads the first normal stage and
		// preloads the next one.
		changeRank();
		GData.initActionScript("wujindaodan.json");
		GData.initActionScript("wujinyunshi.json");
		GData.initActionScript("wujinjiangli.json");
		// MathUtils.random(4) is inclusive, so this picks a background id from 0 to 4.
		int id = MathUtils.random(4);
		char side = MathUtils.randomBoolean()?'a':'b';
		initMap(id, side);
		UserPlane userPlane = GScene.getUserPlane();
		int startRush = GPlayData.getStartRush();//以多少波开始的无尽模式
		// Starting in rush mode fills the hit points without calling reborn(), and spawning runs
		// accelerated until the given number of waves has passed.
		if(startRush>0){
			rush(startRush);
			userPlane.initHitPoint();//初始化血槽
		}else{
			userPlane.reborn();
		}
		// Keeps GAssetsManager.update() being called every update for as long as endless mode
		// runs.
		GStage.registerUpdateService("endlessLoad", this);
	}
	/**
	 * 卸载无尽模式的关卡数据
	 */
	public void unloadEndlessRank(){
		// Waits for any queued loads, such as the preloaded next stage, before anything is
		// unloaded.
		GAssetsManager.finishLoading();
		for (int i = 1; i <=4; i++) {
			GData.unloadMapData("wujinjiangli"+i);
		}
		GData.unloadActionScript("wujindaodan.json");
		GData.unloadActionScript("wujinyunshi.json");
		GData.unloadActionScript("wujinjiangli.json");

		// Index 0 is the current stage and index 1 the preloaded next one, so both are released.
		// The boss list keeps its null placeholder at index 0 until the first boss stage, and then
		// nothing is unloaded for it.
		String rankName = endlessRank.get(0);
		if(rankName!=null){
			GData.unloadMapData(rankName);
			GData.unloadActionScript(rankName+".json");
			String str = endlessRank.get(1);
			GData.unloadMapData(str);
			GData.unloadActionScript(str+".json");
		}
		String bossName = endlessBoss.get(0);
		if(bossName!=null){
			GData.unloadMapData(bossName);
			GData.unloadActionScript(bossName+".json");
			String str = endlessBoss.get(1);
			GData.unloadMapData(str);
			GData.unloadActionScript(str+".json");
		}
		GStage.removeUpdateService(this);
	}
	//随机添加无尽模式的战利品关卡id
	private static IntArray endlessTreasure = new IntArray();
	public void initEndlessTreasure(){
		int max = GPlayData.getTreasureMax();
		// One value is drawn from each range [1,5], [6,9] and [10,14], so there are at most three.
		// The loop stops once max reaches 0. Because the check comes after the first add, a max of
		// 0 or less still adds one entry. Example: with max 2 the result could be 3, 8.
		int[] startRank = new int[]{1,6,10,15};//战利品的随机位置
		endlessTreasure.clear();
		for (int i = 0; i < startRank.length-1; i++) {
			endlessTreasure.add(MathUtils.random(startRank[i], startRank[i+1]-1));
			--max;
			if(max<=0){
				break;
			}
		}
		
	}
	//关卡名数组 用来存放无尽模式下对应关卡名
	private static Array<String> endlessRank = new Array<String>();
	private static Array<String> endlessBoss = new Array<String>();
	//随机敌机的掉落
	private static GDropGoodsData randomDrop = new GDropGoodsData();
	static{
		randomDrop.setItems(new GDropGoodsData.DropItem[]{new GDropGoodsData.DropItem(0, 1, 3)});
	}
	//初始化随机关卡数组 每组5个关卡
	public static void initEndlessRankArray(int...groups){
		int rankGroup = 5;
		if(groups.length==0){
			groups = new int[ENDLESS_RANK_GROUP];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}
		}
		for (int j = 0, k = groups.length; j < k; j++) {
			int group = groups[j];
			int start = endlessRank.size;
			int startId = rankGroup*group;
			for (int i = 1; i <=rankGroup; i++) {
				endlessRank.add("wujin"+(startId+i));
			}
			for (int i = 0; i < rankGroup; i++) {
				int rnd = start+MathUtils.random(4);
				endlessRank.swap(start+i,rnd);
			}
		}
	}
	/**
	 * Level given to the normal-stage enemies just set up. It is raised by RANK_STEP right after,
	 * so stages get 0, 100, 200 and so on. getEnemyLevel subtracts the step back.
	 */
	private static int endlessRankLevel = 0;//无尽模式下初始关卡等级
	//初始化随机BOSS数组 每组8个boss
	public static void initEndlessBossArray(int...groups){
		int bossGroup = 8;
		if(groups.length==0){
			groups = new int[ENDLESS_BOSS_GROUP];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = i;
			}
		}
		for (int j = 0, k = groups.length; j < k; j++) {
			int group = groups[j];
			int start = endlessBoss.size;
			int startId = bossGroup*group;
			for (int i = 1; i <=bossGroup; i++) {
				endlessBoss.add("boss"+(startId+i));
			}
			for (int i = 0; i < bossGroup; i++) {
					int rnd = start+MathUtils.random(7)/2*2+i%2;
					endlessBoss.swap(start+i,rnd);
			}
		}
	}
	//无尽关卡变更 ： 切换到下一关卡、boss或奖励关卡
	public static void changeRank(){
		if(gameMode==1){
			if(endlessRank.size<3){
				initEndlessRankArray(2);
			}
			if(endlessBoss.size<3){
				initEndlessBossArray(2);
			}
			endlessStatus = (endlessStatus+1)%3;//0: 普通关卡, 1: boss, 2: 奖励关卡
			if(endlessStatus==0){
				//当前关卡卸载
				String oldName = endlessRank.get(0);
				if(oldName!=null){
					GData.unloadMapData(oldName);
					GData.unloadActionScript(oldName+".json");
				}
				endlessRank.removeIndex(0);
				String curName = endlessRank.get(0);//获得当前关卡名称
				planeData = GData.getMapData(curName);//获取当前关卡上的敌机
				GData.initActionScript(curName+".json");
				initDropItems();
				
				// In endless mode getEnemyFormula returns the model, so models 25 and 26 select
				// the enemy formulas for type 1 and for every other type.
				for(GMapPlaneData data:planeData){//设置敌机等级和模型
					data.setLevel(endlessRankLevel);
					if(data.getType()==1)
						data.setModel(25);
					else 
						data.setModel(26);
				}
				GFormula.EnemyFormula enemy = GFormula.getEnemyFormula(25);
				System.out.println("enemyM lv=="+endlessRankLevel+" att=="+enemy.getAttack(endlessRankLevel)+" hp=="+enemy.getHp(endlessRankLevel));
				enemy = GFormula.getEnemyFormula(26);
				System.out.println("enemyL lv=="+endlessRankLevel+" att=="+enemy.getAttack(endlessRankLevel)+" hp=="+enemy.getHp(endlessRankLevel));
				System.out.println("rank name======"+curName);
				
				//预加载下一关卡
				String nextName = endlessRank.get(1);
				GData.loadMapData(nextName);
				GData.loadActionScript(nextName+".json");
				endlessRankLevel+=RANK_STEP ;
			}else if(endlessStatus==1){
				String oldName = endlessBoss.get(0);
				if(oldName!=null){
					GData.unloadMapData(oldName);
					GData.unloadActionScript(oldName+".json");
				}
				endlessBoss.removeIndex(0);
				String curName = endlessBoss.get(0);
				planeData = GData.getMapData(curName);
				GData.initActionScript(curName+".json");
				// Level and model are read with endlessBossId before it is incremented. The first
				// boss therefore gets ENDLESS_BOSS_LEVEL[0] and modelM[0].
				endlessBossLevel = getEndlessBossLevel();
				int model = getEndlessBossModel();
				for(GMapPlaneData data:planeData){
					data.setLevel(endlessBossLevel);
					data.setModel(model);
				}
				String nextName = endlessBoss.get(1);
				GData.loadMapData(nextName);
				GData.loadActionScript(nextName+".json");
				endlessBossId++;
			}else{
				// random(1,4) is inclusive and matches the four maps loaded in initEndlessRank.
				// The delay on the first entry is set on the shared loaded data.
				endlessBonus = "wujinjiangli"+MathUtils.random(1,4);
				planeData = GData.getMapData(endlessBonus);
				planeData[0].setDelay(3);
			}
			// The flag makes runMapPlane wait until the previous stage's enemies are gone before
			// this stage starts. The index restarts, but runTime is not reset here.
			planeData[0].setNewWave(true);//每个阶段的第一条数据作为新一波的开始
			dataIndex = 0;
		}
	}
	private static int getEndlessBossModel(){
		int[] modelM = {9,16,17};
		int[] modelL = {18,19,20};
		int i;
		// The tier rises every 6 bosses and is capped at the last entry. Even ids use modelM and
		// odd ids use modelL. Examples: id 7 is tier 1 and odd, giving 19; id 14 is tier 2 and
		// even, giving 17.
		int id = endlessBossId/6;//每6个boss提升一档模型
		if(endlessBossId%2==0){
			id = Math.min(id,modelM.length-1);
			i = modelM[id];
		}
		else {
			id = Math.min(id,modelL.length-1);
			i = modelL[id];
		}
		return i;
	}
	private final static int RANK_STEP = 100;
	private final static int[] ENDLESS_BOSS_LEVEL = new int[]{12,25,30,60,65,70,75,80,85,90,99};// 无尽模式下各级别boss 敌机等级
	private static int endlessBossLevel = 1;
	private static int endlessBossId = 0;//无尽模式已出现的boss数量
	//获取敌机的等级 ：
	public static int getEnemyLevel(GMapPlaneData data){
		byte type = data.getType();
		int i = 1;
		if(gameMode==0){
			switch (type) {
			case 3:
			case 4:
				i = RankInfo.getBossLevel(rank);
				break;
			default:
				i = RankInfo.getEnemyLevel(rank);
				break;
			}
		}else if(gameMode==1){
			switch (type) {
			case 3:
			case 4:
				i = endlessBossLevel;
				break;
			default:
				i = Math.max(0, endlessRankLevel - RANK_STEP);
				break;
			}
		}
		return i;
	}
	//获取敌机的公式id
	public static int getEnemyFormula(GMapPlaneData data){
		byte type = data.getType();
		if(gameMode == 0){
			int formula = RankInfo.getFormula(rank, type);
			if(formula>=0){
				return formula;
			}
		}
		return data.getModel();
	}
	//获取boss 等级
	private static int getEndlessBossLevel(){
		int len = ENDLESS_BOSS_LEVEL.length;
		// The table covers ids 0..10, and after that the level grows by 10 per boss. Examples: id
		// 10 gives 99, id 11 gives 109, id 13 gives 129.
		return endlessBossId<len?ENDLESS_BOSS_LEVEL[endlessBossId]:ENDLESS_BOSS_LEVEL[len-1]+(endlessBossId-10)*10;//超出列表后每个boss增加10级
	}
	/**
	 * Decremented in runMapPlane each time a new non-tutorial wave entry becomes next. It is never
	 * read while isRush is false.
	 */
	private static int waveCount = 0;//加速剩余波数
	private static boolean isRush = false;
	/**
	 * A wave count of 0 or less is ignored. Otherwise the stage runs at double speed and the
	 * scrolling layers at triple rate until rushOver.
	 */
	public static void rush(int wave){

		if(wave>0){
			isRush = true;
			waveCount = wave;
			GScene.getUserPlane().rush();
			GStage.setSpeedScale(2);
			bg.setSpeedRate(3);
			fg.setSpeedRate(3);
			if(mapDec!=null)
			mapDec.setSpeedRate(3);
		}
	}
	public static void rushOver(){
		isRush = false;
		GScene.getUserPlane().endRush();
		GStage.setSpeedScale(1);
		bg.setSpeedRate(1);
		fg.setSpeedRate(1);
		if(mapDec!=null)
		mapDec.setSpeedRate(1);
	}
	public static boolean isRush(){
		return isRush;
	}
	//为各波敌机随机分配掉落物
	private static void initDropItems(){
		Array<Array<GMapPlaneData>> waves = new Array<Array<GMapPlaneData>>();
		Array<GMapPlaneData> wave = new  Array<GMapPlaneData>();
		waves.add(wave);
		for(GMapPlaneData data:planeData){
			// A new wave starts only when the current one is non-empty, so only the last wave can
			// be empty. It is removed below, which keeps random(0, size-1) valid for every wave
			// picked.
			if(data.isNewWave()&&wave.size>0){
				wave = new Array<GMapPlaneData>();
				waves.add(wave);
			}
			if(data.getType()==1||data.getType()==2){
				data.setDropItem(null);
				wave.add(data);
			}
		}
		if(wave.size==0){
			waves.removeValue(wave, true);
		}
		// Each chosen wave is removed from the pool, so no wave gets more than one drop.
		for (int i = 1; i <= 3; i++) {
			if(waves.size==0){
				break;
			}
			int waveId = MathUtils.random(0,waves.size-1);
			Array<GMapPlaneData> wave1 = waves.get(waveId);
			int id = MathUtils.random(0,wave1.size-1);
			GMapPlaneData data = wave1.get(id);
			GDropGoodsData drop = new GDropGoodsData();
			drop.setItems(new GDropGoodsData.DropItem[]{new GDropGoodsData.DropItem(i, 1, 100)});
			data.setDropItem(drop);
			waves.removeValue(wave1, true);
		}
		for (int i = 0; i < 5; i++) {
			if(waves.size==0){
				break;
			}
			int waveId = MathUtils.random(0,waves.size-1);
			Array<GMapPlaneData> wave1 = waves.get(waveId);
			int id = MathUtils.random(0,wave1.size-1);
			GMapPlaneData data = wave1.get(id);
			GDropGoodsData drop = new GDropGoodsData();
			drop.setItems(new GDropGoodsData.DropItem[]{new GDropGoodsData.DropItem(0, 1, 100)});
			data.setDropItem(drop);
			waves.removeValue(wave1, true);
		}
	}
	/**
	 * 设置关卡状态
	 * @param status
	 */
	public static void setStatus(byte status){
		curStatus = status;
		runTime = 0;
	}
	/**
	 * 加载关卡资源
	 */
	public static void initRank(){
		mapName = "";
		mapName = rank+".map";
		GAssetsManager.loadTextureAtlas("scene/bg"+mapId+".pack");
		GAssetsManager.loadTextureAtlas("scene/fg"+mapId+"_"+mapSide+".pack");
		GAssetsManager.loadTextureAtlas("scene/dec"+mapId+"_"+mapSide+".pack");
		GData.loadMapData(mapName);
		String path = GRes.getBonusPath((rank%2)+"");
		GBonusData.setCurId(rank%2);
		GAssetsManager.loadCustomData(path, GBonusData.bonusAssetLoad);
		
		GRes.getDecPath(mapId+"-"+mapSide);
		GAssetsManager.loadMusic("bgm_boss.ogg");
		
	}
	public static void setGameMode(byte mode){
		gameMode = mode;
	}
	public static byte getGameMode(){
		return gameMode;
	}
	public static void setDifficult(byte diff){
		difficult = diff;
	}
	public static byte getDifficult(){
		return difficult;
	}
	/**
	 * 切换到奖励关背景
	 */
	public static void toBonusBG(){
		float offx = -GLayer.map.getGroup().getX();
		me.bg_bonus.setPosition(offx, 0);
		me.bg_bonus.setVisible(true);
		me.bg_bonus.setColor(1, 1, 1, 0);
		me.bg_bonus.addAction(Actions.fadeIn(1));
		
		SequenceAction action = Actions.sequence();
		action.addAction(Actions.delay(0.7f));
		action.addAction(Actions.visible(true));
		action.addAction(Actions.fadeOut(0.5f));
		action.addAction(Actions.visible(false));
		GScene.getFlashColor().addAction(action);
	}
	/**
	 * 初始化地图背景和装饰
	 */
	public void initMap(int id,char side){
		mapId = id;
		mapSide = side;

		bgAtlas = GAssetsManager.getTextureAtlas("scene/bg"+id+".pack");
		fgAtlas = GAssetsManager.getTextureAtlas("scene/fg"+id+"_"+side+".pack");
		decAtlas = GAssetsManager.getTextureAtlas("scene/dec"+id+"_"+side+".pack");
		bg.setRegion(bgAtlas.findRegion("bg"));
		fg.setRegion(fgAtlas.findRegion("fg"));
		fg.setSpeed(250);
		mapDec = GData.getDecData(id,side);
		mapDec.setAtlas(decAtlas);
		mapDec.setLoopH(mapLoop[mapId]);
		mapDec.initRegion();
		GStage.addToLayer(GLayer.map, bg);
		GStage.addToLayer(GLayer.map, fg);
		GStage.addToLayer(GLayer.map, mapDec);
	}
	public void run(float delta){
		switch (curStatus) {
		case ST_BEGIN:
			runTime+=delta;
			// The start countdown is 4 s, or 1.5 s when rushing.
			if(runTime>=4||(isRush&&runTime>=1.5f)){//加速时缩短准备时间
				setStatus(ST_PLAY);
			}
			break;
		case ST_PLAY:
			// All spawning, including the random enemies, missiles and stones, stops while a
			// tutorial is active.
			if(!Teach.isTeach()){
			runMapPlane(delta);
			runRandomPlane(delta);
			runMissileAndStone(delta); 
			}
			break;
		case ST_WARNING:
			runWarning(delta);
			break;
		case ST_END:
			runEnd(delta);
			break;
		}
	}
	/**
	 * In MODE_ROLL the background returns the distance it scrolled, and moveEnemyPlane shifts
	 * enemies by it. In MODE_LOOP, the default, it returns 0.
	 */
	private void runMapBg(float delta){
		float y = bg.runRollMap(delta);
		GScene.moveEnemyPlane(y);
	}
	public static int getKillNum(){
		return killNum;
	}
	private static void setEndTime(){
	}
	public static int getDataIndex(){
		return dataIndex;
	}
	/**
	 * 添加地图上固定出现的敌机
	 * @param delta
	 */
	public static boolean runMapPlane(float delta){
		boolean toWarning = false;
		boolean toTeach = false;
		UserPlane user = GScene.getUserPlane();
		if(user.getHp()<=0&&!isRush){
			return false;
		}
		if(dataIndex<planeData.length){
			GMapPlaneData data = planeData[dataIndex];
			while(true){
				// Zeroing runTime means a new wave's delay counts from the moment the screen is
				// cleared.
				if(data.isNewWave()&&GScene.mapEnemyCount()>0){//当前波怪物全部消灭以后才开始出下一个怪
					runTime = 0;
					break;
				}
				if(runTime>=data.getDelay()){
					byte type = data.getType();
					switch (type) {
					case 3:
					case 4:
						if(!isRush){
							toWarning = true;
						}
						Boss boss = (Boss) Flyer.createFlyer(PlaneEnum.boss);
						GPlayData.setCurBoss(boss);
						boss.init(data, 0);
						boss.setVisible(true);
						GScene.addEnemyPlane(boss);
						// Bosses are counted by endlessBossId, already incremented when the boss
						// stage loaded, so the first boss matches the treasure value 1.
						if(endlessTreasure.size>0){
							if(endlessTreasure.get(0)==endlessBossId){
								boss.setDropTreasure(true);
								endlessTreasure.removeIndex(0);
							}
						}
						break;
					// Only when GMain.isTest is false, and only on the player's max rank or rank
					// 0. Spawning then breaks out of the loop after this entry.
					case 6:
						if(!GMain.isTest){
							if(rank == GUserData.getUserData().getMaxRank()||rank==0){//引导只在最新关卡或训练关出现
								toTeach = true;
							Teach teach = new Teach();
							String fileName = data.getMainActionFile();
							String action = data.getMainActionName();
							teach.initTeach(GData.getAction(fileName,action));
							}
						}
						break;
					default:
						for (int i = 0; i < data.getNum(); i++) {
							EnemyPlane enemy = (EnemyPlane) Flyer.createFlyer(PlaneEnum.enemy);
							enemy.init(data,i);
							enemy.setVisible(true);
							enemy.setOnMap(type==5);//类型5的敌机附着在地图上
							GScene.addEnemyPlane(enemy);
						}
						break;
					}
					runTime -=data.getDelay();
					dataIndex ++;
					// In story mode changeRank does nothing, so dataIndex stays at the end and a
					// later call takes the end branch. In endless mode the data and index are
					// replaced.
					if(dataIndex>=planeData.length){//数据用完时切换关卡（仅无尽模式有效）
						changeRank();
						break;
					}
					if(toTeach){//引导开始后暂停出怪
						break;
					}
					data = planeData[dataIndex];
					// Example: rush(3) ends when the third new wave becomes the next entry.
					if(isRush&&data.isNewWave()&&data.getType()!=6){//加速时按波数计数，数完后结束加速
						if(--waveCount<=0){
							rushOver();
						}
					}
				}else{
					break;
				}
			}
			// Advanced after the loop, so newly reached entries start timing from the next call.
			runTime += delta;
			me.runMapBg(delta);
			if(toWarning){
				setStatus(ST_WARNING);
			}
		}else if(GScene.mapEnemyCount()==0){//关卡结束时
			setStatus(ST_END);
			setEndTime();
			user.setCanShoot(false);
			return true;
		}
		return false;
	}
	//////////////随机敌机
	private static float randomDataTime;
	private static int randomDataIndex = -1;//-1表示尚未选定
	private static float randomWaitTime;
	/**
	 * 添加随机敌机
	 * @param delta
	 */
	public static void runRandomPlane(float delta){
		if(dataIndex>=planeData.length||GScene.getUserPlane().getHp()<=0||randomPlaneData==null||randomPlaneData.length==0||isRush){
			return ;
		}
		if(randomWaitTime>0){
			randomWaitTime-=delta;
			return ;
		}
		if(randomDataIndex<0||randomDataIndex>=randomPlaneData.length){
			initRandomDataIndex();
		}
		GMapPlaneData data = randomPlaneData[randomDataIndex];
		while(randomDataTime>=data.getDelay()){
			// The start of a wave, including entry 0, waits until every random enemy is gone.
			if((randomDataIndex==0||data.isNewWave())&&GScene.randomEnemyCount()>0){//新一波（包括第0条）要等随机敌机全部消失
				randomDataTime = 0;
				return ;
			}
			for (int i = 0; i < data.getNum(); i++) {
				EnemyPlane enemy = (EnemyPlane) Flyer.createFlyer(PlaneEnum.enemy);
				enemy.init(data,i);
				enemy.setVisible(true);
				GScene.addRandomPlane(enemy);
			}
			randomDataTime -= data.getDelay();
			randomDataIndex++;
			if(randomDataIndex<randomPlaneData.length){
				data = randomPlaneData[randomDataIndex];
				// When the next entry starts another wave, a different random wave is chosen along
				// with a fresh wait, so consecutive random waves need not be in file order.
				if(data.isNewWave()){
					initRandomDataIndex();
					break;
				}
			}else{
				break;
			}
		}
		randomDataTime += delta;
	}
	/**
	 * Picks a random entry and moves forward, wrapping, to the next wave start. Entry 0 counts as
	 * a start, so the loop always ends. Example: with 10 entries and starts at 0, 4 and 7, a pick
	 * of 5 moves to 7, and a pick of 8 moves to 9 and then 0.
	 */
	public static void initRandomDataIndex(){
		randomDataTime = 0;
		if(randomPlaneData!=null&&randomPlaneData.length!=0){
			initRandomWaiTime();
			randomDataIndex = MathUtils.random(0, randomPlaneData.length-1);
			while(randomDataIndex!=0&&!randomPlaneData[randomDataIndex].isNewWave()){//第0条也视为一波的开始
				randomDataIndex = (randomDataIndex+1)%randomPlaneData.length;
			}
		}
	}
	private static void initRandomWaiTime(){
		randomWaitTime = MathUtils.random(5f, 10f);
	}
	
	///随机的陨石和导弹（无尽模式）
	private static float msWaitTime;
	/**
	 * Counts down the volleys left in the current round. A new round sets it to 1..5 and spawns
	 * nothing. Each later call decrements it and spawns a volley while it stays above 0, so a
	 * value of 3 gives two volleys before the next round.
	 */
	private static float msWave;
	private static int msType = 0;//0：导弹,1:陨石
	/**
	 * Endless mode only. Nothing comes during bonus stages, and stones only come in normal stages.
	 * A blocked round is rechecked each call because the wait is already spent.
	 */
	private void runMissileAndStone(float delta){
		if(gameMode!=1||GScene.getUserPlane().getHp()<=0||isRush){
			return;
		}
		if(msWaitTime>0){
			msWaitTime-=delta;
		}else{
			if(endlessStatus == 2){//奖励关卡中不出导弹和陨石
				return;
			}
			if(msType==1&&endlessStatus!=0){//陨石只在普通关卡中出现
				return;
			}
			initMissileAndStone();
		}
		
	}
	private static void initMissileAndStone(){
		if(--msWave<=0){
			msWave = MathUtils.random(1,5);
			msWaitTime = MathUtils.random(5,10);
			// Before the second boss stage has loaded, only missiles are chosen.
			if(endlessBossId<2){
				msType = 0;
			}else{
				msType = MathUtils.random(0, 1);
			}
		}else{
			msWaitTime =MathUtils.random(7,12);
			String[] dataName = {"wujindaodan","wujinyunshi"};
			GMapPlaneData data = GData.getMapData(dataName[msType])[0];
			// Missile x is column/8 of the width, using columns 1..7.
			int len = 8;
			int step;
			int start;
			int end;
			int num;
			int skip = 0;
			switch (msType) {
			case 0:
				// endlessBossId 0–2 gives 0 missiles, 3–5 gives 1, and from 12 on the count is 4.
				num = Math.min(endlessBossId/3, 4);
				if(num<=3){//数量不超过3时连续排列
					start = MathUtils.random(1,7);
					int i = MathUtils.randomBoolean()?num:-num;
					// If the end would leave columns 1..7, the direction flips. Example: start 6
					// with +3 would reach 9, so the end is 3 with step -1 and the missiles go in
					// columns 6, 5, 4.
					end = start+(start+i<1||start+i>7?-i:i);//超出范围情况下 终点始点颠倒
					step = start<end?1:-1;
				}else{
					// Four missiles spread over five columns, leaving one random inner column
					// empty. Example: start 2 with skip 4 places them in columns 2, 3, 5, 6.
					start = MathUtils.random(1, 3);
					end = start + 4;
					step = start<end?1:-1;
					skip = MathUtils.random(start+1, end-1);
				}
				int count = 0;
				int px = start;
				while(count<num){
					EnemyPlane enemy = (EnemyPlane) Flyer.createFlyer(PlaneEnum.enemy);
					enemy.init(data,count);
					enemy.setX(GMain.percentX((float)px/len));
					// With up to three missiles, each later one starts count units behind the
					// first, which staggers them. Four missiles all start together.
					enemy.setRunTime(num<=3?-count:0);
					enemy.setVisible(true);
					GScene.addRandomPlane(enemy);
					++count;
					while((px+=step)==skip);
				}
				break;
			case 1:
				// Five lanes, with stones centred in each chosen lane. The count is 1–3 before
				// endlessBossId reaches 7, then 2–4.
				boolean[] pos = new boolean[5];
				if(endlessBossId<7){
					num = MathUtils.random(1,3);
				}else{
					num = MathUtils.random(2, 4);
				}
				for (int i = 0; i < num; i++) {
					// The random number ranks the free lanes, and the inner loop skips taken lanes
					// to reach the rnd-th free one. Example: with lane 1 taken and rnd 1, it lands
					// on lane 2. The lanes are therefore always distinct.
					int rnd = MathUtils.random(pos.length-1-i);
					for (int j = 0; j <= rnd; j++) {
						if(pos[j]){
							++rnd;
						}
					}
					pos[rnd] = true;
				}
				for (int i = 0; i < pos.length; i++) {
					if(pos[i]){
						EnemyPlane enemy = (EnemyPlane) Flyer.createFlyer(PlaneEnum.enemy);
						enemy.init(data,i);
						enemy.setX(GMain.percentX((i+0.5f)/5));
						enemy.setVisible(true);
						GScene.addRandomPlane(enemy);
					}
				}
				break;
			}
		}
	}
	////////////BOSS警告///////////////////////////////////////////////////////////////////////////
	public static boolean runWarning(float delta){
		boolean warning = false;
		Boss boss = GPlayData.getCurBoss();
		UserPlane user = GScene.getUserPlane();
		if(runTime == 0){
			GSound.playSound("warning");
			GParticleSprite effSprite = GData.getParticleSprite("warning");
			effSprite.setPosition(GMain.centerX(), GMain.centerY()-20);
			effSprite.setTransform(true);
			GScene.getEffectFG().addActor(effSprite);
			user.setCanShoot(false);
			user.stopShoot();
			boss.pause(true);
			GSound.initMusic(GSound.MUSIC_BOSS);
			GPlayUI.showWarningInfo();
		}
		if(runTime>=6){
			boss.pause(false);
			user.setCanShoot(true);
			GPlayUI.showBossHpBar();
			GSound.playMusic();
			setStatus(ST_PLAY);
		}else{
			runTime +=delta;
			warning = true;
		}
		return warning;
	}
	//////关卡结束
	public static void runEnd(float delta){
		if(rank==0){
			me.screen.setScreen(new MainMenuScreen(MainUI.MAINMENU));
		}
		else{
			if(runTime+delta>=2&&runTime<2){
				GParticleSprite effSprite = GData.getParticleSprite("victory");
				effSprite.setPosition(GMain.centerX(), GMain.percentY(0.4f));
				GScene.getEffectFG().addActor(effSprite);
				UserPlane user = GScene.getUserPlane();
				user.stopShoot();
				user.setUserCtrl(false);
			}else if(runTime+delta>=4&&runTime<4){
				GScene.getUserPlane().out();
			}else if(runTime+delta>=6.5f&&runTime<6.5f){
				GPlayData.account(true);
			}
			runTime +=delta;
		}
	}
	/**
	 * Swaps in new data and restarts both the timer and the index, so spawning begins again from
	 * the first entry.
	 */
	public static void setPlaneData(GMapPlaneData[] data){
		planeData = data;
		runTime = 0;
		dataIndex = 0;
	}
	/**
	 * Sums, for each non-tutorial entry, (score + gem counts × gem scores) × num, using the
	 * story-mode formula override when there is one. Example: score 50, two small gems worth 10
	 * each and num 3 give (50 + 20) × 3 = 210.
	 */
	private static void computeStandardScore() {
		int score = 0 ;
		for(GMapPlaneData data : planeData){
			int type = data.getType();
			if(type==6)continue;
			int model = data.getModel();
			data.getLevel();
			int num = data.getNum();
			GFormula.EnemyFormula formula = GFormula.getEnemyFormula(getEnemyFormula(data));
			score += formula.getScore() * num;
			score += formula.getGemS() * Gem.getGemScore('s') * num;
			score += formula.getGemM() * Gem.getGemScore('m') * num;
			score += formula.getGemL() * Gem.getGemScore('l') * num;
		}
		GPlayData.setStandardScore(score);
	}
	/**
	 * mapDec is dereferenced directly, so this is for use after initMap.
	 */
	public static void setMapVisible(boolean v){
		bg.setVisible(v);
		fg.setVisible(v);
		mapDec.setVisible(v);
	}
	@Override
	public boolean update(float delta){
		GAssetsManager.update();
		return false;
	}
	/**
	 * Tiles one region vertically with a scroll offset kept within [0, region height). In
	 * MODE_LOOP it scrolls itself in act. In MODE_ROLL it scrolls only when runRollMap is called
	 * from runMapPlane, so it moves only while spawning.
	 */
	public static class MapBg extends Actor{
		public static byte MODE_LOOP = 0;
		public static byte MODE_ROLL = 1;
		float bgIndex;
		TextureRegion region;
		int speed = 100;
		float speedRate = 1;
		byte mode;
		public MapBg(){
			this(null);
		}
		public MapBg(TextureRegion region){
			setRegion(region);
		}
		public void setRegion(TextureRegion region){
			this.region = region;
		}
		public void setSpeed(int speed){
			this.speed = speed;
		}
		public int getSpeed(){
			return speed;
		}
		public void setSpeedRate(float speedRate){
			this.speedRate = speedRate;
		}
		public float getSpeedRate(){
			return speedRate;
		}
		public void setMode(byte mode){
			this.mode = mode;
		}
		public byte getMode(){
			return mode;
		}
		/**
		 * Wraps the offset only when a region is set, so it stays below the region height.
		 */
		public void setBgIndex(float index){
			bgIndex = index;
			if(region!=null)
				bgIndex %=region.getRegionHeight();
		}
		public void act(float delta){
			super.act(delta);
			if(mode==MODE_LOOP){
				run(delta);
			}
		}
		/**
		 * Returns speed × delta as the distance passed on to moveEnemyPlane.
		 */
		public float runRollMap(float delta){
			if(mode != MODE_ROLL){
				 return 0;
			}
			run(delta);
			return speed*delta;
		}
		/**
		 * Example: speed 250 at rate 3 with delta 0.02 scrolls 15 px.
		 */
		private void run(float delta){
			if(region!=null)
				bgIndex = (bgIndex+speed*speedRate*delta)%region.getRegionHeight();
		}
		public void draw(Batch batch, float parentAlpha){
			if(region!=null){
				float y = getY();
				int h = region.getRegionHeight();
				int screenH = GMain.gameHeight();
				batch.setColor(Color.WHITE);
				// Starts one screen plus the offset above y and steps down one tile at a time
				// until below -h. Example: h 1024, screen 800, y 0, offset 100 draws one tile at
				// -124, covering -124..900. An offset of 900 draws tiles at 676 and -348.
				for (float i = y-h+bgIndex+screenH; i >-h; i-=h) {
					batch.draw(region,getX(), i);
				}
			}
		}
	}
	/**
	 * Draws decorations from JSON positions repeated every loopH pixels, scrolled by decIndex.
	 */
	public static class MapDec extends Actor{
		TextureAtlas atlas;
		float speedRate = 1;
		int speed = 500;
		int loopH = 3000;
		public void setAtlas(TextureAtlas atlas){
			this.atlas = atlas;
		}
		public void setSpeed(int speed){
			this.speed = speed;
		}
		public void setLoopH(int loopH){
			this.loopH = loopH;
		}
		public void setSpeedRate(float speedRate){
			this.speedRate = speedRate;
		}
		public float getSpeedRate(){
			return speedRate;
		}
		float decIndex;
		DecData[] decData;
		/**
		 * Needs setAtlas and loadDecData first, because each entry looks up its region by id in
		 * the atlas.
		 */
		public void initRegion(){
			for(DecData data:decData){
				data.setRegion(atlas);
			}
		}
		/**
		 * Reads the "data" array. Each element must have id, x, y, transMode, rotation and exDat
		 * keys.
		 */
		public static MapDec loadDecData(FileHandle file){
			MapDec dec = new MapDec();
			JsonReader reader = new JsonReader();
			JsonValue datas = reader.parse(file).get("data");
			dec.decData = new DecData[datas.size];
			for (int i = 0; i < datas.size; i++) {
				DecData data = new DecData();
				JsonValue value = datas.get(i);
				data.setId(value.getInt("id"));
				data.setX(value.getInt("x"));
				data.setY(value.getInt("y"));
				data.setTransMode(value.getInt("transMode"));
				data.setRotation(value.getInt("rotation"));
				data.setExData(value.getString("exDat"));
				dec.decData[i] = data;
			}
			return dec;
		}
		@Override
		public void act(float delta){
			super.act(delta);
			decIndex = (decIndex+speed*speedRate*delta)%loopH;
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Draws the layout once per loop copy, from one loop below the offset up to the screen
			// top. Example: loopH 800, offset 300 and a 1280 screen draw copies at -500, 300 and
			// 1100. Items wholly off screen are skipped.
			for (float sy = decIndex-loopH; sy <GMain.screenHeight; sy+=loopH) {
				for (int i=0;i<decData.length;i++){
					TextureAtlas.AtlasRegion region = decData[i].getRegion();
					float x = decData[i].getX();
					float y = sy+decData[i].getY();
					int w = region.getRegionWidth();
					int h = region.getRegionHeight();
					int rotation = decData[i].getRotation();
					//transMode: 1 水平翻转, 2 垂直翻转
					int scaleX = (decData[i].getTransMode()&1)!=0?-1:1;
					int scaleY = (decData[i].getTransMode()&2)!=0?-1:1;
					if(h+y<0||y>GMain.screenHeight){
						continue;
					}
					// The origin at half the size makes flips and rotation turn about the region's
					// centre.
					batch.draw(region, x, y, w/2, h/2, w, h, scaleX, scaleY, rotation);
				}
			}
			super.draw(batch, parentAlpha);
		}
	}
	public static class DecData{
		TextureAtlas.AtlasRegion region;
		int id;
		int x;
		int y;
		int transMode;
		int rotation;
		String exData;
		public TextureAtlas.AtlasRegion getRegion() {
			return region;
		}
		public void setRegion(TextureAtlas atlas) {
			region = atlas.findRegion(id+"");
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getY() {
			return y;
		}
		public void setY(int y) {
			this.y = y;
		}
		public int getTransMode() {
			return transMode;
		}
		public void setTransMode(int transMode) {
			this.transMode = transMode;
		}
		public int getRotation() {
			return rotation;
		}
		public void setRotation(int rotation) {
			this.rotation = rotation;
		}
		public String getExData() {
			return exData;
		}
		public void setExData(String exData) {
			this.exData = exData;
		}
	}
	static boolean rankPass = false;
	static float rankPassWait = 0;
	private static int maxNum = 0;

	/**
	 * Resets the map group position that toBonusBG reads. The atlas paths use the current mapId
	 * and mapSide, so they match what initMap fetched. The mode comes from GPlayData, not from the
	 * gameMode field.
	 */
	public void dispose() {
		GStage.clearLayer(GLayer.map);
		GLayer.map.getGroup().setPosition(0, 0);
		
		GAssetsManager.unloadTextureAtlas("scene/bg"+mapId+".pack");
		GAssetsManager.unloadTextureAtlas("scene/fg"+mapId+"_"+mapSide+".pack");
		GAssetsManager.unloadTextureAtlas("scene/dec"+mapId+"_"+mapSide+".pack");
		GData.unloadDecData(mapId, mapSide);
		if(randomMap!=null){
			GData.unloadMapData(randomMap);
		}
		switch (GPlayData.getGameMode()) {
		case 0:
			GData.unloadActionScript(rank+".json");
			GData.unloadMapData(rank+"");
			break;
		case 1:
			unloadEndlessRank();
			break;
		}
	
		GAssetsManager.finishLoading();
		planeData = null;
	}

	/**
	 * Reset to 0 by init().
	 */
	public static void addKillNum() {
		killNum++;
	}
}
