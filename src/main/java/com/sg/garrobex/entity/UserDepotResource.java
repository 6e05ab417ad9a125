/*
 * Parses a warehouse resource push of two '$'-separated fields, an id and an amount.
 */
package com.sg.garrobex.entity;

/**
 * 仓库中的资源: ressourceId$amount
 */
public class UserDepotResource implements Entity {

	private short ressourceId; // 资源ID 0-11
	private int amount; // 数量

	public UserDepotResource(String message) {
		String[] messageSplit = message.split("[$]", -1);
		// Narrowed to a short by cast.
		ressourceId = TypeConvertUtil.toShort(messageSplit[0]);
		amount = TypeConvertUtil.toInt(messageSplit[1]);
	}

	public short getRessourceId() {
		return ressourceId;
	}

	public int getAmount() {
		return amount;
	}
}
