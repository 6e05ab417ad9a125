/*
 * Bundles other items into one: the constructor and addItem append to items, and add2Bag adds each
 * contained item to the bag in turn. Its icon is the fixed gift image; getIcon caches it but,
 * unlike the other item types, does not call update on reuse.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.utils.Array;

public class GiftItem extends Item {

	private Icon icon;
	Array<Item> items=new Array<Item>();
	
	public GiftItem(Item... items){
		itemType=TYPE_GIFT;
		addItem(items);
	}
	
	public void addItem(Item... items){
		for(Item item:items){
			this.items.add(item);
		}
	}

	public Array<Item> getItems(){
		return items;
	}
	
	@Override
	public String getIconName() {
		return "gift";
	}

	@Override
	public Icon getIcon(char size) {
		if (icon == null) {
			icon = new Icon(this);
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
		// true only if every contained item was added
		boolean flag=true;
		for(Item item:items){
			// add2Bag is called before flag is checked, so every item is still added after one
			// fails; an empty gift returns true.
			if(item.add2Bag()&&flag){
				flag=true;
			}else{
				flag=false;
			}
		}
		return flag;
	}

	@Override
	public void parseValue(String[] item) throws NumberFormatException {
	}

	@Override
	public String[] toStringArray() {
		return null;
	}

	
}
