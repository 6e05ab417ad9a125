/*
 * Immutable holder of the one number a "vitality" award string carries.
 */
package com.sg.award.data;

/**
 * 体力奖励：vitality:amount
 */
public class Vitality {
	private final int amount;

	public Vitality(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
