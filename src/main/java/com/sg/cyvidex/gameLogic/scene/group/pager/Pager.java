package com.sg.cyvidex.gameLogic.scene.group.pager;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.PagePane;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.item.Item;

/**
 * A paged grid of HouseItems built from the user's data by type (0 bag equipment, 1 exp items,
 * 2 resources, 3 whole bag, 4 fodder for an equip, 10/11/12 equipment of sub-type 0/1/2).
 * Subclasses build children and listeners in create(), which starts with clear(), so this
 * constructor adds none.
 */
public abstract class Pager extends Group {
	protected TextureAtlas ATLASUI, ATLASIcon;
	protected int type;
	/** 1 = single select, 2 = multi select (sell or pick). */
	protected int mode = 1;
	protected PagePane page;
	protected Array<? extends Item> items = new Array<Item>();
	protected Array<Item> selectedItems = new Array<Item>();

	public Pager(TextureAtlas ATLASUI, TextureAtlas ATLASIcon, float w, float h, int type) {
		this.ATLASUI = ATLASUI;
		this.ATLASIcon = ATLASIcon;
		this.type = type;
		setBounds(0, 0, w, h);
	}

	public Pager create() {
		return this;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/** The items checked in mode 2. */
	public abstract Array<Item> sell();

	public Array<Item> getSelectedItems() {
		return selectedItems;
	}

	@SuppressWarnings("unchecked")
	public Array<Item> getItems() {
		return (Array<Item>) (Array<?>) items;
	}
}
