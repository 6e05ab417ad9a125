/*
 * Draws a fill image over a background image and grows the fill by animating its horizontal scale,
 * so a scale of 1 covers the background's full width. Each adjust method queues a scale action on
 * the fill, followed by a one-off action that calls the end listener if one is set.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

public class ProgressBar extends ManageGroup {
	private Image imgF;
	private Image imgB;
	private EndListener listener;
	public void setListener(EndListener l){
		listener = l;
	}
	
	/**
	 * The group bounds are taken while the background is still wB wide, and only then is the
	 * background widened by sizeB, so the bounds keep the unwidened width. wF is then overwritten
	 * by the background width.
	 */
	public ProgressBar(TextureAtlas.AtlasRegion ATLASB, TextureAtlas.AtlasRegion ATLASF, float sizeB,
			float wB, float wF) {
		imgB = new Image(ATLASB);
		imgF = new Image(ATLASF);
		addActor(imgB);
		addActor(imgF);
		imgB.setWidth(wB);
		imgF.setWidth(wF);
		setBounds(0, 0, imgB.getWidth(), imgB.getHeight());
		System.out.println("sizeB:"+sizeB);
		imgB.setWidth(imgB.getWidth() * sizeB);
		imgF.setWidth(imgB.getWidth());
		// The fill starts at a near-zero scale, so the bar first shows almost empty.
		imgF.setScaleX(0.001f);
	}

	public ProgressBar(TextureAtlas.AtlasRegion ATLASB, TextureAtlas.AtlasRegion ATLASF) {
		imgB = new Image(ATLASB);
		imgF = new Image(ATLASF);
		addActor(imgB);
		addActor(imgF);
		setBounds(0, 0, imgB.getWidth(), imgB.getHeight());
		imgF.setWidth(imgB.getWidth());
		imgF.setScaleX(0.001f);
	}

	/**
	 * Uses a 0.8-second animation.
	 */
	public void adjustF(float size) {
		adjustF(size, 0.8f);
	}
	public void adjustFNoInterp(float size,float delta) {
		imgF.addAction(Actions.sequence(Actions.scaleTo(size, 1,delta), new Action() {
			@Override
			public boolean act(float delta) {
				if(listener!=null){
					listener.endDo();
				}
				return true;
			}
		}));
	}
	/**
	 * The pow4In easing makes the fill move slowly at first and fast near the end, and the
	 * listener runs only after the scale action finishes.
	 */
	public void adjustF(float size,float delta) {
		imgF.addAction(Actions.sequence(Actions.scaleTo(size, 1,delta,Interpolation.pow4In), new Action() {
			@Override
			public boolean act(float delta) {
				if(listener!=null){
					listener.endDo();
				}
				return true;
			}
		}));
	}
	/**
	 * The scale action has no duration, so the fill jumps straight to the target scale before the
	 * listener runs.
	 */
	public void adjustMust(float size){
		imgF.addAction(Actions.sequence(Actions.scaleTo(size,1), new Action() {
			@Override
			public boolean act(float delta) {
				if(listener!=null){
					listener.endDo();
				}
				return true;
			}
		}));
	}
	public interface EndListener {
		void endDo();
	}
}
