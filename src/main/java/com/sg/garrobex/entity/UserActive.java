/*
 * Parses an activity push of two '$'-separated integer fields.
 */
package com.sg.garrobex.entity;

/**
 * 玩家活跃度: activeValue$awardState
 */
public class UserActive implements Entity {

	private int activeValue; // 活跃值
	private int awardState; // 已领取档位，第i位为第i档

	public UserActive(String message) {
		String[] messageSplit = message.split("[$]", -1);
		activeValue = TypeConvertUtil.toInt(messageSplit[0]);
		// A bit mask, for example 5 means tiers 0 and 2 have been claimed.
		awardState = TypeConvertUtil.toInt(messageSplit[1]);
	}

	public int getActiveValue() {
		return activeValue;
	}

	public int getAwardState() {
		return awardState;
	}
}
