/*
 * Parses the counts of the three medal ranks from '$'-separated fields. Each count is an int, and
 * a missing field throws.
 */
package com.sg.garrobex.entity;

/**
 * 玩家奖牌: first$second$third
 */
public class UserMedal implements Entity {

	private int first; // 金牌
	private int second; // 银牌
	private int third; // 铜牌

	public UserMedal(String message) {
		String[] messageSplit = message.split("[$]", -1);
		// Empty or non-numeric counts become 0.
		first = TypeConvertUtil.toInt(messageSplit[0]);
		second = TypeConvertUtil.toInt(messageSplit[1]);
		third = TypeConvertUtil.toInt(messageSplit[2]);
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}
}
