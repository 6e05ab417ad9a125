package com.sg.garrobex.entity;

/**
 * 邮件信息
 */
public class StaticMailInfo implements Entity{
	
	private int mailId;
	private String title;
	private String content;
	
	/**
	 * Title and content are taken whole from indices 1 and 2, so neither may contain '$'. An empty
	 * content at the end is dropped by split, and index 2 then throws.
	 */
	public StaticMailInfo(String message){
		String[] messageSplit = message.split("[$]");
		mailId = TypeConvertUtil.toInt(messageSplit[0]);
		title = messageSplit[1];
		content = messageSplit[2];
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
	 * Getter method for property title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Getter method for property content.
	 * 
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	
	
	
}
