package com.sg.garrobex.entity;

/**
 * Vip加成静态数据
 */
public class StaticVipLimitUp implements Entity{
	
	private int vipLevel; // VIP等级
	private int vitality; // 体力值上限
	private int buyVitalityCount; // 每日购买体力次数
	private int shopRefreshLimit;	// 侠客来了刷新上限
	private int vitalityTime; // 体力时间
	private int teamerUpLimit; // 侠客提升次数
	
	/**
	 * 构造方法
	 * @param message
	 */
	public StaticVipLimitUp(String message){
		String[] messageSplit = message.split("[$]");
		vipLevel = TypeConvertUtil.toInt(messageSplit[0]);
		vitality = TypeConvertUtil.toInt(messageSplit[1]);
		buyVitalityCount = TypeConvertUtil.toInt(messageSplit[2]);
		shopRefreshLimit = TypeConvertUtil.toInt(messageSplit[3]);
		vitalityTime = TypeConvertUtil.toInt(messageSplit[4]);
		teamerUpLimit = TypeConvertUtil.toInt(messageSplit[5]);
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
	 * Getter method for property vitality.
	 * 
	 * @return the vitality
	 */
	public int getVitality() {
		return vitality;
	}

	/**
	 * Getter method for property buyVitalityCount.
	 * 
	 * @return the buyVitalityCount
	 */
	public int getBuyVitalityCount() {
		return buyVitalityCount;
	}

	/**
	 * Getter method for property shopRefreshLimit.
	 * 
	 * @return the shopRefreshLimit
	 */
	public int getShopRefreshLimit() {
		return shopRefreshLimit;
	}

	/**
	 * Getter method for property vitalityTime.
	 * 
	 * @return the vitalityTime
	 */
	public int getVitalityTime() {
		return vitalityTime;
	}

	/**
	 * Getter method for property teamerUpLimit.
	 * 
	 * @return the teamerUpLimit
	 */
	public int getTeamerUpLimit() {
		return teamerUpLimit;
	}
	
	
	
}
