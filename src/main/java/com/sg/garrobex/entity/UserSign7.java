/*
 * Turns a two-field, dollar-separated sign-in record into a day count and a last sign-in date,
 * which are read only through getters.
 */
package com.sg.garrobex.entity;

import java.util.Date;

/**
 * 7天签到: signNumber$lastDate
 */
public class UserSign7 implements Entity {

	private int signNumber; // 已签到天数
	private Date lastDate; // 上次签到时间

	public UserSign7(String message) {
		// Index 0 must be the count and index 1 the date; a missing second field throws.
		String[] messageSplit = message.split("[$]", -1);
		signNumber = TypeConvertUtil.toInt(messageSplit[0]);
		lastDate = TypeConvertUtil.toDate(messageSplit[1]);
	}

	public int getSignNumber() {
		return signNumber;
	}

	public Date getLastDate() {
		return lastDate;
	}
}
