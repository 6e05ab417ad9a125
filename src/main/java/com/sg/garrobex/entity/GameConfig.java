/*
 * Splits a '$'-delimited record into a game version int, a session long and a resource-file MD5
 * string, in that positional order.
 */
package com.sg.garrobex.entity;

/**
 * 游戏配置
 */
public class GameConfig implements Entity {
	
	private int gameVsesion;	// 游戏版本
	private long session;		// 用户Session
	private String resFileMd5;	// 资源文件MD5
	
	public GameConfig(String message) {
		String[] messageSplit = message.split("[$]");
		gameVsesion = TypeConvertUtil.toInt(messageSplit[0]);
		session = TypeConvertUtil.toLong(messageSplit[1]);
		// Kept as raw text with no conversion.
		resFileMd5 = messageSplit[2];
	}

	public int getGameVsesion() {
		return gameVsesion;
	}

	public long getSession() {
		return session;
	}
	
	public String getResFileMd5() {
		return resFileMd5;
	}
	
}
