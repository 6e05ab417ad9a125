/*
 * Represents chips for one character, where id picks the character and num the amount; add2Bag
 * adds num chips to that character in the shared user data. parseValue and toStringArray use the
 * layout [itemType, id, num], and getIcon reuses one cached Icon.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GUserData;

public class CharacterChip extends Item {

	private Icon icon;
	
	public CharacterChip(int id){
		itemType=6;
		this.id=(short) id;
	}

	@Override
	public String getIconName() {
		return "clip"+id;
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
		// Slot 0 holds the type and is skipped; slots 1 and 2 must parse, or NumberFormatException
		// is thrown.
		id=Short.parseShort(item[1]);
		num=Integer.parseInt(item[2]);
	}

	@Override
	public String[] toStringArray() {
		return new String[] { itemType + "", id + "", num + "" };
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
	public boolean add2Bag() {
		GUserData user = GUserData.getUserData();
		user.getCharacter(id).addChip(num);
		return true;
	}
}
