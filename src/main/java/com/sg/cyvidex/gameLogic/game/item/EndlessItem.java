/*
 * Represents a stock of one endless-mode item, picked by id from WISH, START_RUSH, EXPOWER,
 * DEAD_RUSH and BOMB. Its text, icon and price are looked up in the static datas table that
 * EndlessItemData.load fills. WISH differs from the others: its num is a value that replaces the
 * old one, while the other ids hold counts that accumulate. add2Bag applies this rule to the
 * matching item held by the shared user data.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class EndlessItem extends Item {
	public static final byte WISH = 0;
	public static final byte START_RUSH = 1;
	public static final byte EXPOWER = 2;
	public static final byte DEAD_RUSH = 3;
	public static final byte BOMB = 4;

	public static class EndlessItemData {
		private String name;
		private String info;
		private String icon;
		private int price;
		private short priceType;

		/**
		 * Reads a short count, then for each entry three length-prefixed UTF-8 strings (name,
		 * info, icon), a short price type and an int price, in that order.
		 */
		public static void load(DataInputStream dis) throws IOException {
			int len = dis.readShort();
			EndlessItem.datas = new EndlessItemData[len];
			for (int i = 0; i < len; i++) {
				EndlessItemData data = new EndlessItemData();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.name = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.info = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.icon = new String(strBuff, "UTF-8");
				data.priceType = dis.readShort();
				data.price = dis.readInt();
				EndlessItem.datas[i] = data;
			}
		}
	}

	private static EndlessItemData[] datas;
	private Icon icon;

	public EndlessItem() {
		this(0);
	}

	public EndlessItem(int id) {
		itemType = 3;
		this.id = (byte) id;
	}

	@Override
	public String getName() {
		return datas[id].name;
	}

	@Override
	public String getInfo() {
		return datas[id].info;
	}

	public int getPriceType() {
		return datas[id].priceType;
	}

	@Override
	public byte getQuality() {
		return 0;
	}

	@Override
	public int getPrice() {
		return datas[id].price;
	}

	public void add(int num) {
		// WISH is overwritten, so add(4) leaves 4; other ids accumulate, so 3 bombs plus add(2)
		// gives 5.
		if (id == WISH) {
			this.num = num;
		} else {
			this.num += num;
		}
	}

	/** WISH holds a bless id, where -1 is no bless, so it is not clamped at 0. */
	@Override
	public void setNum(int num) {
		if (id == WISH) this.num = num; else super.setNum(num);
	}

	@Override
	public boolean add2Bag() {
		GUserData user = GUserData.getUserData();
		// The user's own item is changed, not this award object; WISH goes through setNum, so its
		// value is set rather than summed.
		if(id==WISH){
			user.getEndlessItem(id).setNum(this.num);
		}else{
			user.getEndlessItem(id).add(this.num);
		}
		return true;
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
		return icon;
	}

	/**
	 * Always builds a new Icon, separate from the cached one.
	 */
	@Override
	public Icon getIconCopy(char size) {
		Icon ico = new Icon(this);
		ico.setSize(size);
		return ico;
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
		id = Short.parseShort(item[1]);
		num = Integer.parseInt(item[2]);
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "", num + "" };
	}

}
