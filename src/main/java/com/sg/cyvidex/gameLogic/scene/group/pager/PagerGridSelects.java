/*
 * Shows a selectable paged grid of the user's items, nine per page in rows of three, with a page
 * counter at the bottom. create fetches the list picked by type from GUserData, wraps each entry
 * in a HouseItem with its exp display on, splits them into ListPan pages inside a PagePane and
 * installs click and gesture listeners. In multi mode checkMulti keeps the inherited selectedItems
 * in step with the check states and caps how many can be added, and sell rebuilds that list from
 * the checked multi-mode items. setCurItem must precede create for type 4, and create must precede
 * act, setMode, selectItem and sell.
 */
package com.sg.cyvidex.gameLogic.scene.group.pager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.PagePane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckTableItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckTable;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

import java.util.ArrayList;
import java.util.List;

public class PagerGridSelects extends Pager{
	private HouseItem[] houseitems; 
	private int id;
	/**
	 * Set by pan or fling and cleared on touch up, so a drag that flips pages is not also taken as
	 * a click.
	 */
	protected boolean isPan;
	private HouseItem selectItem;
	/**
	 * Passed to getBagExp for type 4 after a cast to Equip, so it must be an Equip or null when
	 * create runs.
	 */
	private Item defaultItem;
	private List<ListPan> pans = new ArrayList<ListPan>();
	public HouseItem getSelectItem() {
		return selectItem;
	}

	private Label txtNum;
	public HouseItem[] getHouseitems() {
		return houseitems;
	}

	public void setHouseitems(HouseItem[] houseitems) {
		this.houseitems = houseitems;
	}

	public PagerGridSelects(TextureAtlas ATLASUI,
			TextureAtlas ATLASIcon, float w, float h,int type) {
		super(ATLASUI, ATLASIcon, w, h,type);
	}

	/**
	 * Programmatic counterpart of a click: index must lie inside houseitems, and modes other than
	 * 1 or 2 only record the selection.
	 */
	public void selectItem(int index){
		HouseItem item = houseitems[index];
		selectItem = item;
		switch (mode) {
		case 1:// 单选
			checkSingle(item);
			break;

		case 2:// 多选
			checkMulti(item);
			break;
		}
	}

	public void setCurItem(Item item){
		defaultItem = item;
	}
	
	/**
	 * Types 1 and 2 read the same exp item list, and 10 to 12 read bag equipment filtered by the
	 * byte 0, 1 or 2; an unlisted type leaves the inherited items unchanged.
	 */
	private void createItems(){
		
		switch (type) {
		case 0:// 装备
			items = GUserData.getUserData().getBagEquip();
			break;
		case 1:// 经验物品
			items = GUserData.getUserData().getBagExpItem();
			break;
		case 2:
			items = GUserData.getUserData().getBagExpItem();
			break;
		case 3:// 背包
			items = GUserData.getUserData().getBag();
			break;
		case 4:// 装备强化
			items = GUserData.getUserData().getBagExp((Equip)defaultItem);
			break;
			
		case 10:
			items = GUserData.getUserData().getBagEquip((byte) 0);
			break;
		case 11:
			items = GUserData.getUserData().getBagEquip((byte) 1);
			break;
		case 12:
			items = GUserData.getUserData().getBagEquip((byte) 2);
			break;
		default:
			break;
		} 
		 houseitems = new HouseItem[items.size];
		 for(int i =0;i<items.size;i++){
			houseitems[i] = new HouseItem(ATLASUI, ATLASIcon,(Item)items.get(i));
			 houseitems[i].create();
			 if(items.get(i) instanceof Equip){
				 System.out.println("lock------------------"+((Equip)items.get(i)).isLocked());
				 houseitems[i].setLock(((Equip)items.get(i)).isLocked());
			 }
			 // Every item shows its exp display whatever the type.
			 houseitems[i].showExp(true);
		 }
	}
	
	public void act(float delta) { 
			// Shows a 1-based current page over the page count, clamped to at least 1 so an empty
			// list reads 1/1.
			txtNum .setText((page.curPageIndex+1)+"/"+Math.max(page.pages.size, 1));
		super.act(delta);
	} 
	
	@Override
	public Pager create(){
		clear();
		createItems();
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxx:"+items.size);			
		page = new PagePane();
		page.setUseFlipButton(false);
		page.setSize(getWidth(), getHeight());
		// nine items per page
		for(int i =0;i<houseitems.length;i++){
			// A page starts at every ninth index and covers [i, min(i+9, length)), so 20 items
			// give pages 0-9, 9-18 and 18-20; id keeps counting across create calls and names each
			// page.
			if(i%9 == 0){
				ListPan listpan = new ListPan(houseitems, getWidth(),getHeight(), (int)(i/9)*9, Math.min(((int)(i/9)+1)*9,houseitems.length),id);
				page.addPage(null, listpan);
				id ++;
				 pans.add(listpan);
			}
		}

		for(HouseItem houseItem :houseitems){//default action
			houseItem.setAction();
		}
		
		addActor(page);
		setListener();
		// This first text is 0-based, but act replaces it with the 1-based form on the first
		// frame.
		txtNum =CommonUtils.getTextBitmap(page.curPageIndex+"/"+Math.max(page.pages.size, 1), Color.WHITE, 1);
		txtNum.setAlignment(5);
		addActor(txtNum);
		txtNum.setWidth(200);
		txtNum.setPosition(getWidth()/2, 9, Align.center);
		page.setBtnsVisibale(false);
		page.setPreNextVisible(false);
		return super.create();
	}
	
	
	private void setListener(){
		this.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The target is a child of the HouseItem, so its parent is tested. This listener
				// was added first, so it sees isPan before the gesture listener's touchUp clears
				// it.
				if (!isPan&&event.getTarget().getParent() instanceof HouseItem) {
					HouseItem item = (HouseItem)event.getTarget().getParent();
					selectItem = item;
					System.out.println(event.getTarget().getParent());
					switch (mode) {
					case 1:// 单选
						checkSingle(item);
						break;

					case 2:// 多选
						checkMulti(item);
						break;
					}
					
					super.clicked(event, x, y);
				}
			}
		});
		
		this.addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				isPan = false;
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) {
				isPan = true;
				super.fling(event, velocityX, velocityY, button);
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				isPan = true;
				super.pan(event, x, y, deltaX, deltaY);
			}
		});
	}

	/**
	 * The test passes while 0 to 5 items are held, so up to six can be collected; with six held, a
	 * new item is refused while a held one can still be unchecked and removed.
	 */
	public void checkMulti(HouseItem item) {
			// limits how many items can be checked; already selected items can always be toggled
			if(selectedItems.size<=5||selectedItems.contains(item.getItem(), false)){
				item.setChecked();
				// The list follows the toggled state: a newly checked item is appended, an
				// unchecked one is removed, both matched by identity.
				if(item.isChecked()){
					selectedItems.add(item.getItem());
				}else if(selectedItems.contains(item.getItem(), false)){
					selectedItems.removeValue(item.getItem(), false);
				}
				System.out.println("selectedItems.size" +selectedItems.size);
			}
	}

	/**
	 * Unchecks every other item across all pages, not just the visible one.
	 */
	public void checkSingle(HouseItem item) {
		item.checked();
		for(int i =0;i<houseitems.length;i++){
			if(!item.equals(houseitems[i]))houseitems[i].unChecked();
		}
		System.out.println("checkSingle");
	}
	
	/**
	 * Does nothing without a selection; otherwise every item refreshes its equipped state after
	 * the selected one is equipped.
	 */
	public void equipSelectItem(){
		if(selectItem!=null) {
			selectItem.equipedMe();
			for(int i =0;i<houseitems.length;i++){
				houseitems[i].updateEquip();
			}
		}
	}
	/**
	 * Locked or equipped items are held in mode 1 so they cannot be multi-checked, which keeps
	 * them out of checkMulti and sell.
	 */
	@Override
	public void setMode(int mode) {
		super.setMode(mode);
		// locked or equipped items stay in single mode
		for(HouseItem houseItem :houseitems){
			if(houseItem.isLock()||houseItem.isEquiped())houseItem.setMode(1);
			else houseItem.setMode(mode);
		}
		
	}
	
	/**
	 * Discards what checkMulti collected and rebuilds from the check states; the identity contains
	 * test stops an item shared by two HouseItems from being listed twice.
	 */
	@Override
	public Array<Item> sell() {
		selectedItems.clear();
		for(HouseItem houseItem :houseitems){
			if(houseItem.getMode() == 2 &&houseItem.isChecked()){
				if(!selectedItems.contains(houseItem.getItem(), false))
				selectedItems.add(houseItem.getItem());
			}
		}
		return selectedItems;
	}
	
	/**
	 * One page: a CheckTable holding items[begin, end) anchored top left, three per row, with 5
	 * units of padding on each cell.
	 */
	class ListPan extends WidgetGroup{
		private CheckTable table;
		public ListPan(AbsCheckTableItem[] items,float w,float h,int begin,int end,int id){
			setBounds(0, 0, w, h);
			table = new CheckTable();
			table.setMode(1);
			setName(id+"");
			// three items per row
			for(int i =begin;i<end;i++){
				// Rows break on absolute indices divisible by 3; since begin is a multiple of 9,
				// begin 9 to end 18 breaks at 9, 12 and 15.
				if(i%3 == 0){
					table.row();
				}
				table.add(items[i]);
			}
			table.layout();
			table.top();table.left();
			for(Cell cell : table.getCells()){
				cell.pad(5);
			}
			table.setBounds(0, 0, w, h);
			addActor(table);
			// Raised 20 units, leaving room below for the page counter placed at y 9.
			table.setPosition(0, 20);
			
		}
		
		public void setName(String name) {
			super.setName(name);
			table.setName(getName());
		}
		
	}
}
