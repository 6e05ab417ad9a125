/*
 * Runs the in-game play scene. init sets up the map, GScene and the UI singletons, then registers
 * this screen as the "runScreen" update service. GStage then calls update each frame, which runs
 * map, scene and UI in that order unless the game is paused. Touch input steers the user plane by
 * relative drag. Touch positions are stored per pointer, each drag moves the plane by the change
 * since the last event, and touch-up stops it. dispose tears the same parts down, removes the
 * service and restores the menu music.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

public class GMainScene extends GScreen implements GStage.GUpdateService {
	GPlayUI ui;
	GMap map;
	Image bg;
	GParticleSystem ps;
	Image role;

	@Override
	public void init() {
		map = com.sg.cyvidex.gameLogic.scene.mainScene.GMap.getMap();
		
		GScene.init(this);
		map.init(this);
		
		ui = GPlayUI.getUI();
		ui.init(this);
		// This key must match the one removed in dispose.
		GStage.registerUpdateService("runScreen", this);
	}

	@Override
	public void run(float delta) {
		if (!GScene.isGamePause()) {
			map.run(delta);
			GScene.run(delta);
			ui.run(delta);
		}
	}

	@Override
	public void dispose() {
		map.dispose();
		GScene.dispose();
		ui.dispose();
		ps = null;
		GStage.removeUpdateService("runScreen");
		GSound.initMusic(GSound.MUSIC_MENU);
		GSound.playMusic();
	}

	@Override
	public boolean gKeyDown(int keycode) {
		// Every key-down is reported as handled.
		return true;
	}

	@Override
	public boolean gKeyUp(int keycode) {
		UserPlane user = GScene.getUserPlane();
		// A and S call shield methods on the user plane. Other keys do nothing, and key-up always
		// returns false.
		switch (keycode) {
		case Keys.A:
			user.debugShield();
			break;
		case Keys.S:
			user.clearShield();
			break;
		}
		return false;
	}

	/**
	 * Last touch position for each pointer index. These arrays are static, so all instances share
	 * them, and pointers 10 and above are ignored.
	 */
	private static float downX[] = new float[10];
	private static float downY[] = new float[10];

	private void setDown(int pointer, float x, float y) {
		if (pointer < downX.length) {
			downX[pointer] = x;
			downY[pointer] = y;
		}
	}

	@Override
	public boolean gTouchDown(int screenX, int screenY, int pointer, int button) {
		if (!GScene.isGamePause()) {

			// When the player has no control, the touch is not consumed and its position is not
			// stored.
			if(!GScene.getUserPlane().isUserCtrl())return false;
			setDown(pointer, screenX, screenY);
			return true;

		}
		return false;
	}

	@Override
	public boolean gTouchUp(int screenX, int screenY, int pointer, int button) {
			if(!GScene.getUserPlane().isUserCtrl())return false;
			// Touch-up stops the plane with a zero move and does not check for pause.
			GScene.getUserPlane().move(0, 0);
			
			return true;
	}
	
	@Override
	public boolean gTouchDragged(int screenX, int screenY, int pointer) {
		if (pointer < downX.length) {
			// The offset is measured from the last stored point. Touching down at (100,200) and
			// dragging to (110,190) gives move(10,-10), with y in screen coordinates.
			float x = screenX - downX[pointer];
			float y = screenY - downY[pointer];
			// The new point is stored before the control and pause checks, so the next delta is
			// measured from here even when this drag is ignored.
			setDown(pointer, screenX, screenY);

			UserPlane user = GScene.getUserPlane();
			if(!user.isUserCtrl()||GScene.isGamePause())return false;
			user.move(x, y);
			
			return true;
		}
		return false;
	}

	float offX, offY;

	public void pause() {
		// The pause UI is shown before the base pause runs. The back key shows the same UI without
		// calling pause.
		ui.showPauseUI();
		super.pause();
	}
	public void backKeyPressed() {
		ui.showPauseUI();
	}
	public void resume() {
		super.resume();
	}

	@Override
	public boolean update(float delta) {
		run(delta);
		return false;
	}

}
