/*
 * Immutable holder of the one number a "key" award string carries.
 */
package com.sg.award.data;

/**
 * 钥匙奖励：key:amount
 */
public class Key {
	private final int amount;

	public Key(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
