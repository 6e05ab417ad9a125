/*
 * Models one piece of equipment whose fixed properties (type, rarity, quality, skill, name, icon)
 * come from a static table filled by EquipData.load and indexed by id, while each instance keeps
 * its own star, level, experience and lock flag. Every mutator ends in update(), which recomputes
 * the level cap, power, sell price and feed value from those fields, so the table must be loaded
 * before any Equip is built. Levelling and star upgrades read and charge the shared GUserData:
 * preview methods build a detached copy, and the committing methods copy its fields back.
 * EquipIcon renders the instance with star, level and upgrade overlays, and sort orders lists by
 * chained integer keys.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class Equip extends Item {
	public static final byte TYPE_PLANE = 0;// 机型
	@Deprecated
	public static final byte TYPE_ARMOR = 1;// 护甲
	public static final byte TYPE_WEAPON = 1;// 武器
	public static final byte TYPE_WING = 2;// 羽毛
	public static final byte TYPE_COUNT = 3;

	/**
	 * Level caps per quality; blue and purple caps rise by 5 per star from their base cap up to
	 * their top cap (see computeLevelMax).
	 */
	public static final int LVMAX_WHITE = 25;// 白装最高等级
	public static final int LVMAX_GREEN = 30;// 绿装最高等级
	public static final int LVMAX_BLUE0 = 60;// 蓝装最基础最高等级

	public static final int LVMAX_BLUE3 = 75;// 蓝装最高等级
	public static final int LVMAX_PURPLE0 = 75;// 紫装基础最高等级
	public static final int LVMAX_PURPLE3 = 90;// 紫装最高等级

	private int level = 1;
	private int levelMax;
	private int curExp;
	private int exp;
	private byte star;// 星级
	private int power;
	private int price;
	private boolean locked;// 是否锁定

	/**
	 * Holds the last result of checkUpgrade; the icon's upgrade overlay and the UPGRADE sort key
	 * read it.
	 */
	private byte upgradeStatus;// 升级状态

	private EquipIcon icon;

	public static enum SortEquipEnum {
		TYPE,
		RARE,
		QUARITY,
		STAR,
		LEVEL,
		CUREXP,
		EXP,
		LOCKED,
		POWER,
		LEVELMAX,
		EQUIPED,
		UPGRADE;
	}

	/**
	 * Looks up the table entry that matches type, rarity and quality; if none matches, id keeps
	 * its prior value. update() then clamps level to the cap for that quality and star.
	 */
	public Equip(byte type, int rare, byte quality, int star, int level) {
		super();
		this.itemType = TYPE_PLANE;
		this.star = (byte) star;
		this.level = level;
		findId(type, rare, quality);
		update();
	}

	public Equip(int id) {
		this.itemType = TYPE_PLANE;
		this.id = (short) id;
		update();
	}

	/**
	 * Copies id, flag, star and level but not curExp or locked, so the copy starts unlocked with
	 * no progress toward the next level.
	 */
	public Equip(Equip equip) {
		this.itemType = TYPE_PLANE;
		id = equip.id;
		flag = equip.flag;
		star = equip.star;
		level = equip.level;
		update();
	}

	public Equip() {
		this(0);
	}

	/**
	 * Order matters: computeLevelMax clamps level and may zero curExp before power and price read
	 * the level.
	 */
	public void update() {
		computeLevelMax();
		computePower();
		computePrice();
		// Feed value when this equip is consumed as material: four fifths of the level's
		// experience total plus progress plus 500, truncated by integer division.
		exp = (GFormula.getTotalExp(level) + curExp + 500) * 4 / 5;
	}

	private void findId(byte type, int rare, byte quality) {
		EquipData data;
		for (short i = 0; i < datas.length; i++) {
			data = datas[i];

			if (data.type == type && data.rare == rare && data.quality == quality) {
				id = i;
				break;
			}
		}
	}

	/**
	 * Example: blue at star 2 gives min(2*5+60, 75) = 70, blue at star 3 stays 75, and purple at
	 * star 3 gives 90. A quality outside 0..3 leaves levelMax unchanged. At the cap curExp is
	 * dropped, so a maxed equip shows no partial progress.
	 */
	private void computeLevelMax() {
		byte q = getQuality();
		switch (q) {
		case 0:
			levelMax = LVMAX_WHITE;
			break;
		case 1:
			levelMax = LVMAX_GREEN;
			break;
		case 2:
			levelMax = Math.min(star * 5 + LVMAX_BLUE0, LVMAX_BLUE3);
			break;
		case 3:
			levelMax = Math.min(star * 5 + LVMAX_PURPLE0, LVMAX_PURPLE3);
			break;
		}
		level = Math.min(level, levelMax);
		if (level == levelMax) {
			curExp = 0;
		}
	}

	private void computePower() {
		power = computePower(level);
	}

	/**
	 * 计算等级为level的装备战斗力
	 * @param level
	 */
	private int computePower(int level) {
		byte quality = getQuality();
		int rare = getRare();
		// Base power grows with quality, rarity and star; at level 1 the loop adds nothing and
		// this base is returned.
		int bPower = quality * 20 + 180 + rare * 10 + star * 5;
		// The sum is kept at 20 times scale so fractional steps survive integer division until the
		// final /20.
		int sum = bPower * 20;
		// Segment breakpoints are 1, 25, 30, 60, then every 5 up to 90. Each level inside segment
		// i adds bPower*(i+2)/40, so later segments grow faster.
		int lvl[] = new int[] { 1, LVMAX_WHITE, LVMAX_GREEN, LVMAX_BLUE0, LVMAX_BLUE0 + 5, LVMAX_BLUE0 + 5 * 2,
				LVMAX_BLUE0 + 5 * 3, LVMAX_BLUE0 + 5 * 4, LVMAX_BLUE0 + 5 * 5, LVMAX_BLUE0 + 5 * 6, };
		int i = 0;
		// Example: white, rarity 0, star 0, level 25 gives bPower 180 and sum 3600 + 24*180*2/2 =
		// 7920, so the method returns 396.
		while (i < lvl.length - 1 && level > lvl[i]) {
			int len = Math.min(lvl[i + 1] - lvl[i], level - lvl[i]);
			sum += len * bPower * (i + 2) / 2;
			i++;
		}
		return sum / 20;
	}

	/**
	 * 计算售价
	 */
	private void computePrice() {
		// Price is linear in level, with steeper rates above level 30 for blue and above 30 and 60
		// for purple. For example, blue level 40 = 80 + 10*8 + 120 = 280, and purple level 70 =
		// 550 + 10*15 = 700. An unknown quality leaves price unchanged.
		byte quality = getQuality();
		switch (quality) {
		case 0:
			price = 40 + level * 2;
			break;
		case 1:
			price = 60 + level * 3;
			break;
		case 2:

			if (level <= LVMAX_GREEN) {
				price = 80 + level * 4;
			} else {
				price = 80 + (level - LVMAX_GREEN) * 8 + LVMAX_GREEN * 4;
			}
			break;
		case 3:
			if (level <= LVMAX_GREEN) {
				price = 100 + level * 5;
			} else if (level <= LVMAX_GREEN + 30) {
				price = 250 + (level - LVMAX_GREEN) * 10;
			} else {
				price = 550 + (level - LVMAX_GREEN - 30) * 15;
			}
			break;
		}
	}

	public void setId(int id) {
		this.id = (short) id;
		update();
	}

	@Override
	public String getName() {
		return datas[id].name;
	}

	@Override
	public String getInfo() {
		return datas[id].info;
	}

	@Override
	public int getPrice() {
		return price;
	}

	@Override
	public boolean add2Bag() {
		GUserData.getUserData().addBagItem(this);
		return true;
	}

	/**
	 * Setting a level discards partial experience; update() then clamps the level to levelMax.
	 */
	public void setLevel(int level) {
		this.level = level;
		curExp = 0;
		update();
	}

	public void setStar(int star) {
		this.star = (byte) star;
		update();
	}

	public void setCurExp(int exp) {
		this.curExp = exp;
		update();
	}

	/**
	 * Sets all three fields before one update(), so the clamp uses the new star.
	 */
	public void setStarLevelExp(int star, int level, int exp) {
		this.star = (byte) star;
		this.level = level;
		this.curExp = exp;
		update();
	}

	public int getExp() {
		return exp;
	}

	public byte getType() {
		return datas[id].type;
	}

	public String getTypeName() {
		return GStrRes.valueOf("equipType" + getType()).get();
	}

	@Override
	public byte getQuality() {
		return datas[id].quality;
	}

	public byte getRare() {
		return datas[id].rare;
	}

	public byte getStar() {
		return star;
	}

	public int getLevel() {
		return level;
	}

	public int getCurExp() {
		return curExp;
	}

	public int getLevelMax() {
		return levelMax;
	}

	public int getPower() {
		return power;
	}

	/**
	 * Power at the current cap, computed without changing level.
	 */
	public int getMaxPower() {
		return computePower(levelMax);
	}

	public boolean isLocked() {
		return locked;
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public String getSkill() {
		return datas[id].getSkillName();
	}

	public String getSkillWithLv() {

		return datas[id].getSkillName();
	}

	/**
	 * 获得升星后的装备，等级会增加星级增加的等级/装备id会+1
	 */
	public Equip getUpgradeEquip() {
		// The preview starts from the table entry only; each branch sets star and level, and
		// update() recomputes the cap from the result's own quality and star.
		Equip equip = new Equip(id);
		byte quality = getQuality();
		switch (quality) {
		case 0:
			equip.level = LVMAX_WHITE;
			equip.levelMax = LVMAX_GREEN;
			// Advancing id relies on the table storing the next quality of the same item directly
			// after this entry.
			equip.id++;
			break;
		case 1:
			equip.level = LVMAX_GREEN;
			equip.levelMax = LVMAX_BLUE0;
			equip.id++;
			break;
		case 2:
			// Blue below 3 stars gains a star and starts at its old cap: star 1 becomes star 2,
			// level 65, levelMax 70.
			if (star < 3) {
				equip.star = (byte) (star + 1);
				equip.level = LVMAX_BLUE0 + star * 5;
				equip.levelMax = equip.level + 5;
			} else {
				equip.level = LVMAX_BLUE3;
				equip.levelMax = LVMAX_BLUE3;
				equip.id++;
			}

			break;
		case 3:
			if (star < 3) {
				equip.star = (byte) (star + 1);
				equip.level = LVMAX_BLUE3 + star * 5;
				equip.levelMax = equip.level + 5;
			} else {
				// A 3-star purple has no further upgrade, so callers get null; upgrade() never
				// reaches this because checkUpgrade reports status 4 for that case first.
				equip = null;
			}
			break;
		}
		if (equip != null) {
			equip.update();
		}
		return equip;
	}

	/**
	 * 用作计算评估
	 */
	public int getScorePer() {
		return level - 1;
	}

	/**
	 * 计算装备从当前等级升到满级所需经验
	 */
	public int get2LevelMaxExp() {
		return GFormula.getTotalExp(level, curExp, levelMax);
	}

	/**
	 * 返回升到下一级所需经验
	 */
	public int getNextExp() {
		// Returns 0 once the cap is reached, so callers need no separate check.
		return level >= levelMax ? 0 : GFormula.getNextExp(level, curExp);
	}

	public Equip getLevelUpEquip(Array<Item> items) {
		int exp = getTotalExp(items);
		return getLevelUpEquip(exp);
	}

	/**
	 * 根据获得的经验计算升级后的装备
	 * @param exp 经验
	 * @return 升级后的装备
	 */
	public Equip getLevelUpEquip(int exp) {
		// Works on a detached copy so the result can be shown before gold or items are spent.
		Equip equip = new Equip(id);
		equip.star = star;
		equip.level = level;
		equip.levelMax = levelMax;
		equip.curExp = curExp + exp;
		int next = GFormula.getNextExp(level, equip.curExp);
		// A non-positive result from GFormula.getNextExp means the level is complete, and its
		// negation carries as surplus into the next level. The loop handles multi-level gains and
		// stops at levelMax, where the surplus is discarded.
		while (next <= 0) {
			equip.curExp = -next;
			equip.level = Math.min(equip.level + 1, levelMax);
			if (equip.level == levelMax) {
				equip.curExp = 0;
				break;
			}
			next = GFormula.getNextExp(equip.level, equip.curExp);
		}
		equip.update();

		return equip;
	}

	public int getLevelUpGold(Array<Item> items) {
		// The cost per consumed item depends on this equip's level. For example, 3 items at level
		// 45 cost 3*(45*2-10) = 240, and at level 70 they cost 3*(70*3-70) = 420. An empty array
		// costs 0.
		return level < 30 ?
				items.size * (level + 20) : level < 60 ?
						items.size * (level * 2 - 10) : items.size * (level * 3 - 70);
	}

	/**
	 * Examples: blue star 1 costs 100, blue star 3 (the step to purple) costs 10000, purple star 2
	 * costs 1500, and a 3-star purple costs 0.
	 */
	public int getUpgradeGold() {
		int o = 0;
		byte quality = getQuality();
		switch (quality) {
		case 0:
			o = 500;
			break;
		case 1:
			o = 1000;
			break;
		case 2:
			o = star == 3 ? 10000 : 50 * (star + 1);
			break;
		case 3:
			o = star == 3 ? 0 : 500 * (star + 1);
			break;
		}
		return o;
	}

	public boolean checkLevelUp(Array<Item> items) {
		// Null or empty material lists are rejected before any gold comparison.
		if (items == null || items.size == 0) {
			return false;
		}
		GUserData user = GUserData.getUserData();
		int gold = getLevelUpGold(items);
		return gold <= user.getGold();
	}

	/**
	 * 升级
	 * @param items
	 */
	public boolean levelUp(Array<Item> items) {
		GUserData user = GUserData.getUserData();
		int gold = getLevelUpGold(items);
		// Gold is charged and the result is computed from the items before they are removed from
		// the bag; only level and curExp are copied back.
		if (gold <= user.getGold()) {
			user.addGold(-gold);

			Equip equip = getLevelUpEquip(items);
			for (Item item : items) {
				user.removeBagItem(item);
			}
			level = equip.level;
			curExp = equip.curExp;
			update();
			return true;
		}
		return false;
	}

	/**
	 * 升级，通过经验值
	 * @param exp 整个攒的经验
	 * @return 升级成功
	 */
	public boolean levelUp(int exp) {
		// Always succeeds; only level and curExp come from the preview, and the cap and derived
		// values come from update().
		Equip equip = getLevelUpEquip(exp);
		level = equip.level;
		curExp = equip.curExp;
		update();
		return true;
	}

	/**
	 * 判断是否达到升星条件
	 * @return 0 成功，1 级数不够，当前最大等级没升到最高，2 金币还不到，3当前材料不够，4 已满星
	 */
	public int checkUpgrade() {
		int gold = getUpgradeGold();
		GUserData user = GUserData.getUserData();
		boolean able = false;
		byte type = getType();
		byte quality = getQuality();
		byte rare = getRare();
		// Checks run in a fixed order (full star, level below cap, gold, then materials), so the
		// stored status is the first condition that fails.
		if (quality == 3 && star >= 3) {
			upgradeStatus = 4;
		} else if (level < levelMax) {
			upgradeStatus = 1;
		} else if (gold > user.getGold()) {
			upgradeStatus = 2;
		} else {
			switch (quality) {
			case 0:
				able = user.checkResourceNum(0, 1);
				break;
			case 1:
				able = user.checkResourceNum(1, 1);
				break;
			case 2:
				if (star < 3) {
					// Needs at least star+1 matching bag equips: one at star 0, two at star 1,
					// three at star 2.
					able = user.getBagEquipCount(type, rare, (byte) 2, 0, this) >= (star + 1);
				} else {
					able = user.checkResourceNum(2, 1);
				}
				break;
			case 3:
				if (star < 3) {
					able = user.getBagEquipCount(type, rare, (byte) 3, 0, this) >= (star + 1);
				}
				break;
			}
			// A purple at 3 stars never reaches here, so for purple a false able means too few
			// matching equips.
			upgradeStatus = (byte) (able ? 0 : 3);
		}
		return upgradeStatus;
	}

	/**
	 * 升星消耗的装备
	 */
	public Array<Equip> getUpgradeCostEquip() {
		GUserData user = GUserData.getUserData();
		byte type = getType();
		byte quality = getQuality();
		byte rare = getRare();
		Array<Equip> costs;
		switch (quality) {
		case 2:
		case 3:
			if (star < 3) {

				costs = user.getBagEquip(type, rare, quality, 0, this);
				// Keeps only the first star+1 matches. libGDX removeRange takes an inclusive end,
				// so at star 1 with five matches it removes indices 2..4 and keeps two.
				if (costs.size > star + 1) {
					costs.removeRange(star + 1, costs.size - 1);
				}
				break;
			}
		// White and green land here, as do blue or purple at 3 stars by fall-through, since those
		// upgrade with resources; the list is empty.
		default:
			costs = new Array<Equip>();
			break;
		}
		return costs;
	}

	/**
	 * 升级材料消耗，白绿就减材料，蓝紫不满就从背包里掉装备
	 */
	public void removeUpgradeResource() {
		// Consumes four resources whose indices depend on quality: 0..3 for white, 4..7 for green,
		// 8..11 for blue or purple at 3 stars. Below 3 stars it removes the bag equips chosen by
		// getUpgradeCostEquip instead.
		GUserData user = GUserData.getUserData();
		byte quality = getQuality();
		switch (quality) {
		case 0:
			for (int i = 0; i < 4; i++) {
				user.reduceResource(i);
			}
			break;
		case 1:
			for (int i = 4; i < 8; i++) {
				user.reduceResource(i);
			}
			break;
		case 2:
		case 3:
			if (star >= 3) {
				for (int i = 8; i < 12; i++) {
					user.reduceResource(i);
				}
			} else {
				user.removeBagItems(getUpgradeCostEquip());
			}
			break;
		}
	}

	/**
	 * 将升星所需资源以Icon形式返回
	 */
	public Array<Icon> getUpgradeResourceIcon() {
		// Builds one icon per required material and grays it when the player holds none of that
		// resource.
		GUserData user = GUserData.getUserData();
		Array<Icon> icons = new Array<Icon>();
		byte type = getType();
		byte quality = getQuality();
		byte rare = getRare();
		switch (quality) {
		case 0:
			for (int i = 0; i < 4; i++) {
				int num = user.getResource(i).getNum();
				Resource res = new Resource(i);
				Icon icon = res.getIcon('M');
				if (num == 0) {
					icon.setColor(Color.GRAY);
				}
				icons.add(icon);
			}

			break;
		case 1:
			for (int i = 0; i < 4; i++) {
				int num = user.getResource(i + 4).getNum();
				Resource res = new Resource(i + 4);
				Icon icon = res.getIcon('M');
				if (num == 0) {
					icon.setColor(Color.GRAY);
				}
				icons.add(icon);
			}
			break;
		case 2:
			if (star >= 3) {
				for (int i = 0; i < 4; i++) {
					int num = user.getResource(i + 8).getNum();
					Resource res = new Resource(i + 8);
					Icon icon = res.getIcon('M');
					if (num == 0) {
						icon.setColor(Color.GRAY);
					}
					icons.add(icon);
				}
			} else {
				Array<Equip> equips = user.getBagEquip(type, rare, (byte) 2, 0, this);
				int i = 0;
				// Lists existing matches first, then pads with grayed icons of a fresh star-0,
				// level-1 equip until star+1 icons exist.
				while (icons.size < star + 1) {
					if (i < equips.size) {
						Equip equip = equips.get(i);
						Icon icon = equip.getIconCopy('M');
						icons.add(icon);
					} else {
						Icon icon = new Equip(type, rare, (byte) 2, 0, 1).getIcon('M');
						icon.setColor(Color.GRAY);
						icons.add(icon);
					}
					i++;
				}
			}
			break;
		case 3:
			if (star < 3) {
				Array<Equip> equips = user.getBagEquip(type, rare, (byte) 3, 0);
				int i = 0;
				while (icons.size < star + 1) {
					if (i < equips.size) {
						Equip equip = equips.get(i);
						// This equip itself is skipped but the index still advances, so padding
						// fills any gap it leaves.
						if (equip != this) {
							Icon icon = equip.getIconCopy('M');
							icons.add(icon);
						}
					} else {
						Icon icon = new Equip(type, rare, (byte) 3, 0, 1).getIcon('M');
						icon.setColor(Color.GRAY);
						icons.add(icon);
					}
					i++;
				}

			}
			break;
		}
		return icons;
	}

	public byte getUpgradeStatus() {
		return upgradeStatus;
	}

	/**
	 * 升星装备
	 * @return 升星是否成功
	 */
	public boolean upgrade() {
		// Gold, resources and the getUpgradeEquip preview are applied only when checkUpgrade
		// returns 0.
		if (checkUpgrade() != 0) {
			return false;
		}
		GUserData user = GUserData.getUserData();
		user.addGold(-getUpgradeGold());
		// Resources go before the fields change, because getUpgradeCostEquip reads this equip's
		// current quality and star.
		removeUpgradeResource();
		Equip equip = getUpgradeEquip();
		id = equip.id;
		star = equip.star;
		level = equip.level;
		levelMax = equip.levelMax;
		curExp = equip.curExp;
		update();
		// An icon that already exists is refreshed so it shows the new star and level.
		if (icon != null) {
			icon.update();
		}
		return true;
	}

	@Override
	public EquipIcon getIcon(char size) {
		// One icon is cached per equip. Later calls refresh its textures and turn level and star
		// back on, since reset() turns them off.
		if (icon == null) {
			icon = new EquipIcon();
		} else {
			icon.update();
			icon.showLevel(true);
			icon.showStar(true);
		}
		icon.setSize(size);
		icon.setPosition(0, 0);
		return icon;
	}

	@Override
	public EquipIcon getIconCopy(char size) {
		// This always returns a new icon, separate from the cached one.
		EquipIcon ico = new EquipIcon();
		ico.setSize(size);
		return ico;
	}

	public EquipIcon getIcon() {
		return getIcon('L');
	}

	public static boolean checkResistKillHit() {
		return false;
	}

	@Override
	public String getIconName() {
		return datas[id].icon;
	}

	/**
	 * 是否装备中的
	 */
	public boolean isEquiped() {
		GUserData user = GUserData.getUserData();
		Equip equip;
		// Compares by identity against each equipped slot 0..TYPE_COUNT-1, so an identical copy in
		// the bag does not count.
		for (byte i = 0; i < TYPE_COUNT; i++) {
			equip = user.getEquip(i);
			if (equip == this) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 降序（类型和升级状态为升序），只支持整型数据排序
	 * @param array
	 * @param sortOrder
	 */
	public static void sort(Array<Equip> array, SortEquipEnum...sortOrder) {

		// Bubble sort over adjacent pairs. For each pair, keys are tried in the given order until
		// one differs, and the pair swaps when the first value is smaller, giving descending
		// order. TYPE and UPGRADE load their operands reversed, so they sort ascending.
		for (int i = 0; i < array.size; i++) {
			for (int j = 0; j < array.size - i - 1; j++) {
				int value1 = 0;
				int value2 = 0;
				Equip e1 = array.get(j);
				Equip e2 = array.get(j + 1);
				for (int k = 0; k < sortOrder.length; k++) {
					switch (sortOrder[k]) {
					case TYPE:
						value1 = e2.getType();
						value2 = e1.getType();
						break;
					case RARE:
						value1 = e1.getRare();
						value2 = e2.getRare();
						break;
					case QUARITY:
						value1 = e1.getQuality();
						value2 = e2.getQuality();
						break;
					case STAR:
						value1 = e1.star;
						value2 = e2.star;
						break;
					case LEVEL:
						value1 = e1.level;
						value2 = e2.level;
						break;
					case CUREXP:
						value1 = e1.curExp;
						value2 = e2.curExp;
						break;
					case EXP:
						value1 = e1.exp;
						value2 = e2.exp;
						break;
					case LOCKED:
						// Locked maps to 0, so unlocked equips come first under this key; under
						// EQUIPED, equipped ones come first.
						value1 = e1.locked ? 0 : 1;
						value2 = e2.locked ? 0 : 1;
						break;
					case POWER:
						value1 = e1.power;
						value2 = e2.power;
						break;
					case LEVELMAX:
						value1 = e1.levelMax;
						value2 = e2.levelMax;
						break;
					case EQUIPED:
						value1 = e1.isEquiped() ? 1 : 0;
						value2 = e2.isEquiped() ? 1 : 0;
						break;
					case UPGRADE:
						value1 = e2.upgradeStatus;
						value2 = e1.upgradeStatus;
						break;
					}
					// Equal values move on to the next key; when all keys are equal the pair
					// stays, so ties keep their relative order.
					if (value1 < value2) {
						array.swap(j, j + 1);
						break;
					}
					if (value1 > value2) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Skill tier rises with quality and goes up one step once a blue or purple has any star.
	 */
	private int getSkillLevel() {
		int skillLevel = 0;
		byte quality = getQuality();
		switch (quality) {
		case 0:
			skillLevel = 1;
			break;
		case 1:
			skillLevel = 2;
			break;
		case 2:
			skillLevel = star > 0 ? 4 : 3;
			break;
		case 3:
			skillLevel = star > 0 ? 5 : 4;
			break;
		}
		return skillLevel;
	}

	public static class EquipData {

		public static void load(DataInputStream dis) throws IOException {
			// Reads a count, then for each entry: type byte, rarity byte, name, quality byte,
			// skill index byte, info and icon name. Each string is a short byte length followed by
			// that many UTF-8 bytes. The whole table is replaced, so existing ids must still index
			// into it.
			short len = dis.readShort();
			datas = new EquipData[len];
			for (int i = 0; i < len; i++) {
				EquipData data = new EquipData();
				data.type = dis.readByte();
				data.rare = dis.readByte();
				byte[] strBuff;
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.name = new String(strBuff, "UTF-8");
				data.quality = dis.readByte();
				data.skillId = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.info = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.icon = new String(strBuff, "UTF-8");
				datas[i] = data;
			}
		}

		public static void loadSkill(DataInputStream dis) throws IOException {
			short len = dis.readShort();
			// Skill names, indexed by each entry's skillId.
			skills = new String[len];
			for (int i = 0; i < len; i++) {
				byte[] strBuff;
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				skills[i] = new String(strBuff, "UTF-8");
			}
		}

		public String getSkillName() {
			return skills[skillId];
		}

		private byte type;
		private byte quality;
		private byte rare;
		private String info;
		private String name;
		private byte skillId;
		private String icon;
		private static String[] skills;

	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
		// Field positions match toStringArray; item[0], the item type, is not read here. update()
		// clamps the restored level.
		id = Short.parseShort(item[1]);
		flag = Integer.parseInt(item[2]);
		locked = Integer.parseInt(item[3]) == 1;
		level = Integer.parseInt(item[4]);
		curExp = Integer.parseInt(item[5]);
		star = Byte.parseByte(item[6]);
		update();
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "", flag + "", locked ? "1" : "0", level + "", curExp + "", star
				+ "" };
	}

	private static EquipData datas[];

	/**
	 * Draws overlays on top of the base Icon using regions fetched in update(); the level text
	 * reads "level/levelMax".
	 */
	public class EquipIcon extends Icon {

		private TextureRegion lv;
		private TextureRegion max;
		private GNumSprite num;

		private TextureRegion bgTop;
		private TextureRegion bgBottom;
		private boolean showLevel;

		private TextureRegion starIcon;
		private boolean showStar;

		private TextureRegion upgrade;
		private boolean showUpgrade;

		public EquipIcon() {
			super(Equip.this);
			showStar = true;
			showLevel = true;
		}

		@Override
		public void update() {
			super.update();
			TextureAtlas atlas = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
			bgTop = atlas.findRegion("bgTop");
			bgBottom = atlas.findRegion("bgBottom");
			starIcon = atlas.findRegion("star" + Equip.this.getQuality());
			lv = atlas.findRegion("lv");
			TextureAtlas.AtlasRegion region = atlas.findRegion("num");
			String info = level + "/" + levelMax;
			// The number sprite is created once and reused; later updates refresh only its region
			// and text.
			if (num == null) {
				num = new GNumSprite(region, info, "/", -5, 6);
			} else {
				num.setAtlasRegion(region, "/");
				num.setNum(info);
			}

			max = atlas.findRegion("max");
			// The region name includes the last checkUpgrade status, so checkUpgrade must run
			// before update for the overlay to match.
			upgrade = atlas.findRegion("upgrade" + upgradeStatus);
		}

		@Override
		public void showNum(boolean isShow) {
			// Ignores the argument so the base count display stays hidden for equips.
			super.showNum(false);
		}

		public void showStar(boolean isShow) {
			showStar = isShow;
		}

		public void showLevel(boolean isShow) {
			showLevel = isShow;
		}

		public void showUpgrade(boolean isShow) {
			showUpgrade = isShow;
		}

		@Override
		public void reset() {
			super.reset();
			// Turns all overlays off; getIcon turns star and level back on.
			showUpgrade = showLevel = showStar = false;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			float x = getX();
			float y = getY();
			float ox = getOriginX();
			float oy = getOriginY();
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			float rotation = getRotation();
			if (showStar) {
				// Each overlay shifts its origin by the same amount as its position, so scale and
				// rotation pivot around the icon's own origin.
				batch.draw(bgTop, x + 4, y + 4, ox - 4, oy - 4, bgTop.getRegionWidth(), bgTop.getRegionHeight(),
						scaleX, scaleY, rotation);
				float sx;
				// Draws star+1 icons leftward from x+75 in 25-pixel steps; at star 2 they sit at
				// 75, 50 and 25.
				for (int i = 0; i <= star; i++) {
					sx = 75 - i * 25;
					batch.draw(starIcon, x + sx, y, ox - sx, oy, starIcon.getRegionWidth(), starIcon.getRegionHeight(),
							scaleX, scaleY, rotation);
				}
			}
			if (showUpgrade) {
				batch.draw(upgrade, x + 32, y + 67, ox - 32, oy - 67, upgrade.getRegionWidth(),
						upgrade.getRegionHeight(), scaleX, scaleY, rotation);
			}
			if (showLevel) {
				// At level 90 or above, a max badge replaces the level label and numbers.
				if (level >= LVMAX_PURPLE3) {
					batch.draw(max, x + 65, y + 88, ox - 65, oy - 88, max.getRegionWidth(), max.getRegionHeight(),
							scaleX, scaleY, rotation);
				} else {
					// Single-digit levels shift the label 9 pixels right.
					int i = level < 10 ? 9 : 0;

					batch.draw(bgBottom, x + 4, y + 74, ox - 4, oy - 74, bgBottom.getRegionWidth(),
							bgBottom.getRegionHeight(), scaleX, scaleY, rotation);

					batch.draw(lv, x + 30 + i, y + 87, ox - 30 - i, oy - 87, lv.getRegionWidth(), lv.getRegionHeight(),
							scaleX, scaleY, rotation);
					num.setPosition(getX() + 105, getY() + 87);
					num.setScale(scaleX, scaleY);
					num.setOrigin(getOriginX() - 105, getOriginY() - 87);
					num.setRotation(rotation);
					num.draw(batch, parentAlpha);

				}
			}
		}
	}
}
