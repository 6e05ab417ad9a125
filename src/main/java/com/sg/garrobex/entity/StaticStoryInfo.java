/*
 * Reads one '$'-delimited stage row of fourteen positional values into typed fields: ids,
 * drop-formula ids, levels, sweep limits and two text fields. The constructor is the only writer
 * of these fields, and the getters return them as stored. Index order here has to match how the
 * row is produced.
 */
package com.sg.garrobex.entity;

/**
 * 关卡静态数据
 */
public class StaticStoryInfo implements Entity{
	
	/**
	 * Stored as a byte, so the converted value has to fit a byte.
	 */
	private byte storyId; // 关卡ID
	private String name; // 关卡名称
	private int capacity; // 建议战力
	/**
	 * The three drop-formula ids are not contiguous. M and L are at indices 3 and 4, and boss is
	 * at 6, with the enemy level between them.
	 */
	private short formulaM; // 小怪掉落公式ID
	private short formulaL; // 大怪掉落公式ID
	private int enemyLv; // 小怪1等级
	private short formulaBoss; // boss掉落公式ID
	private int bossLv; // boss等级
	private short bossId; // boss池ID
	private short dropResourceId; // 掉落资源ID
	private short dropMaterialId; // 掉落材料ID
	private short refreshLimit; // 扫荡次数上限
	private byte vitality; // 扫荡消耗体力值
	private String info; // 描述信息
	
	/**
	 * 构造方法
	 * @param message
	 */
	public StaticStoryInfo(String message){
		// Trailing empty strings are dropped. If info is empty, the array has only 13 elements and
		// reading index 13 throws ArrayIndexOutOfBoundsException.
		String[] messageSplit = message.split("[$]");
		storyId = TypeConvertUtil.toByte(messageSplit[0]);
		name = messageSplit[1];
		capacity = TypeConvertUtil.toInt(messageSplit[2]);
		formulaM = TypeConvertUtil.toShort(messageSplit[3]);
		formulaL = TypeConvertUtil.toShort(messageSplit[4]);
		enemyLv = TypeConvertUtil.toInt(messageSplit[5]);
		formulaBoss = TypeConvertUtil.toShort(messageSplit[6]);
		bossLv = TypeConvertUtil.toInt(messageSplit[7]);
		bossId = TypeConvertUtil.toShort(messageSplit[8]);
		dropResourceId = TypeConvertUtil.toShort(messageSplit[9]);
		dropMaterialId = TypeConvertUtil.toShort(messageSplit[10]);
		refreshLimit = TypeConvertUtil.toShort(messageSplit[11]);
		vitality = TypeConvertUtil.toByte(messageSplit[12]);
		// Only the text before any '$' inside the description reaches this field, and the pieces
		// after it are ignored.
		info = messageSplit[13];
	}

	public byte getStoryId() {
		return storyId;
	}

	public String getName() {
		return name;
	}

	public int getCapacity() {
		return capacity;
	}

	public short getFormulaM() {
		return formulaM;
	}

	public short getFormulaL() {
		return formulaL;
	}

	public int getEnemyLv() {
		return enemyLv;
	}

	public short getFormulaBoss() {
		return formulaBoss;
	}

	public int getBossLv() {
		return bossLv;
	}

	public short getBossId() {
		return bossId;
	}

	public short getDropResourceId() {
		return dropResourceId;
	}

	public short getDropMaterialId() {
		return dropMaterialId;
	}

	public short getRefreshLimit() {
		return refreshLimit;
	}

	public byte getVitality() {
		return vitality;
	}

	public String getInfo() {
		return info;
	}
	
	
	

	
}
