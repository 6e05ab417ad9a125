package com.sg.garrobex.entity;

/**
 * 充值等级数据
 */
public class StaticVipLevel implements Entity {

	private int vipLevel;		// VIP等级
	private int needDiamond;	// 需要钻石
	private String giftInfo;	// 礼包信息
	private String info;		// VIP描述
	private String name;		// VIP名称

	/**
	 * Reads five fields by position. giftInfo, info and name are raw strings and must not contain
	 * '$'. An empty name at the end is dropped by split, and index 4 then throws.
	 */
	public StaticVipLevel(String message) {
		String[] messageSplit = message.split("[$]");
		vipLevel = TypeConvertUtil.toInt(messageSplit[0]);
		needDiamond = TypeConvertUtil.toInt(messageSplit[1]);
		giftInfo = messageSplit[2];
		info = messageSplit[3];
		name = messageSplit[4];
	}

	/**
	 * Getter method for property vipLevel.
	 * 
	 * @return the vipLevel
	 */
	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * Getter method for property needDiamond.
	 * 
	 * @return the needDiamond
	 */
	public int getNeedDiamond() {
		return needDiamond;
	}

	/**
	 * Getter method for property giftInfo.
	 * 
	 * @return the giftInfo
	 */
	public String getGiftInfo() {
		return giftInfo;
	}

	/**
	 * Getter method for property info.
	 * 
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}
	
}
