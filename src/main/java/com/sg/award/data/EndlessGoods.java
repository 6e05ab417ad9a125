/*
 * Immutable pair from an "endless" award string: the first number is the type, the second the
 * value.
 */
package com.sg.award.data;

/**
 * 秒世界道具（type 0 为祝福）奖励：endless:type:value
 */
public class EndlessGoods {
	private final int type;
	private final int value;

	public EndlessGoods(int type, int value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
