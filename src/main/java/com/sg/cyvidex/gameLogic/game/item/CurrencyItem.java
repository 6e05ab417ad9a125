/*
 * Represents gold, diamonds or server energy, chosen by id 0, 1 or 2, with the amount in num.
 * Names and icon names come from the static datas table, which CurrencyItemData.load fills; it
 * must be loaded before getName or getIconName is called, and id must lie inside its length.
 * add2Bag credits the amount to the shared user data.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class CurrencyItem extends Item {
	public static class CurrencyItemData {
		private String name;
		private String icon;

		/**
		 * Reads a short count, then for each entry a short byte length and a UTF-8 name, followed
		 * the same way by the icon name; the table is replaced, not merged.
		 */
		public static void load(DataInputStream dis) throws IOException {
			short len = dis.readShort();
			CurrencyItem.datas = new CurrencyItemData[len];
			for (int i = 0; i < len; i++) {
				CurrencyItemData data = new CurrencyItemData();
				byte[] strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.name = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				data.icon = new String(strBuff, "UTF-8");
				CurrencyItem.datas[i] = data;
			}
		}
	}

	private static CurrencyItemData[] datas;
	private Icon icon;

	public CurrencyItem() {
		this(0);
	}

	public CurrencyItem(int id) {
		itemType = 4;
		this.id = (short) id;
	}

	@Override
	public String getIconName() {
		return datas[id].icon;
	}

	@Override
	public Icon getIcon(char size) {
		if (icon != null) {
			icon.update();
			icon.setSize(size);
		} else {
			icon = new Icon(this);
			icon.setSize(size);
		}
		return icon;
	}

	@Override
	public Icon getIconCopy(char size) {
		Icon icon = new Icon(this);
		icon.setSize(size);
		return icon;
	}

	@Override
	public String getName() {
		return datas[id].name;
	}

	@Override
	public String getInfo() {
		return null;
	}

	@Override
	public int getPrice() {
		return 0;
	}

	@Override
	public byte getQuality() {
		return 0;
	}

	@Override
	public boolean add2Bag() {
		boolean flag = true;
		GUserData user = GUserData.getUserData();
		switch (id) {
		case 0:
			user.addGold(num);
			break;
		case 1:
			user.addDiamond(num);
			break;
		case 2:
			user.addServerEnegy(num);
			break;
		// Any other id credits nothing and reports false.
		default:
			flag = false;
			break;
		}
		return flag;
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
