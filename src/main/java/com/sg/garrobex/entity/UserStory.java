/*
 * Turns one dollar-separated main-story record into four integer counters, read in the order the
 * class comment lists. The values cannot be changed after construction.
 */
package com.sg.garrobex.entity;

/**
 * 主线进度: storyRank$storyUnlockChapter$keyAmount$cardAmount
 */
public class UserStory implements Entity {

	private int storyRank; // 最高开放关卡
	private int storyUnlockChapter; // 已解锁章节
	private int keyAmount; // 钥匙数量
	private int cardAmount; // 扫荡卡数量

	public UserStory(String message) {
		// A -1 limit keeps empty trailing fields in place, so positions stay fixed. With fewer
		// than four fields, the lookups that follow throw ArrayIndexOutOfBoundsException.
		String[] messageSplit = message.split("[$]", -1);
		storyRank = TypeConvertUtil.toInt(messageSplit[0]);
		storyUnlockChapter = TypeConvertUtil.toInt(messageSplit[1]);
		keyAmount = TypeConvertUtil.toInt(messageSplit[2]);
		cardAmount = TypeConvertUtil.toInt(messageSplit[3]);
	}

	public int getStoryRank() {
		return storyRank;
	}

	public int getStoryUnlockChapter() {
		return storyUnlockChapter;
	}

	public int getKeyAmount() {
		return keyAmount;
	}

	public int getCardAmount() {
		return cardAmount;
	}
}
