/*
 * Builds the black-market shop screen as a UI frame group with a six-slot grid of goods, a paid
 * refresh button and a countdown of the shop's remaining opening time. SellItemDataUtil.initData
 * copies server goods and buy flags into a shared static array of six SellItemData and sets the
 * static countdown. updateItemsUI turns that array into a table of SellItem cells, and a
 * successful refresh request rebuilds it. Each SellItem sends its own buy request and switches to
 * a sold mark on success, while act lowers the shared countdown every frame and writes it into the
 * endTime digits.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sg.garrobex.entity.StaticShopGoods;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GBlackShop;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

import java.util.ArrayList;

public class BlackShopGroup extends UIFrameGroupImpl{
	
	private TextureAtlas atlasBG,atlasUI,publicAtlas;
	private Image bg,top,title;
	private Image imgRole,imgTalkBg,line,bottom;
	private Label freshText,endText,txt;
	private Table	tab;
	private SimpleButton btnRefresh;
	private GNumSprite refeshTime,endTime;
	private Image endBg;
	private int totletime,leftHour,leftMin,leftSec;
	/**
	 * Particle for the refresh button, attached in initParticles.
	 */
	private GParticleSprite pBtn;
	
	/**
	 * Owning screen frame; initConfig hides its message button and bottom image and replaces its
	 * background.
	 */
	private UIFrameImpl screen;
	public BlackShopGroup(UIFrameImpl s) {
		screen = s;
	}
	@Override
	public void initData() {
		
		super.initData();
	}

	@Override
	public void initRes() {
		super.initRes();
		publicAtlas= CommonUtils.getPublicAtlas();
		// Both shop atlases are registered with DisposeTools right after loading; initBackground,
		// initTop and the SellItem cells read regions from atlasUI, and initConfig reads atlasBG.
		atlasUI = getTextureAtlas("ui/ui_blackshop.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_blackshop.pack");
		atlasBG = getTextureAtlas("ui/ui_treasure_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure_bg.pack");
		
	}

	@Override
	public void initBackground() {
		super.initBackground();
		bg = new Image(atlasUI.findRegion("16"));
		addActor(bg);
		bg.setY(100);
	}

	@Override
	public void initFrame() {
		super.initFrame();
		
		// Must run before initTop, because initTop positions imgRole relative to tab, which only
		// updateItemsUI creates.
		updateItemsUI();
				
		initTop();
		initBottom();
	}
	
	private void initTop(){
		line = new Image(publicAtlas.findRegion("kuang2"));
		line.setPosition(0, 135);
		line.setHeight(484);
		addActor(line);
		
		top = new Image(publicAtlas.findRegion("kuang1"));
		title = new Image(atlasUI.findRegion("01"));
		
		addActor(top);
		addActor(title);
				
		top.setPosition(GMain.gameWidth()/2, 135, Align.center);
		title.setPosition(GMain.gameWidth()/2, 98, Align.center);
		
		// The frame line and top bar are decorative; disabling touch keeps them from being hit by
		// input meant for the actors under them.
		line.setTouchable(Touchable.disabled);
		top.setTouchable(Touchable.disabled);
		
		imgRole = new Image(atlasUI.findRegion("02"));
		addActor(imgRole);
		CoordTools.MarginTopTo(tab, imgRole, -35);
		
		imgTalkBg = new Image(publicAtlas.findRegion("03"));
		txt = CommonUtils.getTextBitmap("我平时可是收藏了不少好东西哦\n，特别是最近这批。有兴趣过来\n看看吧。给你打个折又何妨。", Color.CYAN, 0.8f);
		
		addActor(imgTalkBg);
		CoordTools.MarginRightTo(imgRole, imgTalkBg, -70);
		CoordTools.MarginInnerTopTo(imgRole, imgTalkBg, +40);
		
		addActor(txt);
		CoordTools.locateTo(imgTalkBg, txt, 61, 15);
		
		
		btnRefresh = new SimpleButton(atlasUI.findRegion("04")).create().addListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				SoundManager.sure();
				// The remaining refresh count is read at click time; with zero or fewer left only
				// a toast appears and no dialog or request is made.
				final int lefttime = GUserData.getUserData().getBlackShop().getRefreshLeft();
				if(lefttime<=0){
					CommonUtils.toast("刷新次数已经用完", Color.WHITE, 1f);
				}else{
					final DialogManager.SimpleDialog tmp = DialogManager.getInstance().CreateSimpleDialog();
					// The count shown in the dialog is the value captured at click, not re-read
					// when the dialog is confirmed.
					tmp.setTxt("是否消耗▲[YELLOW]X100[]刷新商品？"+"\n"+"(本日剩余次数[YELLOW]"+lefttime+"[]次)");
					final GUserData data = GUserData.getUserData();
					tmp.getBtnBuy().addListener(new BtnClickAdapter() {
						
						@Override
						public void onClick(InputEvent event) {
							// The diamond check against the fixed cost of 100 happens on the
							// client before any request: with 99 diamonds the not-enough dialog
							// opens and the confirm dialog stays; with 100 or more the dialog
							// closes and the request is built.
							if (data.getDiamond() < 100) {
								DialogManager.getInstance().CreateDiamondldNotEnough();
							} else {
								tmp.exitAction();
								NetUtil.Request 	request = new NetUtil.Request();
								// refreshBlackShop is given the byte 1; the grid is rebuilt only
								// on a 200 response code, while the listener's own response
								// handling runs for every code.
								request.refreshBlackShop((byte)1);
								request.addListener(new NetUtil.RequestListener() {
									@Override
									public void response(int code) {
										if(code==200){
											// Rebuilds the cells from the shared SellItemDataUtil
											// array, so the grid shows whatever that array holds
											// when the response arrives.
											BlackShopGroup.this.updateItemsUI();
											CommonUtils.toast("商品已经刷新！", Color.WHITE, 1f);
										}
										super.response(code);
									}
								});
							}
						}
					});
					tmp.getBtnCancle().addListener(new BtnClickAdapter() {
						@Override
						public void onClick(InputEvent event) {
							tmp.exitAction();
						}
					});
				}
				
			}
		});
		
		addActor(btnRefresh);
		btnRefresh.setPosition(290,212);
		
		endBg = new Image(atlasUI.findRegion("14"));
		addActor(endBg);
		endBg.setPosition(5, 246);
		
		endText = CommonUtils.getTextBitmap("藏品店营业时间结束", Color.CYAN, 0.8f);
		addActor(endText);
		endText.setPosition(10, 252);
				
		// Digit sprite for the countdown; its starting text is replaced on the first act call.
		endTime = new GNumSprite(atlasUI.findRegion("05"),"10:10",":",-3,0);
		addActor(endTime);
		endTime.setPosition(145,250);
	}
	
	private void initBottom(){
		bottom= new Image(publicAtlas.findRegion("kuang6")) ;
		addActor(bottom);
		// Offset from 620 by CommonUtils.getScreenDelta(); the grid padding in updateItemsUI uses
		// a fifth of the same delta.
		bottom.setY(620-CommonUtils.getScreenDelta());
		
		bottom.setTouchable(Touchable.disabled);
	}
	

	private void updateItemsUI(){
		// Removing the previous table first keeps repeated rebuilds from stacking grids.
		if(tab!=null)
			tab.remove();
		tab = new Table();
		// Six cells from slots 0 to 5; the row break before index 3 gives two rows of three. A
		// null slot in the shared array fails inside the SellItem constructor when it reads the
		// price type.
		for (int i = 0; i < 6; i++) {
			if(i==3){tab.row();}
			tab.add(new SellItem(atlasUI,SellItemDataUtil.getDatas()[i]));
		}
		addActor(tab);
		tab.setWidth(GMain.gameWidth());
		tab.setHeight(500);
		CommonUtils.reSizeTabPad(tab, -7, -7, -5, -5-CommonUtils.getScreenDelta()/5);
		// pack sizes the table to its cells, replacing the width and height set above; positioning
		// comes after layout so it uses the packed size.
		tab.pack();
		tab.layout();
		System.out.println(tab.getHeight()+"_______________"+tab.getWidth());
		CoordTools.MarginScreenBottom(tab, 90);
		CoordTools.horizontalCenter(tab);
	}
	
	/**
	 * Static, so these values outlive any single screen; SellItemDataUtil.initData sets them from
	 * the shop data and act lowers preEndTime.
	 */
	private static long preRefreshTime =0,preEndTime = 0;
	private static boolean needRefresh =true;
	/**
	 * Reused builder, cleared each frame before the countdown text is written into it.
	 */
	private StringBuffer timeString=new StringBuffer();
	private static int [] time = {3,9,15,21};

	// Counts the remaining opening time down and shows it as hh:mm:ss
	@Override
	public void act(float delta) {
		super.act(delta);
		// Example: preEndTime 3,725,000 ms gives hour 1, minute (3,725,000 − 3,600,000) / 60,000 =
		// 2, and second (125,000 − 120,000) / 1,000 = 5, shown as 01:02:05.
		leftHour = (int) (preEndTime/(60*60*1000));
		leftMin = (int) ((preEndTime - leftHour*60*60*1000)/(60*1000));
		leftSec = (int) ((preEndTime - leftHour*60*60*1000 - leftMin*60*1000)/(1000));
		timeString.setLength(0);
		// A zero is prefixed to the hour in every case, while minutes and seconds are padded only
		// when below ten.
		timeString.append("0"+leftHour+":");
		if(leftMin<10){
			timeString.append("0"+leftMin+":");
		}else{
			timeString.append(leftMin+":");
		}
		if(leftSec<10)
			timeString.append("0"+leftSec);
		else
			timeString.append(leftSec);
		
		
		
		endTime.setNum(timeString.toString());
		// At delta 0.0167 s this subtracts 16 ms; the count stops at 0.
		preEndTime=Math.max(0, preEndTime-(long)(1000*delta));
	}

	@Override
	public void initButton() {
		super.initButton();
	}

	@Override
	public void initParticles() {
		// Uses btnRefresh, so it depends on initTop having created the button earlier in the frame
		// setup.
		pBtn = GData.getNewParticleSprite("ui_HeiShi_AnNiu");
		addActor(pBtn);
		CommonUtils.setParticleState(btnRefresh, pBtn);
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
		setUIID(MainUI.BLACKSHOP);
		screen.getMessageBtn().setVisible(false);
		screen.getImgBottom().setVisible(false);
		
		// atlasBG must already be loaded by initRes when this runs.
		screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
	}

	@Override
	public void initTeach() {}

	@Override
	public void whenRemove() {}
	
	/*******************内部类部分*************************/
	
	
	static class SellItemData{
		/**
		 * Slot index 0 to 5 set by initData; it is the key sent with the buy request.
		 */
		private int		id;
		private Icon.IconInterface		item;
		private int		price;
		private int		num;
		/**
		 * 0 selects region 06 for the price mark and gold in checkPrice; any other value selects
		 * 07 and diamonds.
		 */
		private int		priceType;
		/**
		 * Taken from the shop's buy status, so a rebuilt cell opens in its sold state.
		 */
		private boolean	hasBuy;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public Icon.IconInterface getItem() {
			return item;
		}

		public void setItem(Icon.IconInterface item) {
			this.item = item;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public int getPriceType() {
			return priceType;
		}

		public void setPriceType(int priceType) {
			this.priceType = priceType;
		}

		public boolean isHasBuy() {
			return hasBuy;
		}

		public void setHasBuy(boolean hasBuy) {
			this.hasBuy = hasBuy;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}
	
	public static class SellItemDataUtil{
		/**
		 * Fixed six-slot array shared by every shop screen; each initData call writes new objects
		 * into the first n slots, where n is the list size.
		 */
		private static SellItemData []datas = new SellItemData[6];

		public static SellItemData [] getDatas() {
			return datas;
		}

		/**
		 * The list must hold at most six goods, or the write past the array end throws; slots
		 * beyond the list keep their earlier objects, or null if never set. Index i also keys the
		 * buy status read from GBlackShop.
		 */
		public static void initData(ArrayList<StaticShopGoods> tmpEntitys){
			GBlackShop shop = GUserData.getUserData().getBlackShop();
			for (int i = 0; i < tmpEntitys.size(); i++) {
				datas[i]=new SellItemData();
				
				datas[i].setHasBuy(shop.getBuyStatus(i));
				
				byte type = tmpEntitys.get(i).getType();
				short id = tmpEntitys.get(i).getId();
				
				datas[i].setItem(Item.newItem(type, id));
				datas[i].setPriceType(tmpEntitys.get(i).getPayType());
				datas[i].setPrice(tmpEntitys.get(i).getPrice());
				datas[i].setNum(tmpEntitys.get(i).getNumber());
				datas[i].setId(i);

				
			}
			// Both countdowns are reloaded from the shop each time goods are loaded, restarting
			// the shared value that act counts down.
			preRefreshTime = shop.getRefreshTimeLeft();
			preEndTime = shop.getShowTimeLeft();
		}
	}
	
	
	
	static class SellItem extends ManageGroup{
		SellItemData itemData;
		SimpleButton btnBuy;
		private Icon 	icon;
		private Image bg;
		private GParticleSprite pKuang,pBtn;


		private Image iconMark;
		private GNumSprite price,txt;
		private Actor numBg;
		private Label nameActor;
		private String name;
		
		TextureAtlas atlas;
		
		/**
		 * initUI runs before setParticle, so the border particle is attached after the cell has
		 * its background and children.
		 */
		public SellItem(TextureAtlas atlas,SellItemData itemData) {
			this.atlas=atlas;
			this.itemData= itemData;
			initUI();
			setParticle();
		}
		private void setParticle() {
			pKuang = GData.getNewParticleSprite("ui_HeiShi_Kuang");
			addActor(pKuang);
			CommonUtils.setParticleState(this, pKuang);
		}
		
		private void initUI(){
			bg = new Image(atlas.findRegion("09"));
			addActor(bg);
			CommonUtils.fill(this, bg);

			if(itemData.getPriceType()==0){
				iconMark = new Image(atlas.findRegion("06"));
			}
			else{
				iconMark = new Image(atlas.findRegion("07"));
			}
			
			price = new GNumSprite(atlas.findRegion("10"), itemData.getPrice(), 0);
			ManageGroup group = new ManageGroup();

			group.addActor(iconMark);group.addActor(price);
			CoordTools.MarginRightTo(iconMark, price, -10);

			// Width is mark width plus price width plus 2; with a 30-wide mark and a 40-wide price
			// the group is 72 wide, and centering it on the buy button centers mark and price as
			// one unit.
			group.setBounds(0, 0, iconMark.getWidth()+price.getWidth()+2, iconMark.getHeight());
			CoordTools.verticalCenterTo(group, price);
			
			GUserData.getUserData();
			name = ((Item) itemData.getItem()).getName();
			nameActor = CommonUtils.getTextBitmap(name, Color.WHITE, 0.9f);
			addActor(nameActor);
			CoordTools.centerTo(this, nameActor);
			nameActor.moveBy(0, 44);
			
			btnBuy = new SimpleButton(atlas.findRegion("08")).create().addListener(new BtnClickAdapter() {
				@Override
				public void onClick(InputEvent event) {
					System.err.println(itemData.getId());
					
						NetUtil.Request			request = new NetUtil.Request();
						// The listener is added before buyBlackGood is called. Only a 200 response
						// marks the item bought, hides the button and places the sold mark where
						// the button was; other codes leave the cell unchanged.
						request.addListener(new NetUtil.RequestListener() {
							@Override
							public void response(int code) {
								if(code==200){
									CommonUtils.toast("购买成功", Color.WHITE, 1f);
									itemData.setHasBuy(true);
									btnBuy.setVisible(false);
									imgHasBuy = new Image(atlas.findRegion("11"));
									addActor(imgHasBuy);
									CoordTools.locateTo(btnBuy, imgHasBuy, 0, 0);
									super.response(code);
								}
							}
						});
						request.buyBlackGood(itemData.getId());
				}
			});
			btnBuy.setName("btn");
			addActor(btnBuy);

			
			// Large icon copy ('L'); equipment icons hide their level number in this cell.
			icon = itemData.getItem().getIconCopy('L');
			
			addActor(icon);
			if(icon instanceof Equip.EquipIcon){
				((Equip.EquipIcon)icon).showLevel(false);
			}
			CoordTools.horizontalCenterTo(this, btnBuy);
			CoordTools.MarginInnerBottomTo(this, btnBuy, 35);
			
			CoordTools.centerTo(btnBuy, group);
			addActor(group);
			group.setTouchable(Touchable.disabled);
			
			// Centered in the cell, then moved 1 right and 34 down; numBg and the count digits are
			// placed relative to the icon, so this must come first.
			CoordTools.centerTo(this, icon);
			icon.moveBy(1, -34);
			
			// Mask from createImgMask(0f), sized to the icon's width and a third of its height and
			// aligned to its bottom edge; it anchors the count digits.
			numBg= CommonUtils.createImgMask(0f);
			numBg.setBounds(0, 0, icon.getWidth(), icon.getHeight()/3);
			CoordTools.horizontalCenterTo(icon, numBg);
			CoordTools.MarginInnerBottomTo(icon, numBg, 0);
			addActor(numBg);
			
			
			txt = new GNumSprite(atlas.findRegion("10"),itemData.getNum(),0);
			addActor(txt);
			CoordTools.MarginInnerRightTo(numBg, txt, 11);
			CoordTools.MarginInnerBottomTo(numBg, txt, 4);
			// A count of one is not shown.
			if(itemData.getNum()==1)
				txt.setVisible(false);
			
			// Restores the sold state on rebuild, using the same region and placement as the buy
			// response.
			if(itemData.isHasBuy()){
				btnBuy.setVisible(false);
				imgHasBuy = new Image(atlas.findRegion("11"));
				addActor(imgHasBuy);
				CoordTools.locateTo(btnBuy, imgHasBuy, 0, 0);
			}
		}
		Image imgHasBuy;
		/**
		 * Deducts the price from gold when priceType is 0 and from diamonds otherwise, returning
		 * true; when the balance is short it opens the matching not-enough dialog and returns
		 * false without deducting. Example: 500 gold and a price of 300 leaves 200 gold; a price
		 * equal to the balance also passes.
		 */
		protected boolean checkPrice()
		{
			final GUserData data = GUserData.getUserData();

			if (itemData.getPriceType() == 0)
			{
				if (data.getGold() >= itemData.getPrice())
				{
					data.addGold(-itemData.getPrice());
					return true;

				}
				DialogManager.getInstance().CreateGoldNotEnough();
				return false;
			}

			if (data.getDiamond() >= itemData.getPrice())
			{
				data.addDiamond(-itemData.getPrice());
				return true;

			} else
			{
				DialogManager.getInstance().CreateDiamondldNotEnough();
				return false;
			}

		}
	}

		
	
	
}
