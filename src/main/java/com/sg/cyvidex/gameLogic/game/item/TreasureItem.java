/*
 * Item for treasure chests, drawn with the fixed icon name "baoxiang". Its records carry only type
 * and id. Name and info are null, price and quality are 0, and add2Bag always returns false.
 */
package com.sg.cyvidex.gameLogic.game.item;

/**宝箱道具*/
public class TreasureItem extends Item {

	private Icon icon;

	public TreasureItem() {
		this(0);
	}

	public TreasureItem(int id) {
		itemType = TYPE_TREASURE;
		this.id = (short) id;
	}

	@Override
	public String getIconName() {
		return "baoxiang";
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
		Icon newIcon = new Icon(this);
		newIcon.setSize(size);
		return newIcon;
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
		// The count isn't stored in the record, so a parsed chest keeps the default count of 1.
		id = Short.parseShort(item[1]);
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "" };
	}

	@Override public String getName() {
		return null;
	}

	@Override public String getInfo() {
		return null;
	}

	@Override public int getPrice() {
		return 0;
	}

	@Override public byte getQuality() {
		return 0;
	}

	@Override public boolean add2Bag() {
		return false;
	}
}
