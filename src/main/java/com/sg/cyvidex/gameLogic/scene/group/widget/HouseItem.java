/*
 * Builds one inventory cell for an equipment, resource or experience item: background, icon, lock
 * and equipped markers, text labels and a quality glow. create() assembles it in a fixed order.
 * Afterwards setMode switches between mode 1, with a selection frame and stat labels, and mode 2,
 * with check boxes and a price label. checked and unChecked toggle the marker for the current
 * mode. Clicks that follow a pan are ignored, and a second click on an already checked large cell
 * opens an ItemInfoGroup on the top layer.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.bullet.PEffectGroup;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.item.Resource;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.group.ItemInfoGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

public class HouseItem extends AbsCheckTableItem {
	private Image imgBg;
	private Image imgLock;
	private Image imgEquip;
	private TextureAtlas ATLASUI;
	private Image imgselect;
	private Icon icon;
	private Label txtName = null;
	private Label txtSkill = null;
	private Label txtAttr = null;
	private Label txtAttrNum = null;
	private Label txtPrice = null;
	private float DELAY = 0.3f;
	private float delaytime = DELAY;
	private int clickCount = 0;
	private Image imgCheck;
	private Image imgUnCheck;
	
	private ManageGroup stateGroup;

	/**
	 * Passed to getIconCopy; setMSize changes it to 'M' together with the background region name.
	 */
	private char size = 'L';
	private String bgName = "17";
	private boolean isMSize;
	
	/** 类型： 0装备 1资源 2经验道具 */
	private int type;
	private Item item;
	private boolean isShow;
	private GParticleSprite pItemMax;
	private boolean isEquiped;
	private boolean isLock;
	protected boolean isPan;

	public HouseItem(TextureAtlas ui, TextureAtlas icons, Item equip) {
		this.ATLASUI = ui;
		stateGroup = new ManageGroup();
		stateGroup.setPosition(0, 0);
		stateGroup.setTouchable(Touchable.disabled);
		this.item = equip;
		// The checks run in order, so the last matching instanceof wins; an item matching none
		// keeps the default 0.
		if(item instanceof Equip)type =0;
		if(item instanceof ExpItem)type =2;
		if(item instanceof Resource)type =1;
	}
	
	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * Must be called before create(), since setBg, setIcon, setTxt, setNum and initParticles all
	 * read isMSize, size or bgName.
	 */
	public void setMSize(){
		this.isMSize = true;
		this.size = 'M';
		this.bgName = "33";
	}
	
	public Label getTxtName() {
		return txtName;
	}
	
	public  boolean isEquiped(){return isEquiped;} 
	
	public void equipedMe(){
		GUserData.getUserData().setEquip((Equip)item);
		GScene.getUserPlane().updateUserEquip();
	}

	/**
	 * Only Equip items update the flag, and it is set nowhere else, so other items keep false.
	 * This needs imgEquip, so call it only after create() has run setIcon.
	 */
	public void updateEquip(){		
		if(item instanceof Equip){
			isEquiped = ((Equip)item).isEquiped();
		}
		imgEquip.setVisible(isEquiped);
	}
	
	public boolean isLock(){return isLock;} 

	/**
	 * Only changes the Equip's lock state; call updateLock afterwards to refresh the marker.
	 */
	public void setLock(boolean isLock){
		if (isLock) {
			((Equip) item).lock();
		} else {
			((Equip) item).unlock();
		}
	}
	
	public void updateLock() {
		if (item instanceof Equip) {
			isLock = ((Equip) item).isLocked();
		}
		imgLock.setVisible(isLock);

	}
	
	public Item getItem(){return item;} 
	
	/**
	 * Order matters. setBg sets the bounds and the imgBg that setTxt aligns against. setIcon
	 * creates the images that setMode, updateEquip and updateLock toggle. setTxt must run before
	 * setMode, which shows or hides its labels.
	 */
	public HouseItem create() {
		setBg();
		setIcon();
		setTxt();
		setNum();
		setMode(1);
		setLitener();
		updateEquip();
		updateLock();
		initParticles();
		return this;
	}
	private void setNum() {
		if(isMSize){
			// Large cells show no count; medium cells read the count from the item as a Resource.
			GNumSprite num = new GNumSprite(ATLASUI.findRegion("65"), ((Resource)item).getNum(), -2);
			this.addActor(num);
			num.setAnchor(8);
			num.setPosition(87, 87);
		}
	}
	private void setLitener() {
		// A pan or fling during a touch marks it as a drag, and touchDown clears the mark. This
		// way dragging the cell, for example while scrolling, does not count as a click.
		this.addListener(new ActorGestureListener(){
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				isPan = true;
				super.fling(event, velocityX, velocityY, button);
			}
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				isPan = true;
				super.pan(event, x, y, deltaX, deltaY);
			}
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				isPan = false;
				super.touchDown(event, x, y, pointer, button);
			}
		});
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(mode==2 || isPan)return ;
				if(isMSize){
					GStage.addToLayer(GLayer.top, new ItemInfoGroup(HouseItem.this).create().setAction());
				}else{
					// The count resets only in unChecked. For example, the first click makes 1; if
					// the cell is then checked, the second click makes 2 and opens the info panel,
					// and further clicks keep opening it until the cell is unchecked.
					HouseItem.this.clickCount++;
					if (HouseItem.this.clickCount >= 2 && isChecked) { //二次点击道具，跳出详情UI
						GStage.addToLayer(GLayer.top, new ItemInfoGroup(HouseItem.this).create().setAction());
					}
					super.clicked(event, x, y);
				}
			}

			
		});
	}
	public void setAction(){
		
	}

	
	private void initParticles() {
		PEffectGroup pGroup = new PEffectGroup();
		addActor(pGroup);
		// The effect group is added for every size, but medium cells get no particles. Quality 3
		// gets a purple glow, quality 2 a blue one, and other qualities none.
		if(isMSize)return;
		if (item.getQuality() == 3) {
			pItemMax = GData.getNewParticleSprite("itemlightpurple");
			pGroup.addActor(pItemMax);
			CommonUtils.setParticleState(this, pItemMax, -2, -20);
		} else if (item.getQuality() == 2) {
			pItemMax = GData.getNewParticleSprite("itemlightblue");
			pGroup.addActor(pItemMax);
			CommonUtils.setParticleState(this, pItemMax, -2, -20);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	private void setTxt() {
		// Old labels are removed first so showExp can rebuild them; medium cells get no labels at
		// all.
		if(txtAttr!=null)txtAttr.remove();
		if(txtAttrNum!=null)txtAttrNum.remove();
		if(txtName!=null)txtName.remove();
		if(txtPrice!=null)txtPrice.remove();
		if(txtSkill!=null)txtSkill.remove();
		if(isMSize){}else{
			txtName = CommonUtils.getTextBitmap(item.getName(), Color.WHITE,0.75f);
			txtName.setPosition(7, 124);
			txtName.setWidth(126);			
			addActor(txtName);
			if(type ==0){
				Equip tmp = (Equip) item;
				txtSkill = CommonUtils.getTextBitmap(tmp.getSkill(), Color.GREEN,0.75f);
				txtAttr = CommonUtils.getTextBitmap("攻击", Color.WHITE,0.75f);
				txtAttrNum = CommonUtils.getTextBitmap(""+tmp.getPower(), Color.YELLOW,0.75f);
				CoordTools.centerTo(txtName, txtSkill);
				CoordTools.MarginInnerRightTo(imgBg, txtSkill, 2);
				CoordTools.MarginBottomTo(txtName, txtAttr, 3);
				txtAttr.setX(7);
				CoordTools.centerOffestTo(txtAttr, txtAttrNum, 0, 0);
				CoordTools.MarginRightTo(txtAttr, txtAttrNum,2);
				addActor(txtSkill);
				addActor(txtAttr);
				addActor(txtAttrNum);
				// The price label sits in the same place as the stat line and starts hidden. Mode
				// 2 swaps it in, and with isShow its text shows experience instead of price.
				txtPrice = CommonUtils.getTextBitmap("价格 ●[YELLOW]"+item.getPrice()+"[]", Color.WHITE, 0.75f);
				addActor(txtPrice);
				txtPrice.setX(7);
				CoordTools.MarginBottomTo(txtName, txtPrice, 2);
				txtPrice.setVisible(false);
				txtPrice.setWidth(80);
				if(isShow){txtPrice.setText("经验值 [YELLOW]"+tmp.getExp()+"[]");txtPrice.setWidth(126);}
			}else if(type ==2){
				txtAttr = CommonUtils.getTextBitmap("经验值 ", Color.WHITE,0.75f);
				txtAttrNum = CommonUtils.getTextBitmap(""+((ExpItem) item).getExp(), Color.YELLOW,0.75f);
				CoordTools.MarginBottomTo(txtName, txtAttr, 2);
				txtAttr.setX(7);
				CoordTools.centerOffestTo(txtAttr, txtAttrNum, 0, 0);
				CoordTools.MarginRightTo(txtAttr, txtAttrNum,-18);
				addActor(txtAttr);
				addActor(txtAttrNum);
				txtPrice = CommonUtils.getTextBitmap("价格 ●[YELLOW]"+item.getPrice()+"[]", Color.WHITE, 0.75f);
				addActor(txtPrice);
				txtPrice.setX(7);
				CoordTools.MarginBottomTo(txtName, txtPrice, 2);
				txtPrice.setVisible(false);
				txtPrice.setWidth(80);
				if(isShow){txtPrice.setText("经验值 [YELLOW]"+((ExpItem) item).getExp()+"[]");txtPrice.setWidth(126);}
			}
		}
	}

	public int getPrice(){return item.getPrice();}

	private void setIcon() {
		icon = item.getIconCopy(size);
		if(isMSize){
			icon.setPosition(13, 12);
		}else{
			icon.setPosition(9, 10);
		}
		imgLock = new Image(ATLASUI.findRegion("66"));
		addActor(icon);
		addActor(imgLock);
		// The lock marker is centred on the icon, then shifted 30 right and 12 down.
		CoordTools.centerTo(icon, imgLock);
		imgLock.moveBy(30, -12);
		imgLock.setVisible(false);
		imgEquip = new Image(ATLASUI.findRegion("8"));
		addActor(imgEquip);
		
		imgCheck = new Image(ATLASUI.findRegion("7"));
		// Both check images share one position, so showing one and hiding the other swaps the box.
		imgCheck.setPosition(8, 86);
		imgUnCheck = new Image(ATLASUI.findRegion("6"));
		imgUnCheck.setPosition(8, 86);
		addActor(imgCheck);
		addActor(imgUnCheck);
		// stateGroup is added last so it draws above the other parts, and it ignores touches.
		addActor(stateGroup);
	}

	private void setBg() {
		imgBg = new Image(ATLASUI.findRegion(bgName));
		addActor(imgBg);
		// The cell's bounds equal the background image size, placed at the origin.
		setBounds(0, 0, imgBg.getWidth(), imgBg.getHeight());
		if(isMSize){
			imgselect = new Image(ATLASUI.findRegion("34-2"));
			// Medium cells keep the background and the selection frame fully transparent.
			CommonUtils.setAlpha(imgBg, 0);
			CommonUtils.setAlpha(imgselect, 0);
		}else{
			imgselect = new Image(ATLASUI.findRegion("34"));
		}
		
		CoordTools.centerTo(imgBg, imgselect);
		if(!isMSize)imgselect.moveBy(-1, -6);
		addActor(imgselect);
		imgselect.setVisible(false);
	}
	
	public void showExp(boolean show){
		isShow = show;
		setTxt();		
		// setTxt has just recreated the labels with the price hidden, so in mode 2 they must be
		// switched again.
		if(mode==2 && (type==0 || type ==2)){
			txtAttr.setVisible(false);
			txtAttrNum.setVisible(false);
			txtPrice.setVisible(true);
		}
	}
	

	@Override
	public void setMode(int mode) {
		switch (mode) {
		case 1:
			imgselect.setVisible(false);
			imgCheck.setVisible(false);
			imgUnCheck.setVisible(false);
			if(type==0 || type ==2){
				txtAttr.setVisible(true);
				txtAttrNum.setVisible(true);
				txtPrice.setVisible(false);
			}
			break;
		case 2:
			imgselect.setVisible(false);
			imgCheck.setVisible(false);
			imgUnCheck.setVisible(true);
			if(type==0 || type ==2){
				txtAttr.setVisible(false);
				txtAttrNum.setVisible(false);
				txtPrice.setVisible(true);
			}
			break;

		default:
			break;
		}
		super.setMode(mode);
	}

	@Override
	public void checked() {
		System.out.println("checked:"+getName());
		isChecked = true;
		// Mode 1 shows the selection frame, mode 2 swaps the empty box for the checked one, and
		// other modes only set the flag.
		switch (mode) {
		case 1:
				imgselect.setVisible(true);
			break;
		case 2:
			imgCheck.setVisible(true);
			imgUnCheck.setVisible(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void unChecked() {
		// Resetting clickCount means the next click after reselection counts as a first click
		// again.
		clickCount=0;
		isChecked = false;
		switch (mode) {
		case 1:
			imgselect.setVisible(false);
			break;
		case 2:
			imgCheck.setVisible(false);
			imgUnCheck.setVisible(true);
			break;
		default:
			break;
		}
	}
}
