/*
 * Parses a server time push holding one millisecond value.
 */
package com.sg.garrobex.entity;

/**
 * 服务器时间: time
 */
public class Time implements Entity {

	private long time; // 服务器时间，毫秒

	public Time(String message) {
		String[] messageSplit = message.split("[$]", -1);
		time = TypeConvertUtil.toLong(messageSplit[0]);
	}

	public long getTime() {
		return time;
	}
}
