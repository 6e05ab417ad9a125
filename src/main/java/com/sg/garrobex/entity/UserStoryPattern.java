/*
 * Turns a three-field, dollar-separated stage record into a stage id, a star rating and a count.
 */
package com.sg.garrobex.entity;

/**
 * 关卡记录: storyId$star$count
 */
public class UserStoryPattern implements Entity {

	private byte storyId; // 关卡ID
	private byte star; // 星级
	private int count; // 今日次数

	public UserStoryPattern(String message) {
		String[] messageSplit = message.split("[$]", -1);
		// The id and the star are read through toByte and stored as byte, while the count stays an
		// int.
		storyId = TypeConvertUtil.toByte(messageSplit[0]);
		star = TypeConvertUtil.toByte(messageSplit[1]);
		count = TypeConvertUtil.toInt(messageSplit[2]);
	}

	public byte getStoryId() {
		return storyId;
	}

	public byte getStar() {
		return star;
	}

	public int getCount() {
		return count;
	}
}
