/*
 * Represents an award of active points: add2Bag passes the count in num to the shared user data,
 * and getIcon reuses one cached Icon between calls. It has no name, price or serialized form, so
 * parseValue does nothing and toStringArray returns null.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GUserData;

public class ActivePoint extends Item {
	Icon icon;
	public ActivePoint() {
		itemType=9;
	}
	
	@Override
	public String getIconName() {
		// The count is part of the icon name, so 5 points resolve to activePoint5.
		return "activePoint"+num;
	}
	
	@Override
	public Icon getIcon(char size) {
		if(icon!=null){
			icon.update();
			icon.setSize(size);
		}else{
			icon=new Icon(this);
			icon.setSize(size);
		}
		return icon;
	}

	/**
	 * Always builds a new Icon, separate from the cached one.
	 */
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
	public boolean add2Bag() {
		GUserData.getUserData().addActivePoint(num);
		return true;
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
	}

	@Override
	public String[] toStringArray() {
		return null;
	}

}
