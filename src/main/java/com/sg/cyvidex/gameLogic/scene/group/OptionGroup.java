/*
 * Shows the options panel as a modal popup: a full-screen mask darkens the screen behind a
 * centered panel that opens by stretching vertically. Closing fades the mask, collapses the panel
 * and then removes the whole group. The inner UI class builds the panel from an atlas and toggles
 * music and sound through check images whose alpha follows SoundManager state. It also handles
 * switching accounts and reopening the announcement.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;

public class OptionGroup extends ManageGroup{
	
	private UI ui;
	private Actor mask;

	
	public OptionGroup() {
		// initUI has to run first because initActions animates the mask and panel it creates.
		initUI();
		initActions();
	}
	
	

	private void initActions() {
		mask.addAction(Actions.alpha(0.8f,0.2f));
		// With the origin at 0,0 the panel grows upward from its bottom edge, from 20% of its
		// height to full size in 0.1 s.
		CommonUtils.setOrigin(ui, 0, 0);
		ui.setScaleY(0.2f);
		ui.addAction(Actions.scaleTo(1, 1, 0.1f));
	}



	private void initUI() {
		mask=CommonUtils.createImgMask(0);
		addActor(mask);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		// A click anywhere on the mask outside the panel closes the popup.
		mask.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitAction();
				super.clicked(event, x, y);
			}
		});
		ui=new UI();
		addActor(ui);
		CoordTools.center(ui);
	}



	protected void exitAction() {
		mask.addAction(Actions.alpha(0,0.2f));
		ui.addAction(Actions.scaleTo(1, 0, 0.1f));
		// Removal waits 0.3 s, longer than the 0.2 s fade and the 0.1 s collapse, so both finish
		// before the group is detached.
		this.addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
	}



	class UI extends Group implements BtnClickListener{
		private TextureAtlas atlas;
		private Image bg;
		private SimpleButton btnClose;
		private Image imgMusic;
		private Image imgSound;
		private Label version;
		private SimpleButton btnHelp;
		private SimpleButton btnCast;
		private SimpleButton btnAbout;
		private SimpleButton btnRet;
		private SimpleButton btnActive;
		private SimpleButton btnChangeID;
		public UI() {
			atlas=GAssetsManager.getTextureAtlas("ui/ui_options.pack");
			bg=new Image(atlas.findRegion("02"));
			addActor(bg);
			// The group takes its size from the background, so center and the inner margins
			// measure against the panel.
			this.setBounds(0, 0, bg.getWidth(), bg.getHeight());
			btnClose=new SimpleButton(atlas.findRegion("14")).create().setListener(new BtnClickAdapter(){
				@Override
				public void onClick(InputEvent event) {
					exitAction();
				}
			});
			
			addActor(btnClose);
			CoordTools.MarginInnerRightTo(this, btnClose, 14);
			CoordTools.MarginInnerTopTo(this, btnClose, 13);
			
			imgMusic=new Image(atlas.findRegion("03"));
			imgSound=new Image(atlas.findRegion("03"));
			imgMusic.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Both lines read the state before it changes: the image animates toward the
					// new state, and playMusic receives the same value. Swapping the lines would
					// animate the image to the old state.
					imgMusic.addAction(show(!SoundManager.isMusic()));
					SoundManager.playMusic(!SoundManager.isMusic());
					super.clicked(event, x, y);
				}
			});
			imgSound.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					imgSound.addAction(show(!SoundManager.isSound()));
					SoundManager.playSound(!SoundManager.isSound());
					super.clicked(event, x, y);

				}
			});
			addActor(imgMusic);
			addActor(imgSound);
			
			imgMusic.setPosition(255, 106);
			imgSound.setPosition(255, 195);
			// The check images start fully shown or hidden to match the current sound settings.
			CommonUtils.setAlpha(imgMusic, SoundManager.isMusic()?1:0);
			CommonUtils.setAlpha(imgSound, SoundManager.isSound()?1:0);
			version=CommonUtils.getTextBitmap("v1.0", Color.WHITE, 1f);
			version.setPosition(270, 305);
			btnHelp=new SimpleButton(atlas.findRegion("05")).create().addListener(this);
			btnCast=new SimpleButton(atlas.findRegion("04")).create().addListener(this);
			btnAbout=new SimpleButton(atlas.findRegion("07")).create().addListener(this);
			btnRet=new SimpleButton(atlas.findRegion("06")).create().addListener(this);
			
			addActor(version);
			addActor(btnHelp);
			addActor(btnCast);
			addActor(btnAbout);
			addActor(btnRet);
			// Four buttons sit in one row at y 484, spaced 95 px apart: x = 25, 120, 215 and 310.
			int left=25;
			int y=484;
			btnHelp.setPosition(left, y);
			btnCast.setPosition(left+95, y);
			btnAbout.setPosition(left+190, y);
			btnRet.setPosition(left+285, y);
			btnActive=new SimpleButton(atlas.findRegion("09")).addListener(this).create(50,400);
			addActor(btnActive);
			btnChangeID=new SimpleButton(atlas.findRegion("08")).addListener(this).create(240,400);
			addActor(btnChangeID);
			
		}



		private Action show(boolean show) {
			return Actions.alpha(show?1:0,0.3f);
		}



		@Override
		public void onUp(InputEvent event) {
			
		}
		@Override
		public void onDown(InputEvent event) {
			
		}
		@Override
		public void onClick(InputEvent event) {
			if(event.getTarget().equals(btnChangeID)){
				// The screen is replaced with OpenScreen before the platform interface logs out.
				GMain.me.setScreen(new OpenScreen());
		    	GMain.crossInterface.logOut();
			}
			if(event.getTarget().equals(btnCast)){
				BroadcastGroup bc=new BroadcastGroup();
				GStage.addToLayer(GLayer.top, bc);
				// Clearing the flag stops the main menu from opening another announcement by
				// itself.
				BroadcastGroup.setFirst(false);
			}
		}
	}

}
