package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrame;

/**
 * A full-screen content group of the UI frame. create() runs the init steps in the same order as
 * UIFrameImpl.init(); remove() calls whenRemove() first.
 */
public abstract class UIFrameGroupImpl extends ManageGroup implements UIFrame {
	private MainUI uiid;

	public UIFrameGroupImpl() {
		setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
	}

	public UIFrameGroupImpl create() {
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
		return this;
	}

	public abstract void whenRemove();

	@Override
	public boolean remove() {
		whenRemove();
		return super.remove();
	}

	/** The caller registers the atlas for disposal itself. */
	public TextureAtlas getTextureAtlas(String pack) {
		return GAssetsManager.getTextureAtlas(pack);
	}

	public void setUIID(MainUI id) {
		uiid = id;
	}

	public MainUI getUIID() {
		return uiid;
	}

	public void initData() {
	}

	public void initRes() {
	}

	public void initBackground() {
	}

	public void initFrame() {
	}

	public void initButton() {
	}

	public void initParticles() {
	}

	public void initListener() {
	}

	public void initAction() {
	}

	public void initConfig() {
	}

	public void initTeach() {
	}
}
