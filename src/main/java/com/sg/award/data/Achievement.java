/*
 * Immutable holder of the one number an "achievement" award string carries.
 */
package com.sg.award.data;

/**
 * 活跃度奖励：achievement:amount
 */
public class Achievement {
	private final int amount;

	public Achievement(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
