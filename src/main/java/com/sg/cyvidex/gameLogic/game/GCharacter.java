package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A pilot (驾驶员), ids 0..4. Its stats come from the db table "character" scaled by level and
 * star; its one skill comes from "charaSkill". As an award or shop item it stands for chips of
 * that pilot.
 */
public class GCharacter extends Item {
	private static final int LEVEL_MAX = 90;
	private static final int STAR_MAX = 5;

	private int level = 1;
	private byte star;
	private int chip;
	private boolean lock = true;
	private Icon icon;

	public GCharacter(int id) {
		itemType = TYPE_CHARACTER;
		this.id = (short) id;
	}

	/** A pilot that is already owned, at the given level and star (training rank 0). */
	public GCharacter(int id, int level, int star) {
		this(id);
		setLevelStar(level, star);
		lock = false;
	}

	public static int getLevelMax() {
		return LEVEL_MAX;
	}

	private GCharacterData data() {
		return GCharacterData.datas[id];
	}

	/** (base + up per level) raised by starPer % per star. */
	private int value(int base, int up) {
		return (base + up * (level - 1)) * (100 + data().starPer * star) / 100;
	}

	public int getLevel() {
		return level;
	}

	public byte getStar() {
		return star;
	}

	public void setLevelStar(int level, int star) {
		this.level = MathUtils.clamp(level, 1, LEVEL_MAX);
		this.star = (byte) MathUtils.clamp(star, 0, STAR_MAX);
	}

	public int getChip() {
		return chip;
	}

	public void setChip(int chip) {
		this.chip = chip;
	}

	public void addChip(int n) {
		chip += n;
	}

	/** Chips needed to go from the current star to the next, 0 at the top star. */
	public int getUpgradeChip() {
		return star < STAR_MAX ? data().upgradeChip[star] : 0;
	}

	/** true = not owned yet. */
	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void unlock() {
		lock = false;
	}

	public int getHp() {
		GCharacterData d = data();
		return value(d.hp, d.hpUp);
	}

	public int getUserPower() {
		GCharacterData d = data();
		return value(d.userPow, d.userPowUp);
	}

	public int getWeaponPower() {
		GCharacterData d = data();
		return value(d.weaponPow, d.weaponPowUp);
	}

	public int getWingPower() {
		GCharacterData d = data();
		return value(d.wingPow, d.wingPowUp);
	}

	/** Matches what GUserData.updateValue adds for the pilot: level - 1. */
	public int getScorePer() {
		return level - 1;
	}

	private GCharacter copy(int level, int star) {
		GCharacter c = new GCharacter(id, level, star);
		c.lock = lock;
		c.chip = chip;
		return c;
	}

	/** The same pilot one star higher, null at the top star. */
	public GCharacter getUpgradeCharacter() {
		return star < STAR_MAX ? copy(level, star + 1) : null;
	}

	/** The same pilot one level higher, null at the top level. */
	public GCharacter getLevelUpCharacter() {
		return level < LEVEL_MAX ? copy(level + 1, star) : null;
	}

	/** Training costs gold only, lvGold per current level (the server charges it). */
	public int getLevelUpGold() {
		return data().lvGold * level;
	}

	public int getLevelUpDiamond() {
		return 0;
	}

	/** The skill bit of this pilot: 1, 2, 4, 8, 16 or 32. */
	public boolean checkSkill(int skillBit) {
		return (1 << data().skillId) == skillBit;
	}

	private int skillValue(int skillBit) {
		GCharacterData d = data();
		return checkSkill(skillBit) ? d.skillBase + d.skillStep * star : 0;
	}

	public String getSkillWithLv() {
		return GCharacterData.skills[data().skillId].name + " Lv." + (star + 1);
	}

	public String getSkillInfo() {
		GCharacterData d = data();
		return GCharacterData.skills[d.skillId].info.replace("%d", "" + (d.skillBase + d.skillStep * star));
	}

	/** Skill 1: survives a lethal hit while hp is at least this % of the maximum. */
	public int getResistKillHitHpPer() {
		return skillValue(1);
	}

	/** Skill 2: chance % to halve the damage of a hit. */
	public int getDamageReducePer() {
		return skillValue(2);
	}

	/** Skill 4: chance % to power up when hit. */
	public int getHitedPowerUpPer() {
		return skillValue(4);
	}

	/** Skill 8: score per grazing frame. */
	public int getExtraScore() {
		return skillValue(8);
	}

	/** Skill 16: hp recovered per second. */
	public int getRecoverHp() {
		return skillValue(16);
	}

	/** Skill 32: chance % of a shield when bursting. */
	public int getBurstShieldPer() {
		return skillValue(32);
	}

	@Override
	public String getName() {
		return data().name;
	}

	@Override
	public String getInfo() {
		return data().info;
	}

	/** Hire price in diamonds. */
	@Override
	public int getPrice() {
		return data().price;
	}

	@Override
	public byte getQuality() {
		return 0;
	}

	@Override
	public boolean add2Bag() {
		GUserData.getUserData().getCharacter(id).addChip(num);
		return true;
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "", num + "" };
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
		id = Short.parseShort(item[1]);
		num = Integer.parseInt(item[2]);
	}

	@Override
	public String getIconName() {
		return data().icon;
	}

	@Override
	public Icon getIcon(char size) {
		if (icon == null) {
			icon = new Icon(this);
		} else {
			icon.update();
		}
		icon.setSize(size);
		return icon;
	}

	@Override
	public Icon getIconCopy(char size) {
		Icon ico = new Icon(this);
		ico.setSize(size);
		return ico;
	}

	public static class GCharacterData {
		private static GCharacterData[] datas;
		private static GCharacterData[] skills;

		private String name;
		private String info;
		private String icon;
		private int price;
		private byte skillId;
		private short skillBase, skillStep;
		private int hp, hpUp, userPow, userPowUp, weaponPow, weaponPowUp, wingPow, wingPowUp;
		private short starPer;
		private int lvGold;
		private short[] upgradeChip;

		private static String readString(DataInputStream dis) throws IOException {
			byte[] b = new byte[dis.readShort()];
			dis.readFully(b);
			return new String(b, "UTF-8");
		}

		/**
		 * Layout after a short count, per pilot: str name, info, icon, int price, byte skillId,
		 * short skillBase, skillStep, int hp, hpUp, userPow, userPowUp, weaponPow, weaponPowUp,
		 * wingPow, wingPowUp, short starPer, int lvGold, byte n, n shorts of chips per star.
		 * str = short byte length + UTF-8.
		 */
		public static void load(DataInputStream dis) throws IOException {
			datas = new GCharacterData[dis.readShort()];
			for (int i = 0; i < datas.length; i++) {
				GCharacterData d = new GCharacterData();
				d.name = readString(dis);
				d.info = readString(dis);
				d.icon = readString(dis);
				d.price = dis.readInt();
				d.skillId = dis.readByte();
				d.skillBase = dis.readShort();
				d.skillStep = dis.readShort();
				d.hp = dis.readInt();
				d.hpUp = dis.readInt();
				d.userPow = dis.readInt();
				d.userPowUp = dis.readInt();
				d.weaponPow = dis.readInt();
				d.weaponPowUp = dis.readInt();
				d.wingPow = dis.readInt();
				d.wingPowUp = dis.readInt();
				d.starPer = dis.readShort();
				d.lvGold = dis.readInt();
				d.upgradeChip = new short[dis.readByte()];
				for (int j = 0; j < d.upgradeChip.length; j++)
					d.upgradeChip[j] = dis.readShort();
				datas[i] = d;
			}
		}

		/** Layout after a short count: str name, str info ("%d" stands for the value). */
		public static void loadSkill(DataInputStream dis) throws IOException {
			skills = new GCharacterData[dis.readShort()];
			for (int i = 0; i < skills.length; i++) {
				GCharacterData d = new GCharacterData();
				d.name = readString(dis);
				d.info = readString(dis);
				skills[i] = d;
			}
		}
	}
}
