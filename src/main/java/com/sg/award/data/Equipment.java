/*
 * Immutable record of an "equip" award's three numbers in string order. The parser needs all
 * three, so a shorter string is logged and never reaches a handler.
 */
package com.sg.award.data;

/**
 * 装备奖励：equip:incrementId:equipId:level
 */
public class Equipment {
	private final int incrementId;
	private final int equipId;
	private final int level;

	public Equipment(int incrementId, int equipId, int level) {
		this.incrementId = incrementId;
		this.equipId = equipId;
		this.level = level;
	}

	public int getIncrementId() {
		return incrementId;
	}

	public int getEquipId() {
		return equipId;
	}

	public int getLevel() {
		return level;
	}
}
