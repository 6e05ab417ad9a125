/*
 * Switches the running GScreen either at once or through a timed transition. An immediate switch
 * hides the old screen, releases particle and atlas assets and disposes the off-screen buffers. A
 * transitioned switch renders the outgoing screen once into currFbo, shows the incoming screen,
 * and lets render draw that screen into nextFbo each frame, passing both textures and a 0–1
 * progress ratio to the transition until its duration elapses. After that, render draws the
 * current screen directly.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.transitions.GTransition;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;

public abstract class GDirectedGame implements ApplicationListener {

	/**
	 * Static, so it is shared by every instance; when false, setScreen always swaps at once and
	 * render ignores any pending transition.
	 */
	private static boolean isUseTransition = true;

	public static void setUseTransition(boolean isUseTransition) {
		GDirectedGame.isUseTransition = isUseTransition;
	}

	protected GScreen currScreen;
	private SpriteBatch batch;
	private FrameBuffer currFbo, nextFbo;
	/**
	 * False while a transition runs; set true by an immediate swap or when render reaches the
	 * transition's duration.
	 */
	private boolean isTransitionEnd;

	public boolean isTransitionEnd() {
		return isTransitionEnd;
	}

	public void setScreen(GScreen screen) {
		setScreen(screen, null);
	}

	public void setScreen(GScreen nextScreen, GTransition transition) {

		nextScreen.setGame(this);

		// free disposes the batch and both buffers, so the next transitioned switch recreates them
		// at the current window size.
		if (!isUseTransition || transition == null) {
			releaseAssets();
			screenTransition = null;
			free();
			currScreen = null;
			currScreen = nextScreen;
			currScreen.show();
			isTransitionEnd = true;
			return;
		}

		isTransitionEnd = false;

		// Created lazily at the window size at that moment; resize does not touch them. The batch
		// is sized for two sprites, the two screen textures.
		if (batch == null) {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();
			batch = new SpriteBatch(2);
			currFbo = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			nextFbo = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
		}

		// Rendering the outgoing screen into currFbo gives the frozen "from" image used for the
		// whole transition.
		if (currScreen != null) {
			currFbo.begin();
			currScreen.render(GStage.getDelta());
			currFbo.end();
			currScreen.hide();
			currScreen = null;
		}

		// After the capture, so the old screen is drawn with its own assets.
		releaseAssets();

		currScreen = nextScreen;
		currScreen.show();

		screenTransition = transition;
		// Restarting time makes render's ratio begin at 0.
		time = 0;
	}

	private void releaseAssets() {
		GParticleSystem.freeAll();
		DisposeTools.disposeAllATLAS();
		System.gc();
	}

	private GTransition screenTransition;
	private float time;

	/**
	 * currScreen must already be set, because both branches call it.
	 */
	public void render() {
		float delta = GStage.getDelta();
		if (!isUseTransition || screenTransition == null) {
			currScreen.render(delta);
			return;
		}

		float duration = screenTransition.duration;
		// Clamped so the ratio never exceeds 1. For example, with duration 0.5, time 0.45 and
		// delta 0.1, time becomes 0.5 and the transition ends on this frame.
		time = Math.min(time + delta, duration);
		if (time >= duration) {
			screenTransition = null;
			isTransitionEnd = true;
		} else {
			nextFbo.begin();
			currScreen.render(delta);
			nextFbo.end();
			// For example, time 0.25 over duration 0.5 gives ratio 0.5.
			float ratio = time / duration;
			screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), ratio);
		}
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) {
			currScreen.resize(width, height);
		}
	}

	@Override
	public void pause() {
		if (currScreen != null) {
			currScreen.pause();
		}
	}

	@Override
	public void resume() {
		if (currScreen != null) {
			// Asset loads are finished before the screen resumes.
			GAssetsManager.finishLoading();// update all assets when pause &
											// resume
			currScreen.resume();
		}
	}

	private void free() {
		if (currScreen != null) {
			currScreen.hide();
		}
		if (batch != null) {
			currFbo.dispose();
			currScreen = null;
			nextFbo.dispose();

			batch.dispose();
			batch = null;
		}
	}
}
