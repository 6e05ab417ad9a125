/*
 * Base UI screen. On init it registers itself as the GStage update service named runScreen and
 * places a MainUI on the ui layer. Each GStage update calls run, which subclasses override, and
 * dispose unregisters the service under the same name. MainUI builds a top bar of user-data
 * counters with purchase buttons, plus a row of six bottom menu buttons, all animated into place.
 * Clicks are bound to MainUI's public methods by name.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;

/**
 * ui层的屏幕，为表层屏幕在GLayer.ui层的配置
 */
public class GUIScreen extends GScreen implements GStage.GUpdateService{

	protected GUserData userData = GUserData.getUserData();
	
	public void init(){
		GStage.registerUpdateService("runScreen", this);
		GStage.addToLayer(GLayer.ui, new MainUI());
	}

	public void run(float dt){

	}
	
	/**
	 * Final, so subclasses hook into run instead; always returns false.
	 */
	public final boolean update(float dt) {
		run(dt);
		return false;
	}
	
	public void dispose() {
		GStage.removeUpdateService("runScreen");
	}
	
	/**
	 * An inner class, so its click handlers can switch the outer screen, as storyMode does.
	 */
	public class MainUI extends WidgetGroup{
		
		Array<Actor> topActors = new Array<Actor>();
		Array<Actor> bottomActors = new Array<Actor>();
		
		GUserData userData = GUserData.getUserData();
		
		TextureAtlas mainAtlas = GAssetsManager.getTextureAtlas("ui/main.pack");
		
		public MainUI(){
			initTop();
			initBottom();
			
			reset();
		}
		
		private void initTop(){
			Image bar = new Image(mainAtlas.findRegion("6"));
			addActor(bar);
			bar.setY(-80);
			// The bar starts 80 pixels below its resting place and slides up over 0.8 seconds.
			bar.addAction(Actions.moveBy(0, 80, 0.8f, Interpolation.exp10Out));
			
			Group group = new Group();
			group.setTransform(false);
			// The group starts fully transparent and fades in over 0.3 seconds after a 0.3 second
			// delay, so the counters appear while the bar is still sliding.
			group.setColor(1,1,1,0);
			group.addAction(Actions.sequence(Actions.delay(0.3f), Actions.fadeIn(0.3f)));
			addActor(group);
			
			Image medal = new Image(mainAtlas.findRegion("1"));
			medal.setPosition(5, 18);
			group.addActor(medal);
			
			TextureAtlas.AtlasRegion numAtlas = mainAtlas.findRegion("3");
			TextureAtlas.AtlasRegion intAtlas = mainAtlas.findRegion("4");
			TextureAtlas.AtlasRegion skinAtlas = mainAtlas.findRegion("5");
			
			GNumSprite vit = new GNumSprite(intAtlas, userData.getPower(), "%", -4, 0);
			vit.setPosition(212, 11);
			// Each counter is bound to a getter and setter of GUserData given as method-name
			// strings, so these strings must match those methods.
			vit.bindIntValue(userData, "getPower", "setPower", null);
			group.addActor(vit);
			
			GNumSprite score = new GNumSprite(intAtlas, userData.getScorePerStr(), "%", -4, 0);
			score.setPosition(318, 11);
			score.bindStringValue(userData, "getScorePerStr", "setScorePer", null);
			group.addActor(score);
			
			GNumSprite gold = new GNumSprite(numAtlas, userData.getGold(), -4, (byte) 6);
			gold.setPosition(195, 45);
			gold.bindIntValue(userData, "getGold", "setGold", null);
			group.addActor(gold);
			
			ImageButton goldBtn = new ImageButton(new TextureRegionDrawable(mainAtlas.findRegion("2")));
			goldBtn.setPosition(202, 40);
			// bindClick takes the name of a MainUI method to call on click; buyGold, buyDiamond
			// and buyEnergy below are the targets of these three buttons.
			CommonUtils.bindClick(goldBtn, this, "buyGold");
			group.addActor(goldBtn);
			
			GNumSprite rmb = new GNumSprite(intAtlas, userData.getDiamond(), "%", -4, 6);
			rmb.setPosition(335, 45);
			rmb.bindIntValue(userData, "getDiamond", "setDiamond", null);
			group.addActor(rmb);
			
			TextureRegionDrawable rmbUp = new TextureRegionDrawable(mainAtlas.findRegion("2"));
			Drawable rmbDown = rmbUp.tint(new Color(0.5f, 0.5f, 0.5f, 1));
			ImageButton rmbBtn = new ImageButton(rmbUp,rmbDown);
			rmbBtn.setPosition(342, 40);
			CommonUtils.bindClick(rmbBtn, this, "buyDiamond");
			group.addActor(rmbBtn);
			
			ImageButton engeryBtn = new ImageButton(new TextureRegionDrawable(mainAtlas.findRegion("2")));
			engeryBtn.setPosition(435, 10);
			CommonUtils.bindClick(engeryBtn, this, "buyEnergy");
			group.addActor(engeryBtn);
			
			GNumSprite engery = new GNumSprite(skinAtlas, userData.getEnergyStr(), "/", -5, 4);
			engery.setPosition(432, 52);
			engery.bindStringValue(userData, "getEnergyStr", "setEnergy", null);
			group.addActor(engery);
		}
		
		private void initBottom(){
			// The three arrays are parallel: index i pairs an up region and a down region with the
			// handler method named in modes, so all three must keep the same length and order.
			String[] ups = new String[]{"12","13","14", "15","16","17"};
			String[] downs = new String[]{"18","19", "20","21","22","23"};
			String[] modes = new String[]{"menu","storyMode","endlessMode","shop","vitality","reward"};
			float y = GMain.bottomY(78);
			int moveX = GMain.gameWidth();
			float pw = 79;
			
			// Buttons are created from last to first, so the first button is added last and drawn
			// on top of the others.
			int len = ups.length - 1;
			for(int i=len;i>=0;i--){
				Drawable up = new TextureRegionDrawable(mainAtlas.findRegion(ups[i]));
				Drawable down = new TextureRegionDrawable(mainAtlas.findRegion(downs[i]));
				
				ImageButton bar = new ImageButton(up,down);
				CommonUtils.bindClick(bar, this, modes[i]);
				// Each button starts one screen width to the right of its final x = i * 79. After
				// a 0.1 * i second delay it moves left by that width: for i = 5 it waits 0.5
				// seconds and ends at x = 395.
				bar.setPosition(i * pw + moveX, y);
				
				SequenceAction action = Actions.sequence();
				action.addAction(Actions.delay(0.1f*i));
				action.addAction(Actions.moveBy(-moveX, 0, 0.3f, Interpolation.exp10Out));
				bar.addAction(action);
				
				addActor(bar);
				bottomActors.add(bar);
			}
		}

		public void reset() {
		}
		
		public void menu(){
			System.out.println("menu");
		}
		
		public void storyMode(){
			// Replaces the outer GUIScreen's current screen with the main scene.
			GUIScreen.this.setScreen(new GMainScene());
			System.out.println("storyMode");
		}
		
		public void endlessMode(){
			System.out.println("endlessMode");
		}
		
		public void shop(){
			System.out.println("shop");
		}
		
		public void vitality(){
			System.out.println("vitality");
		}
		
		public void reward(){
			System.out.println("reward");
		}
		
		public void buyGold(){
			// Each buy handler adds a fixed amount straight to the shared user data: 10000 gold
			// here, 100 diamonds and 100 energy below.
			userData.addGold(10000);
		}
		
		public void buyDiamond(){
			userData.addDiamond(100);
		}
		
		public void buyEnergy(){
			userData.addEnergy(100);
		}
	}
}
