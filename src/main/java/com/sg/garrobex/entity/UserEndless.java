package com.sg.garrobex.entity;

/**
 * 无尽模式玩家数据
 */
public class UserEndless implements Entity {

	private int endlessWeekScore;	// 无尽模式周积分 
	private int endlessMaxScore;	// 无尽模式最高分 
	
	/**
	 * Weekly score is at index 0 and best score at index 1. Both are ints, so a swap on the
	 * sending side goes unnoticed.
	 */
	public UserEndless(String message) {
		String[] messageSplit = message.split("[$]");
		endlessWeekScore = TypeConvertUtil.toInt(messageSplit[0]);
		endlessMaxScore = TypeConvertUtil.toInt(messageSplit[1]);
	}

	/**
	 * Getter method for property endlessWeekScore.
	 * 
	 * @return the endlessWeekScore
	 */
	public int getEndlessWeekScore() {
		return endlessWeekScore;
	}

	/**
	 * Getter method for property endlessMaxScore.
	 * 
	 * @return the endlessMaxScore
	 */
	public int getEndlessMaxScore() {
		return endlessMaxScore;
	}
	
	
}
