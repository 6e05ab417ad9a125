/*
 * Turns one '$'-delimited text record describing a friend into typed fields, reading each field by
 * its fixed position in the text. The constructor is the only place any field is set, and the
 * getters return those values unchanged. The order of the assignments is the wire layout.
 * Inserting, removing or reordering a field shifts every later index, so the code that builds the
 * text must change in the same way.
 */
package com.sg.garrobex.entity;

/**
 * 好友信息（展示更多好友）
 */
public class FriendView implements Entity{

	private int userId;			// 玩家ID
	private String name;		// 玩家名称
	private int capacity;		// 战力
	
	/**
	 * The teamer block is at indices 3 to 5 of the record: id, level, then stat.
	 */
	private byte teamerId;		// 武将ID
	private byte teamerLevel;	// 武将LV
	private byte teamerStat;	// 武将STAT 
	
	/**
	 * Each equipment slot takes three indices in the order id, level, star. Slot n starts at 6 +
	 * 3n, so slot 2 reads indices 12, 13 and 14, and slot 3 ends at index 17.
	 */
	private short equipmentId0;	// 装备ID0
	private byte level0;		// 装备LV0
	private byte star0;			// 星级
	
	private short equipmentId1;	// 装备ID1
	private byte level1;		// 装备LV1
	private byte star1;			// 星级
	
	private short equipmentId2;	// 装备ID2
	private byte level2;		// 装备LV2
	private byte star2;			// 星级
	
	private short equipmentId3;	// 装备ID3
	private byte level3;		// 装备LV3
	private byte star3;			// 星级
	
	/**
	 * Read from indices 18 and 19, directly after the last equipment slot.
	 */
	private int endlessWeekScore;	// 无尽模式周积分
	private int endlessMaxScore;	// 无尽模式最高分
	
	private byte maxRank;		// 天梯最大名次
	
	/**
	 * These three values are the final fields, at indices 21, 22 and 23.
	 */
	private int first;			// 好友请求侠客1
	private int second;			// 好友请求侠客2 
	private int third;			// 好友请求侠客3 
	
	public FriendView(String message) {
		// The single-argument split drops trailing empty strings. If the last fields are empty in
		// the text, the array is shorter than 24 and a later index throws
		// ArrayIndexOutOfBoundsException.
		String[] messageSplit = message.split("[$]");
		userId = TypeConvertUtil.toInt(messageSplit[0]);
		// Name is taken verbatim. A '$' inside it would shift every following index by one.
		name = messageSplit[1];
		capacity = TypeConvertUtil.toInt(messageSplit[2]);
		teamerId = TypeConvertUtil.toByte(messageSplit[3]);
		teamerLevel = TypeConvertUtil.toByte(messageSplit[4]);
		teamerStat = TypeConvertUtil.toByte(messageSplit[5]);
		equipmentId0 = TypeConvertUtil.toShort(messageSplit[6]);
		level0 = TypeConvertUtil.toByte(messageSplit[7]);
		star0 = TypeConvertUtil.toByte(messageSplit[8]);
		equipmentId1 = TypeConvertUtil.toShort(messageSplit[9]);
		level1 = TypeConvertUtil.toByte(messageSplit[10]);
		star1 = TypeConvertUtil.toByte(messageSplit[11]);
		equipmentId2 = TypeConvertUtil.toShort(messageSplit[12]);
		level2 = TypeConvertUtil.toByte(messageSplit[13]);
		star2 = TypeConvertUtil.toByte(messageSplit[14]);
		equipmentId3 = TypeConvertUtil.toShort(messageSplit[15]);
		level3 = TypeConvertUtil.toByte(messageSplit[16]);
		star3 = TypeConvertUtil.toByte(messageSplit[17]);
		endlessWeekScore = TypeConvertUtil.toInt(messageSplit[18]);
		endlessMaxScore = TypeConvertUtil.toInt(messageSplit[19]);
		// Index 20 is stored as a byte, so the converted value has to fit a byte.
		maxRank = TypeConvertUtil.toByte(messageSplit[20]);
		first = TypeConvertUtil.toInt(messageSplit[21]);
		second = TypeConvertUtil.toInt(messageSplit[22]);
		third = TypeConvertUtil.toInt(messageSplit[23]);
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getCapacity() {
		return capacity;
	}

	public byte getTeamerId() {
		return teamerId;
	}

	public byte getTeamerLevel() {
		return teamerLevel;
	}

	public byte getTeamerStat() {
		return teamerStat;
	}

	public short getEquipmentId0() {
		return equipmentId0;
	}

	public byte getLevel0() {
		return level0;
	}

	public byte getStar0() {
		return star0;
	}

	public short getEquipmentId1() {
		return equipmentId1;
	}

	public byte getLevel1() {
		return level1;
	}

	public byte getStar1() {
		return star1;
	}

	public short getEquipmentId2() {
		return equipmentId2;
	}

	public byte getLevel2() {
		return level2;
	}

	public byte getStar2() {
		return star2;
	}

	public short getEquipmentId3() {
		return equipmentId3;
	}

	public byte getLevel3() {
		return level3;
	}

	public byte getStar3() {
		return star3;
	}

	public int getEndlessWeekScore() {
		return endlessWeekScore;
	}

	public int getEndlessMaxScore() {
		return endlessMaxScore;
	}
	
	public byte getMaxRank() {
		return maxRank;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	/**
	 * Returns the value from index 23, the last field of the record.
	 */
	public int getThird() {
		return third;
	}

}
