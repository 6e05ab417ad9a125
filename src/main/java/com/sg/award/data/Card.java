/*
 * Immutable holder of the one number a "card" award string carries.
 */
package com.sg.award.data;

/**
 * 扫荡卡奖励：card:amount
 */
public class Card {
	private final int amount;

	public Card(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
