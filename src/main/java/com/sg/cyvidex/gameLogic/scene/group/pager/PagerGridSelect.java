/*
 * Shows the user's equipment as a paged grid of selectable HouseItem widgets, nine per page in
 * rows of three, with a page counter label at the bottom. create pulls the list chosen by type
 * from GUserData, wraps each entry in a HouseItem, splits them into ListPan pages inside a
 * PagePane and installs the input listeners. Clicks and selectItem route to single or multi
 * checking according to the inherited mode, and sell collects the checked multi-mode entries.
 * create must run before act, setMode, selectItem or sell, since they read the houseitems, page
 * and txtNum it builds.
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

public class PagerGridSelect extends Pager{
	private HouseItem[] houseitems; 
	private int id;
	/**
	 * Set by pan or fling and cleared on touch up, so a drag that flips pages does not also count
	 * as a click on the item under the finger.
	 */
	protected boolean isPan;
	private HouseItem selectItem;
	/**
	 * Holds the ListPan pages added by create, in the order they were built.
	 */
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

	public PagerGridSelect(TextureAtlas ATLASUI,
			TextureAtlas ATLASIcon, float w, float h,int type) {
		super(ATLASUI, ATLASIcon, w, h,type);
	}

	/**
	 * Type 0 reads the bag equipment and type 1 the upgradable equipment; any other type leaves
	 * the inherited items as they were. Type 1 also shows the upgrade marker, which assumes each
	 * icon is an Equip.EquipIcon, and Equip entries copy their lock flag onto the widget.
	 */
	private void createItems(){
		
		if(type==0){
			items = GUserData.getUserData().getBagEquip();
		}else if(type==1){
			items = GUserData.getUserData().getUpgradeEquip();
		}
		
		 houseitems = new HouseItem[items.size];
		 for(int i =0;i<items.size;i++){
			 houseitems[i] = new HouseItem(ATLASUI, ATLASIcon,(Item)items.get(i));
			 houseitems[i].create();
			 if(type==1){
				 ((Equip.EquipIcon)houseitems[i].getIcon()).showUpgrade(true);
			 }
			 if(items.get(i) instanceof Equip){
				 System.out.println("lock------------------"+((Equip)items.get(i)).isLocked());
				 houseitems[i].setLock(((Equip)items.get(i)).isLocked());
			 }
		 }
	}
	
	/**
	 * Shows a 1-based current page over the page count, clamped to at least 1 so an empty list
	 * reads 1/1 rather than 1/0.
	 */
	public void act(float delta) { 
			txtNum .setText((page.curPageIndex+1)+"/"+Math.max(page.pages.size, 1));
		super.act(delta);
	} 
	
	public Pager  create(){
		clear();
		createItems();
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxx:"+items.size);			
		page = new PagePane();
		page.setUseFlipButton(false);
		page.setSize(getWidth(), getHeight());
		// nine items per page
		for(int i =0;i<houseitems.length;i++){
			// A page starts at every ninth index and covers [i, min(i+9, length)), so 20 items
			// give pages 0-9, 9-18 and 18-20. The id counter is not reset here, so page names
			// continue from any earlier create call.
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

	/**
	 * Programmatic counterpart of a click: index must lie inside houseitems, the item becomes
	 * selectItem, and any mode other than 1 or 2 only records the selection.
	 */
	public void selectItem(int index){
		HouseItem item = houseitems[index];
		selectItem = item;
		switch (mode) {
		case 1:// single check
			checkSingle(item);
			break;

		case 2://multi check
			checkMulti(item);
			break;
		}
	}
	
	private void setListener(){
		this.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click target is a child of the HouseItem, so its parent is tested. Listeners
				// run in the order added, so this check runs before the gesture listener's touchUp
				// clears isPan, which lets a finished pan suppress the click.
				if (!isPan&&event.getTarget().getParent() instanceof HouseItem) {
					HouseItem item = (HouseItem)event.getTarget().getParent();
					selectItem = item;
					System.out.println(event.getTarget().getParent());
					switch (mode) {
					case 1:// single check
						checkSingle(item);
						break;

					case 2://multi check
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
	 * Only toggles the check state; selectedItems is left alone and sell rebuilds it from the
	 * check states.
	 */
	protected void checkMulti(HouseItem item) {
			item.setChecked();
	}

	/**
	 * Unchecks every other item across all pages, not just the visible one.
	 */
	protected void checkSingle(HouseItem item) {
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
	 * them out of sell.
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
	 * Rebuilds selectedItems from scratch, taking only items checked while in mode 2, so
	 * single-mode checks are never returned.
	 */
	@Override
	public Array<Item> sell() {
		selectedItems.clear();
		for(HouseItem houseItem :houseitems){
			if(houseItem.getMode() == 2 &&houseItem.isChecked()){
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
				// Rows break on absolute indices divisible by 3; begin is always a multiple of 9,
				// so the first item opens a row, e.g. begin 9 to end 18 breaks at 9, 12 and 15.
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
		
		/**
		 * Keeps the table's name equal to the page's; table is assigned before the constructor
		 * calls this.
		 */
		public void setName(String name) {
			super.setName(name);
			table.setName(getName());
		}
		
	}
}
