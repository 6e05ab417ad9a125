package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GShopPlaneData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

public class MyPlaneGroup extends UIFrameGroupImpl{
	private BuyPlaneInfo buyplaneInfo;
	private SimpleButton btnBuy;
	private Image equipBg;
	private Image equipKuang;
	private GParticleSprite pZuo;
	private TextureAtlas ATLASMyPlane;
	private TextureAtlas ATLASMain;
	private Actor btnUpgrade;
	private Actor btnAdvance;
	private GParticleSprite pYou;
	private UIFrameImpl screen;
	private WareHouseGroup warehouse;
	private Equip[] tmpEquips;
	/**
	 * Plane selector; created once in setPlan and only cleared on later calls, so its position and
	 * listener are set again on each call.
	 */
	private Plans plans;
	private Actor line;
	private Image top;
	private Image title;
	private ManageGroup equipGroup;
	private TextureAtlas ATLASBG;
	private Image imgBg;
	private PlanInfo planeInfo;
	/**
	 * Only stores the owning screen; all actors are built later by the lifecycle hooks.
	 */
	public MyPlaneGroup(UIFrameImpl screen) {
		this.screen=screen;
		System.out.println("MyPlaneGroup---init");
	}
	@Override
	public UIFrameGroupImpl create() {
		// Logs the target of every click that reaches this group, then keeps the default
		// ClickListener handling.
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.err.println("---"+event.getTarget());
				super.clicked(event, x, y);
			}
		});
		return super.create();
	}
	public void dispose() {
		System.out.println("dispose");
	}
	@Override
	public void initData() {
		super.initData();
	}
	@Override
	public void initRes() {
		super.initRes();
		ATLASMyPlane = getTextureAtlas("ui/ui_myplane.pack");
		ATLASMain = getTextureAtlas("ui/main.pack");
		ATLASBG = getTextureAtlas("ui/ui_myplane_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_myplane.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_myplane_bg.pack");
		publicAtlas = CommonUtils.getPublicAtlas();
	}
	@Override
	public void initBackground() {
		super.initBackground();
		imgBg = new Image(ATLASBG.findRegion("2"));
		addActor(imgBg);
		CommonUtils.setAlpha(imgBg, 0);
	}
	private TextureAtlas publicAtlas;
	/**
	 * Makes the actor visible before fading in over 0.2 s, so the fade can be seen; a null actor
	 * is ignored.
	 */
	private void showActor(Actor actor) {
		if(actor!=null){
			actor.addAction(Actions.sequence(Actions.visible(true),Actions.alpha(1, 0.2f)));
		}
	}	
	/**
	 * Fades out first and hides only at the end, the reverse of showActor, so the fade is not cut
	 * short.
	 */
	private void hideActor(Actor actor) {
		if(actor!=null){
			actor.addAction(Actions.sequence(Actions.alpha(0,0.2f),Actions.visible(false)));
		}
	}	
	public void setPlan(){		
		if(plans==null){
			plans = new Plans(ATLASMyPlane);
			addActor(plans);
		}else{
			plans.clear();
		}		
		// Installing the listener on every call replaces the one from an earlier setPlan.
		plans.setListener(new Listener(){
			@Override
			public void onChanged(int id) {
				// An id of 0 is ignored; any other id rebuilds the buy-info and sell panels for
				// plans.getCurId().
				if(id!=0){
					initBuyPlanInfo();
					initSellGroup();	
				}
			}
			@Override
			public void toDo1() {
				System.out.println("-----------------toDo1");
				// Leaves the equip view: the equip panel fades out while rising 75 px, the power
				// totals fade out, and the overlay fades in.
				plans.showBG();
				CommonUtils.setAlpha(equipGroup, 1);
				equipGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, 0.3f),Actions.moveBy(0, 75, 0.3f))));
				CommonUtils.setAlpha(planeInfo, 1);
				planeInfo.addAction(Actions.sequence(Actions.alpha(0,0.3f)));
				imgBg.addAction(Actions.alpha(1, 0.3f));
			}
			@Override
			public void toDo2() {
				System.out.println("-----------------toDo2");
				plans.hideBG();
				CommonUtils.setAlpha(equipGroup, 0);
				equipGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.3f),Actions.moveBy(0, -75, 0.3f))));
				CommonUtils.setAlpha(planeInfo, 0);
				planeInfo.addAction(Actions.sequence(Actions.delay(0.1f),Actions.alpha(1,0.3f)));
				sellgroup.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 75, 0.3f),Actions.alpha(0, 0.3f)),Actions.removeActor()));
				CommonUtils.setAlpha(buyplaneInfo, 1);
				buyplaneInfo.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.removeActor()));
				imgBg.addAction(Actions.alpha(0, 0.3f));
			}			
		});
		plans.Create(GMain.gameWidth()/2, 360-CommonUtils.getScreenDelta(),1.3f,true);
		// The clip region starts 180 px up and is 78 px shorter than the selector.
		plans.clicp(0, 180, plans.getWidth(), plans.getHeight()-78);		
	}
	private byte[] nameEquips;
	private Image imgIcon;
	private GNumSprite numPrice;
	private ManageGroup sellgroup;
	/**
	 * Rebuilds the sell panel for the current plane. A panel already shown rises and fades out
	 * over 0.3 s, while the new one waits 0.2 s and then drops 75 px into place, so the two
	 * overlap briefly.
	 */
	private void initSellGroup() {
		float delayTime=0;
		if(sellgroup!=null){
			sellgroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0,0.3f),Actions.moveBy(0, 75, 0.3f)),Actions.removeActor()));
			sellgroup=null;
			delayTime=0.2f;
		}
		sellgroup = new ManageGroup();
		addActor(sellgroup);
		sellgroup.setBounds(0, 0, 480, 240);		
		Image sellBg= new Image(ATLASMyPlane.findRegion("kuang4"));
		sellgroup.addActor(sellBg);
		sellBg.setPosition(GMain.gameWidth()/2, sellBg.getHeight()/2, Align.center);
		
		// Centering is done first, then y is overwritten, so only the horizontal centering
		// remains.
		CoordTools.centerTo(this, sellgroup);
		sellgroup.setY(545-CommonUtils.getScreenDelta());
		
		final UserPlane tmp = plans.getUserPlane();
		numPrice=null;
		// Plan ids count from 1, so the purchase flag is read at curId-1. The buy button is shown
		// only for an unbought plane whose index is not 4. For example, curId 5 gives index 4,
		// which always takes the treasure-hunt branch.
		if(!GUserData.getIsPlaneBuy()[plans.getCurId()-1]&&plans.getCurId()-1!=4){
			Image sellKuang= new Image(publicAtlas.findRegion("kuang5"));
			sellgroup.addActor(sellKuang);
			CoordTools.horizontalCenterTo(sellBg, sellKuang);
			sellKuang.setY(53);
			
			final GShopPlaneData planeData=GShopPlaneData.getData(plans.getCurId()-1);
			// A price type of 1 picks one currency icon; any other value picks the other.
			if(planeData.getPriceType()==1){
				imgIcon=new Image(ATLASMyPlane.findRegion("19"));
			}else{
				imgIcon=new Image(ATLASMyPlane.findRegion("16"));
			}
			btnBuy=new SimpleButton(ATLASMyPlane.findRegion("14"))
			.setDownImage(ATLASMyPlane.findRegion("15"))
			.setMode(1)
			.setListener(new BtnClickListener(){
				@Override
				public void onUp(InputEvent event) {
					// The icon and price sit on the button, so they are shifted with its 3 px
					// press offset to look pressed along with it.
					imgIcon.moveBy(0, -3);
					numPrice.moveBy(0, -3);
				}
				@Override
				public void onDown(InputEvent event) {
					imgIcon.moveBy(0, 3);
					numPrice.moveBy(0, 3);
				}
				@Override
				public void onClick(InputEvent event) {
					SoundManager.sure();
					// The equip argument is passed, but buyPlane decides what to buy from
					// plans.getCurId().
					buyPlane(tmp.getEquip((byte)0));
				}}).create();
			sellgroup.addActor(btnBuy);
			CoordTools.locateTo(sellBg, btnBuy, 151, 148);
			
			numPrice = new GNumSprite(ATLASMyPlane.findRegion("17"), planeData.getPrice(),-2);
			numPrice.setAnchor(6);
			sellgroup.addActor(imgIcon);
			sellgroup.addActor(numPrice);
			// They lie on the button: a tap on them is the button's.
			imgIcon.setTouchable(Touchable.disabled);
			numPrice.setTouchable(Touchable.disabled);
			numPrice.setPosition(258, 161);
			imgIcon.setY(154);
			// Puts the icon left of the price with a 4 px overlap. For example, with price x 258,
			// price width 50 and icon width 30, the icon lands at x 258-30-50+4 = 182.
			imgIcon.setX(numPrice.getX()-imgIcon.getWidth()-numPrice.getWidth()
					+4);
		}else{
			Image sellKuang= new Image(publicAtlas.findRegion("kuang3"));
			sellgroup.addActor(sellKuang);
			CoordTools.horizontalCenterTo(sellBg, sellKuang);
			sellKuang.setY(53);
			
			numPrice=null;
			imgIcon=null;
			btnBuy=new SimpleButton(ATLASMyPlane.findRegion("12"))
			.setDownImage(ATLASMyPlane.findRegion("13"))
			.setMode(1)
			.setListener(new BtnClickAdapter(){
				@Override
				public void onClick(InputEvent event) {
					// The treasure hunt opens only after max rank 2; at rank 2 or lower a toast is
					// shown instead.
					if(GUserData.getUserData().getMaxRank()<=2){
						CommonUtils.toast("第二关后开启", Color.WHITE, 1);
					}else{
						GStage.addToLayer(GLayer.top, new TreasureHuntGroup(screen));
					}
				}})
			.create();
			sellgroup.addActor(btnBuy);
			CoordTools.locateTo(sellBg, btnBuy, 151, 148);
		}
		
		// Slot 0 is the plane itself, so the icon, name, level, skill and intro all describe the
		// selected plane.
		Equip.EquipIcon icon = tmp.getEquip((byte) 0).getIconCopy('L');
		sellgroup.addActor(icon);
		CoordTools.locateTo(sellBg, icon, 25, 25);
		
		Label txtname = CommonUtils.getTextBitmap(tmp.getEquip((byte) 0).getName(), Color.WHITE, 1);
		sellgroup.addActor(txtname);
		CoordTools.locateTo(sellBg, txtname, 140, 30);
		
		Label txtlevel = CommonUtils.getTextBitmap("等级："+tmp.getEquip((byte) 0).getLevel()+"/"+tmp.getEquip((byte) 0).getLevelMax(), Color.YELLOW, 0.8f);
		sellgroup.addActor(txtlevel);
		CoordTools.locateTo(sellBg, txtlevel, 230, 30);

		// The [CYAN]...[] part is markup that colors only the skill name.
		Label txtSkill = CommonUtils.getTextBitmap("技能："+"[CYAN]"+tmp.getEquip((byte) 0).getSkill()+"[]", Color.WHITE, 0.8f);
		sellgroup.addActor(txtSkill);
		CoordTools.locateTo(sellBg, txtSkill, 140, 52);
		
		Label txtIntro = CommonUtils.getTextBitmap(tmp.getEquip((byte) 0).getInfo(), Color.CYAN, 0.8f);
		sellgroup.addActor(txtIntro);
		txtIntro.setWidth(300);
		CoordTools.locateTo(sellBg, txtIntro, 140, 100);
		
		// The new panel starts transparent and 75 px above its target; the delayed action then
		// slides it down as it fades in.
		CommonUtils.setAlpha(sellgroup, 0);
		sellgroup.moveBy(0, 75);
		sellgroup.addAction(Actions.sequence(Actions.delay(delayTime),Actions.parallel(Actions.alpha(1, 0.3f),Actions.moveBy(0, -75,0.3f))));
	}
	/**
	 * Runs again even when the button is shown, so a plane already bought is not requested twice.
	 */
	protected void buyPlane(Equip equip) {
		final int id=plans.getCurId();
		if(!GUserData.getIsPlaneBuy()[id-1]){
			NetUtil.Request request = new NetUtil.Request();
			request.buyPlane((byte) (id-1));
			request.addListener(new NetUtil.RequestListener(){
				@Override
				public void response(int code) {
					// Only code 200 marks the plane bought and swaps the buy button for the
					// treasure-hunt one through updateBtn; super.response runs for every code.
					if(code==200){
						CommonUtils.toast("购买成功", Color.WHITE, 1);
						GUserData.getIsPlaneBuy()[id-1]=true;
						updateBtn();
					}
					super.response(code);
				}
			});
		}else{
			System.out.println("已购买");
		}		
	}
	/**
	 * The sell panel is the only part whose buttons depend on the purchase flag, so a full rebuild
	 * is enough.
	 */
	private void updateBtn() {
		initSellGroup();		
	}
	@Override
	public void initFrame() {
		super.initFrame();
		// Must run first: initBuyPlanInfo reads plans.getUserPlane().
		setPlan();
		initTop();
		equipGroup = new ManageGroup();
		CommonUtils.fullScreen(equipGroup);
		initEquip();
		initPlanInfo();		
		initBuyPlanInfo();
		// The buy-info panel starts hidden because the screen opens in the equip view; plane
		// changes replace it with a visible one.
		buyplaneInfo.setVisible(false);
		// equipGroup is added to this group only after initEquip. On this first build the tutorial
		// check in initEquip sees no parent and is skipped.
		addActor(equipGroup);
	}
	private void initTop() {	
		// The frame line, top bar and title are made untouchable so clicks pass through to the
		// actors beneath them.
		line=new Image(publicAtlas.findRegion("kuang2"));
		line.setPosition(0, 185);
		line.setHeight(430);
		addActor(line);
		
		top=new Image(publicAtlas.findRegion("kuang1"));
		title=new Image(ATLASMyPlane.findRegion("1"));
		addActor(top);
		addActor(title);
		top.setPosition(GMain.gameWidth()/2, 200, Align.center);
		title.setPosition(GMain.gameWidth()/2, 165, Align.center);
		top.setTouchable(Touchable.disabled);
		title.setTouchable(Touchable.disabled);
		line.setTouchable(Touchable.disabled);
	}
	
	/**
	 * Switches the owning screen to the advance UI, then plays the confirm sound.
	 */
	protected void clickEquipStrength() {
		screen.setUI(MainUI.ADVANCE);
		SoundManager.sure();
	}
	private void initBuyPlanInfo() {
		float delayTime=0;
		// An old panel fades out over 0.3 s and is removed; the new one waits 0.2 s before fading
		// in.
		if(buyplaneInfo!=null){
			buyplaneInfo.addAction(Actions.sequence(Actions.alpha(0,0.3f),Actions.removeActor()));
			buyplaneInfo=null;
			delayTime=0.2f;
		}
		buyplaneInfo = new BuyPlaneInfo(plans.getUserPlane(),
				ATLASMyPlane.findRegion("8"), ATLASMyPlane.findRegion("9"));
		addActor(buyplaneInfo);
		buyplaneInfo.setPosition(80, 520);
		buyplaneInfo.setPower(plans.getUserPlane().getEquip((byte)0).getPower());
		
		CommonUtils.setAlpha(buyplaneInfo, 0);
		buyplaneInfo.addAction(Actions.sequence(Actions.delay(delayTime),Actions.alpha(1, 0.3f)));		
	}
	public void initPlanInfo() {
		// Removed at once with no fade, because the totals are rebuilt in place.
		if(planeInfo!=null){
			planeInfo.remove();
			planeInfo=null;
		}
		// An empty slot counts as power 0, so the totals stay valid when slot 1 or 2 has nothing
		// equipped.
		planeInfo = new PlanInfo(
				GUserData.getUserData().getEquip((byte) 0) == null ? 0 : GUserData.getUserData().getEquip((byte) 0).getPower(), 
				GUserData.getUserData().getEquip((byte) 1) == null ? 0 : GUserData.getUserData().getEquip((byte) 1).getPower(),
				GUserData.getUserData().getEquip((byte) 2) == null ? 0 : GUserData.getUserData().getEquip((byte) 2).getPower(),
				ATLASMyPlane.findRegion("8"), ATLASMyPlane.findRegion("9"));
		addActor(planeInfo);
		planeInfo.setPosition(80, 480-CommonUtils.getScreenDelta());
	}
	
	private EquipItem equipTeach;
	/**
	 * Clears and rebuilds the whole equip panel from the equipped items in GUserData; it can be
	 * called again after equipment changes.
	 */
	public void initEquip() {
		equipGroup.clear();
		equipGroup.setBounds(0, 0, 480, 240);
		
		equipBg= new Image(ATLASMyPlane.findRegion("kuang4"));
		equipGroup.addActor(equipBg);
		equipBg.setPosition(GMain.gameWidth()/2, equipBg.getHeight()/2, Align.center);
				
		equipKuang= new Image(publicAtlas.findRegion("kuang4"));
		equipGroup.addActor(equipKuang);
		CoordTools.horizontalCenterTo(equipBg, equipKuang);
		equipKuang.setY(53);
		
		String[] imgTxts = { "战机", "副武器", "僚机" };

		// Slot ids 0, 1 and 2 match the three labels by index.
		nameEquips = new byte[3];
		nameEquips[0] = 0;
		nameEquips[1] = 1;
		nameEquips[2] = 2;		
		for (int i = 0; i < imgTxts.length; i++) {
			Equip equip = GUserData.getUserData().getEquip(nameEquips[i]);
			
			EquipItem it = new EquipItem(this,imgTxts[i], ATLASMyPlane, equip,nameEquips[i]);
			// Items are spaced by their width plus 20 px, starting at 45. For example, a width of
			// 100 puts item 2 at (100+20)*2+45 = 285.
			it.setPosition((it.getWidth()+20)*i+45, 18);
			equipGroup.addActor(it);
			
			if(i==2){
				// The third slot is kept so that initTeach can point the rank 3 tutorial at it.
				equipTeach=it;
			}
		}
		CoordTools.centerTo(this, equipGroup);
		equipGroup.setY(545-CommonUtils.getScreenDelta());
		
		btnUpgrade = new SimpleButton(ATLASMyPlane.findRegion("shengji1"))
			.setMode(1)
			.setDownImage(ATLASMyPlane.findRegion("shengji2"))
			.setListener(new BtnClickListener(){
				@Override
				public void onClick(InputEvent event) {
					screen.setUI(MainUI.UPGRADE);
					SoundManager.sure();
				}
				@Override
				public void onDown(InputEvent event) {
					// While the button is held down its particle effect is hidden, and it is shown
					// again on release.
					CommonUtils.showParticle(pZuo, false);
				}
				@Override
				public void onUp(InputEvent event) {
					CommonUtils.showParticle(pZuo, true);
				}
			}).create();
		equipGroup.addActor(btnUpgrade);
		
		btnAdvance = new SimpleButton(ATLASMyPlane.findRegion("jinjie1"))
			.setMode(1)
			.setDownImage(ATLASMyPlane.findRegion("jinjie2"))
			.setListener(new BtnClickListener(){
				@Override
				public void onClick(InputEvent event) {
					clickEquipStrength();
				}
				@Override
				public void onDown(InputEvent event) {
					CommonUtils.showParticle(pYou, false);
				}
				@Override
				public void onUp(InputEvent event) {
					CommonUtils.showParticle(pYou, true);
				}
			}).create();
		equipGroup.addActor(btnAdvance);
		
		CoordTools.locateTo(equipKuang, btnUpgrade, 120, 94);
		CoordTools.locateTo(equipKuang, btnAdvance, 242, 94);
		
		// Once tutorial 1 is done, tutorial 2 is unfinished and the max rank is 3, a rebuild of the
		// equip panel points tutorial 2 at the first screen button.
		if(UITeach.hasTeach(1)&&!UITeach.hasTeach(2)&&equipGroup.getParent()!=null){
			if(GUserData.getUserData().getMaxRank()==3){
				UITeach teach = new UITeach(2);
				teach.begin();
				teach.delay(0.5f);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach21.get());
				teach.pointTo(screen.getBtns()[0]);
				teach.end();
			}
		}
	}

	

	@Override
	public void initButton() {
		super.initButton();
	}
	
	@Override
	public void initParticles() {
		// Both effects must exist before the buttons' press callbacks and act() use them.
		pZuo = GData.getNewParticleSprite("AnNiu_wodezhanji_qianghua");
		pYou = GData.getNewParticleSprite("AnNiu_wodezhanji_jinjie");
		super.initParticles();
	}
	@Override
	public void act(float delta) {
		// Each frame, before the children act, the particle state is synced with its button.
		CommonUtils.setParticleState(btnUpgrade, pZuo);
		CommonUtils.setParticleState(btnAdvance, pYou);		
		super.act(delta);
	}
	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initAction() {
		super.initAction();
		// 显示装备总和
		CommonUtils.setAlpha(equipGroup, 0);
		equipGroup.moveBy(0, 75);
		// The equip panel drops 75 px while fading in over 0.2 s. The totals wait 0.2 s, until the
		// panel has landed, before they fade in.
		equipGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1,0.2f),Actions.moveBy(0, -75,0.2f))));
		
		CommonUtils.setAlpha(planeInfo, 0);
		planeInfo.addAction(Actions.sequence(Actions.delay(0.2f),Actions.alpha(1,0.2f)));
		
		CommonUtils.setAlpha(plans, 0);
		plans.moveBy(0, 300);
		// The plane stops shooting before the 300 px slide-in and starts again after it. Each
		// custom action returns true, so it finishes in the same frame it runs.
		plans.addAction(Actions.sequence(
				new Action(){
					@Override
					public boolean act(float delta) {
						((Plans)actor).getUserPlane().stopShoot();
						return true;
					}},
				Actions.delay(0.2f),
				Actions.parallel(Actions.alpha(1, 0.2f),Actions.moveBy(0, -300,0.2f)),
				new Action(){
					@Override
					public boolean act(float delta) {
						((Plans)actor).getUserPlane().startShoot();
						return true;
					}}
				));
		CommonUtils.setAlpha(plans.getLeftArr(), 0);
		// Each arrow starts 30 px offset and slides back into place 0.4 s in, after the 0.2 s
		// delay and 0.2 s slide of the selector.
		plans.getLeftArr().moveBy(30, 0);
		plans.getLeftArr().addAction(Actions.sequence(Actions.delay(0.4f),Actions.parallel(Actions.alpha(1, 0.2f),Actions.moveBy(-30, 0,0.2f))));
		
		CommonUtils.setAlpha(plans.getRightArr(), 0);
		plans.getRightArr().moveBy(-30, 0);
		plans.getRightArr().addAction(Actions.sequence(Actions.delay(0.4f),Actions.parallel(Actions.alpha(1, 0.2f),Actions.moveBy(30, 0,0.2f))));
		
	}
	@Override
	public void initConfig() {
		super.initConfig();
		// Registers this group as the MYPLANE UI, then sets the screen's shared chrome for it: the
		// bottom image is hidden and four top buttons are shown.
		setUIID(MainUI.MYPLANE);
		screen.getImgBottom().setVisible(false);

		screen.getMessageBtn().setVisible(true);
		screen.getTreasureBtn().setVisible(true);
		screen.getOptionBtn().setVisible(true);
		screen.getVipBtn().setVisible(true);
		
		// The screen background is replaced with this group's own region and shifted down by the
		// screen delta, like the other y positions here.
		screen.setImgBg(new TextureRegionDrawable(ATLASBG.findRegion("1")));
		screen.getImgBg().setY(0-CommonUtils.getScreenDelta());
	}

	public void openHouseWare(int type) {
		System.out.println(type);
		// Opens the equipment-only warehouse on the top layer with selling turned off.
		// limitPageExpect is called only after the warehouse is created and added.
		warehouse = new WareHouseGroup(this,WareHouseGroup.ONLYEQUIP);
		warehouse.create();
		GStage.addToLayer(GLayer.top, warehouse);
		warehouse.limitPageExpect(type);
		warehouse.setCanSell(false);
		warehouse.setAction();
	}
	public void openHouseWare(byte type,float x,float y) {
		System.out.println(type);
		// This overload passes the slot type to the warehouse constructor instead of calling
		// limitPageExpect, and it also turns selling off.
		warehouse = new WareHouseGroup(this,WareHouseGroup.ONLYEQUIP,type);
		warehouse.create();
		GStage.addToLayer(GLayer.top, warehouse);
		warehouse.setCanSell(false);
		warehouse.setAction();
	}
	@Override
	public void whenRemove() {
		// Only the selector's plane is released here; the other actors are not touched.
		plans.removePlane();
	}

	@Override
	public void initTeach() {
		// The tutorial depends on the max rank. At rank 1 a dialogue plays and then rank 1 starts;
		// at rank 2 the upgrade button is pointed at; at rank 3 the third equip slot is pointed
		// at. The last two run only if that tutorial has not been done.
		if(GUserData.getUserData().getMaxRank()==1){
			final UITeach teach = new UITeach(-1);
			teach.begin();
			teach.delay(1);
			teach.blackBg();
			teach.showTalk(1, GStrRes.teach3.get());
			teach.showTalk(0, GStrRes.teach4.get());
			teach.showTalk(1, GStrRes.teach5.get());
			teach.showTalk(0, GStrRes.teach6.get());
			teach.transBg();
			teach.delay(0.5f);
			teach.newCommand(new UITeach.CustomAction(){
				@Override
				public void handle(float delta) {
					// Inside the custom command, endCommand must follow enterRank so the tutorial
					// queue can finish.
					CommonUtils.enterRank(1);
					teach.endCommand();
				}});
			teach.end();
		}else if(GUserData.getUserData().getMaxRank()==2){
			if(!UITeach.hasTeach(1)){
				UITeach teach = new UITeach(1);
				teach.begin();
				teach.delay(0.5f);
				teach.blackBg();
				teach.pointTo(btnUpgrade,true);
				teach.end();
			}
		}else if(GUserData.getUserData().getMaxRank()==3){
			if(!UITeach.hasTeach(2)){
				UITeach teach = new UITeach(2);
				teach.begin();
				teach.delay(0.5f);
				teach.blackBg();
				teach.pointTo(equipTeach);
				teach.end();
			}
		}
	}	
}
