/*
 * Screen inside the main UI frame that shows the friends leaderboard as a scrolling list.
 * initFrame sends a friend-leaderboard request and builds the top and bottom frame images right
 * away. The list itself is built only when the response arrives. Each FriendItem row shows the
 * rank (a medal and particle effect for the top three), avatar, name, weekly score and slot-0
 * equipment icon, and a tap opens that player's info. A button switches the frame to the bless
 * screen, and initConfig shows or hides the frame's shared buttons.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sg.garrobex.entity.FriendView;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

public class LeaderboardGroup extends UIFrameGroupImpl{

	private TextureAtlas atlasUI;
	private Image  line;
	private Image bottom;
	private TextureAtlas publicAtlas;
	private ArrayList<FriendItem> items;
	private SlidingList list;
	/**
	 * Owning UI frame; used to switch screens and to toggle its shared buttons.
	 */
	private UIFrameImpl screen;
	private SimpleButton btn;

	public LeaderboardGroup(UIFrameImpl screen){
		this.screen = screen;
	}
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initRes() {
		super.initRes();
		atlasUI = getTextureAtlas("ui/ui_ranking.pack");
		publicAtlas = CommonUtils.getPublicAtlas();
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_ranking.pack");	
	}

	@Override
	public void initBackground() {
		super.initBackground();
	}

	@Override
	public void initFrame() {
		super.initFrame();
		// The list appears only after the server replies; the frame decoration below does not wait
		// for it.
		NetUtil.Request r = new NetUtil.Request();
		r.getFriendListLeader();
		r.addListener(new NetUtil.RequestListener(){
			@Override
			public void response(int result) {
				initListGroup();
				super.response(result);
			}
		});
		
		initTop();
		initBottom();
	}
	
	private void initBottom() {
		bottom = new Image(publicAtlas.findRegion("kuang5"));
		this.addActor(bottom);
		// Shifted up by the screen delta, e.g. y = 600 with a delta of 0, so the bottom frame
		// follows shorter screens.
		bottom.setY(600-CommonUtils.getScreenDelta());
		// The decorative frame images ignore touches so drags and taps reach the list beneath
		// them.
		bottom.setTouchable(Touchable.disabled);
	}
	
	private void initTop() {
		line = new Image(publicAtlas.findRegion("kuang2"));
		line.setPosition(0, 180+5);
		line.setHeight(430);
		this.addActor(line);
		Image top = new Image(publicAtlas.findRegion("kuang1"));
		Image title = new Image(this.atlasUI.findRegion("00"));
		this.addActor(top);
		this.addActor(title);
		top.setPosition(GMain.gameWidth()/2, 200, Align.center);
		title.setPosition(GMain.gameWidth()/2+3, 165-2, Align.center);
		
		top.setTouchable(Touchable.disabled);
		title.setTouchable(Touchable.disabled);
		line.setTouchable(Touchable.disabled);
		
	}
	
	/**
	 * Rebuilds every row from GFriend after initFriendRank sorts it; the loop index becomes each
	 * row's rank. Any previous SlidingList is removed first, so a repeated response replaces the
	 * list instead of stacking a second one.
	 */
	private void initListGroup() {
		System.out.println("-------------list------------");
		if (items==null) {
			items = new ArrayList<FriendItem>();
		}
		items.clear();
		GFriend.initFriendRank();
		for (int i = 0; i < GFriend.friendCount(); i++) {
			items.add(new FriendItem(GFriend.getFriend(i),i));
		}
		if(list!=null)list.remove();
		// List height shrinks with the screen delta, and its y of 185 matches the top of the
		// side-frame image.
		list = new SlidingList(440,495- CommonUtils.getScreenDelta(),-8, items);
		CoordTools.horizontalCenterTo(this, list);
		this.addActor(list);
		list.setY(180+5);
		
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}
	@Override
	public void initButton() {
		super.initButton();
		btn = new SimpleButton(atlasUI.findRegion("55")).setMode(1).setDownImage(atlasUI.findRegion("56"))
				.create().addListener(new BtnClickAdapter(){
					@Override
					public void onClick(InputEvent event) {
						screen.setUI(MainUI.BLESSGROUP);
						super.onClick(event);
					}
				});
		this.addActor(btn);
		btn.setPosition(158, 696-CommonUtils.getScreenDelta());
		
	}
	
	@Override
	public void initParticles() {
		super.initParticles();
	}
	@Override
	public void initListener() {
		super.initListener();
	}
	@Override
	public void initAction() {
		super.initAction();
	}
	@Override
	public void initConfig() {
		super.initConfig();
		
		// While this screen is active, the frame's message, VIP, option and treasure buttons are
		// shown and its bottom image is hidden.
		screen.getMessageBtn().setVisible(true);
		screen.getVipBtn().setVisible(true);
		screen.getOptionBtn().setVisible(true);
		screen.getTreasureBtn().setVisible(true);
		screen.getImgBottom().setVisible(false);
	}

	@Override
	public void whenRemove() {

	}

	public static void initFrientData(ArrayList<FriendView> data) {
	}

	@Override
	public void initTeach() {
		
	}
	
	
	/**
	 * One leaderboard row; it reads atlasUI and list from the enclosing screen, so it must be
	 * built after initRes.
	 */
	class FriendItem extends SlidingList.SlidingItem{


		private GFriend data;
		private Image bg;
		private Image imgIcon;
		private Label name;
		private GNumSprite score;
		private Equip item;
		private Actor numPaiming;
		private int paiming;

		/**
		 * paiming is the zero-based rank; the displayed rank is paiming+1.
		 */
		public FriendItem(GFriend data,int paiming) {
			this.paiming = paiming;
			this.data = data;
			// the current user's own row gets a highlighted background
			if(data.getUserId()==GUserData.getUserData().getId()) this.bg = new Image(atlasUI.findRegion("51"));
			else this.bg = new Image(atlasUI.findRegion("50"));
			CommonUtils.fill(this, bg);
			this.addActor(bg);
			imgIcon = CommonUtils.getCharctorIcon(0, data.getCharacterId());
			imgIcon.setScale(0.8f);
			this.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Ignores the tap while the list is scrolling, so a drag that ends on a row
					// does not open the player popup.
					if (!list.isMove()) {
						PlayerinfoGroup infoUI = new PlayerinfoGroup(data,0);
						GStage.addToLayer(GLayer.top, infoUI);
						super.clicked(event, x, y);
					}
				}
			});
			this.addActor(imgIcon);
			name = CommonUtils.getTextBitmap(data.getName(), Color.WHITE, 1);
			this.addActor(name);
			score = new GNumSprite(atlasUI.findRegion("52"), data.getWeekScore(), -3);
			score.setAnchor(3);
			// Shows the friend's equipment in slot 0 as a half-scale icon.
			item = data.getEquip((byte) 0);
			this.addActor(score);

			
			Equip.EquipIcon icon = item.getIconCopy('m');
			icon.setScale(0.5f);
			addActor(icon);
			// the top three ranks use medal images instead of numbers
			if (paiming+1>3) {
				numPaiming = new GNumSprite(atlasUI.findRegion("53"),paiming+1,-10);
				((GNumSprite) numPaiming).setAnchor(3);
				numPaiming.setPosition(44,25);
			}else{
				String[] icons={"first","second","third"};
				numPaiming = new Image(CommonUtils.getPublicAtlas().findRegion(icons[paiming]));
				numPaiming.setPosition(14, 8);
			}
			this.addActor(numPaiming);
			
			imgIcon.setPosition(92, 15);
			name.setPosition(230, 27, Align.center);
			score.setPosition(233, 50);
			icon.setPosition(350, 15);
			initParticle();
		}
		
		/**
		 * Only the top three rows get a particle effect, chosen with the same index as the medal
		 * and tied to the medal image's position.
		 */
		private void initParticle() {
			if (paiming+1<=3) {
				String[] names={"ui_PaiHang_top1","ui_PaiHang_top2","ui_PaiHang_top3"};
				GParticleSprite p = GData.getNewParticleSprite(names[paiming]);
				this.addActor(p);
				CommonUtils.setParticleState(numPaiming, p);
				
			}
			
		}

	}


}
