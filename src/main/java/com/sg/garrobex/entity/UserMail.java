package com.sg.garrobex.entity;

import java.util.Date;

/**
 * 玩家个人邮件属性
 */
public class UserMail implements Entity {

	private long incrementId; // 邮件序号
	private int mailId; // 邮件模板序号
	private Date sendDate; // 邮件生效时间
	private int sender; // 邮件属性
	private byte state; // 邮件状态
	private String awards; // 邮件奖励
	
	/**
	 * Reads six fields by position, with the date text at index 2 in whatever form
	 * TypeConvertUtil.toDate accepts. Awards is last and may be empty; trailing empty fields
	 * are kept by the split. Awards must not contain '$'.
	 */
	public UserMail(String message) {
		String[] messageSplit = message.split("[$]", -1);
		incrementId = TypeConvertUtil.toLong(messageSplit[0]);
		mailId = TypeConvertUtil.toInt(messageSplit[1]);
		sendDate = TypeConvertUtil.toDate(messageSplit[2]);
		sender = TypeConvertUtil.toInt(messageSplit[3]);
		state = TypeConvertUtil.toByte(messageSplit[4]);
		awards = messageSplit[5];
	}

	/**
	 * Getter method for property incrementId.
	 * 
	 * @return the incrementId
	 */
	public long getIncrementId() {
		return incrementId;
	}

	/**
	 * Getter method for property mailId.
	 * 
	 * @return the mailId
	 */
	public int getMailId() {
		return mailId;
	}

	/**
	 * Getter method for property sendDate.
	 * 
	 * @return the sendDate
	 */
	public Date getSendDate() {
		return sendDate;
	}

	/**
	 * Getter method for property sender.
	 * 
	 * @return the sender
	 */
	public int getSender() {
		return sender;
	}

	/**
	 * Getter method for property state.
	 * 
	 * @return the state
	 */
	public byte getState() {
		return state;
	}

	/**
	 * Getter method for property awards.
	 * 
	 * @return the awards
	 */
	public String getAwards() {
		return awards;
	}
	
	
}
