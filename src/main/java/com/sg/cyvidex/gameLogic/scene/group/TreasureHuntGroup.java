/*
 * Builds a full-screen treasure-hunt popup: a dimming mask plus a panel whose scrolling list holds
 * one card per entry of the static region-name arrays and a closing placeholder image. Tapping a
 * card sends a server request; a 200 response either switches the screen to the black shop or
 * opens GetItemGroup with the items from GameAward. TreasureUtil rolls equipment from weighted
 * tables out of 1000 and keeps static counters for a guaranteed-rare pity rule across calls.
 * Treasure and its two subclasses charge diamonds locally and add rolled gear to the bag. A
 * one-time tutorial script points at the single-draw card and then at the close button.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;
import java.util.Random;

public class TreasureHuntGroup extends ManageGroup{
	/**
	 * Parallel tables indexed by HuntUI.id, so every array here must keep the same length as bgs;
	 * the card count comes from bgs.length.
	 */
	private static final String[] bgs={"9", "02", "11"};
	/**
	 * A null entry makes HuntUI create an empty Image instead of looking up a region.
	 */
	private static final String[] icons={null, "04", "10"};
	private static final String[] iconBgs={"5", "03", "09"};
	private static final String[] iconTxts={"6", "05", "12"};
	private static final String[] txts={"4", "01", "08"};
	private static final int[][] bgOffsetXY={{-10, 10}, {0, 0}, {0, 0}};
	private static final int[] offsetY1={-20, -10, -2};
	private static final int[] offsetY2={0, -10, -15};
	
	private Actor mask;
	private TextureAtlas atlasUI;
	private Image imgBg2;
	private UI ui;
	private UIFrameImpl screen;
	private Image toBeContinue;
	protected GetItemGroup treasureGroup;
	/**
	 * Filled in UI.initFrame; initAction and initTeach read it later, so they must run after
	 * initFrame.
	 */
	private HuntUI[] hunts=new HuntUI[bgs.length];
	public TreasureHuntGroup(UIFrameImpl uiFrameImpl)
	{
		this.screen=uiFrameImpl;
		initUI();
		initActions();
	}
	/**
	 * Runs after initUI, so the origin (0,0) set here replaces the (0,40) origin UI.initBackground
	 * set. The panel then grows from 20% to full height in 0.1s while the mask fades to 0.8.
	 */
	private void initActions()
	{
		mask.addAction(Actions.alpha(0.8f, .2f));
		CommonUtils.setOrigin(ui, 0, 0);
		ui.setScaleY(.2f);
		ui.addAction(Actions.scaleTo(1, 1, .1f));
	}
	private void initUI()
	{
		// The mask starts fully transparent and is faded in by initActions; tapping it anywhere
		// outside the panel closes the popup.
		mask=CommonUtils.createImgMask(0f);
		addActor(mask);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		mask.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				exitAction();
				super.clicked(event, x, y);
			}
		});
		
		ui=new UI();
		addActor(ui);
		CoordTools.center(ui);
		// Shifts the centred panel 50 units upward.
		ui.moveBy(0f, 50f);
	}

	/**
	 * Removal is delayed 0.3s, longer than the 0.2s mask fade and the 0.1s collapse, so both
	 * animations finish before the group leaves the stage.
	 */
	protected void exitAction()
	{
		mask.addAction(Actions.alpha(0f, .2f));
		ui.addAction(Actions.scaleTo(1,0, .1f));
		this.addAction(Actions.sequence(Actions.delay(.3f),Actions.removeActor()));
	}

	static class HuntUI extends ManageGroup{
		private int id;
		private Image imgBg;
		private Image imgIcon;
		private Image imgIconBg;
		private Image imgIconTxt;
		private Image imgTxt;
		private TextureAtlas atlas;
		/**
		 * id must be a valid index into the static tables, because initUI reads every one of them
		 * with it.
		 */
		public HuntUI(TextureAtlas atlasUI, int i) {
			this.id=i;
			this.atlas=atlasUI;
			initUI();
			initActions();
		}
		/**
		 * Staggered reveal: the icon background fades in over 0.3s and the icon label over 0.5s.
		 * The icon grows from scale 0 after 0.5s. The text waits 0.8s, then fades in while sliding
		 * 100 units back from the left with exp5Out easing.
		 */
		private void initActions()
		{
			
			CommonUtils.setAlpha(imgIconBg, 0);
			CommonUtils.setAlpha(imgIconTxt, 0);
			CommonUtils.setAlpha(imgTxt, 0);
			CommonUtils.setOrigin(imgIcon, 0, 0);
			imgIcon.setScale(0);
			imgIconBg.addAction(Actions.alpha(1, .3f));
			imgIconTxt.addAction(Actions.alpha(1, .5f));
			imgTxt.moveBy(-100, 0);
			imgTxt.addAction(Actions.sequence(Actions.delay(.8f), Actions.parallel(Actions.alpha(1, .3f), Actions.moveBy(100, 0, .3f, Interpolation.exp5Out))));
			imgIcon.addAction(Actions.sequence(Actions.delay(0.5f),Actions.scaleTo(1, 1,.3f)));
		}
		/**
		 * Sizes the card to its background, then places the icon background at the card's origin
		 * plus the per-id offset. The icon sits inside its bottom edge and the label inside its
		 * top edge, 15 units in. The main text is vertically centred and 15 units inside the
		 * card's right edge. Final per-id vertical nudges come from offsetY1 and offsetY2.
		 */
		private void initUI()
		{
			System.out.println("id-----------"+id);
			imgBg=new Image(atlas.findRegion(bgs[id]));
			if(icons[id]==null)
			{
				imgIcon=new Image();
			}else
			{
				imgIcon=new Image(atlas.findRegion(icons[id]));
			}
			imgIconBg=new Image(atlas.findRegion(iconBgs[id]));
			imgIconTxt=new Image(atlas.findRegion(iconTxts[id]));
			imgTxt=new Image(atlas.findRegion(txts[id]));
			addActor(imgBg);
			addActor(imgIconBg);
			addActor(imgIcon);
			addActor(imgIconTxt);
			addActor(imgTxt);
			
			
			CommonUtils.fill(this, imgBg);
			imgIconBg.setPosition(0, 0);
			imgIconBg.moveBy(bgOffsetXY[id][0], bgOffsetXY[id][1]);
			CoordTools.horizontalCenterTo(imgIconBg, imgIcon);
			CoordTools.MarginInnerBottomTo(imgIconBg, imgIcon, 15f);
			
			CoordTools.horizontalCenterTo(imgIconBg, imgIconTxt);
			CoordTools.MarginInnerTopTo(imgIconBg, imgIconTxt, 15f);
			
			CoordTools.verticalCenterTo(imgBg, imgTxt);
			CoordTools.MarginInnerRightTo(imgBg, imgTxt, 15f);
			
			imgIconTxt.moveBy(0, offsetY1[id]);
			imgTxt.moveBy(0, offsetY2[id]);
		}
	}
	class UI extends Group{
		private Image bgTop;
		private Image bgBottom;
		
		private SimpleButton btnClose;
		private SlidingList list;
		/**
		 * Order matters: initRes loads atlasUI before anything reads it, initFrame fills hunts
		 * before initAction animates them, and initTeach needs hunts[1] and btnClose to exist.
		 */
		public UI()
		{
			initConfig();
			initRes();
			initBackground();
			initFrame();
			initAction();
			initTeach();
		}
		
		public void initRes(){
			
			atlasUI=GAssetsManager.getTextureAtlas("ui/ui_treasure.pack");
			// Registers the atlas path for release when the screen ends, not when this popup is
			// removed.
			DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure.pack");
		}
		
		public void initBackground(){
			//背景图片
			imgBg2=new Image(atlasUI.findRegion("16"));
			addActor(imgBg2);
			//设置尺寸
			setBounds(0, 0, imgBg2.getWidth(), imgBg2.getHeight());
			//设置原点,便于实现缩放
			CommonUtils.setOrigin(this, 0, 40);
			//居中对齐
			CoordTools.center(this);
		}
		
		/**
		 * Builds one SlidingItem per HuntUI with a particle effect attached, then appends the
		 * placeholder image as the last item. The list therefore starts with hunts.length + 1
		 * items before the optional removal below.
		 */
		public void initFrame(){
			bgTop=new Image(atlasUI.findRegion("17"));
			addActor(bgTop);
			CoordTools.horizontalCenter(bgTop);
			bgTop.setY(-135f);
			
			btnClose=new SimpleButton(atlasUI.findRegion("14")).create().setListener(new BtnClickAdapter(){
				@Override
				public void onClick(InputEvent event) {
					exitAction();
				}
			});
			
			ArrayList<SlidingList.SlidingItem> items=new ArrayList<SlidingList.SlidingItem>();
			
			for(int i=0;i<hunts.length;i++)
			{
				SlidingList.SlidingItem si=new SlidingList.SlidingItem();
				hunts[i]=new HuntUI(atlasUI, i);
				si.addActor(hunts[i]);
				items.add(si);
				si.setBounds(0, 0, hunts[i].getWidth(), hunts[i].getHeight());
				
				GParticleSprite p=GData.getNewParticleSprite("ui_XunBao_B");
				si.addActor(p);
				CommonUtils.setParticleState(hunts[i], p);
			}
			toBeContinue=new Image(atlasUI.findRegion("3"));
			SlidingList.SlidingItem si;
			si=new SlidingList.SlidingItem();
			si.addActor(toBeContinue);
			si.setBounds(0, 0, toBeContinue.getWidth(), toBeContinue.getHeight());
			items.add(si);
			list=new SlidingList(444, 548, 10, items);
			addActor(list);
			list.moveBy(13, 47);
			
			
			
			GUserData userdata=GUserData.getUserData();
			// When the black shop is hidden, the first list entry (card 0) is removed. Its click
			// listener is still attached but the card is no longer in the list.
			if(!userdata.getBlackShop().isShow()){
				list.removeItem(0);
			}
			
			
			hunts[0].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x,float y) {
					// The tap is ignored while the list reports movement, so releasing a scroll
					// gesture over a card does not send a request.
					if(!list.isMove())
					{
						NetUtil.Request request=new NetUtil.Request();
						request.addListener(new NetUtil.RequestListener(){
							@Override
							public void response(int code) {
								if(code==200)
								{
									// Only a 200 response switches the screen to the black shop
									// and closes this popup; any other code leaves the popup open.
									screen.setUI(MainUI.BLACKSHOP);
									exitAction();
								}
								super.response(code);
							}
						});
						
						request.refreshBlackShop((byte)0);
						super.clicked(event, x, y);
					}
				}
				
			});
			hunts[1].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x,float y) {
					if(!list.isMove())
					{
						
						NetUtil.Request request=new NetUtil.Request();
						// The request is issued before its listener is added.
						request.treasureHunt1(1);
						request.addListener(new NetUtil.RequestListener(){
							@Override
							public void response(int code) {
								if(code==200)
								{
									Array<Item> tmps=GameAward.getAwardItems();
									
									// Only the first award item is shown, using GetItemGroup's
									// single-item layout; the popup goes on the top layer and is
									// stored so the tutorial can remove it.
									treasureGroup=new GetItemGroup(tmps.get(0));
									GStage.addToLayer(GLayer.top, treasureGroup);
								}
								super.response(code);
							}
						});
						super.clicked(event, x, y);
					}
				}
			});
			hunts[2].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x,float y) {
					if(!list.isMove())
					{
						NetUtil.Request request=new NetUtil.Request();
						request.treasureHunt10();
						request.addListener(new NetUtil.RequestListener(){
							@Override
							public void response(int code) {
								if(code==200)
								{
									Array<Item> tmps=GameAward.getAwardItems();
									// Copies the libGDX Array into a plain array so the multi-item
									// GetItemGroup constructor is used.
									Item[] tmp2s=new Item[tmps.size];
									for(int i=0;i<tmps.size;i++)
									{
										tmp2s[i]=tmps.get(i);
									}
									
									treasureGroup=new GetItemGroup(tmp2s);
									GStage.addToLayer(GLayer.top, treasureGroup);
								}
								super.response(code);
							}
						});
						super.clicked(event, x, y);
					}
				}
			});
			addActor(btnClose);
			btnClose.setPosition(412, 18f);

			
			bgBottom=new Image(atlasUI.findRegion("15"));
			addActor(bgBottom);
			CoordTools.horizontalCenter(bgBottom);
			bgBottom.setY(558);
			
		}
		
		@Override
		public void act(float delta)
		{
			super.act(delta);
		}
		
		/**
		 * Each card starts invisible. After a delay of 0.01 + i*0.1 seconds (0.21s for card 2) it
		 * jumps 250 units up instantly, then swings back down over 0.3s while fading in over 0.1s.
		 */
		public void initAction()
		{
			for(int i=0;i<hunts.length;i++)
			{
				CommonUtils.setAlpha(hunts[i], 0);
				hunts[i].addAction(Actions.sequence(Actions.delay(0.01f+i*0.1f), Actions.moveBy(0, 250), Actions.parallel(Actions.moveBy(0, -250, .3f, Interpolation.swingOut), Actions.alpha(1, 0.1f))));
			}
		}
		
		public void initConfig(){
		}
		
		/**
		 * Tutorial 31 runs only if it has not been completed. The script dims the screen, points
		 * at the single-draw card, and after 2s shows a talk line. It then closes any open
		 * GetItemGroup and points at the close button, then at the screen's third button. Each
		 * custom command calls endCommand so the script can continue.
		 */
		public void initTeach(){
			if(!UITeach.hasTeach(31))
			{
				final UITeach teach=new UITeach(31);
				
				teach.begin();
				
				teach.delay(0.5f);
				
				teach.blackBg();
				
				teach.newCommand(new UITeach.CustomAction(){
					@Override
					public void handle(float delta) {
						System.err.println("TEACH!!!!!!!!!");
						TreasureUtil.setTeach(true);
						teach.endCommand();
					}
				});
				teach.pointTo(hunts[1]);
				
				teach.transBg();
				
				teach.delay(2f);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach20.get());
				teach.newCommand(new UITeach.CustomAction(){
					@Override
					public void handle(float delta) {
						if(treasureGroup!=null)
						{
							treasureGroup.remove();
						}
						teach.endCommand();
					}
				});
				teach.pointTo(btnClose);
				teach.pointTo(screen.getBtns()[2]);
				teach.newCommand(new UITeach.CustomAction(){
					@Override
					public void handle(float delta) {
						TreasureUtil.setTeach(false);
						teach.endCommand();
					}
				});
				teach.end();
				
			}
			
		}
	}
	/**
	 * A priced treasure: checkCanGet compares the player's diamonds to costDiamond, and
	 * obtainTreasure is expected to deduct the cost and grant the gear plus itemGift.
	 */
	static abstract class Treasure{
		protected int costDiamond;
		protected Item itemGift;
		public int getCostDiamond() {
			return costDiamond;
		}
		public void setCostDiamond(int costDiamond) {
			this.costDiamond = costDiamond;
		}
		public Item getItemGift() {
			return itemGift;
		}
		protected Treasure(int costDiamond,Item itemGift)
		{
			this.costDiamond=costDiamond;
			this.itemGift=itemGift;
		}
		public abstract void obtainTreasure();
		public abstract boolean checkCanGet();
		public abstract boolean isFirst();
		public abstract void setFirst(boolean isfirst);
	}
	/**
	 * Ten-draw bundle costing 2500 diamonds with ExpItem(3) as a bonus; the drawn gear is kept in
	 * items for getEquips.
	 */
	class PurpleTreasure extends Treasure{
		private Item[] items;
		private PurpleTreasure() {
			super(2500,new ExpItem(3));
		}
		@Override
		public boolean isFirst() {
			return false;
		}
		@Override
		public void setFirst(boolean isfirst) {
		}
		@Override
		public void obtainTreasure() {
			// generateAny10 returns Equip[], which is stored as Item[]. The diamonds are deducted
			// after the ten equips are added, and the record is written last.
			items=TreasureUtil.generateAny10();
			GUserData data=GUserData.getUserData();
			for(int i=0;i<items.length;i++)
			{
				data.addBagItem(items[i]);
			}
			GUserData.getUserData().addDiamond(-costDiamond);
			data.addBagItem(getItemGift());
			GRecord.writeRecord((byte)0);
		}
		@Override
		public boolean checkCanGet() {
			return GUserData.getUserData().getDiamond()>=getCostDiamond();
		}
		public Item[] getEquips() {
			return items;
		}
		
	}
	/**
	 * Single draw costing 280 diamonds with ExpItem(1) as a bonus.
	 */
	static class BlueTreasure extends Treasure{
		private Equip equip;
		private BlueTreasure() {
			super(280,new ExpItem(1));
		}
		@Override
		public boolean isFirst() {
			return false;
		}
		@Override
		public void setFirst(boolean isfirst) {
		}
		@Override
		public void obtainTreasure() {
			// Each call advances TreasureUtil's pity counter; the result is kept so getEquip can
			// report it after obtainTreasure.
			equip=TreasureUtil.generateAny();
			GUserData data=GUserData.getUserData();
			data.addDiamond(-getCostDiamond());
			data.addBagItem(equip);
			data.addBagItem(itemGift);
			GRecord.writeRecord((byte)0);
		}
		public Equip getEquip() {
			return equip;
		}
		@Override
		public boolean checkCanGet() {
			return GUserData.getUserData().getDiamond()>=getCostDiamond();
		}
		
	}
	public static class TreasureUtil{
		private static final int REFRESH_TIME=9;//必得间隔最大次数
		/**
		 * Counts generateAny calls since the last rare-5 or quality-3 result; shared by all
		 * callers because it is static.
		 */
		private static int times=0;
		
		private static int purpleTime;
		
		
		private static boolean isTeach;

		public static boolean isTeach() {
			return isTeach;
		}

		// No-op: the teach flag keeps its default value
		public static void setTeach(boolean isTeach) {
		}

		/**
		 * Maps a roll to the index of the weight bucket it falls in by walking cumulative sums.
		 * With {340,330,330} and num 500: 500 is not below 340, so count becomes 340; 500 lies in
		 * [340,670), so the result is 1. If num is at or above the total of all weights, the loop
		 * finishes and num itself is returned.
		 */
		public static int generate(int[] chances,int num){
			int count=0;
			for(int i=0;i<chances.length;i++)
			{
				if(num>=count&&num<count+chances[i])
				{
					num=i;
					break;
				}else
				{
					count+=chances[i];
				}
			}
			return num;
		}
		public static int generateBy1000(int[] chances)
		{
			// Math.random() is below 1, so tmp ranges 0 to 999, which fits tables whose weights
			// total 1000.
			int tmp=(int)(Math.random()*1000);
			return generate(chances,tmp);
		}
		/**
		 * Rolls ten level-30, zero-star equips. One random slot from 0 to 9, stored in purpleTime,
		 * is forced to quality 3. The other nine slots draw quality as a bucket index plus 1,
		 * giving 1 to 3, where 3 has a 50 in 1000 chance.
		 */
		public static Equip[] generateAny10()
		{
			Equip[] equips=new Equip[10];
			int[] types={340,330,330};
			int[] rares={300,350,100,100,100,50};
			int[] qualitys={450,500,50};
			purpleTime=new Random().nextInt(10);
			for(int i=0;i<10;i++)
			{
				int type=(int)(Math.random()*1000);
				int rare=(int)(Math.random()*1000);
				int quality=(int)(Math.random()*1000);
				int star=0;
				int level=30;
				System.out.println("-------------"+type+","+rare+","+quality);
				
				type=generate(types, type);
				rare=generate(rares, rare);
				quality=generate(qualitys, quality)+1;
				if(i==purpleTime)
				{
					equips[i]=new Equip((byte)(type),(byte)(rare),(byte)3,star,level);
					System.out.println("紫装");
				}else
				{
					equips[i]=new Equip((byte)(type),(byte)(rare),(byte)(quality),star,level);
				}
			}
			return equips;
		}
		/**
		 * Rolls one level-30 equip. Each call increments times, and once times exceeds
		 * REFRESH_TIME the boosted tables apply. There, rare index 5 and quality 3 each carry 900
		 * of 1000. With no hit on calls 1 to 9, the tenth call sees times 10 > 9 and uses them. A
		 * result with rare 5 or quality 3 resets times to 0 in either branch.
		 */
		public static Equip generateAny()
		{
			int[] types={340,330,330};
			int[] rares={350,400,100,100,40,10};
			int[] rares10={20,20,20,20,20,900};
			int[] qualitys={600,390,10};
			int[] qualitys10={50,50,900};
			int type=(int)(Math.random()*1000);
			int rare=(int)(Math.random()*1000);
			int quality=(int)(Math.random()*1000);
			int star=0;
			int level=30;
			// With isTeach set, the type is always 2 (only the last bucket has weight). Quality is
			// always 2, because index 1 holds all 1000 and 1 is added.
			if(isTeach)
			{
				types=new int[]{0,0,1000};
				qualitys=new int[]{0,1000};
			}
			type=generate(types, type);
			times++;
			if(times>REFRESH_TIME)
			{
				quality=generate(qualitys10, quality)+1;
				rare=generate(rares10, rare);
				if(rare==5||quality==3)
				{
					times=0;
				}
				System.out.println("1010101000101001010101010101010------rare:"+rare+",quality"+quality);
			}else
			{
				rare=generate(rares, rare);
				quality=generate(qualitys, quality)+1;
				if(rare==5||quality==3)
				{
					times=0;
					System.out.println("刷新");
				}
			}

			return new Equip((byte)(type),(byte)(rare),(byte)(quality),star,level);
		}
	}
	/**
	 * Reward popup with two layouts: one large icon with a name for a single Item, or a grid of
	 * medium icons for an array. Taps on the mask are ignored until canTouch turns true at the end
	 * of the reveal animation. In the array layout, icon, item and iconName stay null.
	 */
	public static class GetItemGroup extends ManageGroup{
		private Icon icon;
		private Item item;
		private Item[] items;
		private Actor mask;
		boolean canTouch=false;
		public GetItemGroup(Item item)
		{
			this.item=item;
			CommonUtils.fullScreen(this);
			initUI();
			initActions();
			mask.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					if(canTouch)
					{
						dismiss();
					}
					super.clicked(event, x, y);
				}
			});
		}
		
		public GetItemGroup(Item[] items)
		{
			this.items=items;
			CommonUtils.fullScreen(this);
			initUI10();
			initActions10();
			mask.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					if(canTouch)
					{
						dismiss();
					}
					super.clicked(event, x, y);
				}
			});
		}
		/**
		 * Fades the whole group over 0.3s, then removes it from its parent.
		 */
		final void dismiss() {
			this.addAction(Actions.sequence(Actions.alpha(0,.3f),Actions.removeActor()));
		}
		/**
		 * The mask, created at 0.8 alpha, is reset to 0 and faded back in. The icon grows from
		 * scale 0 after 1s. A one-shot Action then enables touch and adds the name label, which is
		 * not attached until this moment.
		 */
		private void initActions()
		{
			CommonUtils.setAlpha(mask, 0f);
			CommonUtils.setAlpha(icon, 0f);
			CommonUtils.setOrigin(icon, 0f, 0f);
			icon.setScale(0);
			mask.addAction(Actions.alpha(.8f, .3f));
			
			GParticleSprite p=CommonUtils.pBlueTreasure();
			addActor(p);
			CommonUtils.setParticleState(this, p, 0, 200);
			
			icon.addAction(Actions.sequence(Actions.delay(1f),Actions.parallel(Actions.alpha(.8f, .3f),Actions.scaleTo(1, 1, .3f)),new Action(){
				@Override
				public boolean act(float delta) {
					System.out.println("canTouch");
					canTouch=true;
					addActor(iconName);
					return true;
				}}));
		}
		
		/**
		 * Lays icons in rows of five. h starts at -250 and gains 100 at each row start, and each
		 * icon's y is h-100. For ten items, row one sits at y -250 and row two at -150. Width sums
		 * icon width plus 10 for the first five; from the sixth on it is five icon widths plus 50.
		 * With 100-wide icons it is 550 either way.
		 */
		private void initUI10()
		{
			mask=CommonUtils.createImgMask(.8f);
			CommonUtils.fullScreen(mask);
			this.addActor(mask);
			
			ManageGroup gorupIcons=new ManageGroup();
			this.addActor(gorupIcons);
			this.icons=new ArrayList<Icon>();
			this.iconNames=new ArrayList<Label>();
			int w=0;
			int h=-250;
			for(int i=0;i<items.length;i++)
			{
				icons.add(items[i].getIconCopy('m'));
				gorupIcons.addActor(icons.get(i));
				if(i<5)
				{
					w=(int)(icons.get(i).getWidth()+10+w);
				}else
				{
					w=(int)(icons.get(i).getWidth()*5)+50;
				}
				if(i%5==0)
				{
					icons.get(i).setX(0);
					h+=100;
				}else
				{
					CoordTools.MarginRightTo(icons.get(i-1),icons.get(i),10);
				}
				icons.get(i).setY(h-100);
				icons.get(i).setCanShowDetail();
				String name=items[i].getName();
				System.out.println("treasure name:"+name);
				Label txt=CommonUtils.getTextBitmap(name, CommonUtils.getColor(0), 0.8f);
				iconNames.add(txt);
				CoordTools.centerTo(icons.get(i), txt);
				// Places each name above its icon's centre by half the icon height plus 20,
				// shifted 20 units right.
				txt.moveBy(20, icons.get(i).getHeight()/2+20);
				gorupIcons.addActor(iconNames.get(i));
			}
			gorupIcons.setBounds(0, 0, w+20, h);
			CoordTools.center(gorupIcons);
		}
		
		/**
		 * Icon i and its label appear together after 1 + i*0.2 seconds and grow to scale
		 * 0.70909091. With ten items the last one starts at 2.8s and ends at 3.1s. Touch is
		 * enabled at 3s regardless of item count.
		 */
		private void initActions10()
		{
			CommonUtils.setAlpha(mask, 0f);
			mask.addAction(Actions.alpha(.8f, .3f));
			
			GParticleSprite p=CommonUtils.pBlueTreasure();
			addActor(p);
			CommonUtils.setParticleState(this, p, 0, 200);
			
			for(int i=0;i<icons.size();i++)
			{
				CommonUtils.setAlpha(icons.get(i), 0f);
				CommonUtils.setOrigin(icons.get(i), 0f, 0f);
				icons.get(i).setScale(0);
				icons.get(i).addAction(Actions.sequence(Actions.delay(1f+i*0.2f),Actions.parallel(Actions.alpha(.8f, .3f),Actions.scaleTo(0.70909091f, 0.70909091f, .3f))));
				
				CommonUtils.setAlpha(iconNames.get(i), 0f);
				CommonUtils.setOrigin(iconNames.get(i), 0f, 0f);
				iconNames.get(i).setScale(0);
				iconNames.get(i).addAction(Actions.sequence(Actions.delay(1f+i*0.2f),Actions.parallel(Actions.alpha(.8f, .3f),Actions.scaleTo(0.70909091f, 0.70909091f, .3f))));
			}
			this.addAction(Actions.sequence(Actions.delay(3f),new Action(){
				@Override
				public boolean act(float delta) {
					canTouch=true;
					return true;
				}}));
		}

		Label iconName;
		private ArrayList<Icon> icons;
		private ArrayList<Label> iconNames;
		
		/**
		 * The mask is drawn first so the icon sits above it. The name label is positioned here but
		 * added to the group only by the Action in initActions.
		 */
		private void initUI()
		{
			CommonUtils.fullScreen(this);
			mask=CommonUtils.createImgMask(.8f);
			CommonUtils.fullScreen(mask);
			this.addActor(mask);
			
			icon=item.getIconCopy('L');
			icon.setCanShowDetail();
			addActor(icon);
			CoordTools.centerTo(this, icon);
			
			String name=item.getName();
			System.out.println("treasure name:"+name);
			iconName=CommonUtils.getTextBitmap(name, CommonUtils.getColor(0), 1f);
			CoordTools.centerTo(icon, iconName);
			iconName.moveBy(0, icon.getHeight()/2+20);
		}
	}
}
