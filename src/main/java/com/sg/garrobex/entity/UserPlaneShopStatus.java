/*
 * Parses the plane shop purchase mask from one field.
 */
package com.sg.garrobex.entity;

/**
 * 飞机商店购买状态: buyStatus
 */
public class UserPlaneShopStatus implements Entity {

	private int buyStatus; // 第i位为第i架飞机已购买

	public UserPlaneShopStatus(String message) {
		String[] messageSplit = message.split("[$]", -1);
		// For example 6 means planes 1 and 2 have been bought.
		buyStatus = TypeConvertUtil.toInt(messageSplit[0]);
	}

	public int getBuyStatus() {
		return buyStatus;
	}
}
