/*
 * Computes level experience thresholds and keeps a static table of per-enemy stat formulas read
 * from a binary stream. The experience methods derive remaining amounts from a closed-form
 * cumulative total. loadEnemyFormula must run before getEnemyFormula can return anything but null.
 */
package com.sg.cyvidex.gameLogic.game;

import java.io.DataInputStream;
import java.io.IOException;

public class GFormula {

	public static int getExp(int level) {
		return level >= 2 ? 3 * level * level + 71 * level - 74 : 0;
	}

	/**
	 * Cumulative experience up to level, equal to the sum of getExp over levels 2..level; e.g.
	 * level 3 gives (9+111-38)*3 = 246 = 80 + 166.
	 */
	public static int getTotalExp(int level) {
		return level >= 2 ? (level * level + 37 * level - 38) * level : 0;
	}
	
	public static int getNextExp(int curLevel,int curExp){
		return getExp(curLevel + 1)-curExp;
	}
	
	/**
	 * Experience still needed to reach level, clamped at zero; e.g. level 2 with 30 exp aiming for
	 * level 3 gives 246-80-30 = 136.
	 */
	public static int getTotalExp(int curLevel,int curExp, int level) {
		if (curLevel < level && level >= 2) {
			int value = getTotalExp(level) - getTotalExp(curLevel) - curExp;
			return Math.max(0, value);
		}
		return 0;
	}
	
	public static EnemyFormula getEnemyFormula(int id){
		// id must lie within the count read by loadEnemyFormula.
		return enemyFormula==null?null:enemyFormula[id];
	}
	
	public static class EnemyFormula{
		int baseLv;
		int baseAttack;
		int deltaAttack1;
		int deltaAttack2;
		int baseHp;
		int deltaHp1;
		int deltaHp2;
		int baseScore;
		
		short gemS;
		short gemM;
		short gemL;
		
		/**
		 * Each term is truncated by integer division on its own; e.g. baseLv 5, level 7,
		 * deltaAttack2 3, deltaAttack1 15 and baseAttack 100 give 12/10 + 30/10 + 100 = 104.
		 */
		public int getAttack(int level){
			int deltaLv = level - baseLv;
			return deltaAttack2 * deltaLv * deltaLv/10 + deltaAttack1 * deltaLv/10 + baseAttack;
		}
		
		public int getHp(int level){
			int deltaLv = level - baseLv;
			return deltaHp2 * deltaLv * deltaLv/10 + deltaHp1 * deltaLv/10 + baseHp;
		}
		
		public int getScore(){
			return baseScore;
		}
		
		public short getGemS() {
			return gemS;
		}

		public short getGemM() {
			return gemM;
		}

		public short getGemL() {
			return gemL;
		}

		/**
		 * Read order must match the stream layout: eight ints, then three shorts.
		 */
		public void loadData(DataInputStream dis) throws IOException{
			baseLv = dis.readInt();
			baseAttack = dis.readInt();
			deltaAttack1 = dis.readInt();
			deltaAttack2 = dis.readInt();
			baseHp = dis.readInt();
			deltaHp1 = dis.readInt();
			deltaHp2 = dis.readInt();
			baseScore = dis.readInt();
			
			gemS = dis.readShort();
			gemM = dis.readShort();
			gemL = dis.readShort();
		}
	}
	
	private static EnemyFormula[] enemyFormula;
	public static void loadEnemyFormula(DataInputStream dis){
		try {
			// If an IOException occurs partway, entries already read stay and later slots remain
			// null.
			int len = dis.readShort();
			enemyFormula = new EnemyFormula[len];
			for (int i = 0; i < len; ++i) {
				enemyFormula[i] = new EnemyFormula();
				enemyFormula[i].loadData(dis);
			}
		} catch (IOException e) {
			System.err.println("load formula error!!");
		}
	}
}
