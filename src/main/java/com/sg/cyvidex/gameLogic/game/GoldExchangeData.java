/*
 * Static table of gold and diamond exchange rows, filled by load from a binary stream and read by
 * index.
 */
package com.sg.cyvidex.gameLogic.game;

import java.io.DataInputStream;

/**
 * 点金兑换数据
 */
public class GoldExchangeData {
	
	private static GoldExchangeData[] datas;
	
	private int gold;
	private int diamond;
	
	public int getGold() {
		return gold;
	}

	public int getDiamond() {
		return diamond;
	}

	public static int dataCount(){
		return datas.length;
	}
	public static GoldExchangeData getData(int id){
		return datas[id];
	}
	public static void load(DataInputStream dis) {
		try {
			// The stream holds a short row count, then a gold int and a diamond int per row. On an
			// error the trace is printed, and rows not yet read stay null.
			int len = dis.readShort();
			datas = new GoldExchangeData[len];
			for(int i=0;i<len;i++){
				GoldExchangeData data = new GoldExchangeData();
				data.gold = dis.readInt();
				data.diamond = dis.readInt();
				
				datas[i] = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
