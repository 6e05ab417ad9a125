/*
 * Acts as an item with no effect: its type is -1, add2Bag adds nothing and returns false, and it
 * shows the fixed dayDayUp icon, cached after the first getIcon call. It has no name, info, price
 * or serialized form.
 */
package com.sg.cyvidex.gameLogic.game.item;

/**
 * a null impl for item
 */
public class DefaultItem extends Item {
	private Icon icon;

	public DefaultItem() {
		itemType = -1;
	}

	@Override
	public boolean add2Bag() {
		return false;
	}

	@Override
	public String getIconName() {
		return "dayDayUp";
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
		return null;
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
	public void parseValue(String[] item) throws NumberFormatException {
	}

	@Override
	public String[] toStringArray() {
		return null;
	}
}
