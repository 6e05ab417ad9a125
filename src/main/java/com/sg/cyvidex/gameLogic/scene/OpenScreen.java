/*
 * Shows the title screen after loading: the background fades in, a login button calls the platform
 * login, and a config check request is sent. Key presses run test actions: they show sample award
 * and result views, set the server address or user id, clear the saved user id, and cycle through
 * skeleton characters and their animations. id and aId keep which character and which animation
 * the E, W and A keys work on.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.BroadcastGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankInfoGroup;
import com.spine.AbsSkeletonActor;
import com.spine.SimpleSkeletonActor;

public class OpenScreen extends GScreen {
	private TextureAtlas atlas;
	private Image bg;
	private int id;
	private SimpleButton btnLoad;
	private SimpleSkeletonActor testActor;
	/**
	 * Skeleton names that the E key cycles through in order.
	 */
	String[] nameChar = {
			"yuhaoming",
			"aliboshi",
			"spineboy",
			"oudi",
			"tianyuan",
			"qianfeng",
			"xiaowu",
			"wanghan"
	};
	private int aId;

	/**
	 * Setup order: the atlases must be fetched before the background region is read, and the
	 * config check starts last.
	 */
	@Override
	public void init() {
		showTouchEffect(true);

		initAssets();
		bg = new Image(atlas.findRegion("bg"));
		CommonUtils.setAlpha(bg, 0);
		// Alpha starts at 0 and reaches 1 over 0.2 seconds.
		bg.addAction(Actions.alpha(1, 0.2f));
		GStage.addToLayer(GLayer.bottom, bg);
		BroadcastGroup.setFirst(true);
		Label txt = CommonUtils.getTextBitmap("[RED]menu[]输入账号，[GREEN]back[]清除用户数据，清除数据后直接登录新建账号", Color.YELLOW, 1);
		txt.setWidth(400);
		CoordTools.center(txt);
		btnLoad = new SimpleButton(GAssetsManager.getTextureAtlas("ui/ui_open.pack").findRegion("01"));
		btnLoad.create().addListener(new BtnClickAdapter() {

			@Override
			public void onClick(InputEvent event) {
				// Passes true to the platform login, which lives in GMain.crossInterface.
				GMain.crossInterface.login(true);
			}
		});
		btnLoad.setCenterPosition(GMain.gameWidth() / 2, 610);
		GStage.addToLayer(GLayer.bottom, btnLoad);

		checkConfig();
	}

	/**
	 * The listener only passes the response code to the default handling.
	 */
	private void checkConfig() {
		NetUtil.Request request = new NetUtil.Request();
		request.addListener(new NetUtil.RequestListener() {
			@Override
			public void response(int code) {
				super.response(code);
			}
		});
		request.checkConfig();
	}

	private void initParticles() {
		GParticleSprite pss = new GParticleSystem("logo/logostar1.px", 1, 1).create(0, 0);
		GStage.addToLayer(GLayer.top, pss);
		pss.setPosition(GMain.gameWidth() / 2, 164);

		// The logo effect starts hidden and is shown only when the star effect is freed.
		final GParticleSprite p = new GParticleSystem("logo/logo.px", 1, 1).create(0, 0);
		GStage.addToLayer(GLayer.top, p);
		p.setVisible(false);
		p.setPosition(GMain.gameWidth() / 2, 164);

		// The delay runs on bg, so the switch happens 1.28 seconds after this is called; returning
		// true ends the action after one run.
		bg.addAction(Actions.sequence(Actions.delay(1.28f), new Action() {
			@Override
			public boolean act(float delta) {
				pss.free();
				p.setVisible(true);
				return true;
			}
		}));
	}

	@Override
	public boolean gKeyDown(int keycode) {
		if (keycode == Input.Keys.H) {
			Array<Item> items = new Array<Item>();
			items.add(Item.newItem(1, 0));
			items.add(Item.newItem(2, 0));
			items.add(Item.newItem(3, 0));
			RankInfoGroup.WipeoutUI view = new RankInfoGroup.WipeoutUI(items, 99999);
			view.setPosition(0, 550);
			GStage.addToLayer(GLayer.top, view);
		}
		if (keycode == Input.Keys.U) {
			Gdx.input.getTextInput(new Input.TextInputListener() {

				@Override
				public void input(String text) {
					NetUtil.setUrlCheck(text);
				}

				@Override
				public void canceled() {

				}
			}, "请输入服务器地址：", "", "");
		}
		if (keycode == Input.Keys.T) {
			Array<Item> items = new Array<Item>();
			items.add(Item.newItem(1, 0));
			items.add(Item.newItem(2, 0));
			items.add(Item.newItem(3, 0));
			CommonUtils.toastAward(items);
		}
		if (keycode == Input.Keys.R) {
			// The -1 stored under "userid" in "prefbs" is also set in NetUtil, so the current
			// session uses it as well.
			Preferences prefbs = Gdx.app.getPreferences("prefbs");
			CommonUtils.toast("用户清理成功", Color.WHITE, 1);
			prefbs.putInteger("userid", -1);
			prefbs.flush();
			NetUtil.setUserid(-1);
		}
		if (keycode == Input.Keys.L) {
			Gdx.input.getTextInput(new Input.TextInputListener() {

				@Override
				public void input(String text) {
					// Input that is not a number after trimming is ignored.
					try {
						NetUtil.setUserid(Integer.parseInt(text.trim()));
					} catch (NumberFormatException e) {
					}
				}

				@Override
				public void canceled() {

				}
			}, "请输入账号：", "", "");
		}
		if (keycode == Input.Keys.E) {
			System.err.println("id:" + id);
			if (testActor != null) {
				testActor.remove();
			}
			// id chooses the character and then moves on with wrap-around: with 8 names, id 7
			// becomes 0.
			testActor = new SimpleSkeletonActor(nameChar[id], 1);
			testActor.setAnimation(testActor.getAnimNames()[0], true);
			GStage.addToLayer(GLayer.top, testActor);
			testActor.setPosition(200, 600);
			id = ++id % nameChar.length;
			// Resets the animation index so that W starts from the animation shown here, index 0.
			aId = 0;
		}
		// the test actor only exists after it was created with E
		if (keycode == Input.Keys.W && testActor != null) {
			String[] names = testActor.getAnimNames();
			// Cycles through the actor's animations, so the first W after E plays index 1.
			aId = ++aId % names.length;
			System.err.println("aid:" + aId);
			testActor.setAnimation(names[aId], true);
			testActor.resetSkeleton();
		}
		if (keycode == Input.Keys.A && testActor != null) {
			final String[] names = testActor.getAnimNames();

			// Assumes the skeleton has at least five animations.
			testActor.setAnimation(names[4], true);
			testActor.resetSkeleton();

			testActor.resetSkin();

			// When the animation in play completes, the listener clears itself, switches to the
			// second animation in a loop and resets the skin.
			testActor.addSkeletonListener(new AbsSkeletonActor.SkeletonListener() {
				@Override
				public void complete(int trackIndex, int loopCount) {
					actor.clearSkeletonListener();
					actor.setAnimation(names[1], true);
					actor.resetSkeleton();
					testActor.resetSkin();
					super.complete(trackIndex, loopCount);
				}

				@Override
				public void end(int trackIndex) {
					super.end(trackIndex);
				}
			});
		}
		return super.gKeyDown(keycode);
	}

	private void initAssets() {
		atlas = GAssetsManager.getTextureAtlas("ui/ui_openbg.pack");

		CommonUtils.setPublicAtlas(GAssetsManager.getTextureAtlas("ui/main.pack"));

		// The opening background atlas is queued for disposal when the screen ends, not in this
		// screen's empty dispose().
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_openbg.pack");
	}

	@Override
	public void dispose() {

	}

	@Override
	public void run(float delta) {
	}

}
