/*
 * Builds a full-screen popup that shows one item's details over a dimmed mask. The constructor
 * only loads the atlas; create() must then be called to build the mask and close button and pick
 * one of three layouts from getItemType(). The equipment layout has lock and unlock buttons that
 * send a protect request; when the server answers, the popup and the originating HouseItem are
 * both updated. The resource layout lists the ranks where the resource can be obtained, and open
 * ranks jump to the rank-select screen. setAction fades the popup in, and setOutAction fades it
 * out and removes it.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.item.Resource;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

import java.util.ArrayList;

public class ItemInfoGroup extends ManageGroup {

	/**
	 * Loaded in initRes from the constructor; every region lookup in the create methods reads from
	 * it, so it is always set before create() runs.
	 */
	private TextureAtlas ATLAS;

	private SimpleButton closeBtn;
	private Item item;
	private Icon icon;
	private Label title;
	private Image imgBg;
	private Label level;
	private Label type;
	private Label power;
	private Label fenshu;
	private Label skill;
	private Actor mask;
	private Label intro;
	private SimpleButton btnLock;
	/**
	 * Set only by the HouseItem constructor and null otherwise; the lock and unlock handlers check
	 * it before sending any request.
	 */
	private HouseItem houseItem;
	private Image imgLock;
	private SimpleButton btnUnLock;

	/**
	 * Vertical nudge added to most label Y positions, e.g. the equipment type label sits at
	 * addY+114 = 112 inside the background.
	 */
	private int addY=-2;

	public ItemInfoGroup(Item item) {
		System.out.println("open Info");
		this.item = item;
		initRes();
	}

	public ItemInfoGroup(HouseItem houseItem){
		System.out.println("open Info");
		this.houseItem = houseItem;
		this.item = houseItem.getItem();
		initRes();
		
	}
	
	private void initRes() {
		ATLAS = GAssetsManager.getTextureAtlas("ui/ui_iteminfo.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_iteminfo.pack");
	}

	/**
	 * Returns this so it can be chained, e.g. with setAction. The close button is built before the
	 * type-specific layout because each layout positions it against its own background.
	 */
	public ItemInfoGroup create() {
		CommonUtils.fullScreen(this);
		mask = CommonUtils.createImgMask(0.8f);
		CommonUtils.fullScreen(mask);
		this.addActor(mask);
		// The mask covers the whole screen beneath the panel, so a tap anywhere outside the panel
		// dismisses the popup.
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setOutAction();
				super.clicked(event, x, y);
			}
		});
		
		closeBtn = new SimpleButton(ATLAS.findRegion("001")).setListener(new BtnClickListener() {
			@Override
			public void onUp(InputEvent event) {}
			@Override
			public void onDown(InputEvent event) {}
			@Override
			public void onClick(InputEvent event) {setOutAction();}
		}).create();
		
		// item type 0 is equipment, 2 is resource
		if (item.getItemType() == 0) {
			create((Equip) item);
		} else if (item.getItemType() == 2) {
			create((Resource) item);
		} else {
			create(item);
		}
		// Added after the layout so it draws on top of the background image.
		addActor(closeBtn);
		return this;
	}
	
	/**
	 * Equipment layout: icon, name, type, level as current/max, power, score percentage, skill,
	 * description, lock badge and lock buttons.
	 */
	private void create(Equip equip) {
		imgBg = new Image(ATLAS.findRegion("16"));
		CoordTools.centerTo(this, imgBg);
		addActor(imgBg);
		//图标
		icon = equip.getIconCopy('L');
		addActor(icon);
		CoordTools.MarginInnerLeftTo(imgBg, icon, 40);
		CoordTools.MarginInnerTopTo(imgBg, icon, 60);
		//标题
		title = CommonUtils.getTextBitmap(item.getName(), Color.GREEN, 1);
		CoordTools.MarginRightTo(icon, title, 23);
		CoordTools.MarginInnerTopTo(icon, title, 5);
		addActor(title);
		//类型
		type = CommonUtils.getTextBitmap(equip.getTypeName(), Color.YELLOW, 0.9f);
		CoordTools.locateTo(imgBg, type, 224, addY+114);
		addActor(type);
		//等级
		level = CommonUtils.getTextBitmap(equip.getLevel()+"/"+equip.getLevelMax(), Color.WHITE, 0.9f);
		CoordTools.locateTo(imgBg, level, 224, addY+144);
		addActor(level);
		//战力
		power = CommonUtils.getTextBitmap(""+equip.getPower(), Color.WHITE, 0.9f);
		CoordTools.locateTo(imgBg,power, 98, addY+197);
		addActor(power);
		//分数
		fenshu = CommonUtils.getTextBitmap(equip.getScorePer()+"%", Color.WHITE, 0.9f);
		CoordTools.locateTo(imgBg, fenshu, 297, addY+197);
		addActor(fenshu);
		//技能
		skill = CommonUtils.getTextBitmap(""+equip.getSkillWithLv(), Color.WHITE, 0.9f);
		CoordTools.locateTo(imgBg,skill, 101, addY+228);
		addActor(skill);
		//描述
		intro = CommonUtils.getTextBitmap(""+equip.getInfo(), Color.WHITE, 0.9f);
		intro.setBounds(0, 0, 300, 90);
		// left | top
		intro.setAlignment(10);
		CoordTools.locateTo(imgBg, intro, 45, 308);
		addActor(intro);
		imgLock = new Image(ATLAS.findRegion("8"));
		addActor(imgLock);
		// Centres the lock badge 10 px right of and 10 px above the icon's origin.
		imgLock.setPosition(icon.getX()+10, icon.getY()+10, Align.center);
		//锁按钮
		btnLock = new SimpleButton(ATLAS.findRegion("9")).setMode(1)
		.setDownImage(ATLAS.findRegion("10")).setListener(new BtnClickAdapter(){
			@Override
			public void onClick(InputEvent event) {
				// Without a HouseItem there is no list row to keep in sync, so only a toast is
				// shown and no request is sent.
				if(houseItem==null){
					CommonUtils.toast("设置无效！", Color.WHITE, 1);
				}else{
					// The UI changes only in the response callback, so the lock state on screen
					// follows the server's answer. The HouseItem is updated too, so its row shows
					// the new lock state.
					NetUtil.Request request = new NetUtil.Request();
					request.equipmentProtect(((Equip) item).getFlag(), true);
					request.addListener(new NetUtil.RequestListener(){
						@Override
						public void response(int result) {
							lock();
							CommonUtils.toast("装备已锁定", Color.WHITE, 1);
							houseItem.setLock(true);
							houseItem.updateLock();
							super.response(result);
						}
					});
				}
			}
			
		}).create();
		btnUnLock = new SimpleButton(ATLAS.findRegion("11")).setMode(1)
				.setDownImage(ATLAS.findRegion("12")).setListener(new BtnClickListener() {
					@Override
					public void onClick(InputEvent event) {
						if(houseItem==null){
							CommonUtils.toast("设置无效！", Color.WHITE, 1);
						}else{
							NetUtil.Request request = new NetUtil.Request();
							request.equipmentProtect(((Equip) item).getFlag(), false);
							request.addListener(new NetUtil.RequestListener(){
								@Override
								public void response(int result) {
									unlock();
									CommonUtils.toast("装备已解锁", Color.WHITE, 1);
									houseItem.setLock(false);
									houseItem.updateLock();
									super.response(result);
								}
							});
						}
					}
					@Override
					public void onUp(InputEvent event) {}
					@Override
					public void onDown(InputEvent event) {}
				}).create();
		// The buttons are always created and positioned, because lock() and unlock() set their
		// visibility in every case; they are only added to the popup when it was opened from a
		// HouseItem.
		if(houseItem!=null){
			addActor(btnLock);
			addActor(btnUnLock);
		}
		CoordTools.centerTo(imgBg, btnLock);
		CoordTools.centerTo(imgBg, btnUnLock);
		CoordTools.MarginInnerBottomTo(imgBg, btnLock, 30);
		CoordTools.MarginInnerBottomTo(imgBg, btnUnLock, 30);
		//判断是否是被锁
		if(equip.isLocked())lock();
		else unlock();
		CoordTools.locateTo(imgBg, closeBtn, 315, 17);
	}

	/**
	 * After this call and after lock(), exactly one of the two buttons is visible, and the badge
	 * is shown only in the locked state.
	 */
	protected void unlock() {
		imgLock.setVisible(false);btnUnLock.setVisible(false);
		btnLock.setVisible(true);
	}

	protected void lock() {
		imgLock.setVisible(true);btnUnLock.setVisible(true);
		btnLock.setVisible(false);
	}

	/**
	 * Fallback layout for every item type other than 0 and 2; the type label comes from the switch
	 * below, where types 1 and 4 share a label and any unlisted code gets the default.
	 */
	private void create(Item commonItem) {
		imgBg = new Image(ATLAS.findRegion("17"));
		CoordTools.centerTo(this, imgBg);
		addActor(imgBg);
		CoordTools.locateTo(imgBg, closeBtn, 315, 22);
		//图标
		icon = commonItem.getIconCopy('L');
		addActor(icon);
		CoordTools.locateTo(imgBg, icon, 40, 77);
		//标题
		title = CommonUtils.getTextBitmap(item.getName(), Color.GREEN, 1);
		CoordTools.MarginInnerTopTo(icon, title, 25);
		CoordTools.MarginRightTo(icon, title, 22);
		addActor(title);
		icon.setAutoColor(false);
		//类型
		String typeName;
		switch (item.getItemType()) {
		case 1:
			typeName = "消耗品";
			break;
		case 3:
			typeName = "无尽道具";
			break;
		case 4:
			typeName = "消耗品";
			break;
		case 5:
			typeName = "钥匙";
			break;
		case 6:
			typeName = "人物碎片";
			break;
		case 7:
			typeName = "宝箱";
			break;
		case 8:
			typeName = "礼包";
			break;
		default:
			typeName = "无";
			break;
		}
		type = CommonUtils.getTextBitmap(typeName, Color.YELLOW, 0.9f);
		CoordTools.locateTo(imgBg, type, 220, addY+138);
		addActor(type);
		//描述
		intro = CommonUtils.getTextBitmap(""+commonItem.getInfo(), Color.WHITE, 0.9f, 10);
		CoordTools.locateTo(imgBg, intro, 140, addY+224);
		addActor(intro);
	}

	/**
	 * Resource layout: icon, name, type, description, then one row per rank that yields this
	 * resource.
	 */
	private void create(Resource resource) {
		System.err.println("--"+getWidth()+"--"+getHeight());
		imgBg = new Image(ATLAS.findRegion("2"));
		CoordTools.centerTo(this, imgBg);
		addActor(imgBg);
		CoordTools.locateTo(imgBg, closeBtn, 313, 14);
		//图标
		icon = resource.getIconCopy('L');
		addActor(icon);
		CoordTools.MarginInnerLeftTo(imgBg, icon, 36);
		CoordTools.MarginInnerTopTo(imgBg, icon, 56);
		//标题
		title = CommonUtils.getTextBitmap(item.getName(), Color.GREEN, 1);
		CoordTools.MarginInnerTopTo(icon, title, 25);
		CoordTools.MarginRightTo(icon, title, 25);
		addActor(title);
		//类型
		type = CommonUtils.getTextBitmap(resource.getTypeName(), Color.YELLOW, 0.9f);
		CoordTools.locateTo(imgBg, type, 220, addY+109);
		addActor(type);
		//描述
		intro = CommonUtils.getTextBitmap(""+resource.getInfo(), Color.WHITE, 0.9f, 10);
		CoordTools.locateTo(imgBg, intro, 136, addY+196);
		addActor(intro);
		CoordTools.locateTo(imgBg, closeBtn, 312, 13);
		//可获得的关卡
		int[] ranks = resource.getRanks();
		ArrayList<Label> lables = new ArrayList<Label>();
		ArrayList<Actor> btns = new ArrayList<Actor>();
		for (int i = 0; i < ranks.length; i++) {
			Label lable = CommonUtils.getTextBitmap("关卡"+ranks[i], Color.CYAN, 1);
			Actor btn;
			// Open ranks get a clickable button; closed ranks get a static image that does nothing
			// when tapped.
			if (CommonUtils.rankisOpen(ranks[i])) {
				// The handler reads the rank back from the button's name, set just below, rather
				// than capturing the loop variable. It switches the main UI to rank select and
				// casts the new UI to RankSelectGroup, which relies on setUI having installed that
				// screen. It then focuses and opens the rank and removes this popup.
				btn = new SimpleButton(ATLAS.findRegion("5")).create().setListener(new BtnClickAdapter(){
					@Override
					public void onClick(InputEvent event) {
						// the button name holds the rank number
						int rankNum = CommonUtils.parseIdFromName(event.getTarget());
						UIFrameImpl.me.setUI(MainUI.RANKSELECT);
						RankSelectGroup ui = (RankSelectGroup) UIFrameImpl.me.getUI();
						ui.resetPos();
						ui.initPosition(rankNum);
						ui.openRankInfo(rankNum);
						ItemInfoGroup.this.remove();
					}
				});
				btn.setName(""+ranks[i]);
			} else {
				btn = new Image(ATLAS.findRegion("3"));
			}
			lables.add(lable);
			btns.add(btn);
			CoordTools.locateTo(imgBg, lable, 52, i*47+279);
			addActor(lable);
			CoordTools.locateToByCenter(imgBg, btn, 272, i*47+285);
			addActor(btn);
			System.err.println(btn.getX()+","+btn.getY());
		}
	}
    
	/**
	 * Sets alpha to 0 and fades to fully opaque over 0.3 s; returns this so it can follow
	 * create().
	 */
	public ItemInfoGroup setAction(){
		CommonUtils.setAlpha(this, 0);
		this.addAction(Actions.alpha(1, 0.3f));
		return this;
	}
	
	/**
	 * Alpha is forced to 1 so the 0.3 s fade always starts from full opacity; removeActor in the
	 * sequence then detaches the group from its parent.
	 */
	public void setOutAction(){
		CommonUtils.setAlpha(this, 1);
		this.addAction(Actions.sequence(Actions.alpha(0, 0.3f),Actions.removeActor()));
	}
	
}
