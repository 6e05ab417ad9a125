/*
 * Represents an experience material whose name, quality, exp, price, info and icon come from the
 * static datas table indexed by id, which ExpItemData.load fills before use. add2Bag hands the
 * instance itself to the user's bag rather than a count: setNum is ignored, and the third
 * serialized slot carries flag instead of num. sort orders lists of these items by a chosen
 * sequence of keys.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class ExpItem extends Item {
	public enum SortExpEnum{
		ID,QUARITY,EXP
	}

	public static class ExpItemData {
		private String name;
		private byte quality;
		private int exp;
		private int price;
		private String info;
		private String icon;

		/**
		 * Stream layout for each entry: a length-prefixed UTF-8 name, a quality byte, an exp int
		 * and a price int, then length-prefixed UTF-8 info and icon.
		 */
		public static void load(DataInputStream dis) throws IOException {
			short len = dis.readShort();
			ExpItem.datas = new ExpItemData[len];
			for (int i = 0; i < len; i++) {
				ExpItemData data = new ExpItemData();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.name = new String(strBuff, "UTF-8");
				data.quality = dis.readByte();
				data.exp = dis.readInt();
				data.price = dis.readInt();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.info = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.icon = new String(strBuff, "UTF-8");
				ExpItem.datas[i] = data;
			}
		}
	}

	private static ExpItemData[] datas;

	protected Icon icon;

	public ExpItem() {
		this(0);
	}

	public ExpItem(int id) {
		itemType = 1;
		this.id = (short) id;
	}

	@Override
	public String getName() {
		return datas[id].name;
	}

	@Override
	public String getInfo() {
		return datas[id].info;
	}

	@Override
	public int getPrice() {
		return datas[id].price;
	}

	public int getExp() {
		return datas[id].exp;
	}

	@Override
	public boolean add2Bag() {
		GUserData.getUserData().addBagItem(this);
		return true;
	}

	@Override
	public void setNum(int num) {
	}

	@Deprecated
	public ExpItem(int type, int level) {
		this(type);
	}

	public String getTypeName() {
		return GStrRes.resource.get();
	}

	@Override
	public byte getQuality() {
		return datas[id].quality;
	}
	
	@Override
	public String getIconName() {
		return datas[id].icon;
	}

	@Override
	public Icon getIcon(char size) {
		if (icon == null) {
			icon = new Icon(this);
		} else {
			icon.update();
		}
		icon.setSize(size);
		// Unlike the other item types, the cached icon is also moved back to the origin on each
		// call.
		icon.setPosition(0, 0);
		return icon;
	}

	@Override
	public Icon getIconCopy(char size) {
		Icon ico = new Icon(this);
		ico.setSize(size);
		return ico;
	}

	/**
	 * Bubble sort in place, largest first. Keys are compared in the given order, and the next key
	 * is used only on a tie. With QUARITY, EXP, for example, items of quality 3 come before
	 * quality 2, and items of equal quality are ordered by higher exp. With no keys, nothing
	 * moves.
	 */
	public static void sort(Array<ExpItem> array,SortExpEnum... sortOrder){
		for(int i=0;i<array.size;i++){
			for(int j=0;j<array.size-i-1;j++){
				ExpItem item1=array.get(j);
				ExpItem item2=array.get(j+1);
				for(int k = 0; k < sortOrder.length; k++){
					int value1=0;
					int value2=0;
					switch(sortOrder[k]){
					case ID:
						value1=item1.getId();
						value2=item2.getId();
						break;
					case QUARITY:
						value1=item1.getQuality();
						value2=item2.getQuality();
						break;
					case EXP:
						value1=item1.getExp();
						value2=item2.getExp();
						break;
					default:
						break;
					}
					if(value1<value2){
						array.swap(j, j+1);
						break;
					}else if(value1>value2){
						break;
					}
				}
			}
		}
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
		id = Short.parseShort(item[1]);
		flag = Integer.parseInt(item[2]);
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "", flag + "" };
	}

}
