/*
 * Holds the player's whole profile in one shared instance: currency, energy with timed recovery,
 * story rank and chapter progress, characters, the equipment bag and equipped slots, resources,
 * endless-mode consumables, key items and daily counters. Server entities arrive through the
 * updateData overloads, each of which overwrites the matching local fields. The GRecord read and
 * write methods persist the same state in a fixed binary order, and the two must stay in step. The
 * static initializer builds the default state through init and registers the instance with
 * GTimeManager. GTimeManager then drives energy recovery each frame, recomputes energy on each
 * server-time sync and clears the daily counters.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.sg.garrobex.entity.FriendView;
import com.sg.garrobex.entity.UserActive;
import com.sg.garrobex.entity.UserData;
import com.sg.garrobex.entity.UserDayStatistics;
import com.sg.garrobex.entity.UserDepotEquipment;
import com.sg.garrobex.entity.UserDepotMaterial;
import com.sg.garrobex.entity.UserDepotResource;
import com.sg.garrobex.entity.UserEndless;
import com.sg.garrobex.entity.UserEndlessGoods;
import com.sg.garrobex.entity.UserEquipment;
import com.sg.garrobex.entity.UserMedal;
import com.sg.garrobex.entity.UserPlaneShopStatus;
import com.sg.garrobex.entity.UserShop;
import com.sg.garrobex.entity.UserSign7;
import com.sg.garrobex.entity.UserStory;
import com.sg.garrobex.entity.UserStoryPattern;
import com.sg.garrobex.entity.UserTaskProgress;
import com.sg.garrobex.entity.UserTeamer;
import com.sg.garrobex.entity.UserVip;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.gameLogic.game.item.EndlessItem;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Equip.SortEquipEnum;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.ExpItem.SortExpEnum;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.item.KeyItem;
import com.sg.cyvidex.gameLogic.game.item.Resource;
import com.sg.cyvidex.gameLogic.scene.frame.reward.GameCounter;
import com.sg.cyvidex.gameLogic.scene.frame.reward.HuoYueUtil;
import com.sg.cyvidex.gameLogic.scene.group.RankSelectGroup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Only the shared instance created in the static field runs init. An object made with either
 * constructor elsewhere has unfilled character, resource and rank arrays and is not registered
 * with GTimeManager.
 */
public class GUserData implements GRecord.RecordReader, GRecord.RecordWriter, GTimeManager.TimeListener,
		GTimeManager.DailyListener, GTimeManager.Timer {
	/**
	 * This is assigned before the static block below runs, and that block then calls init on it;
	 * getUserData hands out this instance.
	 */
	private static GUserData userData = new GUserData();
	public static final int MAX_RANK = 48;
	/**
	 * The 48 ranks are split into chapters of 8, so there are 6 chapters.
	 */
	private static final int CHAPTER_RANK = 8;
	public static int[] achievementComplete;

	public GUserData() {
	}

	/**
	 * This constructor skips init, so the characters array holds only nulls and updateValue inside
	 * setEquip counts only the given equips.
	 */
	public GUserData(Equip... equips) {
		setEquip(equips);
	}
	private int id;
	public int getId() {
		return id;
	}

	/** 玩家是否第一次玩游戏 **/
	private boolean isFirst = false;
	
	public boolean isFirst() {
		return false;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * 显示暗市
	 */
	private boolean showBlackShop = false;

	public boolean isShowBlackShop() {
		return showBlackShop;
	}

	public void setShowBlackShop(boolean showBlackShop) {
		this.showBlackShop = showBlackShop;
	}

	private String name;
	
	// 玩家vip状态
	private int vipLv = 0;
	private int vipStatus = 0;

	// 玩家经济数据
	private int gold = 0;
	private int diamond = 0;
	private int energy = 100;
	/**
	 * These hold the energy value and its timestamp as last reported by the server. updateEnergy
	 * rebuilds the live energy from these two rather than from the saved energy.
	 */
	private long serverEnegyTime;
	private int serverEnegy;
	/**
	 * Seconds left until the next energy point; it is held at recoverTimeMax whenever energy is
	 * full.
	 */
	private float recoverTime;
	private int energyMax = 100;
	/**
	 * 300 seconds, so one energy point is regained every five minutes.
	 */
	private int recoverTimeMax = 5 * 60;

	// 玩家属性数据
	private int scorePer = 100;
	private int power = 1000;

	// 玩家关卡数据
	private int maxRank = 1;
	private int maxChapter = 1;
	/**
	 * Holds one entry per rank plus index 0; chapters use indices 1 to 48.
	 */
	private RankInfo[] rankInfo;

	// 玩家活动数据
	private int activePoint;
	/**
	 * One flag per activity reward tier, true once claimed; the tiers sit at 20, 40, 60, 80 and
	 * 100 points, as walked by getActiveAwardCount.
	 */
	private boolean[] activeStatus;

	// 玩家符卡数据
	private int bagMax = 50;
	private final int BAG_LIMIT = 300;
	private final int TREASURE_LIMIT = 20;
	private int curCharacter = 0;
	private GCharacter[] characters = new GCharacter[5];
	private EndlessItem[] endlessItems = new EndlessItem[5];
	/**
	 * Equipped slots indexed by equip type; null means the slot is empty.
	 */
	private Equip[] equips = new Equip[3];
	private Array<Item> bag = new Array<>();
	private Resource[] resources;
	/**
	 * Slot 0 holds keys, slot 1 kill cards and slot 2 challenge cards, as the accessors below use
	 * them.
	 */
	private KeyItem[] keyItems = new KeyItem[3];
	private int buyEnegyMax = 3;
	
	//保存飞机购买状态
	private static boolean[] isPlaneBuy = new boolean[5];
	static {
		userData.init();
		bestSelect = new Array<>();
	}

	private int highScore;
	private int weekScore;
	private int goldMedal;
	private int silverMedal;
	private int bronzeMedal;

	private int loginDays;
	private long loginTime;

	private long signTime;
	private int signDays;

	private int treasureToday;
	private int treasureHuntToday;
	private int treasureHunt10Today;
	private int buyEnegyToday;

	private void init() {
		// initEquip and initCharacter must come before updateValue, which reads the equipped slots
		// and the current character. The three GTimeManager registrations start the recovery
		// ticks, server-time syncs and daily resets for this instance.
		initEquip();
		initCharacter();
		initResource();
		initEndlessItem();
		initRank();
		initKeyItem();
		initActive();
		updateValue();
		blackShop = new GBlackShop();
		GTimeManager.addTimeListener(this);
		GTimeManager.addDailyListener(this);
		GTimeManager.addTimer(this);
	}

	public static boolean[] getIsPlaneBuy() {
		return isPlaneBuy;
	}

	// Test data
	private void addTestData() {
		for (int i = 0; i < 6; i++) {
			bag.add(new Equip((byte) 0, i, (byte) 0, 0, 1));
			bag.add(new Equip((byte) 1, i, (byte) 0, 0, 1));
			bag.add(new Equip((byte) 2, i, (byte) 0, 0, 1));
		}
		bag.add(new Equip((byte) 0, 3, (byte) 3, 3, 90));
		bag.add(new Equip((byte) 0, 3, (byte) 2, 3, 90));
		bag.add(new Equip((byte) 0, 3, (byte) 1, 3, 90));
		bag.add(new ExpItem(0));
		bag.add(new ExpItem(1));
		bag.add(new ExpItem(2));
		bag.add(new ExpItem(3));
		bag.add(new ExpItem(4));
		bag.add(new ExpItem(5));
		bag.add(new ExpItem(6));
		bag.add(new ExpItem(7));
		bag.add(new ExpItem(8));
		for (int i = 0; i < resources.length; i++) {
			setResource(i, 10);
		}
		// Opens all 48 ranks and all 6 chapters, then refreshes each rank's lock flag to match.
		maxRank = MAX_RANK;
		maxChapter = MAX_RANK / CHAPTER_RANK;
		updateRankStatus();
	}

	public String getName() {
		return name;
	}

	public int characterCount() {
		return characters.length;
	}

	public GCharacter getCharacter(int id) {
		return characters[id];
	}

	public GCharacter getCurCharacter() {
		return characters[curCharacter];
	}

	public void setCurCharacter(int id) {
		curCharacter = id;
	}

	public EndlessItem getEndlessItem(int id) {
		return endlessItems[id];
	}

	public void addEndlessItem(int id, int num) {
		endlessItems[id].add(num);
	}

	/**
	 * Slot 0 stores the chosen bless id rather than a count; -1 means none, as set by
	 * initEndlessItem and clearBless.
	 */
	public int getBlessId() {
		return endlessItems[0].getNum();
	}

	public void clearBless() {
		endlessItems[0].setNum(-1);
	}

	public int getStartRushNum() {
		return endlessItems[1].getNum();
	}

	public void reduceStartRush() {
		endlessItems[1].add(-1);
	}

	public int getProp5Num() {
		return endlessItems[2].getNum();
	}

	public void reduceProp5() {
		endlessItems[2].add(-1);
	}

	public int getEndRushNum() {
		return endlessItems[3].getNum();
	}

	public void reduceEndRush() {
		endlessItems[3].add(-1);
	}

	public int getBombNum() {
		return endlessItems[4].getNum();
	}

	public void reduceBomb() {
		endlessItems[4].add(-1);
	}

	private void initEquip() {
		Equip equip = new Equip((byte) 0, 0, (byte) 0, 0, 1);
		// The starter equip goes into the bag and into slot 0 as the same object, so identity
		// lookups such as indexOf in write find it.
		bag.add(equip);
		equips[0] = equip;
	}

	private void initCharacter() {
		for (int i = 0; i < characters.length; i++) {
			characters[i] = new GCharacter(i);
			characters[i].setNum(0);
		}
		// Only character 0 starts unlocked; the others stay locked until the server or the saved
		// record says otherwise.
		characters[0].unlock();
	}

	private void initResource() {
		resources = new Resource[12];
		for (int i = 0; i < resources.length; i++) {
			resources[i] = new Resource(i);
			resources[i].setNum(0);
		}
	}

	private void initEndlessItem() {
		for (int i = 0; i < endlessItems.length; i++) {
			endlessItems[i] = new EndlessItem(i);
			// Slot 0 is the bless id and starts at -1 for none; the counted items start at 0.
			endlessItems[i].setNum(i == 0 ? -1 : 0);
		}
	}

	private void initKeyItem() {
		for (int i = 0; i < keyItems.length; i++) {
			keyItems[i] = new KeyItem(i);
			keyItems[i].setNum(0);
		}
	}

	private void initActive() {
		activePoint = 0;
		activeStatus = new boolean[5];
	}

	public boolean getActiveStatus(int id) {
		return activeStatus[id];
	}

	public int getActiveAwardCount() {
		// Walks the tiers at 20, 40, 60 and so on, counting those reached but not yet claimed, and
		// stops at the first tier above activePoint. Example: with 45 points and tier 0 already
		// claimed, tier 1 is counted and the walk stops at 60, giving 1.
		int count = 0;
		int point = 20;
		for (boolean got : activeStatus) {
			if (activePoint < point)
				break;
			if (!got)
				count++;
			point += 20;
		}
		return count;
	}

	public void setEquip(Equip... equips) {
		for (Equip equip : equips)
			this.equips[equip.getType()] = equip;
		updateValue();
	}

	public void unequip(byte... types) {
		for (byte type : types)
			equips[type] = null;
		updateValue();
	}

	public static GUserData getUserData() {
		return userData;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void addGold(int gold) {
		this.gold += gold;
	}
	
	
	public void reduceGold(int gold) {
		this.gold -= gold;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void addDiamond(int diamond) {
		this.diamond += diamond;
	}
	
	public void reduceDiamond(int diamond) {
		this.diamond -= diamond;
	}

	public int getMaxRank() {
		return maxRank;
	}

	public void setMaxRank(int maxRank) {
		this.maxRank = maxRank;
	}

	public void maxRankUp() {
		// Capped at 48. The newly reached rank is unlocked and the rank select screen is told that
		// a new rank is open.
		maxRank = Math.min(MAX_RANK, maxRank + 1);
		getRankInfo(maxRank).setLock(false);
		RankSelectGroup.setNewRank();
	}

	public int getMaxChapter() {
		return maxChapter;
	}

	public boolean isChapterUnlock(int chapter) {
		return maxChapter >= chapter;
	}

	public boolean isChapterUnlockByRank(int rank) {
		// Maps a rank to its chapter: ranks 1 to 8 give chapter 1, and rank 9 gives (9-1)/8+1 = 2.
		int chapter = (rank - 1) / CHAPTER_RANK + 1;
		return maxChapter >= chapter;
	}

	public boolean unlockChapter() {
		boolean result = false;
		// The cost is for the next chapter. Keys are spent and the chapter opened only if enough
		// are held; otherwise nothing changes and false is returned.
		int keys = RankInfo.getChapterUnlockKeys(maxChapter + 1);
		if (getKeyNum() >= keys) {
			reduceKey(keys);
			maxChapter++;
			result = true;
		}
		return result;
	}

	public int getChapterUnlockKeys() {
		return RankInfo.getChapterUnlockKeys(maxChapter + 1);
	}

	private void initRank() {
		rankInfo = new RankInfo[MAX_RANK + 1];
		for (int i = 0; i < rankInfo.length; i++) {
			rankInfo[i] = new RankInfo(i);
		}
		updateRankStatus();
	}

	private void updateRankStatus() {
		for (int i = 0; i < rankInfo.length; i++) {
			// Ranks above maxRank are locked. With maxRank 5, indices 0 to 5 are open and 6 to 48
			// are locked.
			rankInfo[i].setLock(i > maxRank);
		}
	}

	private void resetRankStar() {
		for (int i = 0; i < rankInfo.length; i++) {
			rankInfo[i].setStarNum(0);
		}
	}

	public RankInfo getRankInfo(int rank) {
		return rankInfo[rank];
	}

	private void resetRankInfo() {
		for (RankInfo rank : rankInfo) {
			// Called from updateDaily to restore each rank's daily attempts.
			rank.resetLeft();
		}
	}

	private void resetActive() {
		activePoint = 0;
		for (int i = 0; i < activeStatus.length; i++)
			activeStatus[i] = false;
	}

	/**
	 * Chapter c returns indices (c-1)*8+1 through (c-1)*8+8. Chapter 2 gives 9..16.
	 */
	public RankInfo[] getChapterRankInfo(int chapter) {
		RankInfo[] ranks = new RankInfo[GUserData.CHAPTER_RANK];
		for (int i = 0; i < ranks.length; i++)
			ranks[i] = rankInfo[(chapter - 1) * GUserData.CHAPTER_RANK + i + 1];
		return ranks;
	}

	public RankInfo[] getRankInfo() {
		return rankInfo;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getScorePer() {
		return scorePer;
	}

	public void setScorePer(int scorePer) {
		this.scorePer = scorePer;
	}

	public String getScorePerStr() {
		return scorePer + "%";
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int value, int time) {
		// Both inputs are clamped. A full bar pins the countdown at its maximum, so recovery
		// restarts from a whole interval once energy is spent.
		energy = MathUtils.clamp(value, 0, energyMax);
		recoverTime = MathUtils.clamp(time, 0, recoverTimeMax);
		if (energy == energyMax)
			recoverTime = recoverTimeMax;
	}

	public void setEnergy(int value) {
		setEnergy(value, 0);
	}
	
	/*
	 * 设置服务器体力
	 */
	public void  addServerEnegy(int value){
		// Changes only the server baseline; the live energy follows on the next updateEnergy.
		serverEnegy+=value;
	}
	
	public void addEnergy(int value) {
		// Clamped to 0..energyMax, so a reduction larger than the current energy leaves 0.
		energy += value;
		energy = MathUtils.clamp(energy, 0, energyMax);
		if (energy == energyMax)
			recoverTime = recoverTimeMax;
	}
	
	public void reduceEnergy(int energy){
		addEnergy(-energy);
	}

	public int getEnergyMax() {
		return energyMax;
	}

	public void setEnergy(String str) {
		try {
			// Expects "current/max": "30/100" gives pos 2, energy 30 and energyMax 100. A string
			// with no slash, or one that starts with a slash, changes nothing. If only the max
			// fails to parse, energy has already been updated.
			int pos = str.indexOf("/");
			if (pos > 0) {
				energy = Integer.parseInt(str.substring(0, pos));
				energyMax = Integer.parseInt(str.substring(pos + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getEnergyStr() {
		return new StringBuilder().append(energy).append("/")
				.append(userData.getEnergyMax()).toString();
	}

	public void setScorePer(String scorePer) {
		try {
			// Drops the last character, the percent sign, so "125%" gives 125.
			int value = Integer
					.parseInt(scorePer.substring(0, scorePer.length() - 1));
			this.scorePer = value;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getActivePoint() {
		return activePoint;
	}

	public void addActivePoint(int value) {
		activePoint += value;
		GTask.updateActiveAward();
	}

	public int getTreasureToday() {
		return treasureToday;
	}

	public void addTreasureToday(int num) {
		treasureToday += num;
	}

	public int getLastTreasureToday() {
		// The daily chest allowance of 20 minus those already opened today.
		return TREASURE_LIMIT - getTreasureToday();
	}

	public int getTreasureHuntToday() {
		return treasureHuntToday;
	}

	public void addTreasureHuntToday() {
		treasureHuntToday++;
	}

	public int getTreasureHunt10Today() {
		return treasureHunt10Today;
	}

	public int getBuyEnegyToday() {
		return buyEnegyToday;
	}

	public int getBuyEnegyLeftToday() {
		// The daily purchase allowance of 3 minus the purchases already made today.
		return buyEnegyMax - buyEnegyToday;
	}

	@Deprecated
	public int checkLoginGiftDay() {
		long curTime = GTimeManager.getCurTime();
		return checkLoginGiftDay(curTime);
	}

	@Deprecated
	private int checkLoginGiftDay(long curTime) {
		// Both times become whole-day numbers by dividing milliseconds by one day. The result is
		// the stored streak when the last login was the previous day, 0 when a day or more was
		// skipped, and -1 when it was the same day.
		long curDay = curTime / 86400000L;
		long lastDay = loginTime / 86400000L;
		return curDay == lastDay + 1 ? loginDays : curDay > lastDay ? 0 : -1;
	}

	@Deprecated
	public void updateLoginDay() {
		long curTime = GTimeManager.getCurTime();
		int day = checkLoginGiftDay(curTime);
		if (day >= 0) {
			// The streak wraps every 7 days, so after 6 the next value is 0.
			loginDays = (day + 1) % 7;
			loginTime = curTime;
		}
	}

	public int getLoginDays() {
		long curDay = GTimeManager.getLastDay();
		long loginDay = GTimeManager.getDay(loginTime);
		// The streak is shown only if the last login was today or yesterday; a longer gap reads as
		// 0.
		return curDay <= loginDay + 1 ? loginDays % 7 : 0;
	}

	/**
	 * 今天是否登陆,valid tody login
	 */
	public boolean isLoginToday() {
		long curDay = GTimeManager.getLastDay();
		long loginDay = GTimeManager.getDay(loginTime);
		System.out.println("cur=" + curDay + "----login" + loginDay);
		return curDay == loginDay;
	}

	@Deprecated
	public int checkSignGiftDay() {
		long curTime = GTimeManager.getCurTime();
		return checkSignGiftDay(curTime);
	}

	@Deprecated
	private int checkSignGiftDay(long curTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(curTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.setTimeInMillis(signTime);
		int lastYear = calendar.get(Calendar.YEAR);
		int lastMonth = calendar.get(Calendar.MONTH);
		int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The same calendar day gives -1, another day in the same month keeps signDays, and a
		// different month or year restarts at 0.
		return year == lastYear && month == lastMonth ? day == lastDay ? -1
				: signDays : 0;
	}

	@Deprecated
	public void updateSignDay() {
		long curTime = GTimeManager.getCurTime();
		int day = checkSignGiftDay(curTime);
		if (day >= 0) {
			signDays = day + 1;
			signTime = curTime;
		}
	}

	@Deprecated
	public int getSignDays() {
		return signDays;
	}

	public void updateEnergy() {
		long curTime = GTimeManager.getLastTime();
		// Starts from the server's energy and adds one point for each full 300 seconds since
		// serverEnegyTime; the remainder shortens the countdown. Example: 1000 seconds elapsed
		// gives 3 points and a countdown of 300 - 100 = 200.
		energy = serverEnegy;
		recoverTime = recoverTimeMax;
		long sec = (curTime - serverEnegyTime) / 1000;
		int addEnergy = (int) (sec / recoverTimeMax);
		int reduceTime = (int) (sec % recoverTimeMax);
		energy += addEnergy;
		recoverTime -= reduceTime;
		// Past the cap, energy is clamped and the countdown is reset to a whole interval.
		if (energy >= energyMax) {
			energy = energyMax;
			recoverTime = recoverTimeMax;
		}
	}

	public void energyRecover(float delta) {
		if (energy < energyMax) {
			// delta is in seconds, and at most one point is gained per call. Any overshoot carries
			// into the next countdown because recoverTimeMax is added rather than assigned.
			recoverTime -= delta;
			if (recoverTime <= 0) {
				recoverTime += recoverTimeMax;
				energy++;
			}
			energy = MathUtils.clamp(energy, 0, energyMax);
		}
	}

	public String getRecoverTimeString() {
		String s;
		if (energy >= energyMax) {
			s = "";
		} else {
			// Rounds a fractional countdown up, so 125.3 becomes 126 and is shown as "2:06", while
			// 125.0 stays 125.
			int time = (int) (recoverTime % 1 == 0 ? recoverTime
					: recoverTime + 1);
			int min = time / 60;
			int sec = time % 60;
			s = new StringBuilder().append(min).append(":")
					.append(sec < 10 ? "0" : "").append(sec).toString();
		}
		return s;
	}

	public void updateValue() {
		// Power sums each equip's power plus the character's hp/20 and its user, weapon and wing
		// power. scorePer starts at 100 and adds level minus 1 for each equip and for the
		// character. Example: equips at levels 3 and 5 with a level 10 character give 100 + 2 + 4
		// + 9 = 115.
		power = 0;
		scorePer = 100;
		for (Equip equip : equips) {
			if (equip != null) {
				power += equip.getPower();
				scorePer += equip.getLevel() - 1;
			}
		}
		GCharacter character = getCurCharacter();
		if (character != null) {
			power += character.getHp() / 20;
			power += character.getUserPower();
			power += character.getWeaponPower();
			power += character.getWingPower();
			scorePer += character.getLevel() - 1;
		}
	}

	public Equip getEquip(byte type) {
		return equips[type];
	}

	public int getBagMax() {
		return bagMax;
	}

	public void setBagMax(int bagMax) {
		this.bagMax = bagMax;
	}

	public Array<Item> getBag() {
		return bag;
	}

	public boolean removeBagItem(Item item) {
		// Removes by identity, not by equals.
		return bag.removeValue(item, true);
	}

	public boolean removeBagItems(Array<? extends Item> items) {
		return bag.removeAll(items, true);
	}

	public void removeBagItem(int type) {
		// Walks backwards so that removing index i does not shift items still to be checked. Type
		// 0 is equipment and type 1 is experience items, as in read.
		for (int i = bag.size - 1; i >= 0; i--) {
			if (bag.get(i).getItemType() == type) {
				bag.removeIndex(i);
			}
		}
	}

	public void addBagItem(Item item) {
		// Only equipment and experience items are stored; any other item is ignored.
		if (item instanceof Equip || item instanceof ExpItem)
			bag.add(item);
	}

	public boolean isBagFull() {
		return bag.size >= bagMax;
	}

	public int bagMaxup() {
		// Returns 1 at the 300-slot limit, 2 when fewer than 50 diamonds are held, and 0 after
		// spending 50 diamonds for 10 more slots.
		if (bagMax >= BAG_LIMIT)
			return 1;
		if (diamond < 50)
			return 2;
		diamond -= 50;
		bagMax += 10;
		return 0;
	}

	public Resource getResource(int id) {
		return resources[id];
	}

	public boolean checkResourceNum(int rare, int num) {
		// True only if every resource of the given quality has at least num; when no resource has
		// that quality, the result is true.
		boolean result = true;
		for (Resource res : resources) {
			if (res.getQuality() != rare)
				continue;
			if (res.getNum() < num) {
				result = false;
				break;
			}
		}
		return result;
	}

	public Resource[] getResources() {
		return resources;
	}

	private void setResource(int id, int num) {
		resources[id].setNum(num);
	}

	public void addResource(int id, int num) {
		resources[id].addNum(num);
	}

	public void reduceResource(int id) {
		addResource(id, -1);
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	public boolean updateHighScore(int score) {
		boolean result = false;
		if (score > highScore) {
			highScore = score;
			result = true;
		}
		return result;
	}

	public int getWeekScore() {
		return weekScore;
	}

	public boolean updateWeekScore(int score) {
		boolean result = false;
		if (score > weekScore) {
			weekScore = score;
			result = true;
		}
		return result;
	}

	public int getGoldMedal() {
		return goldMedal;
	}

	public int getSilverMedal() {
		return silverMedal;
	}

	public int getBronzeMedal() {
		return bronzeMedal;
	}

	private void setKeyNum(int num) {
		keyItems[0].setNum(num);
	}

	public int getKeyNum() {
		return keyItems[0].getNum();
	}

	public void addKey(int num) {
		keyItems[0].addNum(num);
	}

	public void reduceKey(int num) {
		keyItems[0].addNum(-num);
	}
	
	private void setKillCardNum(int num) {
		keyItems[1].setNum(num);
	}

	public int getKillCardNum() {
		return keyItems[1].getNum();
	}

	public void addKillCard(int num) {
		keyItems[1].addNum(num);
	}

	public void reduceKillCard() {
		keyItems[1].addNum(-1);
	}
	
	private void setChallengeCardNum(int num) {
		keyItems[2].setNum(num);
	}

	public int getChallengeCardNum() {
		return keyItems[2].getNum();
	}

	public void addChallengeCard(int num) {
		keyItems[2].addNum(num);
	}

	public void reduceChallengeCard() {
		keyItems[2].addNum(-1);
	}

	public Array<Equip> getBagEquip() {
		Array<Equip> equips = new Array<Equip>();
		for (Item item : bag) {
			if (item instanceof Equip) {
				equips.add((Equip) item);
			}
		}
		// Sort keys apply in order, and each later key breaks ties left by the earlier ones.
		Equip.sort(equips, SortEquipEnum.EQUIPED, SortEquipEnum.QUARITY,
				SortEquipEnum.STAR, SortEquipEnum.TYPE, SortEquipEnum.LEVEL,
				SortEquipEnum.RARE);
		return equips;
	}

	public Equip getBagEquipByFlag(int flag) {
		for (Item item : bag) {
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				if (equip.getFlag() == flag)
					return equip;
			}
		}
		return null;
	}

	public Array<Equip> getUpgradeEquip() {
		Array<Equip> equips = new Array<Equip>();
		for (int i = 0; i < bag.size; i++) {
			Item item = bag.get(i);
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				// Each equip's upgrade state is refreshed first so the UPGRADE sort key sees
				// current data.
				equip.checkUpgrade();
				equips.add(equip);
			}
		}
		Equip.sort(equips, SortEquipEnum.UPGRADE, SortEquipEnum.EQUIPED,
				SortEquipEnum.QUARITY, SortEquipEnum.STAR, SortEquipEnum.TYPE,
				SortEquipEnum.LEVEL, SortEquipEnum.RARE);
		return equips;
	}

	public Array<Equip> getBagEquip(byte type) {
		Array<Equip> equips = new Array<Equip>();
		for (Item item : bag) {
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				if (equip.getType() == type) {
					equips.add(equip);
				}
			}
		}
		Equip.sort(equips, SortEquipEnum.EQUIPED, SortEquipEnum.QUARITY,
				SortEquipEnum.STAR, SortEquipEnum.LEVEL, SortEquipEnum.RARE);
		return equips;
	}

	public Array<Equip> getBagEquip(byte type, int rare, byte quality,
			int star, Equip except) {
		Array<Equip> equips = new Array<>();
		for (Item item : bag) {
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				// Matches an equip that is not the excluded one by identity, has the same type,
				// rare, quality and star, and is not equipped.
				if (equip != except && equip.getType() == type
						&& equip.getRare() == rare
						&& equip.getQuality() == quality
						&& equip.getStar() == star && !equip.isEquiped()) {
					equips.add(equip);
				}
			}
		}
		return equips;
	}

	public int getBagEquipCount(byte type, int rare, byte quality,
			int star, Equip except) {
		// Counts with the same filter as getBagEquip with an exclusion, without building a list.
		int count = 0;
		for (Item item : bag) {
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				if (equip != except && equip.getType() == type
						&& equip.getRare() == rare
						&& equip.getQuality() == quality
						&& equip.getStar() == star && !equip.isEquiped()) {
					count++;
				}
			}
		}
		return count;
	}
	public Array<Equip> getBagEquip(byte type, int rare, byte quality,
			int star) {
		return getBagEquip(type, rare, quality, star, null);
	}

	public Array<ExpItem> getBagExpItem() {
		Array<ExpItem> items = new Array<>();
		for (Item item : bag) {
			if (item instanceof ExpItem) {
				if (item instanceof ExpItem)
					items.add((ExpItem) item);
			}
		}
		ExpItem.sort(items, SortExpEnum.EXP);
		return items;
	}

	public Array<Item> getBagExp(Equip except) {
		Array<Item> items = new Array<>();
		Array<ExpItem> expItems = new Array<>();
		Array<Equip> equipItems = new Array<>();
		// Experience items come first, then equips that are not equipped, not locked and not the
		// excluded one; each group is sorted on its own.
		for (Item item : bag) {
			if (item instanceof ExpItem)
				expItems.add((ExpItem) item);
			else if (item instanceof Equip && item != except) {
				Equip equip = (Equip) item;
				if (!equip.isEquiped() && !equip.isLocked()) {
					equipItems.add(equip);
				}
			}
		}

		Equip.sort(equipItems, SortEquipEnum.EXP, SortEquipEnum.TYPE,
				SortEquipEnum.RARE);

		ExpItem.sort(expItems, SortExpEnum.EXP);

		for (Item item : expItems)
			items.add(item);
		for (Item item : equipItems)
			items.add(item);
		return items;
	}

	public Array<Item> getBagExp() {
		return getBagExp(null);
	}

	public void testSelectExpItem(int exp) {
		// Adds eleven experience items with ids 0 to 10 and runs the automatic selection on them;
		// the selection result is discarded.
		bag.add(new ExpItem(0));
		bag.add(new ExpItem(1));
		bag.add(new ExpItem(2));
		bag.add(new ExpItem(3));
		bag.add(new ExpItem(4));
		bag.add(new ExpItem(5));
		bag.add(new ExpItem(6));
		bag.add(new ExpItem(7));
		bag.add(new ExpItem(8));
		bag.add(new ExpItem(9));
		bag.add(new ExpItem(10));
		autoSelectExpItem(exp);
	}

	public Array<Item> autoSelectExpItem(int exp) {
		Array<Item> items = new Array<>();
		Array<ExpItem> expItems = new Array<>();
		for (Item item : bag) {
			if (item instanceof ExpItem)
				expItems.add((ExpItem) item);
		}
		ExpItem.sort(expItems, SortExpEnum.EXP);
		// At most 6 items are ever chosen. If the first six in sort order add up to no more than
		// the required exp, they are taken as they are.
		int size = Math.min(expItems.size, 6);
		int total = 0;
		for (int i = 0; i < size; i++)
			total += expItems.get(i).getExp();
		if (total <= exp) {
			for (int i = 0; i < size; i++)
				items.add(expItems.get(i));
			return items;
		}

		// Otherwise a depth-first search finds the set of up to 6 items whose total reaches exp
		// with the least excess. best holds the smallest overshoot found, as a value at or below
		// zero, and bestSelect holds the matching items; both are static, so best is reset here
		// and bestSelect is copied out afterwards.
		best = Integer.MIN_VALUE;
		selectExpItem(exp, expItems, items, -1);
		items.clear();
		for (Item item : bestSelect)
			items.add(item);
		return items;
	}

	private static int best;
	private static Array<Item> bestSelect;

	private void selectExpItem(int lastExp, Array<ExpItem> all,
			Array<Item> selected, int lastIndex) {
		// Reaching zero or below means the target is met. A result at least as close as the best
		// so far replaces it, so ties go to the set found later.
		if (lastExp <= 0) {
			if (lastExp >= best) {
				best = lastExp;
				bestSelect.clear();
				for (Item item : selected)
					bestSelect.add(item);
			}
		} else {
			ExpItem lastItem = null;
			// The loop stops once six items are chosen or an exact match (best 0) is found.
			// Skipping an item with the same exp as the one just tried at this depth avoids
			// testing the same total twice. Example: if the sort order is 80, 50, 30 and exp is
			// 100, then 80+50 sets best to -30, 80+30 improves it to -10, and 50+30 never reaches
			// 100, so 80 and 30 are chosen.
			for (int i = lastIndex + 1; i < all.size && selected.size < 6
					&& best != 0; i++) {
				ExpItem item = all.get(i);
				if (lastItem == null || lastItem.getExp() != item.getExp()) {
					lastItem = item;
					selected.add(item);
					selectExpItem(lastExp - item.getExp(), all, selected, i);
					// Undoes this choice before the next candidate at the same depth is tried.
					selected.removeIndex(selected.size - 1);
				}
			}
		}
	}

	public int sellBagItem(Array<Item> items) {
		int total = 0;
		for (Item item : items) {
			// Only items actually found and removed are paid for, so an item passed twice, or one
			// not in the bag, earns nothing extra.
			if (bag.removeValue(item, true))
				total += item.getPrice();
		}
		addGold(total);
		return total;
	}

	private GBlackShop blackShop;

	public GBlackShop getBlackShop() {
		return blackShop;
	}

	public void updateData(UserData data) {
		id = data.getUserId();
		name = data.getName();
		bagMax = data.getDepotLimit();
		diamond = data.getDiamond();
		gold = data.getGold();
		curCharacter = data.getTeamerId();
		// Only the server energy baseline is stored here; the live energy is recomputed later by
		// updateEnergy.
		serverEnegy = data.getVitality();
		serverEnegyTime = data.getVitalityTime().getTime();
		power = data.getCapacity();
	}

	public void updateData(UserActive data) {
		activePoint = data.getActiveValue();
		int value = data.getAwardState();
		for (int i = 0; i < activeStatus.length; i++) {
			// Bit i of the award state marks tier i as claimed, so 5 (binary 101) marks tiers 0
			// and 2.
			activeStatus[i] = (value & 1) == 1;
			value >>= 1;
		}
		GTask.updateActiveAward();
	}

	public void updateData(UserVip data) {
		vipLv = data.getVipLevel();
		vipStatus = data.getVipAwardStatus();
	}

	public void updateData(UserEndless data) {
		highScore = data.getEndlessMaxScore();
		weekScore = data.getEndlessWeekScore();
	}

	public void updateData(UserEndlessGoods data) {
		// Slot 0 receives the bless type and the other four slots receive the consumable counts.
		endlessItems[0].setNum(data.getBlessType());
		endlessItems[1].setNum(data.getNumber1());
		endlessItems[2].setNum(data.getNumber2());
		endlessItems[3].setNum(data.getNumber3());
		endlessItems[4].setNum(data.getNumber4());
	}

	public void updateData(UserStory data) {
		setKeyNum(data.getKeyAmount());
		setKillCardNum(data.getCardAmount());
		maxRank = data.getStoryRank();
		maxChapter = data.getStoryUnlockChapter();
		// Lock flags are rebuilt from the new maxRank.
		updateRankStatus();
	}

	public void updateData(UserStoryPattern... data) {
		// Every rank's stars are cleared first, so a rank missing from data ends with 0 stars.
		resetRankStar();
		for (UserStoryPattern sp : data) {
			int id = sp.getStoryId();
			rankInfo[id].setStarNum(sp.getStar());
			rankInfo[id].setTimeLeftByCount(sp.getCount());
		}
	}

	public void updateData(UserEquipment data) {
		// Slots are resolved through the increment id stored in each bag equip's flag, so the
		// depot equipment must already be in the bag. An id with no match leaves that slot null.
		equips[0] = getBagEquipByFlag(data.getEquipmentIncrementId0());
		equips[1] = getBagEquipByFlag(data.getEquipmentIncrementId1());
		equips[2] = getBagEquipByFlag(data.getEquipmentIncrementId2());
		updateValue();
	}
	public void updateData(UserPlaneShopStatus data){
		int st = data.getBuyStatus();
		for (int i=0; i  < isPlaneBuy.length; i++) {
			// Bit i of the buy status marks plane i as bought.
			isPlaneBuy[i] = (st & 1)==1;
			st >>= 1;
		}
	}

	public void updateData(UserTeamer data) {
		int id = data.getTeamerId();
		characters[id].setLevelStar(data.getLevel(), data.getStar());
		characters[id].setChip(data.getFragment());
		// An unlocked value of 0 means the character is locked.
		characters[id].setLock(data.getUnlocked() == 0);
	}

	public void updateData(UserTeamer... datas) {
		// Characters are rebuilt to their defaults first, so one missing from datas keeps the
		// default state, with only character 0 unlocked.
		initCharacter();
		for (UserTeamer data : datas)
			updateData(data);
	}

	public void updateData(UserDepotEquipment data) {
		// Updates the bag equip with this increment id, or adds a new one if none exists. The lock
		// is only ever set here, so an equip that is already locked stays locked when the server
		// reports 0.
		Equip equip = getBagEquipByFlag(data.getIncrementId());
		if (equip == null) {
			equip = new Equip();
			equip.setFlag(data.getIncrementId());
			bag.add(equip);
		}
		equip.setId(data.getEquipmentId());
		equip.setStarLevelExp(data.getStar(), data.getLevel(), data.getExp());
		if (data.getLocked() != 0)
			equip.lock();
	}

	public void updateData(UserDepotEquipment... data) {
		// Replaces all equipment in the bag with fresh objects. The equipped slots still point at
		// the old objects until updateData(UserEquipment) runs.
		removeBagItem(0);
		for (UserDepotEquipment equ : data) {
			Equip equip = new Equip(equ.getEquipmentId());
			equip.setStarLevelExp(equ.getStar(), equ.getLevel(), equ.getExp());
			equip.setFlag(equ.getIncrementId());
			if (equ.getLocked() != 0)
				equip.lock();
			bag.add(equip);
		}
	}

	public void updateData(UserDepotMaterial... data) {
		// Replaces all experience items in the bag with fresh objects carrying the server's
		// increment ids.
		removeBagItem(1);
		for (UserDepotMaterial mat : data) {
			ExpItem expItem = new ExpItem(mat.getMaterialId());
			expItem.setFlag(mat.getIncrementId());
			bag.add(expItem);
		}
	}

	public void updateData(UserDepotResource... data) {
		for (UserDepotResource res : data)
			setResource(res.getRessourceId(), res.getAmount());
	}

	public void updateData(UserSign7 data) {
		loginTime = data.getLastDate().getTime();
		loginDays = data.getSignNumber();
	}

	public void updateData(UserTaskProgress... datas) {
		for (UserTaskProgress data : datas)
			GTask.update(data);
	}

	public void updateData(UserDayStatistics data) {
		treasureToday = data.getBoxCount();
		buyEnegyToday = data.getBuyVitality();
	}

	public void updateData(UserShop data) {
		blackShop.update(data);
	}

	public void updateData(UserMedal data) {
		goldMedal = data.getFirst();
		silverMedal = data.getSecond();
		bronzeMedal = data.getThird();
	}

	public void updateData(FriendView... datas) {
		GFriend.updateData(datas);
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		// The field order here is the record format. read must consume exactly the same sequence,
		// so any change must be made in both methods.
		dos.writeLong(loginTime);
		dos.writeInt(loginDays);

		dos.writeInt(gold);
		dos.writeInt(diamond);
		dos.writeInt(energy);
		dos.writeLong(serverEnegyTime);
		dos.writeFloat(recoverTime);

		dos.writeInt(maxRank);

		dos.writeByte(curCharacter);
		// The count is written, but read ignores it and loops over the fixed five-element array.
		dos.writeShort(characters.length);
		for (GCharacter character : characters) {
			dos.writeBoolean(character.isLock());
			dos.writeInt(character.getLevel());
			dos.writeByte(character.getStar());
			dos.writeInt(character.getChip());
		}

		// Rank 0 is skipped, so 48 entries follow.
		dos.writeShort(rankInfo.length - 1);
		for (int i = 1; i < rankInfo.length; i++) {
			dos.writeByte(rankInfo[i].getStarNum());
			dos.writeByte(rankInfo[i].getTimeLeft());
		}

		dos.writeShort(bag.size);
		for (Item item : bag) {
			dos.writeByte(item.getItemType());
			dos.writeShort(item.getId());
			if (item instanceof Equip) {
				Equip equip = (Equip) item;
				dos.writeLong(equip.getFlag());
				dos.writeBoolean(equip.isLocked());
				dos.writeByte(equip.getStar());
				dos.writeInt(equip.getLevel());
				dos.writeInt(equip.getCurExp());
			} else if (item instanceof ExpItem) {
				ExpItem expItem = (ExpItem) item;
				dos.writeLong(expItem.getFlag());
			}
		}

		for (int i = 0; i < 3; i++) {
			// Saves each slot as the bag index of the equipped object, found by identity. -1 marks
			// an empty slot or one whose equip is not in the bag.
			dos.writeShort(bag.indexOf(equips[i], true));
		}

		for (Resource resource : resources) {
			dos.writeInt(resource.getNum());
		}

		dos.writeByte(maxChapter);
		dos.writeShort(bagMax);

		dos.writeLong(signTime);
		dos.writeShort(signDays);

		dos.writeShort(keyItems.length);
		for (int i = 0; i < keyItems.length; i++) {
			dos.writeInt(keyItems[i].getNum());
		}
		
		GameCounter.getInstance().writeData(dos);
		
		dos.writeBoolean(isFirst);

		HuoYueUtil.writeState(dos);
		
		for (int i=0; i  < isPlaneBuy.length; i++) {
			 dos.writeBoolean(isPlaneBuy[i]);
		}

		// Saves the current time so that read can restore it through GTimeManager.setLastTime.
		dos.writeLong(GTimeManager.getCurTime());
		dos.writeShort(treasureToday);
		dos.writeInt(treasureHuntToday);
		dos.writeInt(treasureHunt10Today);
		// A trailing int written as 0 and skipped by read.
		dos.writeInt(0);
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		loginTime = dis.readLong();
		loginDays = dis.readInt();

		gold = dis.readInt();
		diamond = dis.readInt();
		energy = dis.readInt();
		serverEnegyTime = dis.readLong();

		recoverTime = dis.readFloat();

		maxRank = dis.readInt();
		// Unlocks ranks 0 through maxRank, capped at 48, but does not lock the higher ones.
		int max = Math.min(MAX_RANK, maxRank);
		for (int i = 0; i <= max; i++) {
			rankInfo[i].setLock(false);
		}

		curCharacter = dis.readByte();
		dis.readShort();
		for (GCharacter character : characters) {
			// The saved flag is the lock state, so false unlocks the character.
			if (!dis.readBoolean())
				character.unlock();
			character.setLevelStar(dis.readInt(), dis.readByte());
			character.setChip(dis.readInt());
		}

		int len = dis.readShort();
		// Ranks 1 to len are restored, matching the skip of rank 0 in write.
		for (int i = 1; i < len + 1; i++) {
			rankInfo[i].setStarNum(dis.readByte());
			rankInfo[i].setTimeLeft(dis.readByte());
		}

		len = dis.readShort();
		bag.clear();
		for (int i = 0; i < len; i++) {
			byte type = dis.readByte();
			short id = dis.readShort();
			switch (type) {
			case 0:
				Equip equip = new Equip(id);
				// The flag is saved as a long and narrowed to int here.
				equip.setFlag((int) dis.readLong());
				if (dis.readBoolean())
					equip.lock();
				equip.setStarLevelExp(dis.readByte(), dis.readInt(),
						dis.readInt());
				bag.add(equip);
				break;
			case 1:
				ExpItem expItem = new ExpItem(id);
				expItem.setFlag((int) dis.readLong());
				bag.add(expItem);
				break;
			}
		}

		for (int i = 0; i < 3; i++) {
			int id = dis.readShort();
			// Index -1 leaves the slot as it was; any other index refers to the bag just rebuilt
			// above.
			if (id >= 0)
				equips[i] = (Equip) bag.get(id);
		}

		for (Resource resource : resources) {
			resource.setNum(dis.readInt());
		}

		maxChapter = dis.readByte();
		bagMax = dis.readShort();

		// Recomputed once equips and characters are restored. updateEnergy then replaces the
		// energy just read with serverEnegy plus the recovery since serverEnegyTime.
		updateValue();
		updateEnergy();

		signTime = dis.readLong();
		signDays = dis.readShort();

		len = dis.readShort();
		for (int i = 0; i < len; i++) {
			// Reads as many counts as were written; the array holds 3.
			keyItems[i].setNum(dis.readInt());
		}
		GameCounter.getInstance().readData(dis);

		this.isFirst = dis.readBoolean();

		HuoYueUtil.readState(dis);
		
		for (int i=0; i  < isPlaneBuy.length; i++) {
			 isPlaneBuy[i] = dis.readBoolean();
		}

		// Restores the time saved near the end of write.
		GTimeManager.setLastTime(dis.readLong());
		treasureToday = dis.readShort();
		treasureHuntToday = dis.readInt();
		treasureHunt10Today = dis.readInt();
		dis.readInt();
	}

	@Override
	public void updateServerTime() {
		// Each server-time sync rebuilds energy from the server baseline.
		updateEnergy();
	}

	@Override
	public void updateDaily() {
		// Clears the per-day chest and treasure-hunt counters, each rank's remaining attempts, and
		// the activity points and claimed tiers.
		treasureToday = 0;
		treasureHuntToday = 0;
		treasureHunt10Today = 0;
		activePoint = 0;
		resetRankInfo();
		resetActive();
	}

	@Override
	public void updateTimer(float delta) {
		// The per-frame delta from GTimeManager drives energy recovery.
		energyRecover(delta);
	}
}
