/*
 * Shows a modal popup with one friend's profile: a dimmed full-screen mask and a panel with name,
 * stats, medal counts, equipment icons and a clipped preview of the friend's plane. The
 * constructor builds the mask and panel first and then starts their opening animations. A tap on
 * the mask or the close button runs exitAction, which clears GScene's shared plane, animates both
 * out and removes the group. The type field decides whether an add or a delete button appears. On
 * a 200 response the code sets type to 0, rebuilds the panel through updateUI so the button is
 * gone, and removes the friend's row from the given SlidingList.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * 玩家信息界面
 */
public class PlayerinfoGroup extends ManageGroup {

	/**
	 * mask is the full-screen backdrop and ui is the panel currently shown, which updateUI
	 * replaces.
	 */
	private Actor mask, ui;
	private GFriend info;
	private SlidingList list;
	/**
	 * The UI constructor reads type while it builds the panel, so a new value only changes the
	 * buttons after the next updateUI.
	 */
	private int type;//1添加好友，2删除好友，其他无

	public PlayerinfoGroup(GFriend info,int type) {
		this.type=type;
		this.info = info;
		// initUI must run first, because initActions animates the mask and ui that it creates.
		initUI();
		initActions();
	}
	/**
	 * list is only read inside network callbacks that run later, so setting it after this(...) is
	 * enough.
	 */
	public PlayerinfoGroup(GFriend info,int type,SlidingList list){
		this(info,type);
		this.list=list;
	}

	private void initActions() {
		// The mask fades to 0.8 alpha in 0.2 s while the panel grows from 0.2 to full height in
		// 0.1 s about the origin set just before.
		mask.addAction(Actions.alpha(0.8f, 0.2f));
		CommonUtils.setOrigin(ui, 0, 0);
		ui.setScaleY(0.2f);
		ui.addAction(Actions.scaleTo(1, 1, 0.1f));
	}

	private void initUI() {
		mask = CommonUtils.createImgMask(0);
		addActor(mask);
		// The group and the mask both cover the screen, so a tap anywhere off the panel lands on
		// the mask and closes the popup.
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitAction();
				super.clicked(event, x, y);
			}
		});

		ui = new UI();
		addActor(ui);
		CoordTools.center(ui);
	}

	private void updateUI(){
		if(ui!=null)
			ui.remove();
		// The rebuilt panel reads type and info again. It is not animated, so it appears at full
		// scale.
		ui = new UI();
		addActor(ui);
		CoordTools.center(ui);
	}
	
	protected void exitAction() {
		// The friend's plane leaves GScene's shared role group, or it would show in the next plane view.
		GScene.clearShopPlane();
		mask.addAction(Actions.alpha(0, 0.2f));
		ui.addAction(Actions.scaleTo(1, 0f, 0.1f));
		// The 0.3 s delay outlasts the 0.2 s fade and the 0.1 s shrink, so the group is removed
		// only after both finish.
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
	}

	class UI extends Group {
		private TextureAtlas atlas = CommonUtils.getPublicAtlas();
		private Image bg = new Image(atlas.findRegion("friendbg"));
		private GClipGroup clipGroup;
		private Image userIcon;
		private Label userName, score, rank, power, level;
		private SimpleButton btnClose;
		
		public UI() {
			addActor(bg);
			setBounds(0, 0, bg.getWidth(), bg.getHeight());
			
			btnClose = new SimpleButton(atlas.findRegion("close-2")).create().setListener(new BtnClickAdapter() {
				@Override
				public void onClick(InputEvent event) {
					exitAction();
				}
			});
			addActor(btnClose);
			CoordTools.MarginInnerRightTo(this, btnClose, 0);
			CoordTools.MarginInnerTopTo(this, btnClose, 0);

			clipGroup = new GClipGroup();
			// The clip area is 400 by 135, so the plane placed at (200, 68) sits near its centre
			// and anything beyond the edges is hidden.
			clipGroup.setBounds(0, 260, 400, 135);
			CoordTools.horizontalCenterTo(this, clipGroup);
			addActor(clipGroup);
			clipGroup.setClipArea(0, 0, 400, 135);
			// The shared group is prepared first and then filled with a plane built from the
			// friend's three equipment slots (0 to 2). getGroups then hands that group to
			// clipGroup.
			GScene.initGroup();
			Equip[] equips = new Equip[3];
			for (int i = 0; i < 3; i++) {
				equips[i] = info.getEquip((byte) i);
			}
			GScene.initFriendPlane(new GUserData(equips));
			GClipGroup plane = GScene.getGroups();
			clipGroup.addActor(plane);
			plane.setPosition(200, 68);

			userIcon = CommonUtils.getCharctorIcon(1, info.getCharacterId());
			addActor(userIcon);
			userIcon.setPosition(0, 27);

			// x and x2 are the label and value columns, and y1 to y3 are rows spaced 20 px apart.
			int x=165;
			int x2=250;
			int y1=78;
			int y2=98;
			int y3=118;
			userName = CommonUtils.getTextBitmap(info.getName(), Color.WHITE,
					1);
			addActor(userName);
			userName.setPosition(x, 44);
			
			Label txt1 = CommonUtils.getTextBitmap("最高战力:",CommonUtils.getColor(0), 1);
			addActor(txt1);
			txt1.setPosition(x, y1);

			power = CommonUtils.getTextBitmap(info.getPower()+"",
					Color.WHITE, 1);
			addActor(power);
			power.setPosition(x2, y1);

			Label txt2 = CommonUtils.getTextBitmap("征战进度:",CommonUtils.getColor(0), 1);
			addActor(txt2);
			txt2.setPosition(x, y2);

			rank = CommonUtils.getTextBitmap(info.getMaxRank()+"",
					Color.WHITE, 1);
			addActor(rank);
			rank.setPosition(x2, y2);

			Label txt3 = CommonUtils.getTextBitmap("无尽得分:",CommonUtils.getColor(0), 1);
			addActor(txt3);
			txt3.setPosition(x, y3);

			score = CommonUtils.getTextBitmap(info.getWeekScore()+"",
					Color.WHITE, 1);
			addActor(score);
			score.setPosition(x2, y3);

			Image levelbg = new Image(atlas.findRegion("lvbg"));
			addActor(levelbg);
			levelbg.setPosition(0, 230);

			// The brackets are color markup tags, so a level of 35 shows as a cyan "LV:" followed
			// by a yellow "35/90".
			level = CommonUtils.getTextBitmap("[CYAN]LV:[][YELLOW]" + info.getCharacterLevel()+"/90[]",
					Color.WHITE, 1);
			addActor(level);
			level.setPosition(20, 236);
			
			Image imgFirst = new Image(atlas.findRegion("first"));
			Image imgSecond = new Image(atlas.findRegion("second"));
			Image imgThird = new Image(atlas.findRegion("third"));
			addActor(imgFirst);
			addActor(imgSecond);
			addActor(imgThird);
			imgFirst.setPosition(162, 152);
			imgSecond.setPosition(240, 152);
			imgThird.setPosition(316, 152);
			
			 // Each counter is drawn from the numfriend region with the text "x" plus the count; 5
			 // gold medals give "x5".
			 GNumSprite numfirst=new GNumSprite(atlas.findRegion("numfriend"),"x"+info.getGoldMedal(), "x",0, 3);
			 addActor(numfirst);
			 GNumSprite numsecond=new GNumSprite(atlas.findRegion("numfriend"),"x"+info.getSilverMedal(), "x",0, 3);
			 addActor(numsecond);
			 GNumSprite numthird=new GNumSprite(atlas.findRegion("numfriend"),"x"+info.getBronzeMedal(), "x",0, 3);
			 addActor(numthird);
			 
			 numfirst.setPosition(186,229);
			 numsecond.setPosition(266,229); 
			 numthird.setPosition(341,229);

			// The three equipment icons sit at y 410 and x = 64 + i*100, which is 64, 164 and 264.
			// Each one can show its details.
			for (int i = 0; i < 3; i++) {
				Equip.EquipIcon icon = info.getEquip((byte) i).getIconCopy('m');
				addActor(icon);
				icon.setY(410);
				icon.setX(64+i*100);
				icon.setCanShowDetail();
			}
			
			// Only types 1 and 2 add a button, both centred at (203, 530). Any other type leaves
			// the panel without one.
			switch(type){
			case 1:
				SimpleButton btnadd = new SimpleButton(atlas.findRegion("addfriend"))
				.addListener(new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						//添加好友
						NetUtil.Request request=new NetUtil.Request();
						request.addFriend(info.getUserId());
						request.addListener(new NetUtil.RequestListener(){
							@Override
							public void response(int code) {
								if(code==200){
									CommonUtils.toast("添加好友成功",Color.WHITE, 1);
									// type is reset before updateUI so the rebuilt panel has no
									// add button.
									type=0;
									updateUI();
									int i=GFriend.removeFriend(info.getUserId());
									System.out.println("---------2---"+list);
									// -1 once the friends tab has reloaded GFriend: the row stays.
									if(i>=0)list.removeItem(i);
								}
								super.response(code);
							}
						});
						super.onClick(event);
					}
				}).create();
				addActor(btnadd);
				btnadd.setCenterPosition(203,530);
				break;
			case 2:
				SimpleButton btndelete = new SimpleButton(atlas.findRegion("deletefriend"))
				.addListener(new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						deleteDialog();
						super.onClick(event);
					}
				}).create();
				addActor(btndelete);
				btndelete.setCenterPosition(203,530);
				break;
			}
		}
	}
	
	/**
	 * Nothing is sent until the user confirms. Confirm calls delete() and closes the dialog, and
	 * cancel only closes it.
	 */
	void deleteDialog(){
		final DialogManager.SimpleDialog dialog = DialogManager.getInstance()
				.CreateSimpleDialog();
		dialog.setTxt("是否删除该机友？");
		dialog.getBtnBuy().addListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				delete();
				dialog.exitAction();
			}
		});
		dialog.getBtnCancle().addListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				dialog.exitAction();
			}
		});
	}
	
	void delete(){
		//删除机友
		NetUtil.Request request=new NetUtil.Request();
		request.deleteFriend(info.getUserId());
		request.addListener(new NetUtil.RequestListener(){
			@Override
			public void response(int code) {
				if(code==200){
					CommonUtils.toast("删除好友成功",Color.WHITE, 1);
					// Same as the add path: the type reset and rebuild drop the delete button, and
					// the row is removed only when GFriend still held the friend.
					type=0;
					updateUI();
					int i=GFriend.removeFriend(info.getUserId());
					System.out.println("---------2---"+list);
					if(i>=0)list.removeItem(i);
				}
				super.response(code);
			}
		});
	}

}
