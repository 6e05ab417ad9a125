/*
 * Builds the main menu. A background image sits on the bottom layer, and a ui-layer group holds
 * four animated parts: a banner that opens horizontally, a rank panel sliding in from the left, a
 * show panel sliding in from the right edge, and a plane panel that grows from scale 0. All four
 * use exp10Out over one second. init also creates the GScene groups and the user plane, and run
 * drives a timer that makes the plane burst again and again. The two menu atlases are unloaded in
 * dispose. The UIFrame hooks are empty.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GUIScreen;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrame;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * 主菜单页，有战机在后面爆炸
 */
public class GMenu extends GUIScreen implements UIFrame {
	/**
	 * Set by the constructor, so it points at the most recently created menu.
	 */
	public static GMenu me;
	TextureAtlas menuAtlas;
	
	public GMenu(){
		me=this;
	}
	
	@Override
	public void init() {
		super.init();
		initRes();
		
		TextureAtlas bgAtlas=GAssetsManager.getTextureAtlas("ui/menu_bg.pack");
		menuAtlas=GAssetsManager.getTextureAtlas("ui/menu.pack");
		Image bg=new Image(bgAtlas.findRegion("bg"));
		GStage.addToLayer(GLayer.bottom, bg);
		
		final float GROUP_Y=GMain.relativeY(550);
		final int CENTER_X=GMain.centerX();
		Interpolation IP=Interpolation.exp10Out;
		Group group=new Group();
		// With transform off, children are drawn without a transform matrix. That only works while
		// this group is not scaled or rotated, so only its position is changed.
		group.setTransform(false);
		group.setY(GROUP_Y);
		GStage.addToLayer(GLayer.ui, group);

		Image bg1=new Image(menuAtlas.findRegion("35"));
		bg1.setPosition(CENTER_X-250, 70);
		// The origin sits 250 px in from the left edge, at CENTER_X, so the X scale from 0 to 1
		// opens the banner outward from the screen center.
		bg1.setOriginX(250);
		bg1.setScaleX(0);
		bg1.addAction(Actions.scaleTo(1, 1, 1, IP));
		
		group.addActor(bg1);
		
//=============================================================================		
		final int startX=-184;
		Group rankGroup=new Group();
		rankGroup.setTransform(false);
		rankGroup.setX(startX);
		group.addActor(rankGroup);

		Image bg11=new Image(menuAtlas.findRegion("33"));
		Image bg2=new Image(menuAtlas.findRegion("24"));
		bg2.setPosition(4, 56);
		rankGroup.addActor(bg11);
		rankGroup.addActor(bg2);
		
		TextureRegionDrawable up=new TextureRegionDrawable(menuAtlas.findRegion("31"));
		TextureRegionDrawable down=new TextureRegionDrawable(menuAtlas.findRegion("32"));
		final ImageButton rankButton=new ImageButton(up, down);
		rankButton.setPosition(28, 73);
		rankGroup.addActor(rankButton);
		
		rankGroup.addAction(Actions.moveTo(0, 0, 1, IP));
		
//=============================================================================
		Group showgGroup=new Group();
		showgGroup.setTransform(false);
		showgGroup.setPosition(GMain.gameWidth(),0);
		
		group.addActor(showgGroup);

		Image bg12=new Image(menuAtlas.findRegion("34"));
		Image bg21=new Image(menuAtlas.findRegion("25"));

		bg12.setPosition(0, 0);
		bg21.setPosition(25, 56);

		showgGroup.addActor(bg12);
		showgGroup.addActor(bg21);
		
		TextureRegionDrawable up1=new TextureRegionDrawable(menuAtlas.findRegion("29"));
		TextureRegionDrawable down1=new TextureRegionDrawable(menuAtlas.findRegion("30"));
		final ImageButton showButton=new ImageButton(up1, down1);
		showButton.setPosition(39, 72);
		showgGroup.addActor(showButton);
		
		showgGroup.addAction(Actions.moveBy(startX, 0, 1, IP));
		
//=============================================================================
		Group planeGroup=new Group();
		planeGroup.setX(CENTER_X);
		// Unlike its siblings, this group keeps the default transform because it is scaled. Its Y
		// origin of 100 sets the point it grows from.
		planeGroup.setOriginY(100);
		planeGroup.setScale(0);
		group.addActor(planeGroup);
		
		Image bg3=new Image(menuAtlas.findRegion("26"));
		bg3.setPosition(-110, 60);
		planeGroup.addActor(bg3);
		
		TextureRegionDrawable up2=new TextureRegionDrawable(menuAtlas.findRegion("27"));
		TextureRegionDrawable down2=new TextureRegionDrawable(menuAtlas.findRegion("28"));
		ImageButton planeButton=new ImageButton(up2, down2);
		planeGroup.addActor(planeButton);
		planeButton.setPosition(-92, 68);
		
		// Once the scale-up ends, this action turns transform off and returns true, so it finishes
		// on its first frame.
		Action action=new Action() {
			@Override
			public boolean act(float delta) {
				Group group=(Group)actor;
				group.setTransform(false);
				return true;
			}
		};
		planeGroup.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, IP),action));
//=============================================================================
		gTouchUp(0, 0, 0, 0);
		
		// The scene groups and the user plane must exist before the plane is placed here and
		// before resetBurstTime uses it.
		GScene.initGroup();
		GScene.initUserPlane();
		UserPlane user=GScene.getUserPlane();
		user.setPosition(GMain.centerX(), GMain.relativeY(450));
		
		/*开始定时播放爆炸特效定时器*/
		resetBurstTime();
	}
//==============================特效============================================	
	private float time;
	private final int BURST_TIME=3;
	/**
	 * time counts down from 3, set by resetBurstTime. When it reaches zero or below, the plane
	 * bursts with 3 and time is set to 6. The first burst comes about 3 s after init, then one
	 * every 6 s.
	 */
	public void runPlaneBurst(float delta){
		time-=delta;
		if(time<=0){
			GScene.getUserPlane().burst(BURST_TIME);
			time=BURST_TIME*2;
		}
	}
	public void resetBurstTime(){
		// Also calls power4 on the plane, so the menu plane is powered up before its first burst.
		time=BURST_TIME;
		UserPlane user=GScene.getUserPlane();
		user.power4();
	}
//==============================================================================	
	@Override
	public void run(float delta) {
		super.run(delta);
		// The base screen runs before the burst timer each frame.
		runPlaneBurst(delta);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// These paths must match the ones loaded in init.
		GAssetsManager.unloadTextureAtlas("ui/menu_bg.pack");
		GAssetsManager.unloadTextureAtlas("ui/menu.pack");
	}

	@Override
	public void initData() {
	}

	@Override
	public void initRes() {
	}

	@Override
	public void initBackground() {
	}

	@Override
	public void initFrame() {
	}

	@Override
	public void initButton() {
	}

	@Override
	public void initParticles() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initAction() {
	}

	@Override
	public void initConfig() {
	}

	@Override
	public void initTeach() {
	}

}
