/*
 * Parses a '$'-delimited lottery row of twelve positional values into a short id, a short model id
 * and ten int figures. The constructor alone fills the fields, and the getters only read them.
 * Changing a field's index means changing both this parser and whatever produces the row.
 */
package com.sg.garrobex.entity;

/**
 * 抽卡模块数据
 */
public class StaticLottery implements Entity{
	private short lotteryId; // 抽卡Id
	private short equipmentId; // 模型ID
	/**
	 * Indices 2 to 6 form the single-draw group, one value per tier named in the comments.
	 */
	private int singleTeach; // 单抽（引导）
	private int single; // 单抽
	private int singleOne; // 单抽（大于等于1张）
	private int singleTwo;// 单抽（大于两张）
	private int singleTen ;// 单抽（大于等于十张）
	/**
	 * Indices 7 to 11 form the eight-model group, ordered like the single group but with an extra
	 * five-or-more tier at index 10.
	 */
	private int ten;// 8张模型
	private int tenOne;// 8张模型（大于等于1张）
	private int tenTwo;// 8张模型（大于等于两张）
	private int tenFive;// 8张模型（大于等于5张）
	private int tenTen;// 8张模型（大于等于十张）
	
	/**
	 * 构造方法
	 * @param message
	 */
	public StaticLottery(String message){
		// A trailing empty value is dropped by this split, so an empty last field makes index 11
		// throw.
		String[] messageSplit = message.split("[$]");
		lotteryId = TypeConvertUtil.toShort(messageSplit[0]);
		equipmentId = TypeConvertUtil.toShort(messageSplit[1]);
		singleTeach = TypeConvertUtil.toInt(messageSplit[2]);
		single = TypeConvertUtil.toInt(messageSplit[3]);
		singleOne = TypeConvertUtil.toInt(messageSplit[4]);
		singleTwo = TypeConvertUtil.toInt(messageSplit[5]);
		singleTen = TypeConvertUtil.toInt(messageSplit[6]);
		ten = TypeConvertUtil.toInt(messageSplit[7]);
		tenOne = TypeConvertUtil.toInt(messageSplit[8]);
		tenTwo = TypeConvertUtil.toInt(messageSplit[9]);
		tenFive = TypeConvertUtil.toInt(messageSplit[10]);
		tenTen = TypeConvertUtil.toInt(messageSplit[11]);
	}

	public short getLotteryId() {
		return lotteryId;
	}

	public short getEquipmentId() {
		return equipmentId;
	}

	public int getSingleTeach() {
		return singleTeach;
	}

	public int getSingle() {
		return single;
	}

	public int getSingleOne() {
		return singleOne;
	}

	public int getSingleTwo() {
		return singleTwo;
	}

	public int getSingleTen() {
		return singleTen;
	}

	public int getTen() {
		return ten;
	}

	public int getTenOne() {
		return tenOne;
	}

	public int getTenTwo() {
		return tenTwo;
	}

	public int getTenFive() {
		return tenFive;
	}

	public int getTenTen() {
		return tenTen;
	}
	
	
	
	
}
