/*
 * Parses the player's basic data from nine '$'-separated fields. The name is kept as raw text,
 * while the others go through the lenient converters.
 */
package com.sg.garrobex.entity;

import java.util.Date;

/**
 * 玩家基本数据: userId$name$gold$diamond$vitality$vitalityTime$teamerId$depotLimit$capacity
 */
public class UserData implements Entity {

	private int userId; // 用户ID
	private String name; // 昵称
	private int gold; // 金币
	private int diamond; // 钻石
	private int vitality; // 体力
	private Date vitalityTime; // 体力计算起点
	private byte teamerId; // 出战侠客
	private int depotLimit; // 仓库上限
	private int capacity; // 战斗力

	public UserData(String message) {
		String[] messageSplit = message.split("[$]", -1);
		userId = TypeConvertUtil.toInt(messageSplit[0]);
		// Kept as sent, without trimming, so an empty field gives an empty name.
		name = messageSplit[1];
		gold = TypeConvertUtil.toInt(messageSplit[2]);
		diamond = TypeConvertUtil.toInt(messageSplit[3]);
		vitality = TypeConvertUtil.toInt(messageSplit[4]);
		// Accepts epoch milliseconds or "yyyy-MM-dd HH:mm:ss". Anything else gives epoch 0.
		vitalityTime = TypeConvertUtil.toDate(messageSplit[5]);
		// Narrowed by cast, so values above 127 wrap to negative numbers.
		teamerId = TypeConvertUtil.toByte(messageSplit[6]);
		depotLimit = TypeConvertUtil.toInt(messageSplit[7]);
		capacity = TypeConvertUtil.toInt(messageSplit[8]);
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public int getDiamond() {
		return diamond;
	}

	public int getVitality() {
		return vitality;
	}

	public Date getVitalityTime() {
		return vitalityTime;
	}

	public byte getTeamerId() {
		return teamerId;
	}

	public int getDepotLimit() {
		return depotLimit;
	}

	public int getCapacity() {
		return capacity;
	}
}
