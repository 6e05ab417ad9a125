/*
 * Parses a warehouse material push of two '$'-separated fields, the serial number and the template
 * id.
 */
package com.sg.garrobex.entity;

/**
 * 仓库中的材料: incrementId$materialId
 */
public class UserDepotMaterial implements Entity {

	private int incrementId; // 材料序号
	private short materialId; // 材料模板ID

	public UserDepotMaterial(String message) {
		String[] messageSplit = message.split("[$]", -1);
		incrementId = TypeConvertUtil.toInt(messageSplit[0]);
		// Narrowed to a short by cast, so values above 32767 wrap.
		materialId = TypeConvertUtil.toShort(messageSplit[1]);
	}

	public int getIncrementId() {
		return incrementId;
	}

	public short getMaterialId() {
		return materialId;
	}
}
