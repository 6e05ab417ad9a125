/*
 * Immutable holder of the one number a "randomfragment" award carries.
 */
package com.sg.award.data;

/**
 * 随机碎片奖励：randomfragment:value
 */
public class RandomFragment {
	private final int value;

	public RandomFragment(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
