/*
 * Provides one shared overlay for network state: a spinning loading icon, a retry button and a
 * re-login button over a full-screen mask. On every call, getInstance attaches the instance to the
 * top layer and resets every part to transparent. show then picks one of LOADING, RETRY or RELAND.
 * updataUI queues actions that hide the other parts and fade in the mask and the chosen part.
 * Retry clicks count against TRYMAX, and after that only re-login is offered.
 */
package com.sg.quaroro;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;

/**
 * 网络ui
 * 
 */
public class NetView extends ManageGroup {
	public static final int LOADING = 0;
	public static final int RETRY = 1;
	public static final int RELAND = 2;

	/**
	 * Created when the class loads. The private constructor means no other instance exists.
	 */
	private static final NetView instance = new NetView();

	private int testCount = 0;
	private Actor mask;
	private Image imgLoading;
	private int type;
	private SimpleButton btnRetry, btnReland;
	private SequenceAction seAction = new SequenceAction();
	/**
	 * Counts retry clicks so far. reset leaves it alone, so the count carries over between
	 * getInstance calls.
	 */
	private int tryCount = 0;

	private NetView() {
		// initMask must run first, because initUI adds the mask and calls reset, which uses it.
		initMask();
		initUI();
	}

	public static NetView getInstance() {
		GStage.addToLayer(GLayer.top, instance);
		instance.reset();
		return instance;
	}

	private void reset() {
		mask.clearActions();
		btnRetry.clearActions();
		btnReland.clearActions();
		imgLoading.clearActions();
		// The loading icon turns a full circle every 0.7 seconds until the next reset clears it.
		imgLoading.addAction(Actions.forever(Actions.rotateBy(360, 0.7f)));
		CommonUtils.setAlpha(mask, 0);
		CommonUtils.setAlpha(btnRetry, 0);
		CommonUtils.setAlpha(btnReland, 0);
		CommonUtils.setAlpha(imgLoading, 0);
		// All parts are visible but fully transparent; show decides which ones fade in.
		mask.setVisible(true);
		btnRetry.setVisible(true);
		btnReland.setVisible(true);
		imgLoading.setVisible(true);
	}

	private Action hideActor(final Actor targetActor) {
		return new Action() {

			@Override
			public boolean act(float delta) {
				CommonUtils.setAlpha(targetActor, 0);
				targetActor.setVisible(false);
				// Returning true ends the action in the same frame, so a sequence moves straight
				// on to its next step.
				return true;
			}
		};
	}

	private Action showActor(final Actor targetActor, final float delay,
			final float alpha, final float changeTime) {
		return new Action() {

			@Override
			public boolean act(float delta) {
				targetActor.setVisible(true);
				targetActor.addAction(Actions.sequence(Actions.delay(delay),
						Actions.alpha(alpha, changeTime)));
				// Returns at once rather than waiting for the fade, because the delay and fade run
				// on the target. Several showActor steps in one sequence therefore overlap. For
				// example, showActor(mask, 1, 0.5f, 0.3f) waits one second, then fades the mask to
				// half alpha over 0.3 seconds.
				return true;
			}
		};
	}

	/**
	 * 初始化遮罩层
	 */
	private void initMask() {
		mask = CommonUtils.createImgMask(0.0f);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		// Made touchable so the full-screen mask receives touches itself.
		mask.setTouchable(Touchable.enabled);
	}

	private void test() {
		mask.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each mask click cycles show through 0, 1 and 2, using testCount modulo 3.
				show(testCount++ % 3);
				System.err.println(testCount);
				super.clicked(event, x, y);
			}
		});
	}

	public void show(int type) {
		this.type = type;
		updataUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		TextureAtlas publicAtlas = CommonUtils.getPublicAtlas();
		imgLoading = new Image(publicAtlas.findRegion("loading"));
		btnRetry = new SimpleButton(publicAtlas.findRegion("retry")).create()
				.addListener(new BtnClickAdapter() {

					@Override
					public void onClick(InputEvent event) {

						// 重试次数用完后只能重新登录
						if (tryCount < TRYMAX) {
							show(LOADING);
							NetUtil.reTry();
							tryCount++;
						} else {
							show(RELAND);
						}
					}
				});
		btnReland = new SimpleButton(publicAtlas.findRegion("reland")).create()
				.addListener(new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						// Returns to the opening screen and detaches the overlay.
						GMain.me.setScreen(new OpenScreen());
						instance.remove();
					}

				});

		imgLoading.setPosition(GMain.gameWidth() / 2,
				GMain.gameHeight() / 2, Align.center);
		// Both buttons share one spot 100 units above center, and updataUI shows only one of them
		// at a time.
		btnRetry.setCenterPosition(GMain.gameWidth() / 2,
				GMain.gameHeight() / 2 + 100);
		btnReland.setCenterPosition(GMain.gameWidth() / 2,
				GMain.gameHeight() / 2 + 100);
		CommonUtils.setOrigin(imgLoading, 0, 0);
		addActor(mask);
		addActor(btnRetry);
		addActor(btnReland);
		addActor(imgLoading);

		reset();
	}

	@Override
	public boolean remove() {
		System.err.println("ui: remove");
		return super.remove();
	}

	private static final int TRYMAX = 10;

	private void updataUI() {
		// Values other than the three constants add no steps, but seAction is still attached.
		switch (type) {
		case LOADING:
			seAction.addAction(hideActor(btnRetry));
			seAction.addAction(hideActor(btnReland));
			seAction.addAction(showActor(mask, 1, 0.5f, 0.3f));
			seAction.addAction(showActor(imgLoading, 0.5f, 1, 0.5f));
			System.out.println("ui:loading..........");
			break;

		case RETRY:
			seAction.addAction(hideActor(imgLoading));
			seAction.addAction(hideActor(btnReland));
			seAction.addAction(showActor(mask, 1, 0.5f, 0.3f));
			seAction.addAction(showActor(btnRetry, 0, 1, 0.2f));

			System.out.println("ui:retry..........");
			break;
		case RELAND:
			seAction.addAction(hideActor(imgLoading));
			seAction.addAction(hideActor(btnRetry));
			seAction.addAction(showActor(mask, 1, 0.5f, 0.3f));
			seAction.addAction(showActor(btnReland, 0, 1, 0.2f));

			System.out.println("ui:reland..........");
			break;

		default:
			break;
		}
		// The steps were appended to the seAction field, which is now attached to this group and
		// runs them in order.
		addAction(seAction);
	}
}
