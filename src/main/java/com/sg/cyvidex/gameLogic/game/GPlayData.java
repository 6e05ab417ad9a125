/*
 * Holds the state of one play session in static fields: mode, rank, score and its multiplier, bomb
 * cooldown, revives, treasures, diamonds spent and bless bonuses. initStoryMode or initEndlessMode
 * must run first; both reset through init and read the player's stored data. During play the scene
 * calls the add, run and revise methods, and at the end account sends the totals through a NetUtil
 * request whose listener updates saved progress and switches screens. The nested Bless table must
 * be loaded from a stream before bless ids are used.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.IOException;

/***
 * 游戏的公用资讯,一开始一定要调用初始化方法{@link #initStoryMode(int)}或{@link #initEndlessMode()}
 * 
 * 
 */
public class GPlayData {

	public static final byte MODE_DEBUG = -1;
	public static final byte MODE_STORY = 0;
	public static final byte MODE_ENDLESS = 1;
	public static final byte MODE_BOSS = 2;
	public static final byte MODE_BONUS = 3;

	/**
	 * Bomb cooldown start value, in the same units as the dt passed to runBombCD.
	 */
	private static final int BOMB_CD = 30;
	private static GPlayData instance = new GPlayData();
	private static int curRank = 1;

	private static int score, standardScore;
	private static float bombCD;
	private static int power;
	private static int bombCount;
	private static int reviveCount;
	private static byte gameMode;
	private static Boss curBoss;
	private static boolean highScore, weekScore;
	private static int star;
	private static Array<Item> rankPassAward;
	private static int rankPassGold;
	// bless
	private static int scorePer;
	private static int propPer = 100;
	private static int goldPer;
	private static int startRush, endRush;
	private static int treasureCount, treasureMax;
	private static int costDiamond;
	private static int blessEquipId = -1, blessEquipStar;

	static {
		rankPassAward = new Array<Item>();
	}

	public static int getScorePer() {
		return scorePer;
	}

	public static void setScorePer(int scorePer) {
		GPlayData.scorePer = scorePer;
	}

	public static int getPropPer() {
		return propPer;
	}

	/**
	 * star is reset here because init leaves it alone; the user plane's equipment is refreshed
	 * after the reset.
	 */
	public static void initStoryMode(int rank) {
		curRank = rank;
		gameMode = MODE_STORY;
		star = 0;
		init();
		UserPlane user = GScene.getUserPlane();
		user.updateUserEquip();
	}

	public static void initEndlessMode() {
		GUserData user = GUserData.getUserData();
		int blessId = user.getBlessId();
		treasureCount = 0;
		// At most 3 treasures can be reported in one endless run, even if more are left for the
		// day.
		treasureMax = Math.min(user.getLastTreasureToday(), 3);
		curRank = 1;
		gameMode = MODE_ENDLESS;
		init();
		// Must follow init, which resets scorePer, the rush values and blessEquipId that the bless
		// then adds to or sets.
		GPlayData.Bless.initValue(blessId);
		if (blessEquipId >= 0) {
			UserPlane plane = GScene.getUserPlane();
			Equip e = new Equip(blessEquipId);
			e.setStarLevelExp(blessEquipStar, 90, 0);
			plane.updateUserEquip(e);
		}
		initEndlessItem(blessId);
	}

	/**
	 * score is reset here, but star is not, and power is read only after data.updateValue() has
	 * run.
	 */
	private static void init() {
		GUserData data = GUserData.getUserData();
		scorePer = data.getScorePer();
		propPer = 100;
		goldPer = 100;
		endRush = 0;
		startRush = 0;
		blessEquipId = -1;
		score = 0;
		bombCD = 0;
		reviveCount = 0;
		bombCount = 0;
		curBoss = null;
		highScore = false;
		weekScore = false;
		costDiamond = 0;
		data.updateValue();
		power = data.getPower();
		rankPassAward.clear();
	}

	public static void addCostDiamond(int value) {
		costDiamond += value;
	}

	public static boolean checkDiamondEnough(int value) {
		// Counts diamonds already committed in this run. Example: 100 owned, 60 spent, asking 40
		// gives true; asking 41 gives false.
		return (GUserData.getUserData().getDiamond() - costDiamond - value >= 0);
	}

	private static void initEndlessItem(int blessId) {
		GUserData user = GUserData.getUserData();
		// inital item
		if (Bless.getType(blessId) != Bless.PROP_UP
				&& user.getProp5Num() > 0)
			propPer += 5;
		if (Bless.getType(blessId) != Bless.START_RUSH
				&& user.getStartRushNum() > 0)
			startRush += 6;
		if (Bless.getType(blessId) != Bless.END_RUSH
				&& user.getEndRushNum() > 0)
			endRush += 6;
	}

	public static GPlayData getInstance() {
		return instance;
	}

	public static byte getGameMode() {
		return gameMode;
	}

	public static void setCurRank(int curRank) {
		GPlayData.curRank = curRank;
	}

	public static int getCurRank() {
		return curRank;
	}

	/***
	 * 运行CD时间
	 */
	public static void runBombCD(float dt) {
		// Clamped at 0 so canUseBomb's exact comparison with 0 becomes true.
		bombCD = Math.max(bombCD - dt, 0);
	}

	/***
	 * 重设CD时间
	 */
	public static void resetBombCD() {
		bombCD = BOMB_CD;
	}

	public static void clearBombCD() {
		bombCD = 0;
	}

	public static int getBombCD() {
		// Rounds up for display: 2.3 shows 3, 2.0 shows 2, 0 shows 0.
		int cd = (int) (bombCD);
		if (cd != bombCD)
			cd += 1;
		return cd;
	}

	public static float getBombCDPer() {
		return bombCD / BOMB_CD;
	}

	public static boolean canUseBomb() {
		return bombCD == 0;
	}

	public static void addBombCount() {
		bombCount++;
	}

	/***
	 * 获得当前战力炸弹的攻击力
	 * 
	 * @return
	 */
	public static int getBombAttack() {
		// Integer arithmetic truncates: power 101 gives 1515/2 = 757 before the rank revision.
		int att = power * 15 / 2;
		att = getAttackRevise(att);
		return att;
	}

	public static int getBombCount() {
		return bombCount;
	}

	public static void setPower(int power) {
		GPlayData.power = power;
	}

	public static int getPower() {
		return power;
	}

	public static void addReviveCount() {
		reviveCount++;
	}

	public static int getReviveCount() {
		return reviveCount;
	}

	public static int getReviveLast() {
		// Not clamped, so more than three revives gives a negative value.
		return 3 - reviveCount;
	}

	public static void revive() {
		// Increments the count itself, so addReviveCount is not also needed for the same revive.
		reviveCount++;
		UserPlane user = GScene.getUserPlane();
		user.reborn();
	}

	public static int getReviveDiamond() {
		// Cost grows with each revive: 20 for the first, 40 for the second.
		return (reviveCount + 1) * 20;
	}

	public static void addScore(int value) {
		// Example: scorePer 120 and value 50 adds 60; the result is truncated to an int.
		value = scorePer * value / 100;
		score += value;
	}

	public static int getScore() {
		return score;
	}

	public static void setScore(int score) {
		GPlayData.score = score;
	}

	public static void setCurBoss(Boss curBoss) {
		GPlayData.curBoss = curBoss;
	}

	public static boolean isHighScore() {
		return highScore;
	}

	public static boolean isWeekScore() {
		return weekScore;
	}

	public static Boss getCurBoss() {
		return curBoss;
	}

	public static int getStar() {
		return star;
	}

	/***
	 * 设置关卡的标准分数
	 * 
	 * @param score
	 */
	public static void setStandardScore(int score) {
		GPlayData.standardScore = score;
	}

	public static int getStartRush() {
		return startRush;
	}

	public static int getEndRush() {
		return endRush;
	}

	public static int getTreasureMax() {
		return treasureMax;
	}

	public static int getTreasureCount() {
		return treasureCount;
	}

	public static void addTreasure() {
		treasureCount++;
	}

	/***
	 * 根据得分与标准分数计算星级
	 * 
	 * @param isWin
	 */
	private static void computeStar(boolean isWin) {
		// Removes the score multiplier before comparing with standardScore, which must be nonzero
		// or the division throws. Example: score 1200, scorePer 120 gives 1000; against a standard
		// of 1000 that is 100 percent, so 2 stars.
		int realScore = score * 100 / scorePer;
		int per = realScore * 100 / standardScore;
		if (isWin) {
			if (per >= 110)
				star = 3;
			else if (per >= 90)
				star = 2;
			else
				star = 1;
		} else {
			star = 0;
			// A loss earns no stars and reports a score of 0.
			score = 0;
		}
	}

	public static Array<Item> getRankPassAward() {
		return rankPassAward;
	}

	public static int getRankPassGold() {
		return rankPassGold;
	}

	public static void setRankPassGold(int value) {
		rankPassGold = value;
	}

	public static int getAttackRevise(int att) {
		// Applies only when the enemy power for curRank exceeds the player's by 50 or more; the
		// gap is capped at 500. Example: gap 50 gives per=325, so att*675/1000. Gap 500 gives
		// per=1050, so the factor is clamped to 1/1000.
		int ePower = RankInfo.getEnemyPower(curRank);
		int p = ePower - power;
		if (p >= 50) {
			p = Math.min(500, p);
			int per = (-18 * p * p + 26000 * p + 2000000) / 10000;
			per = Math.max(1000 - per, 1);
			att = att * per / 1000;
		}
		return att;
	}

	public static int getDamageRevise(int damage) {
		// Same gap rule as getAttackRevise, but incoming damage grows with it: gap 50 multiplies
		// by 1.1 and gap 500 by 11.
		int ePower = RankInfo.getEnemyPower(curRank);
		int p = ePower - power;
		if (p >= 50) {
			p = Math.min(500, p);
			int per = 400 * p * p / 10000;
			damage = (1000 + per) * damage / 1000;
		}
		return damage;
	}

	public static void setRankPassAward(Array<Item> rankPassAward) {
		GPlayData.rankPassAward = rankPassAward;
	}

	public static void account(boolean isFinish) {
		// Only story and endless modes are settled; the other modes do nothing here.
		switch (gameMode) {
		case MODE_STORY:
			accountRank(isFinish);
			break;
		case MODE_ENDLESS:
			accountEndless(isFinish);
			break;
		}
	}

	public static void accountRank(boolean isWin) {
		// Must run before the request, since star and score are sent with it.
		computeStar(isWin);
		final GUserData user = GUserData.getUserData();
		NetUtil.Request rq = new NetUtil.Request();
		System.err.println("------" + score);
		rq.storyAccount((byte) curRank, bombCount, reviveCount, star, score);
		rq.addListener(new NetUtil.RequestListener() {
			@Override
			public void response(int code) {
				// Progress is saved only on code 200 with at least one star; the plane reset and
				// the screen change happen on any code.
				if (code == 200 && star != 0) {
					RankInfo rankInfo = user.getRankInfo(curRank);
					rankInfo.updateStarNum(star);
					rankInfo.reduceTimeLeft();
					if (curRank == user.getMaxRank()) {
						user.maxRankUp();
					}
				}
				GScene.getUserPlane().resetPlane();
				GMain.me.setScreen(new MainMenuScreen(MainUI.ACCOUNT));
				super.response(code);
			}
		});
	}

	public static void accountEndless(final boolean isFinish) {
		NetUtil.Request rq = new NetUtil.Request();
		// An unfinished run reports score 0 and an empty treasure array. A finished run sends an
		// int array of length treasureCount with all entries 0.
		rq.endlessAccount(bombCount, reviveCount, isFinish ? score : 0,
				new int[isFinish ? treasureCount : 0]);
		rq.addListener(new NetUtil.RequestListener() {
			@Override
			public void response(int code) {
				if (code == 200) {
					GScene.getUserPlane().resetPlane();
					GUserData user = GUserData.getUserData();
					// On an unfinished run the listener returns here, before super.response is
					// reached.
					if (!isFinish) {
						GMain.me.setScreen(new MainMenuScreen(MainUI.MAINMENU));
						return;
					}
					GMain.me.setScreen(new MainMenuScreen(
							MainUI.ENDLESS_ACOUNT));
					user.addTreasureToday(treasureCount);
				}
				super.response(code);
			}
		});
		System.err.println(bombCount + "," + reviveCount + ","
				+ (isFinish ? score : 0) + "," + (isFinish ? treasureCount : 0));
	}

	public static void useKillCard(int rank) {
		GUserData user = GUserData.getUserData();
		// Consumes a play of curRank and sets 3 stars directly, without computeStar.
		RankInfo rankInfo = user.getRankInfo(curRank);
		rankInfo.reduceTimeLeft();
		star = 3;
		
	}

	/**
	 * Bless ids pack type and index as type*1000+index; for example 2003 is GOLD_UP entry 3 in the
	 * loaded table.
	 */
	public static class Bless {

		private static final int TYPE_GROUP = 1000;
		public static final byte SCORE_UP = 0;
		public static final byte PROP_UP = 1;
		public static final byte GOLD_UP = 2;
		public static final byte START_RUSH = 3;
		public static final byte END_RUSH = 4;
		public static final byte EQUIP = 5;
		private static final int TYPES = 6;
		private byte type;
		private short value1;
		private short value2;
		private String info;

		private static Bless[][] blessData;

		public static int getRandomBless() {
			// Picks a type from 0 to 5, then an index within that type's loaded entries.
			int t = MathUtils.random(TYPES - 1);
			int id = MathUtils.random(blessData[t].length - 1);
			return t * 1000 + id;
		}

		public static int getType(int blessId) {
			return blessId / TYPE_GROUP;
		}

		public static void initValue(int blessId) {
			// A negative id means no bless and leaves every bonus unchanged.
			if (blessId < 0)
				return;
			int type = blessId / 1000;
			int id = blessId % 1000;
			int value1 = blessData[type][id].value1;
			int value2 = blessData[type][id].value2;
			switch (type) {
			case SCORE_UP:
				scorePer += value1;
				break;
			case PROP_UP:
				propPer += value1;
				break;
			case GOLD_UP:
				goldPer += value1;
				break;
			case START_RUSH:
				startRush += value1;
				break;
			case END_RUSH:
				endRush += value1;
				break;
			// The equip id and star level are only stored here; initEndlessMode builds and equips
			// the item after this returns.
			case EQUIP:
				blessEquipId = value1;
				blessEquipStar = value2;
				break;
			}
		}

		public static String getInfo(int blessId) {
			if (blessId < 0)
				return null;
			int type = blessId / 1000;
			int id = blessId % 1000;
			return blessData[type][id].info;
		}

		public static void load(DataInputStream dis) throws IOException {
			// Stream layout: a short count, then for each entry a byte type, two shorts and a
			// short-length UTF-8 string. A type outside 0..5 throws when it is grouped.
			int len = dis.readShort();
			@SuppressWarnings("unchecked")
			Array<Bless>[] array = new Array[TYPES];
			int i;
			for (i = 0; i < array.length; i++) {
				array[i] = new Array<Bless>();
			}
			for (i = 0; i < len; i++) {
				Bless bless = new Bless();
				bless.type = dis.readByte();
				bless.value1 = dis.readShort();
				bless.value2 = dis.readShort();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				bless.info = new String(strBuff, "UTF-8");
				// Entries are grouped per type in stream order, so an entry's index in its type is
				// its position among entries of that type.
				array[bless.type].add(bless);
			}
			blessData = new Bless[TYPES][];
			for (i = 0; i < blessData.length; i++) {
				blessData[i] = new Bless[array[i].size];
				blessData[i] = array[i].toArray(Bless.class);
			}
		}

	}

}
