/*
 * Immutable pair from a "fragment" award string: the first number is the type, the second the
 * amount.
 */
package com.sg.award.data;

/**
 * 侠客碎片奖励：fragment:type:amount
 */
public class Fragment {
	private final int type;
	private final int amount;

	public Fragment(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}
}
