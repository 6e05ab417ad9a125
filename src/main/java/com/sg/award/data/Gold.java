/*
 * Immutable holder of the one number a "gold" award string carries.
 */
package com.sg.award.data;

/**
 * 金币奖励：gold:gold
 */
public class Gold {
	private final int gold;

	public Gold(int gold) {
		this.gold = gold;
	}

	public int getGold() {
		return gold;
	}
}
