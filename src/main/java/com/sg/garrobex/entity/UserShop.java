/*
 * Turns one dollar-separated black-market record into four fields, read in the order the class
 * comment lists. The fields are only read through getters, so a changed state needs a new object.
 */
package com.sg.garrobex.entity;

import java.util.Date;

/**
 * 黑市状态: buyStatus$refreshLeft$refreshTime$endTime
 */
public class UserShop implements Entity {

	private int buyStatus; // 第i位为第i个商品已购买
	private int refreshLeft; // 剩余刷新次数
	private Date refreshTime; // 下次自动刷新时间
	private Date endTime; // 黑市关闭时间

	public UserShop(String message) {
		// A limit of -1 keeps trailing empty fields, so a record ending in "$" still gives four
		// entries. A record with fewer than four fields makes the indexing below throw.
		String[] messageSplit = message.split("[$]", -1);
		buyStatus = TypeConvertUtil.toInt(messageSplit[0]);
		refreshLeft = TypeConvertUtil.toInt(messageSplit[1]);
		refreshTime = TypeConvertUtil.toDate(messageSplit[2]);
		endTime = TypeConvertUtil.toDate(messageSplit[3]);
	}

	public int getBuyStatus() {
		return buyStatus;
	}

	public int getRefreshLeft() {
		return refreshLeft;
	}

	public Date getRefreshTime() {
		return refreshTime;
	}

	public Date getEndTime() {
		return endTime;
	}
}
