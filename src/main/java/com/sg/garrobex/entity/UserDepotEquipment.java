/*
 * Parses a warehouse equipment push from six '$'-separated fields, narrowing the id, star and
 * locked fields by cast.
 */
package com.sg.garrobex.entity;

/**
 * 仓库中的装备: incrementId$equipmentId$level$star$exp$locked
 */
public class UserDepotEquipment implements Entity {

	private int incrementId; // 装备序号
	private short equipmentId; // 装备模板ID
	private int level; // 等级
	private byte star; // 星级
	private int exp; // 经验
	private byte locked; // 锁定 0/1

	public UserDepotEquipment(String message) {
		// Six fields are required. Fewer throws when a missing index is read, while empty fields
		// become 0.
		String[] messageSplit = message.split("[$]", -1);
		incrementId = TypeConvertUtil.toInt(messageSplit[0]);
		equipmentId = TypeConvertUtil.toShort(messageSplit[1]);
		level = TypeConvertUtil.toInt(messageSplit[2]);
		// A star above 127 wraps to a negative number through the byte cast.
		star = TypeConvertUtil.toByte(messageSplit[3]);
		exp = TypeConvertUtil.toInt(messageSplit[4]);
		locked = TypeConvertUtil.toByte(messageSplit[5]);
	}

	public int getIncrementId() {
		return incrementId;
	}

	public short getEquipmentId() {
		return equipmentId;
	}

	public int getLevel() {
		return level;
	}

	public byte getStar() {
		return star;
	}

	public int getExp() {
		return exp;
	}

	public byte getLocked() {
		return locked;
	}
}
