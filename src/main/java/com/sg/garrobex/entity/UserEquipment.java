/*
 * Parses the three equipped slots from '$'-separated serial numbers.
 */
package com.sg.garrobex.entity;

/**
 * 已装备的物品（-1 为空）: equipmentIncrementId0$equipmentIncrementId1$equipmentIncrementId2
 */
public class UserEquipment implements Entity {

	private int equipmentIncrementId0; // 飞机
	private int equipmentIncrementId1; // 武器
	private int equipmentIncrementId2; // 僚机

	public UserEquipment(String message) {
		String[] messageSplit = message.split("[$]", -1);
		// "-1" parses to the empty-slot marker, but an empty field parses to 0 rather than -1.
		equipmentIncrementId0 = TypeConvertUtil.toInt(messageSplit[0]);
		equipmentIncrementId1 = TypeConvertUtil.toInt(messageSplit[1]);
		equipmentIncrementId2 = TypeConvertUtil.toInt(messageSplit[2]);
	}

	public int getEquipmentIncrementId0() {
		return equipmentIncrementId0;
	}

	public int getEquipmentIncrementId1() {
		return equipmentIncrementId1;
	}

	public int getEquipmentIncrementId2() {
		return equipmentIncrementId2;
	}
}
