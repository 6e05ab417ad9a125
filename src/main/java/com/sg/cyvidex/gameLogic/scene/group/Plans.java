package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * The plane carousel of MyPlaneGroup. Page 0 is the player's equipped plane, pages 1..5 the shop
 * models (GScene shop planes 0..4). One plane is shown at a time, flying through GScene's shared
 * groups; the arrows or a horizontal swipe step to the previous or next page, clamped at both ends.
 * Regions of ui_myplane.pack: "arrowL", "arrowR" and the shop backdrop "plansbg".
 */
public class Plans extends GClipGroup {
	private static final int PAGES = 6;
	private final TextureAtlas atlas;
	private Listener listener;
	private GClipGroup planes;
	private Image leftArr, rightArr, bg;
	private int curId;
	private float px, py, panX;
	private boolean shoot;

	public Plans(TextureAtlas atlasMyPlane) {
		atlas = atlasMyPlane;
		CommonUtils.fullScreen(this);
		setTouchable(Touchable.enabled);
	}

	public void setListener(Listener l) {
		listener = l;
	}

	/**
	 * Builds everything at page 0, with no callback. The plane flies at (x, y), drawn scale times
	 * larger around that point; shoot says whether the shown plane fires.
	 */
	public void Create(float x, float y, float scale, boolean shoot) {
		px = x;
		py = y;
		this.shoot = shoot;
		curId = 0;
		GScene.clearShopPlanes();
		bg = new Image(atlas.findRegion("plansbg"));
		addActor(bg);
		bg.setPosition(x - bg.getWidth() / 2, y - bg.getHeight() / 2);
		CommonUtils.setAlpha(bg, 0);
		bg.setVisible(false);
		planes = GScene.getGroups();
		CommonUtils.fullScreen(planes);
		planes.setOrigin(x, y);
		planes.setScale(scale);
		addActor(planes);
		showPlane();
		leftArr = arrow("arrowL", -1);
		rightArr = arrow("arrowR", 1);
		leftArr.setX(20);
		rightArr.setX(getWidth() - 20 - rightArr.getWidth());
		updateArrows();
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				panX += deltaX;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (Math.abs(panX) > 40) turn(panX < 0 ? 1 : -1);
				panX = 0;
			}
		});
	}

	private Image arrow(String region, final int step) {
		Image arr = new Image(atlas.findRegion(region));
		addActor(arr);
		arr.setY(py - arr.getHeight() / 2);
		arr.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.sure();
				turn(step);
			}
		});
		return arr;
	}

	private void turn(int step) {
		int id = curId + step;
		if (id < 0 || id >= PAGES) return;
		int old = curId;
		UserPlane p = getUserPlane();
		p.stopShoot();
		p.remove();
		GScene.clearUserBullet();
		curId = id;
		showPlane();
		updateArrows();
		planes.clearActions();
		planes.setX(step * getWidth());
		planes.addAction(Actions.moveTo(0, 0, 0.3f));
		if (listener == null) return;
		if (old == 0) listener.toDo1();
		else if (id == 0) listener.toDo2();
		listener.onChanged(id);
	}

	private void showPlane() {
		if (curId == 0) GScene.initUserPlane();
		else GScene.initShopPlane(curId - 1);
		UserPlane p = getUserPlane();
		p.setPosition(px, py);
		if (shoot) p.startShoot();
	}

	private void updateArrows() {
		leftArr.setVisible(curId > 0);
		rightArr.setVisible(curId < PAGES - 1);
	}

	public void clicp(float x, float y, float w, float h) {
		setClipArea(x, y, w, h);
	}

	public void showBG() {
		bg.clearActions();
		bg.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.3f)));
	}

	public void hideBG() {
		bg.clearActions();
		bg.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.visible(false)));
	}

	/** 0 = own plane; 1..5 = shop plane curId-1. */
	public int getCurId() {
		return curId;
	}

	/** The plane shown now. */
	public UserPlane getUserPlane() {
		return curId == 0 ? GScene.getUserPlane() : GScene.getShopPlane(curId - 1);
	}

	public Actor getLeftArr() {
		return leftArr;
	}

	public Actor getRightArr() {
		return rightArr;
	}

	public void removePlane() {
		getUserPlane().stopShoot();
		GScene.clearShopPlanes();
		GScene.clearUserPlane();
		GScene.clearUserBullet();
	}
}
