/*
 * Turns a five-field, dollar-separated companion record into id, level, star, fragment count and
 * unlocked flag. The fields can only be read after construction.
 */
package com.sg.garrobex.entity;

/**
 * 侠客: teamerId$level$star$fragment$unlocked
 */
public class UserTeamer implements Entity {

	private byte teamerId; // 侠客ID
	private int level; // 等级
	private byte star; // 星级
	private int fragment; // 碎片
	private byte unlocked; // 已解锁 0/1

	public UserTeamer(String message) {
		// The five fields are read by position. The id, star and unlocked values go through
		// toByte, and level and fragment through toInt. A record with fewer than five fields
		// throws.
		String[] messageSplit = message.split("[$]", -1);
		teamerId = TypeConvertUtil.toByte(messageSplit[0]);
		level = TypeConvertUtil.toInt(messageSplit[1]);
		star = TypeConvertUtil.toByte(messageSplit[2]);
		fragment = TypeConvertUtil.toInt(messageSplit[3]);
		unlocked = TypeConvertUtil.toByte(messageSplit[4]);
	}

	public byte getTeamerId() {
		return teamerId;
	}

	public int getLevel() {
		return level;
	}

	public byte getStar() {
		return star;
	}

	public int getFragment() {
		return fragment;
	}

	public byte getUnlocked() {
		return unlocked;
	}
}
