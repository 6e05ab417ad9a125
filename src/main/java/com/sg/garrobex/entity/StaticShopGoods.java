/*
 * Parses one shop goods push from five '$'-separated fields through TypeConvertUtil.
 */
package com.sg.garrobex.entity;

/**
 * 黑市商品: type$id$number$payType$price
 */
public class StaticShopGoods implements Entity {

	private byte type; // 物品类型
	private short id; // 物品ID
	private int number; // 数量
	private int payType; // 0 金币，其余钻石
	private int price; // 价格

	public StaticShopGoods(String message) {
		// The limit of -1 keeps empty trailing fields, so "1$2$3$0$" still has five fields, with
		// price 0. Fewer than five fields throws.
		String[] messageSplit = message.split("[$]", -1);
		type = TypeConvertUtil.toByte(messageSplit[0]);
		id = TypeConvertUtil.toShort(messageSplit[1]);
		number = TypeConvertUtil.toInt(messageSplit[2]);
		payType = TypeConvertUtil.toInt(messageSplit[3]);
		price = TypeConvertUtil.toInt(messageSplit[4]);
	}

	public byte getType() {
		return type;
	}

	public short getId() {
		return id;
	}

	public int getNumber() {
		return number;
	}

	public int getPayType() {
		return payType;
	}

	public int getPrice() {
		return price;
	}
}
