/*
 * Plays four skeleton cutscenes in order, full screen on the top layer, and then hands over to the
 * main game scene. Cggroup owns the actor now on screen. It moves to the next cutscene when the
 * current one reports a completed loop or when the skip button is pressed. Both paths share the
 * outer currentId. Any id above 4 leads to end(), which prepares the player plane, story mode 0
 * and the menu music before it swaps in a GMainScene. dispose releases only the skip texture.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.Event;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;
import com.spine.AbsSkeletonActor;
import com.spine.SimpleSkeletonActor;

public class CGScreen extends GScreen{
	Cggroup cgGroup=new Cggroup();
	/**
	 * Id of the cutscene on screen, from 1 to 4. The skip handler asks for currentId+1, and the
	 * completion listener increments it in place.
	 */
	int currentId=1;
	private SimpleButton skip;
	private Texture skipTexture;
	
	private String cgs[]={"newCG1","newCG2","newCG3","newCG4"};
	private TextureAtlas atlas;
	private Image bg;
	@Override
	public void gClick(InputEvent event, float x, float y) {
		super.gClick(event, x, y);
	}

	@Override
	public void init() {
		CommonUtils.fullScreen(cgGroup);
		GStage.addToLayer(GLayer.top, cgGroup);
		// The group is sized and added to the stage before the first cutscene starts, so the actor
		// created by playSkeleton lands in a group that is already visible.
		cgGroup.playSkeleton(1);
		SoundManager.cg(1);
		initBtn();
	}
	private void initBtn(){
		// The skip texture is created directly rather than through an atlas, so this screen owns
		// it and frees it in dispose.
		skipTexture=new Texture(Gdx.files.internal("particle/cg/skip.png"));
		TextureRegion tt=new TextureRegion(skipTexture);
		skip=new SimpleButton(tt).create(GMain.gameWidth()-100, 60).setListener(new BtnClickListener() {
			
			@Override
			public void onUp(InputEvent event) {
			}
			
			@Override
			public void onDown(InputEvent event) {
			}
			
			@Override
			public void onClick(InputEvent event) {
				// Pressing skip on cutscene 4 requests id 5, which playSkeleton turns into end().
				cgGroup.playSkeleton(currentId+1);
			}
		});
		// A Y scale of -1 flips the button image vertically.
		skip.setScaleY(-1);
		GStage.addToLayer(GLayer.top, skip);
	}

	@Override
	public void run(float delta) {

		
	}
	
	class Cggroup extends ManageGroup{
		
		private SimpleSkeletonActor cg;
		
		private String name="newCG";
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
		}
		/**
		 * Sets up the play state and the menu music, and only then replaces this screen with the
		 * main scene.
		 */
		private void end(){
			GScene.initUserPlane();
			GPlayData.initStoryMode(0);
			GSound.initMusic(GSound.MUSIC_MENU);
			CGScreen.this.setScreen(new GMainScene());
		}
		private void playSkeleton(int id){
			
			// The previous cutscene actor is removed first, so the group never holds two cutscenes
			// at once. This also happens when the sequence ends.
			if(cg!=null){
				cg.remove();
				cg=null;
			}
			// Ids past the last cutscene finish the sequence instead of loading a skeleton.
			if(id>4){
				end();
				return;
			}
			currentId=id;
			// The skeleton name is the prefix plus the id, so id 3 loads "newCG3".
			cg=new SimpleSkeletonActor(name+id, 1);
			SoundManager.cg(id);
			cg.addSkeletonListener(new AbsSkeletonActor.SkeletonListener() {
				@Override
				public void start(int trackIndex) {
					System.err.println("start.........");
					super.start(trackIndex);
				}
				
				@Override
				public void end(int trackIndex) {
					System.err.println("end.........");
					super.end(trackIndex);
				}
				@Override
				public void complete(int trackIndex, int loopCount) {
					// After cutscene 4 completes, currentId becomes 5 and end() runs. Otherwise
					// the next id is played.
					currentId++;
					if(currentId>4){
						Cggroup.this.end();
					}else{
						playSkeleton(currentId);
						SoundManager.cg(currentId);
					}
					super.complete(trackIndex, loopCount);
				}
				@Override
				public void event(int trackIndex, Event event) {
							if(event.getData().equals(actor.findEvent("sound"))){
								System.err.println("customEvent..........");
								
							}
					super.event(trackIndex, event);
				}

				
			});
			// The first animation is set to loop. Moving on depends on the complete callback, not
			// on the animation stopping.
			cg.setAnimation(cg.getAnimNames()[0], true);
			cg.setPosition(GMain.gameWidth()/2, GMain.gameHeight()/2);
			addActor(cg);
		}
	}

	@Override
	public void dispose() {
		// The null check and the reset let dispose run more than once without freeing the texture
		// twice.
		if(skipTexture!=null){
			skipTexture.dispose();
			skipTexture=null;
		}
	}

}
