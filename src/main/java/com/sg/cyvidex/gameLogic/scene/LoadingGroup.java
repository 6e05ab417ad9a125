/*
 * Pumps the asset manager from act and reports to a LoadingListener. The first act starts a debug
 * timer, calls begin and pumps once. After that, each frame either calls end when loading is
 * finished and end has not yet been reported, or pumps again and reports progress. The listener
 * must be set before the first act, because it is called without a null check.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.scene.frame.DebugTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

class LoadingGroup extends ManageGroup {
	private boolean isBegin = true;
	private boolean isEnd = false;
	private LoadingListener listener;

	public void addLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	/**
	 * Calling this resets both flags through init, so the next act calls begin again.
	 */
	public void ManageGroup() {
		init();
	}

	private void init() {
		isBegin = true;
		isEnd = false;
	}

	public void act(float delta) {
		if (isBegin) {
			System.out.println("加载开始");
			isBegin = false;
			DebugTools.timeBegin();
			listener.begin();
			GAssetsManager.update();
		}
		// Once isEnd is set, later frames go to the else branch, which keeps pumping, reporting
		// progress and acting on children.
		if (GAssetsManager.isFinished() && !isEnd) {
			System.out.println("加载结束");
			DebugTools.timeEnd();
			isEnd = true;
			
			listener.end();
		} else {
			GAssetsManager.update();
			listener.update(GAssetsManager.getProgress());
			// Children are only acted on in the else branch, so they are skipped on the frame
			// where end is reported.
			super.act(delta);
		}

	}

	public static interface LoadingListener {
		void begin();

		void end();

		void update(float progress);
	}
}
