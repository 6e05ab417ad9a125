package com.sg.garrobex.entity;

/**
 * 玩家VIP信息
 */
public class UserVip implements Entity {

	private byte vipLevel;		// VIP等级
	private int vipAwardStatus;	// VIP领取状态
	private int diamond;		// 玩家钻石数
	
	/**
	 * Reads three fields by position. vipLevel is a byte here, though StaticVipLevel holds it as
	 * an int, so levels above 127 cannot be held in this class.
	 */
	public UserVip(String message) {
		String[] messageSplit = message.split("[$]");
		vipLevel = TypeConvertUtil.toByte(messageSplit[0]);
		vipAwardStatus = TypeConvertUtil.toInt(messageSplit[1]);
		diamond = TypeConvertUtil.toInt(messageSplit[2]);
	}

	/**
	 * Getter method for property vipLevel.
	 * 
	 * @return the vipLevel
	 */
	public byte getVipLevel() {
		return vipLevel;
	}

	/**
	 * Getter method for property vipAwardStatus.
	 * 
	 * @return the vipAwardStatus
	 */
	public int getVipAwardStatus() {
		return vipAwardStatus;
	}

	/**
	 * Getter method for property diamond.
	 * 
	 * @return the diamond
	 */
	public int getDiamond() {
		return diamond;
	}
	
	
}
