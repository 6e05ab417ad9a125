package com.sg.garrobex.entity;

/**
 * 无尽模式商品数据
 */
public class UserEndlessGoods implements Entity {

	private short blessType;	// 祝福类型
	
	private short number1;	// 可砍次数1
	private short number2;	// 可砍次数2
	private short number3;	// 可砍次数3
	private short number4;	// 可砍次数4
	
	/**
	 * Reads five short fields by position: the bless type, then number1 at index 1 through number4
	 * at index 4. Each holds only -32768..32767.
	 */
	public UserEndlessGoods(String message) {
		String[] messageSplit = message.split("[$]");
		blessType = TypeConvertUtil.toShort(messageSplit[0]);
		number1 = TypeConvertUtil.toShort(messageSplit[1]);
		number2 = TypeConvertUtil.toShort(messageSplit[2]);
		number3 = TypeConvertUtil.toShort(messageSplit[3]);
		number4 = TypeConvertUtil.toShort(messageSplit[4]);
	}

	/**
	 * Getter method for property blessType.
	 * 
	 * @return the blessType
	 */
	public short getBlessType() {
		return blessType;
	}

	/**
	 * Getter method for property number1.
	 * 
	 * @return the number1
	 */
	public short getNumber1() {
		return number1;
	}

	/**
	 * Getter method for property number2.
	 * 
	 * @return the number2
	 */
	public short getNumber2() {
		return number2;
	}

	/**
	 * Getter method for property number3.
	 * 
	 * @return the number3
	 */
	public short getNumber3() {
		return number3;
	}

	/**
	 * Getter method for property number4.
	 * 
	 * @return the number4
	 */
	public short getNumber4() {
		return number4;
	}
	
	
}
