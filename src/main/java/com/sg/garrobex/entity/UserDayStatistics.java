package com.sg.garrobex.entity;

/**
 * 玩家每日统计
 */
public class UserDayStatistics implements Entity {

	private byte boxCount; // 宝物箱次数
	private byte buyVitality; // 购买体力次数
	private int teamerUpCount; // 提升侠客次数
	
	/**
	 * Reads three fields by position. boxCount and buyVitality are bytes, so daily counts above
	 * 127 cannot be held; teamerUpCount is an int.
	 */
	public UserDayStatistics(String message) {
		String[] messageSplit = message.split("[$]");
		boxCount = TypeConvertUtil.toByte(messageSplit[0]);
		buyVitality = TypeConvertUtil.toByte(messageSplit[1]);
		teamerUpCount = TypeConvertUtil.toInt(messageSplit[2]);
	}

	/**
	 * Getter method for property boxCount.
	 * 
	 * @return the boxCount
	 */
	public byte getBoxCount() {
		return boxCount;
	}

	/**
	 * Getter method for property buyVitality.
	 * 
	 * @return the buyVitality
	 */
	public byte getBuyVitality() {
		return buyVitality;
	}

	/**
	 * Getter method for property teamerUpCount.
	 * 
	 * @return the teamerUpCount
	 */
	public int getTeamerUpCount() {
		return teamerUpCount;
	}

	
}
