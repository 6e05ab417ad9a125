/*
 * Builds the main menu inside the frame passed to the constructor. It shows a clipped, enlarged
 * view of the player's plane firing and the equipped pilot with a name and weekly rank. Two bottom
 * bases carry four mode buttons, and one-shot popups cover announcements, daily login and
 * tutorials. The hooks depend on one another: initRes loads the atlases that initFrame and
 * initButton read, initData supplies the id used for the portrait, and initButton and initAction
 * place and animate actors built in initFrame. While shown, act runs a burst timer on the user
 * plane and keeps the button particles on the bases; whenRemove releases the scene's planes and
 * bullets.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Event;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.OtherData;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;
import com.spine.AbsSkeletonActor;
import com.spine.SimpleSkeletonActor;

public class MainMenuGroup extends UIFrameGroupImpl implements BtnClickListener {
	private SimpleButton btnSpecial;
	private SimpleButton btnEndless;
	private SimpleButton btnStory;
	private Image imgPilot;
	private Image imgNameBg;
	private Label name;
	private Image imgPilotBg;
	private Image imgRBase;
	private Image imgLBase;
	private SimpleButton btnBoss;
	private TextureAtlas ATLASMain;
	private TextureAtlas ATLASBg0;
	private Label txtPaiming;
	private Actor numPaiming;
	private GParticleSprite pBtnL;
	private GParticleSprite pBtnR;
	private UIFrameImpl screen;
	private GClipGroup planes;
	private String[] pilots;
	/**
	 * Current character id from user data, used by initPilot as an index into pilots.
	 */
	private int id;
	private static final float BURST_TIME=3f;
	/**
	 * Seconds left until the next plane burst; counted down in runPlaneBurst.
	 */
	private float time;
	private UserPlane userPlane;
	
	public MainMenuGroup(UIFrameImpl screen) {
		this.screen=screen;
	}

	@Override
	public void initData() {
		super.initData();
		// Read here because initPilot uses it to pick the portrait, so initData has to run before
		// initFrame.
		this.id=GUserData.getUserData().getCurCharacter().getId();
	}

	@Override
	public void initRes() {
		super.initRes();
		ATLASMain=this.getTextureAtlas("ui/menu.pack");
		// Each atlas is registered for disposal when the frame ends, so this group does not
		// release them itself.
		DisposeTools.addATLASToDisposeWhileEnd("ui/menu.pack");
		ATLASBg0=this.getTextureAtlas("ui/ui_mainbg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_mainbg.pack");

	}

	@Override
	public void initBackground() {
		super.initBackground();
	}

	@Override
	public void initFrame() {
		super.initFrame();
		initPlane();
		initPilot();
		initBottom();
		initLogin();
		initBroadCast();

	}
	/**初始化公告*/
	private void initBroadCast() {
		// The first flag makes the announcement pop up only once; OptionGroup's broadcast button
		// clears the same flag after showing it by hand.
		if(BroadcastGroup.isFirst()){
			BroadcastGroup bc=new BroadcastGroup();
			GStage.addToLayer(GLayer.top, bc);
			BroadcastGroup.setFirst(false);
		}
	}

	/**免费签到益*/
	private void initLogin() {
		// The login popup appears only when the highest rank reached is 5 or more and the user has
		// not yet logged in today.
		if(GUserData.getUserData().getMaxRank()>=5&&!GUserData.getUserData().isLoginToday())
		GStage.addToLayer(GLayer.top, new LoginGroup());

	}

	private void testSkeleton() {
		SimpleSkeletonActor player=new SimpleSkeletonActor("newCG1", 1f);
		player.addSkeletonListener(new AbsSkeletonActor.SkeletonListener(){
			@Override
			public void complete(int trackIndex, int loopCount) {
				System.err.println("complete.........");
				super.complete(trackIndex, loopCount);
			}
			@Override
			public void end(int trackIndex) {
				System.err.println("end.........");
				super.end(trackIndex);
			}
			@Override
			public void event(int trackIndex, Event event) {
				if(event.getData().equals(actor.findEvent("sound"))){
					System.err.println("customEvent..........");
				}
				super.event(trackIndex, event);
			}
			@Override
			public void start(int trackIndex) {
				System.err.println("start.........");
				super.start(trackIndex);
			}
		});
		player.setAnimation(player.getAnimNames()[0], true);
		player.setPosition(200, 400);
		player.debug();
		addActor(player);
		System.err.println(player.getX()+","+player.getY()+","+player.getWidth()+","+player.getHeight());
	}

	private void initPlane() {
		// GScene has to set up its groups and user plane before getGroups and getUserPlane are
		// read below.
		GScene.initGroup();
		GScene.initUserPlane();
		GClipGroup planeGroup=new GClipGroup();
		CommonUtils.fullScreen(planeGroup);
		// The clip starts 80 px up and covers the rest of the height, so planes and bullets stay
		// hidden behind the bottom strip; with a height of 800 the visible band is y 80 to 800.
		planeGroup.setClipArea(0, 80, GMain.gameWidth(), GMain.gameHeight()-80);
		addActor(planeGroup);
		planes=GScene.getGroups();
		CommonUtils.fullScreen(planes);
		// With the origin at 0,0 the 1.3 scale grows the plane layer up and to the right from the
		// bottom-left corner, not around its center.
		CommonUtils.setOrigin(planes, 0, 0);
		planes.setScale(1.3f);
		planeGroup.addActor(planes);
		userPlane=GScene.getUserPlane();
		userPlane.setPosition(GMain.gameWidth()/2, 400);
		// Shooting starts here and is stopped in whenRemove.
		userPlane.startShoot();
		// Needs userPlane set just above, since resetBurstTime calls power4 on it and arms the
		// burst timer.
		this.resetBurstTime();
	}

	private void initBottom() {
		imgLBase=new Image(ATLASMain.findRegion("r"));
		imgRBase=new Image(ATLASMain.findRegion("l"));
		addActor(imgLBase);
		addActor(imgRBase);
		// Both bases sit 83 px above the screen bottom; only the right one is then pinned to the
		// right edge.
		CoordTools.MarginScreenBottom(imgLBase, 83);
		CoordTools.MarginScreenBottom(imgRBase, 83);
		CoordTools.MarginScreenRight(imgRBase, 0);

	}

	private void initPilot() {
		imgNameBg=new Image(CommonUtils.getPublicAtlas().findRegion("46"));
		System.err.println(GUserData.getUserData().getEquip((byte) 0));
		// The label shows the name of equipment slot 0 and is centered on a background placed at
		// mid-width, y 510.
		name=CommonUtils.getTextBitmap(GUserData.getUserData().getEquip((byte) 0).getName(), Color.WHITE, 1f);
		System.out.println("equip"+GUserData.getUserData().getEquip((byte) 0)+","+GUserData.getUserData().getEquip((byte) 0).getName());
		addActor(imgNameBg);
		imgNameBg.setPosition(GMain.gameWidth()/2, 510, Align.center);
		CoordTools.centerTo(imgNameBg, name);
		addActor(name);

		imgPilotBg=new Image(CommonUtils.getPublicAtlas().findRegion("45"));
		pilots=new String[]{"46","48","49","50","47"};
		// id indexes this five-entry table, so character ids 0 to 4 each map to one portrait
		// region.
		imgPilot=new Image(ATLASMain.findRegion(pilots[id]));
		addActor(imgPilotBg);
		addActor(imgPilot);
		imgPilot.setTouchable(Touchable.disabled);
		// The margins adapt to screen size: a quarter of getScreenDelta is taken off the
		// background's bottom margin, while the full delta is added to the portrait's inner
		// margin.
		CoordTools.MarginScreenBottom(imgPilotBg, 100-CommonUtils.getScreenDelta()/4);
		CoordTools.MarginInnerBottomTo(imgPilotBg, imgPilot, 50+CommonUtils.getScreenDelta());
		int paiming=OtherData.instance().getWeekRanking();
        txtPaiming=CommonUtils.getTextBitmap("本周排名：", CommonUtils.getColor(0), 1f);
        addActor(txtPaiming);
        // Placed at 295,50 from the pilot background's corner; the rank number or medal goes just
        // to its right.
        CoordTools.locateTo(imgPilotBg, txtPaiming, 295, 50);
        // Ranks above 3, and 0 (no rank yet), are drawn as plain numbers. Ranks 1 to 3 use medal
        // icons indexed by rank minus 1, so this branch expects a rank of 1, 2 or 3.
        if(paiming>3||paiming<1){
            numPaiming=CommonUtils.getTextBitmap(paiming+"", Color.WHITE, 1f);
            CoordTools.locateTo(imgPilotBg, numPaiming, 382, 51);
        }else{
            String[] icons={"first","second","third"};
            numPaiming=new Image(CommonUtils.getPublicAtlas().findRegion(icons[paiming-1]));
            CoordTools.locateTo(imgPilotBg, numPaiming, 383, 31);
        }
        addActor(numPaiming);
	}

	@Override
	public void initButton() {
		super.initButton();
		// Each button sends its clicks to this group's onClick through addListener(this).
		btnStory=new SimpleButton(ATLASMain.findRegion("1"))
				.setMode(1)
				.setDownImage(ATLASMain.findRegion("1-1"))
				.create().addListener(this);
		btnEndless=new SimpleButton(ATLASMain.findRegion("3"))
				.setMode(1)
				.setDownImage(ATLASMain.findRegion("3-1"))
				.create().addListener(this);
		btnSpecial=new SimpleButton(ATLASMain.findRegion("2"))
				.setMode(1)
				.setDownImage(ATLASMain.findRegion("2-1"))
				.create().addListener(this);
		btnBoss=new SimpleButton(ATLASMain.findRegion("4"))
				.setMode(1)
				.setDownImage(ATLASMain.findRegion("4-1"))
				.create().addListener(this);
		addActor(btnStory);
		addActor(btnEndless);
		addActor(btnSpecial);
		addActor(btnBoss);
		// Positions are relative to the bases, so initBottom must have run first: story and
		// special sit on the left base, endless and boss on the right.
		CoordTools.locateTo(imgLBase, btnStory, 40, 0);
		CoordTools.locateTo(imgLBase, btnSpecial, 111, 58);
		CoordTools.locateTo(imgRBase, btnEndless, 40, 0);
		CoordTools.locateTo(imgRBase, btnBoss, 0, 58);

	}

	@Override
	public void initParticles() {
		super.initParticles();

		pBtnL=GData.getNewParticleSprite("ui_ZhuJieMianAnNiu");
		addActor(pBtnL);
		pBtnR=GData.getNewParticleSprite("ui_ZhuJieMianAnNiu");
		// A scale of -1 on x mirrors the right emitter so the two effects face each other.
		pBtnR.scaleEffect(-1, 1);
		addActor(pBtnR);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		runPlaneBurst(delta);
		// The particles are re-synced to the bases every frame, so they follow the bases while
		// they slide in.
		CommonUtils.setParticleState(imgLBase,pBtnL, 0, 0);
		CommonUtils.setParticleState(imgRBase,pBtnR, 0, 0);

	}
	/**
	 * Trace: the timer starts at 3; after 3 s of frames it reaches 0 or below, burst(3) fires and
	 * the timer reloads to 6, so later bursts start every 6 s. Any overshoot below zero is
	 * dropped, not carried over.
	 */
	public void runPlaneBurst(float delta){
		time-=delta;
		if(time<=0){
			userPlane.burst(BURST_TIME);
			time=BURST_TIME+BURST_TIME;
		}
	}

	/**
	 * The first burst comes 3 s after this call; power4 is applied at the same time.
	 */
	public void resetBurstTime() {
		time=BURST_TIME;
		userPlane.power4();
	}



	@Override
	public void initAction() {
		super.initAction();
		// Each actor is first pushed off by an offset and made transparent, and its action then
		// moves it back by the same amount. It therefore ends where it was laid out, and changing
		// one offset without the other shifts the final layout.
		Image bottom=screen.getImgBottom();
		bottom.moveBy(0, 80);
		CommonUtils.setAlpha(bottom, 0);
		imgLBase.moveBy(-200, 0);
		imgRBase.moveBy(200, 0);

		btnBoss.moveBy(200, 0);
		btnEndless.moveBy(200, 0);
		btnSpecial.moveBy(-200, 0);
		btnStory.moveBy(-200, 0);

		CommonUtils.setAlpha(imgLBase, 0);
		CommonUtils.setAlpha(imgRBase, 0);

		CommonUtils.setAlpha(btnBoss, 0);
		CommonUtils.setAlpha(btnEndless, 0);
		CommonUtils.setAlpha(btnSpecial, 0);
		CommonUtils.setAlpha(btnStory, 0);

		CommonUtils.setAlpha(imgPilot, 0);
		bottom.addAction(Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(0, -80, 0.2f)));
		// The 0.1 s delay starts the bases and buttons just after the bottom bar begins its 0.2 s
		// slide, and all of them finish together.
		imgLBase.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(200, 0, 0.2f))));
		btnStory.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(200, 0, 0.2f))));
		btnSpecial.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(200, 0, 0.2f))));
		btnBoss.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(-200, 0, 0.2f))));
		btnEndless.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(-200, 0, 0.2f))));

		imgRBase.addAction(Actions.sequence(Actions.delay(0.1f),Actions.parallel(Actions.alpha(1f,0.2f),Actions.moveBy(-200, 0, 0.2f))));

		// The pilot fades in last, after a 0.2 s delay.
		imgPilot.addAction(Actions.sequence(Actions.delay(0.2f),Actions.alpha(1f,0.2f)));
		CommonUtils.setAlpha(planes, 0);
		planes.addAction(Actions.alpha(1f,0.4f));
	}

	@Override
	public void initConfig() {
		super.initConfig();
		// The frame's background is swapped and its vip, treasure and option buttons are shown for
		// this menu.
		screen.setImgBg(new TextureRegionDrawable(ATLASBg0.findRegion("bg")));
		screen.getVipBtn().setVisible(true);
		screen.getTreasureBtn().setVisible(true);
		screen.getOptionBtn().setVisible(true);

	}

	private void clickLeaderBoard() {
		System.out.println("clickLeaderBoard");
		SoundManager.sure();
	}



	private void clickHandbook() {
			System.out.println("clickHandbook");
			SoundManager.sure();

	}

	private void clickMyPlane() {
		System.out.println("clickMyPlane");
		screen.setUI(MainUI.MYPLANE);
		SoundManager.sure();

	}

	@Override
	public void whenRemove() {
		System.out.println("clear plane");
		// userPlane is nulled at the end, so repeated calls run the GScene cleanup only once.
		if(userPlane!=null){
			GScene.clearShopPlanes();
			GScene.clearUserPlane();
			GScene.clearUserBullet();
			userPlane.stopShoot();
		}
		userPlane=null;
	}

	@Override
	public void initTeach() {

		// Tutorials depend on the highest rank reached: 2 runs teach 0, 3 runs teach 2, and 5 runs
		// teach 5. Each one dims the screen after a delay, points at a button, and is skipped once
		// hasTeach reports it as done.
		if(GUserData.getUserData().getMaxRank()==2){
			if(UITeach.hasTeach(0))return;
			UITeach teach = new UITeach(0);
			teach.begin();
			teach.delay(1);
			teach.blackBg();
			teach.pointTo(btnStory);
			teach.end();
		}
		if(GUserData.getUserData().getMaxRank()==3){
			if(UITeach.hasTeach(2))return;
			UITeach teach = new UITeach(2);
			teach.begin();
			teach.delay(1);
			teach.blackBg();
			teach.pointTo(btnStory);
			teach.end();
		}
		if(GUserData.getUserData().getMaxRank()==5&&!UITeach.hasTeach(5)){
			UITeach teach = new UITeach(5);
			teach.begin();
			teach.delay(1);
			teach.blackBg();
			teach.showTalk(0, GStrRes.teach12.get());
			teach.pointTo(btnEndless);
			teach.end();
		}

	}

	@Override
	public void onClick(InputEvent event) {
		// The target is compared with each button in turn; clicks from any other actor match
		// nothing and do nothing.
		Actor actor=event.getTarget();
		if(actor.equals(btnStory)){
			screen.setUI(MainUI.RANKSELECT);
		}

		if(actor.equals(btnSpecial)){
			CommonUtils.toast("暂未开启", Color.WHITE, 1);
		}
		if(actor.equals(btnEndless)){
			// Endless stays locked up to rank 4: a max rank of 4 shows a toast, while 5 opens
			// ENDLESS.
			if(GUserData.getUserData().getMaxRank()<=4){
				CommonUtils.toast("第四关后开启", Color.WHITE, 1);
			}else{
				screen.setUI(MainUI.ENDLESS);
			}
		}
		if(actor.equals(btnBoss)){
			CommonUtils.toast("暂未开启", Color.WHITE, 1);
		}

	}
	@Override
	public void onDown(InputEvent event) {

	}
	@Override
	public void onUp(InputEvent event) {

	}

}
