/*
 * Loads the shop table from a binary stream and serves its records by their position in that
 * table. The layout is a 16-bit record count followed by eight bytes per record: id (short), price
 * type (short) and price (int), read big-endian by DataInputStream. `load` must run before
 * `dataCount` or `getData`.
 */
package com.sg.cyvidex.gameLogic.game;

import java.io.DataInputStream;

public class GShopPlaneData {

    private short id ;
    private short priceType ;
    private int price ;

	public short getId() {
		return id;
	}
	public short getPriceType() {
		return priceType;
	}
	public int getPrice() {
		return price;
	}
	private static GShopPlaneData[] datas ;
	
	public static int dataCount()
	{
		return datas.length ;
	}
	/**
	 * Indexes by the record's position in the loaded array, not by its id field.
	 */
	public static GShopPlaneData getData( int id )
	{
		return datas[id];
	}
	
	public static void load(DataInputStream dis)
	{
		try{
			// The count is a signed short, so the table holds at most 32767 records.
			int len = dis.readShort();
			datas = new GShopPlaneData[len] ;
			for( int i = 0 ; i < len ; i++ )
			{
				GShopPlaneData data = new GShopPlaneData();
				data.id = dis.readShort() ;
				data.priceType = dis.readShort() ;
				data.price = dis.readInt() ;
				datas[i]=data ;
			}
		}catch(Exception e){
			// A read error is only printed. Records read before the error stay in the array, and
			// the remaining slots stay null.
			e.printStackTrace();
		}
	}
}
