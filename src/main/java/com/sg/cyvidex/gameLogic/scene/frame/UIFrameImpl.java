/*
 * Builds the shared frame that menu screens sit in: a background, a top info bar with player name,
 * score, power, gold, diamond and energy, four corner buttons, and a row of six bottom tabs, all
 * placed on GStage layers, with a centre panel that can be swapped. init() runs the setup steps in
 * a fixed order because later steps read fields that earlier ones fill: buttons need the atlas
 * loaded by initRes, and initParticles adds to the infoGroup that setTop builds inside initFrame.
 * setUI swaps the centre panel by calling reset() and then building the group that matches the
 * chosen MainUI value. An update service registered as "runScreen" calls run every frame to keep
 * particles and badge tips attached to their buttons and to refresh the energy bar.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.transitions.GTransition;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.group.AcountGroup;
import com.sg.cyvidex.gameLogic.scene.group.AdvanceGroup;
import com.sg.cyvidex.gameLogic.scene.group.BlackShopGroup;
import com.sg.cyvidex.gameLogic.scene.group.BlessGroup;
import com.sg.cyvidex.gameLogic.scene.group.BossRankGroup;
import com.sg.cyvidex.gameLogic.scene.group.CharacterSelectGroup;
import com.sg.cyvidex.gameLogic.scene.group.EndlessAcountGroup;
import com.sg.cyvidex.gameLogic.scene.group.EquipRankGroup;
import com.sg.cyvidex.gameLogic.scene.group.FriendGroup;
import com.sg.cyvidex.gameLogic.scene.group.LeaderboardGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;
import com.sg.cyvidex.gameLogic.scene.group.MyPlaneGroup;
import com.sg.cyvidex.gameLogic.scene.group.OptionGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankSelectGroup;
import com.sg.cyvidex.gameLogic.scene.group.RewardGroup;
import com.sg.cyvidex.gameLogic.scene.group.SpecialGroup;
import com.sg.cyvidex.gameLogic.scene.group.Tip;
import com.sg.cyvidex.gameLogic.scene.group.TreasureHuntGroup;
import com.sg.cyvidex.gameLogic.scene.group.UIFrameGroupImpl;
import com.sg.cyvidex.gameLogic.scene.group.VIPGroup;
import com.sg.cyvidex.gameLogic.scene.group.WareHouseScreen;
import com.sg.cyvidex.gameLogic.scene.group.WorldPKGroup;

/**场景基础框架*/
public abstract class UIFrameImpl extends CommonScreen implements UIFrame,GStage.GUpdateService{
	/**
	 * Holds the current centre panel; reset() clears it and setUI adds the newly built panel to
	 * it.
	 */
	protected ManageGroup centerGroup=new ManageGroup();
	private Image imgBg;
	private MainUI mainUI;
	/**
	 * Panel built by the last setUI call; reset() and dispose() detach it from its parent.
	 */
	private UIFrameGroupImpl ui;
	
	/**
	 * Groups the six bottom tabs so only one shows as checked. Buttons are added in reverse loop
	 * order, so group index k holds btns[5-k].
	 */
	private ButtonGroup<Button> group;
	/**
	 * Tab buttons indexed like ups, downs and methods; run reads btns[i] for every pMenus index,
	 * so both arrays must stay at length 6.
	 */
	private Button[] btns;
	private Image imgBottom;
	private TextureAtlas ATLASFrame;
	private TextureAtlas ATLASFrameBG;
	/**
	 * Atlas region names picked by the current character's id; an id outside 0 to 4 would index
	 * past the array.
	 */
	private String[] heads={
			"oudi","tianyuan","qianfeng","xiaowu","wanghan"
	};
	//角色头像
	private Image headImg;
	//顶部信息组
	private ManageGroup infoGroup;
	/**
	 * Singleton taken once at construction; the bound number sprites and updateEnergy read from
	 * it.
	 */
	GUserData userData=GUserData.getUserData();
	private Label totleScore;
	private Label totlePower;
	private SimpleButton buyGold;
	private SimpleButton buyEnergy;
	/**
	 * One particle per bottom tab, moved onto its button each frame in run.
	 */
	private GParticleSprite[] pMenus;
	private GNumSprite leftTime;
	private Image image;
	private GImage imgEnergy;
	private Image imgMax;
	private GNumSprite energy;
	private ImageButton buyDiamond;
	
	/**
	 * Region names for the unchecked look of each tab, paired by index with downs for the checked
	 * look.
	 */
	private String[] ups;
	private String[] downs;
	private SimpleButton treasureBtn;
	private SimpleButton vipBtn;
	private SimpleButton optionBtn;
	private SimpleButton messageBtn;
	public SimpleButton getOptionBtn() {
		return optionBtn;
	}
	public SimpleButton getVipBtn() {
		return vipBtn;
	}

	/**
	 * Names of this class's public tab handlers, passed as strings to CommonUtils.bindClick, so
	 * renaming menu(), shop() and the others also means editing this array.
	 */
	private String[] methods;
	@Override
	public void gClick(InputEvent event, float x, float y) {
		// Writes the click target and its hash to stderr before the default click handling runs.
		System.err.println(event.getTarget()+":"+event.getTarget().hashCode());
		super.gClick(event, x, y);
	}
	/**
	 * Points at the live frame from the end of init() until dispose(); it is null outside that
	 * window.
	 */
	public static UIFrameImpl me;
	/**
	 * Set true when the DEL key opens the exit dialog; nothing in this class sets it back to
	 * false.
	 */
	public static boolean exitIsShow=false;
	/**
	 * Used only by the T key: the first press creates this tip, and each later press shows the
	 * counter i and then raises it by one.
	 */
	Tip tip=null;
	int i=0;
	@Override
	public boolean gKeyDown(int keycode) {
		switch (keycode) {
		case Input.Keys.X:
			DialogManager.getInstance().CreateGoldNotEnough();
			break;
		case Input.Keys.Z:
			// Opens a simple dialog showing a fixed sample text that mixes several scripts,
			// symbols and colour markup.
			DialogManager.getInstance().CreateSimpleDialog().setTxt("200%/:：=+-金币*&^#@!~`ABCDEFGKLMNOP▲今天天气好晴朗cdefghijklmnopqrstuvwxyz[GREEN]123456[]7890");;
			break;
		case Input.Keys.T:
			if(tip==null){
				tip=new Tip();
				tip.setPosition(200, 200);
				addToLayer(GLayer.top, tip);
			}else{
				tip.showNum(true);
				tip.setNum(i);
				i++;
			}
			break;
		case Input.Keys.P:
			Gdx.input.getTextInput(new Input.TextInputListener() {
				@Override
				public void input(String text) {
					// Non-numeric input is ignored. Max rank is raised one step at a
					// time up to the entered value, and setNewRank fires only on the last step. A
					// value not above the current max changes nothing.
					int rank;
					try {
						rank = Integer.parseInt(text.trim());
					} catch (NumberFormatException e) {
						return;
					}
					GUserData data = GUserData.getUserData();
					// Worked case: with max rank 3 and input 5, maxRankUp runs at i=3 and at i=4,
					// and setNewRank runs only at i=4.
					for (int i = data.getMaxRank(); i < rank; i++) {
						data.maxRankUp();
						if(i==rank-1){
							RankSelectGroup.setNewRank();
						}
					}
				}

				@Override
				public void canceled() {
				}
			}, "强制选择关卡", "", "");
			break;
		case Input.Keys.D:
			// Fills in a score percentage and a score first, so the account panel opened next has
			// values to display.
			GPlayData.setScorePer(110);
			GPlayData.setScore(9999);
			setUI(MainUI.ENDLESS_ACOUNT);
			break;
		case Input.Keys.S:
			GPlayData.setScorePer(110);
			GPlayData.setScore(9999);
			setUI(MainUI.ACCOUNT);
			break;
		case Input.Keys.R:
			setScreen(new OpenScreen());
			break;
		case Input.Keys.B:
			CommonUtils.getFinishDialog();
			System.out.println("back");
			break;
		case Input.Keys.A:
			setUI(MainUI.WORLDPK);
			break;
		case Input.Keys.DEL:
			DialogManager.getInstance().CreateExitDialog();
			exitIsShow=true;
			break;
		}
		// Returning true here stops the key from passing to other handlers.
		return true;
	}
	@Override
	public boolean gKeyUp(int keycode) {
		return super.gKeyUp(keycode);
	}
	private Image title;
	public Image getTitle() {
		return title;
	}
	public Image getImgBottom() {
		return imgBottom;
	}
	public void setImgBottom(Image imgBottom) {
		this.imgBottom = imgBottom;
	}
	public Image getImgBg() {
		return imgBg;
	}
	/**
	 * A null drawable restores the default region "36" from the frame background atlas, the same
	 * image initBackground starts with.
	 */
	public void setImgBg(Drawable d) {
		if(d==null)
			imgBg.setDrawable(new TextureRegionDrawable(ATLASFrameBG.findRegion("36")));
		else
			imgBg.setDrawable(d);
	}
	public SimpleButton getTreasureBtn() {
		return treasureBtn;
	}
	public void setTreasureBtn(SimpleButton treasureBtn) {
		this.treasureBtn = treasureBtn;
	}
	public Group getInfoGroup() {
		return infoGroup;
	}
	public void setInfoGroup(ManageGroup infoGroup) {
		this.infoGroup = infoGroup;
	}
	public SimpleButton getMessageBtn() {
		return messageBtn;
	}
	public MainUI getMainUI() {
		return mainUI;
	}
	protected void setMainUI(MainUI mainUI) {
		this.mainUI = mainUI;
	}
	public Button[] getBtns() {
		return btns;
	}
	public void setBtns(Button[] btns) {
		this.btns = btns;
	}
	public Tip[] getTips() {
		return tips;
	}
	public void setTips(Tip[] tips) {
		this.tips = tips;
	}
	/**
	 * Badge tips, one per bottom tab; setBottom fills them and run positions them and sets their
	 * visibility.
	 */
	private Tip[] tips;
	@Override
	public void initData() {
		// The key "runScreen" must match the one dispose() removes, or the service would keep
		// calling run on a disposed frame.
		GStage.registerUpdateService("runScreen", this);
		// Both arrays are sized to the six entries of ups, downs and methods and to the six pMenus
		// particles.
		tips=new Tip[6];
		btns=new Button[6];
	}
	@Override
	public void initRes() {
		ATLASFrame = CommonUtils.getPublicAtlas();
		ATLASFrameBG=getTextureAtlas("ui/frame_bg.pack");
	}
	@Override
	public void initBackground() {
		imgBg = new Image(ATLASFrameBG.findRegion("36"));
		GStage.addToLayer(GLayer.bottom, imgBg);
	}
	/**
	 * Works depth first: it recurses into every child group that is not a particle sprite,
	 * clearing it, and then clears the given group itself.
	 */
	private void removeParticles(Group group){
		SnapshotArray<Actor> children=group.getChildren();
		for (Actor actor : children) {
			if(actor instanceof Group&&!(actor instanceof GParticleSprite)){
				Group childGroup=(Group) actor;
				removeParticles(childGroup);
				System.err.println("-----------------------------"+childGroup);
			}
		}
		group.clear();
	}
	
	public Group getUI() {
		return ui;
	}
	/**
	 * Does nothing when the requested panel is already showing, so clicking the current tab again
	 * does not rebuild it.
	 */
	public void setUI(MainUI curUI) {
		if(getMainUI() != curUI){
			System.gc();
			reset();
			switch(curUI){
			case MAINMENU:
				ui = new MainMenuGroup(this).create();
				break;
			case  RANKSELECT:
				ui = new RankSelectGroup(this).create();
				break;
			case  ACCOUNT:
				ui = new AcountGroup(this).create();
				break;
			case  ADVANCE:
				{
					// The same AdvanceGroup class serves two panels: mode 1 is set here, and mode
					// 0 for UPGRADE below.
					AdvanceGroup tmp = new AdvanceGroup(this);
					tmp.create();
					tmp.setMode(1);
					ui = tmp;
				}
				break;
			case  WORLDPK:
				ui = new WorldPKGroup(this).create();
				break;
			case  BOSSRANK:
				ui = new BossRankGroup(this).create();
				break;
			case  WEAPONRANK:
				// EquipRankGroup serves three panels, told apart by the second argument: 0, 1 or
				// 2.
				ui = new EquipRankGroup(this, 0).create();
				break;
			case  PLANERANK:
				ui = new EquipRankGroup(this, 1).create();
				break;
			case  SWINGRANK:
				ui = new EquipRankGroup(this, 2).create();
				break;
			case  CHARACTORS:
				ui = new CharacterSelectGroup(this).create();
				break;
			case WAREHOUSE:
				ui = new WareHouseScreen(this).create();
				break;
			case MYPLANE:
				ui = new MyPlaneGroup(this).create();
				break;
			case UPGRADE:
				{
					AdvanceGroup tmp = new AdvanceGroup(this);
					tmp.create();
					ui=tmp;
					tmp.setMode(0);
				}
				
				break;
			case SPECIALRANK:
				ui = new SpecialGroup(this).create();
				break;
			case REWARD:
				ui = new RewardGroup(this).create();
				break;
			case BLACKSHOP:
				ui = new BlackShopGroup(this).create();
				break;
			case ENDLESS:
				ui = new LeaderboardGroup(this).create();
				break;
			case BLESSGROUP:
				ui = new BlessGroup(this).setType(0).create();
				break;
			case FRIEND:
				ui = new FriendGroup(this).create();
				break;
			case ENDLESS_ACOUNT:
				ui= new EndlessAcountGroup(this).create();
				break;
			}
			centerGroup.addActor(ui);
			setMainUI(curUI);
			// These six panels are exactly the ones opened by the six tab handlers, so their tab
			// stays checked; any other panel has no tab, so every tab is unchecked.
			if(curUI!=MainUI.MAINMENU&&curUI!=MainUI.CHARACTORS
					&&  curUI!=MainUI.MYPLANE && curUI!=MainUI.WAREHOUSE
					&& curUI!=MainUI.FRIEND && curUI!=MainUI.REWARD){
				group.uncheckAll();
			}
			System.out.println("UI:--"+getMainUI());
		}
	}
	@Override
	public void initFrame() {
		// setTop runs before centerGroup and infoGroup are added to layers, because it is what
		// creates infoGroup.
		showTouchEffect(true);
		setTop();
		imgBottom=new Image(ATLASFrame.findRegion("35"));
		CoordTools.center(imgBottom);
		imgBottom.setTouchable(Touchable.disabled);
		CoordTools.MarginScreenBottom(imgBottom, 20);
		GStage.addToLayer(GLayer.bottom,imgBottom);
		
		// Spans the whole game area; childrenOnly lets touches on empty parts of the panel reach
		// actors below it.
		centerGroup.setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
		centerGroup.setTouchable(Touchable.childrenOnly);
		addToLayer(GLayer.ui, centerGroup);
		addToLayer(GLayer.ui,infoGroup);
	}
	

	@Override
	public void initAction() {
		// infoGroup is created at y=-80 in setTop; after 0.1s it moves by +80 to y=0 over 0.5s,
		// and swingOut makes it overshoot slightly before settling.
		if(infoGroup!=null){
			infoGroup.addAction(
					Actions.sequence(
							Actions.delay(0.1f),
							Actions.moveBy(0, 80,0.5f,Interpolation.swingOut))
					);
			
		}
		
		CommonUtils.setOrigin(treasureBtn, 0, 0);
		
	}
	/**
	 * Puts the shared chrome back to a default state before each panel change: message button
	 * shown, option, treasure and VIP buttons hidden, background at the origin.
	 */
	public void reset(){
		imgBg.setVisible(true);
		imgBg.setPosition(0, 0);
		imgBottom.setVisible(true);
		getMessageBtn().setVisible(true);
		getOptionBtn().setVisible(false);
		getTreasureBtn().setVisible(false);
		getVipBtn().setVisible(false);
		CoordTools.center(imgBottom);
		if((float)GMain.gameHeight()/(float)GMain.gameWidth()>=1.7666667f){
			CoordTools.MarginScreenBottom(imgBottom, 20);
		}else{
			CoordTools.MarginScreenBottom(imgBottom, 20);
		}
		// The old panel is detached before centerGroup is cleared, so the next panel starts from
		// an empty centre.
		if(ui!=null){
			ui.remove();
		}
		centerGroup.clear();
	}
	/**
	 * Loops forever: wait 3s, then shake eight times by +2.5, -5 and +2.5 degrees over 0.08s, so
	 * the net turn is zero and each burst lasts 0.64s.
	 */
	private Action sharkAction(){
		return Actions.forever(
				Actions.sequence(
						Actions.delay(3),
						Actions.repeat(8, 
								Actions.sequence(
										Actions.rotateBy(2.5f, 0.02f),Actions.rotateBy(-5, 0.04f),
								Actions.rotateBy(2.5f, 0.02f))))
						);
	}
	private void setTreasureBtn() {
		treasureBtn=new SimpleButton(ATLASFrame.findRegion("50")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				openTreasure();
			}
		}).create();
		CoordTools.MarginScreenRight(treasureBtn, 0);
		// Sits at the right screen edge, 85 units below the top, the same height as the other
		// corner buttons.
		CoordTools.MarginScreenTop(treasureBtn, 85);
		
		addToLayer(GLayer.ui, treasureBtn);
	}
	public void openTreasure(){
		// Treasure hunt unlocks only once max rank is above 2; until then a toast is shown
		// instead.
		if(GUserData.getUserData().getMaxRank()<=2){
			CommonUtils.toast("第二关后开启", Color.WHITE, 1f);
		}else{
			GStage.addToLayer(GLayer.top, new TreasureHuntGroup(this));
		}
	}
	public void removeTitle() {
	}
	@Override
	public void initButton() {
		// Call order matters: optionBtn is placed relative to messageBtn, and vipBtn relative to
		// treasureBtn, so each reference button must already exist.
		setMessageBtn();
		setOptionBtn();
		setTreasureBtn();
		setVipBtn();
		setBottom();
	}
	
	private void setVipBtn() {
		vipBtn=new SimpleButton(ATLASFrame.findRegion("49")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				CommonUtils.toast("暂未开启", Color.WHITE, 1f);
			}
		}).create();
		// Places the VIP button 10 units into the space left of the treasure button.
		CoordTools.MarginLeftTo(treasureBtn, vipBtn, -10);
		CoordTools.MarginScreenTop(vipBtn, 85);
		addToLayer(GLayer.ui, vipBtn);
	}
	private void setMessageBtn() {
		messageBtn=new SimpleButton(ATLASFrame.findRegion("47")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				CommonUtils.toast("暂未开启", Color.WHITE, 1f);
			}
		}).create();
		CoordTools.MarginScreenLeft(messageBtn, 10);
		CoordTools.MarginScreenTop(messageBtn, 85);
		addToLayer(GLayer.ui, messageBtn);
	}
	private void setOptionBtn() {
		optionBtn=new SimpleButton(ATLASFrame.findRegion("48")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				System.out.println("option");
				GStage.addToLayer(GLayer.top, new OptionGroup());
			}
		}).create();
		CoordTools.MarginScreenTop(optionBtn, 85);
		CoordTools.MarginRightTo(messageBtn, optionBtn, 10);
		addToLayer(GLayer.ui, optionBtn);
	}
	@Override
	public void initParticles() {
		// Six particles, one for each bottom tab, matching the length of btns that run indexes
		// with the same i.
		pMenus=new GParticleSprite[6];
		for (int i = 0; i < pMenus.length; i++) {
			pMenus[i]=GData.getNewParticleSprite("UI_all_CaiDan");
			addToLayer(GLayer.ui, pMenus[i]);
		}
		// Three identical particles, one for each of the gold, energy and diamond buy buttons; run
		// places them with a (-3,-2) offset.
		pBuy1=GData.getNewParticleSprite("UI_all_Jia");
		pBuy2=GData.getNewParticleSprite("UI_all_Jia");
		pBuy3=GData.getNewParticleSprite("UI_all_Jia");
		infoGroup.addActor(pBuy1);
		infoGroup.addActor(pBuy2);
		infoGroup.addActor(pBuy3);
		pBase=GData.getNewParticleSprite("ui_all_DiZuo");
		pGold=GData.getNewParticleSprite("ui_all_Jinbi");
		infoGroup.addActor(pGold);
		pDiamond=GData.getParticleSprite("ui_zuanshishanguang");
		infoGroup.addActor(pDiamond);
		// The base particle sits on the bottom layer with imgBottom and follows it in run.
		addToLayer(GLayer.bottom, pBase);
		pFindTreasure=GData.getNewParticleSprite("UI_all_XunBao");
		addToLayer(GLayer.ui, pFindTreasure);
		pVip=GData.getNewParticleSprite("ui_VIPAnNiu");
		addToLayer(GLayer.ui, pVip);
	}
	private GParticleSprite pBase,pBuy1,pBuy2,pBuy3,pFindTreasure,pVip;
	private GParticleSprite pGold;
	private GParticleSprite pDiamond;
	@Override
	public void run(float delta) {
		for (int i = 0; i < pMenus.length; i++) {
			CommonUtils.setParticleState(btns[i], pMenus[i]);
		}
		// The last tip, on the reward tab, always shows the completed task count; the other tips
		// keep whatever numbers are set elsewhere.
		tips[tips.length-1].setNum(GTask.getCompleteTaskCount());
		for(int i=0;i<tips.length;i++){
			// Keeps each badge 55 units right and 10 units down from its tab, and hides any badge
			// whose number is 0.
			CoordTools.locateTo(btns[i], tips[i], 55, -10);
			if(tips[i].getNum()==0){
				tips[i].setVisible(false);
			}else{
				tips[i].setVisible(true);
			}
		}
		CommonUtils.setParticleState(imgBottom, pBase);
		CommonUtils.setParticleState(buyGold, pBuy1,-3,-2);
		CommonUtils.setParticleState(buyEnergy, pBuy2,-3,-2);
		CommonUtils.setParticleState(buyDiamond, pBuy3,-3,-2);
		// Both the gold and diamond sparkles follow the info panel image, at offsets (-17,-17) and
		// (124,-17).
		CommonUtils.setParticleState(image, pGold,-17,-17);
		CommonUtils.setParticleState(image, pDiamond,124,-17);
		CommonUtils.setParticleState(treasureBtn, pFindTreasure);
		CommonUtils.setParticleState(vipBtn, pVip);
		updateEnergy();
	}
	@Override
	public void initListener() {
	}
	/**
	 * Fixed setup order; me is assigned last, so it is only set once the frame is fully built.
	 */
	@Override
	public void init() {
		initData();
		initRes();
		initBackground();
		initFrame();
		initButton();
		initParticles();
		initListener();
		initConfig();
		initAction();
		initTeach();
		me=this;
	}
	@Override
	public void dispose() {
		// Releases all atlases and stops the per-frame update before detaching the panel, so run
		// can no longer touch the freed resources.
		DisposeTools.disposeAllATLAS();
		GStage.removeUpdateService("runScreen");
		if(ui!=null)
			ui.remove();
		me=null;
	}
	@Override
	public void setScreen(GScreen nextScreen, GTransition transition) {
		super.setScreen(nextScreen, transition);
	}
	/**
	 * Builds the six tabs from index 5 down to 0, so in ButtonGroup order index 0 is the reward
	 * tab and index 5 is the menu tab.
	 */
	private void setBottom(){
		ups=new String[]{
				"12","13","14","15","16","17"
		};
		downs=new String[]{
				"18","19","20","21","22","23"
		};
		methods=new String[]{
			"menu","selectMember","endlessMode","shop","friend","reward"
		};
		float y=GMain.bottomY(78);
		int gameW=GMain.gameWidth();
		float w=79;
		group=new ButtonGroup();
		for(int i=ups.length-1;i>=0;i--){
			Drawable imgUp=new TextureRegionDrawable(ATLASFrame.findRegion(ups[i]));
			Drawable imgDown=new TextureRegionDrawable(ATLASFrame.findRegion(downs[i]));
			ImageButton button=new ImageButton(imgUp, imgUp, imgDown);
			CommonUtils.bindClick(button,this,methods[i]);
			// Each button starts one screen width to the right of its final x = i*79 and slides
			// left by gameW. For i=5 it starts at 395+gameW, ends at 395, and starts moving after
			// 0.5s.
			button.setPosition(i*w+gameW,y);
			SequenceAction action=Actions.sequence();
			action.addAction(Actions.delay(0.1f*i));
			action.addAction(Actions.moveBy(-gameW, 0,0.5f,Interpolation.exp10Out));
			button.addAction(action);
			GStage.addToLayer(GLayer.ui, button);
			btns[i]=button;
			group.add(button);
			//设置提示数字组件
			tips[i]=new Tip();
			GStage.addToLayer(GLayer.ui, tips[i]);
			tips[i].showNum(true);
		}
		// On the very first launch the isFirst flag is cleared and a record is written. Group
		// index 4 is btns[1], the member select tab, and it is checked.
		if(GUserData.getUserData().isFirst()){
			GUserData.getUserData().setFirst(false);
			GRecord.writeRecord(0);
			group.getButtons().get(4).setChecked(true);
		}else{
			// Group index 5 is btns[0], the menu tab, which matches preIndex's default of 5.
			group.getButtons().get(5).setChecked(true);
		}
	}
	public void setHeadImg(GCharacter charctor) {
		// The charctor argument is not read; the region is taken from the current character in
		// GUserData.
		headImg.setDrawable(new TextureRegionDrawable(ATLASFrame.findRegion(heads[GUserData.getUserData().getCurCharacter().getId()])));
	}
	/**设置顶部状态*/
	private void setTop(){
		infoGroup=new ManageGroup();
		// Starts 80 units off its resting y; initAction moves it by 80 to y=0.
		infoGroup.setY(-80);
		infoGroup.setTouchable(Touchable.childrenOnly);
		headImg=new Image(ATLASFrame.findRegion(heads[GUserData.getUserData().getCurCharacter().getId()]));
		headImg.setPosition(7, 7);
		infoGroup.addActor(headImg);
		image=new Image(ATLASFrame.findRegion("51"));
		infoGroup.addActor(image);
		image.setY(0);
		userName=CommonUtils.getTextBitmap(userData.getId()+"", Color.WHITE, 1);
		infoGroup.addActor(userName);
		
		//分数
		totleScore=CommonUtils.getTextBitmap("总分数：", CommonUtils.getColor(0), 0.8f);
		//战力
		totlePower=CommonUtils.getTextBitmap("总战力：", CommonUtils.getColor(0), 0.8f);
		infoGroup.addActor(totleScore);
		infoGroup.addActor(totlePower);
		userName.setPosition(85, 13);
		totleScore.setPosition(85, 35);
		totlePower.setPosition(85, 55);
		TextureAtlas.AtlasRegion regionZhanli=ATLASFrame.findRegion("zhanlishuzi");
		TextureAtlas.AtlasRegion regionJinbi=ATLASFrame.findRegion("jinbishuzi");
		TextureAtlas.AtlasRegion regionZuanshi=ATLASFrame.findRegion("zuanshishuzi");
		// The getter and setter are passed to GNumSprite by name as strings, so renaming these
		// GUserData methods means updating these strings.
		GNumSprite scorePer=new GNumSprite(regionZhanli, userData.getScorePerStr(), ":%", -1, 0);
		scorePer.setPosition(138, 33);
		scorePer.bindStringValue(userData, "getScorePerStr", "setScorePer",null);
		infoGroup.addActor(scorePer);
		GNumSprite power=new GNumSprite(regionZhanli, userData.getPower(), ":%", -1,0);
		power.setPosition(138, 54);
		power.bindIntValue(userData, "getPower", "setPower", null);
		infoGroup.addActor(power);
		GNumSprite gold = new GNumSprite(regionJinbi, userData.getGold(), -1, (byte) 0);
		gold.setPosition(246, 18);
		gold.bindIntValue(userData, "getGold", "setGold", null);
		infoGroup.addActor(gold);
		buyGold=new SimpleButton(ATLASFrame.findRegion("53")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				buyGold();
			}
		}).create(320, 12);
		infoGroup.addActor(buyGold);
		GNumSprite diamond = new GNumSprite(regionZuanshi, userData.getDiamond(), -1, (byte) 0);
		diamond.setPosition(385, 18);
		diamond.bindIntValue(userData, "getDiamond", "setDiamond", null);
		infoGroup.addActor(diamond);
		TextureRegionDrawable dUp=new TextureRegionDrawable(ATLASFrame.findRegion("53"));
		// The pressed look is the same "53" region tinted gray.
		Drawable dDown=new TextureRegionDrawable(ATLASFrame.findRegion("53")).tint(Color.GRAY);
		buyDiamond=new ImageButton(dUp, dDown);
		buyDiamond.setPosition(442, 12);
		CommonUtils.bindClick(buyDiamond, this, "buyDiamond");
		infoGroup.addActor(buyDiamond);
		
		buyEnergy=new SimpleButton(ATLASFrame.findRegion("53")).setListener(new BtnClickListener() {
			@Override
			public void onDown(InputEvent event) {
			}
			
			@Override
			public void onUp(InputEvent event) {
				
			}
			
			@Override
			public void onClick(InputEvent event) {
				// Calls the static buyEnergy, the same entry point other code can use without a
				// frame instance.
				UIFrameImpl.buyEnergy();
			}
		}).create(442, 42);
		infoGroup.addActor(buyEnergy);
		
		imgEnergy=new GImage(ATLASFrame.findRegion("52"));
		imgEnergy.setPosition(226, 45);
		infoGroup.addActor(imgEnergy);
		energy=new GNumSprite(ATLASFrame.findRegion("54"), userData.getEnergyStr(), "/", -1, 4);
		energy.setPosition(302, 55);
		energy.bindStringValue(userData, "getEnergyStr", "setEnergy", null);
		infoGroup.addActor(energy);
		iconEnergy=new Image(ATLASFrame.findRegion("56"));
		infoGroup.addActor(iconEnergy);
		iconEnergy.setPosition(225, 55, Align.center);
		leftTime=new GNumSprite(regionZhanli, userData.getRecoverTimeString(), ":%", -1,4);
		leftTime.setPosition(412, 61, Align.center);
		leftTime.bindStringValue(userData, "getRecoverTimeString", "setEnergy", null);
		infoGroup.addActor(leftTime);
		imgMax=new Image(ATLASFrame.findRegion("55"));
		infoGroup.addActor(imgMax);
		imgMax.setPosition(413, 54, Align.center);
	}
	private Image iconEnergy;
	private Label userName;
	public void updateEnergy(){
		// Energy ratio capped at 1. For example, 30 of 120 gives 0.25, so the bar is clipped to a
		// quarter of its width, while an overfull 150 of 120 still shows the whole bar.
		float progress = Math.min((float)userData.getEnergy()/ (float)userData.getEnergyMax(), 1);
		imgEnergy.setClip(0, 0, (int) (imgEnergy.getWidth() * progress), (int) imgEnergy.getHeight());
		// At or above max the "55" image replaces the recovery countdown.
		if(userData.getEnergy()>=userData.getEnergyMax()){
			imgMax.setVisible(true);
			leftTime.setVisible(false);
		}else{
			imgMax.setVisible(false);
			leftTime.setVisible(true);
		}
	}
	//-----------------菜单点击事件---------------------------------
	private int preIndex=5;
	//主菜单
	public void menu(){
		System.out.println("menu");
		SoundManager.sure();
		setUI(MainUI.MAINMENU);
		// Reads the index after setUI, so it records the tab the user just checked.
		preIndex=group.getCheckedIndex();
	}
	//人员选择
	public void selectMember(){
		// Member select unlocks above max rank 2; otherwise the previous tab is checked again so
		// the selection visibly reverts.
		if(GUserData.getUserData().getMaxRank()<=2){
			CommonUtils.toast("第二关后开启", Color.WHITE, 1f);
			group.getButtons().get(preIndex).setChecked(true);
		}else{
			SoundManager.sure();
			setUI(MainUI.CHARACTORS);
			System.out.println("selectMember");
			preIndex=group.getCheckedIndex();
		}
	}
	//无尽模式
	public void endlessMode(){
		// This tab opens the MYPLANE panel and unlocks above max rank 1.
		if(GUserData.getUserData().getMaxRank()<=1){
			CommonUtils.toast("第一关后开启", Color.WHITE, 1f);
			group.getButtons().get(preIndex).setChecked(true);
		}else{
			System.out.println("myPlane");
			setUI(MainUI.MYPLANE);
			SoundManager.sure();
			preIndex=group.getCheckedIndex();
		}
	}
	//商 店
	public void shop(){
		// The shop tab opens the WAREHOUSE panel and unlocks above max rank 2.
		if(GUserData.getUserData().getMaxRank()<=2){
			CommonUtils.toast("第二关后开启", Color.WHITE, 1f);
			group.getButtons().get(preIndex).setChecked(true);
		}else{
			System.out.println("wareHouse");
			setUI(MainUI.WAREHOUSE);
			SoundManager.sure();
			preIndex=group.getCheckedIndex();
		}
	}
	//好友
	public void friend(){
		System.out.println("friend");
		SoundManager.sure();
		setUI(MainUI.FRIEND);
		preIndex=group.getCheckedIndex();
	}
	//奖励
	public void reward(){
		// Reward unlocks only above max rank 4, the highest threshold among the tabs.
		if(GUserData.getUserData().getMaxRank()<=4){
			CommonUtils.toast("第四关后开启", Color.WHITE, 1f);
			group.getButtons().get(preIndex).setChecked(true);
		}else{
			System.out.println("reward");
			SoundManager.sure();
			setUI(MainUI.REWARD);
			preIndex=group.getCheckedIndex();
		}
	}
	public void buyGold(){
		SoundManager.sure();
		// List dialog 0 is opened for gold and 1 for diamond.
		DialogManager.getInstance().CreateListDialog(0);
	}
	public void buyDiamond(){
		SoundManager.sure();
		DialogManager.getInstance().CreateListDialog(1);
	}
	/**
	 * Checks full energy first and then the remaining daily purchases, returning with a toast at
	 * the first failed check before any dialog is built.
	 */
	public  static void buyEnergy() {
		System.err.println("buyEnergy");
		SoundManager.sure();
		GUserData data=GUserData.getUserData();
		if(data.getEnergy()>=data.getEnergyMax()){
			CommonUtils.toast("⊙体力已达上限", Color.WHITE, 1f);
			return;
		}
		if(GUserData.getUserData().getBuyEnegyLeftToday()<=0){
			CommonUtils.toast("⊙体力购买次数已达上限", Color.WHITE, 1f);
			return;
		}
		final DialogManager.SimpleDialog tmp=DialogManager.getInstance().CreateSimpleDialog();
		// The dialog text includes today's remaining purchase count, read at the moment the dialog
		// opens.
		tmp.setTxt("是否消耗▲[YELLOW]X50[]购买体力？\n(本日剩余次数"+GUserData.getUserData().getBuyEnegyLeftToday()+"次)");
		tmp.getBtnBuy().addListener(new BtnClickAdapter(){
			@Override
			public void onClick(InputEvent event) {
				// A purchase request is sent only on confirm; on code 200 a toast is shown and the
				// dialog closes, any other code leaves it open, and super.response receives every
				// code.
				NetUtil.Request request = new NetUtil.Request();
				request.buyEnergy();
				request.addListener(new NetUtil.RequestListener() {
					@Override
					public void response(int code) {
						if (code == 200) {
							CommonUtils.toast("获得⊙[YELLOW]X100[]", Color.WHITE, 1f);
							tmp.exitAction();
						}
						super.response(code);
					}
				});
			}
		});
		tmp.getBtnCancle().addListener(new BtnClickAdapter(){
			@Override
			public void onClick(InputEvent event) {
				tmp.exitAction();
			}
		});
	}
	private void openVip() {
		addToLayer(GLayer.top, new VIPGroup());
	}
	
	@Override
	public void initConfig() {}
	@Override
	public boolean update(float delta) {
		// The update service entry point; all per-frame work is done in run.
		run(delta);
		return false;
	}
	
	@Override
	public void initTeach() {}
}
