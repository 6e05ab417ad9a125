package com.sg.cyvidex.gameLogic.scene;

import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

/** The main-menu frame, opened on the UI it is given. Back opens the exit dialog. */
public class MainMenuScreen extends UIFrameImpl {
	private MainUI first;

	public MainMenuScreen(MainUI first) {
		this.first = first;
	}

	@Override
	public void init() {
		super.init();
		setUI(first);
	}

	@Override
	public void backKeyPressed() {
		if (!UIFrameImpl.exitIsShow) {
			DialogManager.getInstance().CreateExitDialog();
			UIFrameImpl.exitIsShow = true;
		}
	}
}
