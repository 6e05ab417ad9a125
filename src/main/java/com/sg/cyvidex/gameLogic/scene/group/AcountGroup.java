/*
 * Builds the level-result panel from the finished run's numbers in GPlayData, with one layout for
 * a cleared level and another for a failed one. initData reads score, score addition, gold and
 * star count, and a star count of zero marks the run as failed. initFrame builds the layout chosen
 * by that flag. initAction fades the numbers in and starts the queued star and shake actions, and
 * act keeps each star's particle in step with its image. initRes must run before initFrame because
 * every image comes from its atlases, and initFrame must run before initAction and act because
 * they read the sprites, stars and action manager it creates.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CombActionManager;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.SeAction;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

public class AcountGroup extends UIFrameGroupImpl{
	/**
	 * Holds all panel, star, number and button regions; its path is registered with DisposeTools
	 * right after loading.
	 */
	private TextureAtlas ATLASAccount;
	private TextureAtlas ATLASBG;
	/**
	 * Filled in setStar with one reveal and one shake per earned star, in the order added, and
	 * started only in initAction.
	 */
	private CombActionManager actionManager ;
	private Image imgCenter;
	private Image imgTopBG;
	private Image imgBottomBG;
	// 星星图片
	private Image[] imgStars = new Image[3];
	// 一堆不同数字
	private GNumSprite account;
	private GNumSprite accountAddition;
	private GNumSprite coin;
	// 得到的星星数目
	private int numStar;
	private int numAccountAddition = 0;
	private int numAccount = 0;
	private int numCoin = 0;
	private SimpleButton btnContinue;
	/**
	 * One particle per earned star, at the same index as imgStars; entries at or beyond numStar
	 * stay null, and act only reads the first numStar.
	 */
	private GParticleSprite []pStars = new GParticleSprite[3];
	
	private UIFrameImpl screen;
	
	/**
	 * Chooses the layout in initFrame and guards initAction, act and initTeach, which use objects
	 * that only the success layout creates.
	 */
	private boolean succees;
	public AcountGroup(UIFrameImpl screen) {
		this.screen=screen;
	}
	@Override
	public void initData() {
		super.initData();
		numAccountAddition = GPlayData.getScorePer();
		numAccount = GPlayData.getScore();
		numCoin = GPlayData.getRankPassGold();
		numStar = GPlayData.getStar();
		// Only a star count of zero counts as failure, so any count such as 1 or 3 gives the
		// success layout.
		if (numStar == 0) {
			succees = false;
		} else {
			succees = true;
		}
	}
	@Override
	public void initRes() {
		super.initRes();
		ATLASAccount = getTextureAtlas("ui/ui_account.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_account.pack");
		ATLASBG = getTextureAtlas("ui/ui_account_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_account_bg.pack");
	}
	@Override
	public void initBackground() {
		super.initBackground();
	}
	@Override
	public void initFrame() {
		super.initFrame();
		// setAccountBG must run first because setStar, setText and setDrops place their actors
		// relative to imgTopBG, imgCenter and imgBottomBG.
		if (succees) {
			setAccountBG();
			setStar();
			setText();
			setDrops();
			setBtn();
		} else {
			// The failure layout places the same three panels as setAccountBG, using other center
			// and bottom regions, and adds an upgrade button instead of stars, numbers and drops.
			imgTopBG = new Image(ATLASAccount.findRegion("2"));
			CoordTools.center(imgTopBG);
			imgTopBG.setY(155);
			addActor(imgTopBG);
			imgCenter = new Image(ATLASAccount.findRegion("16"));
			CoordTools.center(imgCenter);
			CoordTools.MarginBottomTo(imgTopBG, imgCenter, 10);
			imgCenter.moveBy(-50, 0);
			addActor(imgCenter);
			imgBottomBG = new Image(ATLASAccount.findRegion("15"));
			CoordTools.center(imgBottomBG);
			CoordTools.MarginBottomTo(imgCenter, imgBottomBG, 40);
			addActor(imgBottomBG);
			SimpleButton btnUp = new SimpleButton(ATLASAccount.findRegion("14")).create().setListener(new BtnClickAdapter() {
				@Override
				public void onClick(InputEvent event) {
					screen.setUI(MainUI.UPGRADE);
				}
			});
			addActor(btnUp);
			// The upgrade button sits at offset (350, 80) from the bottom panel and switches the
			// screen to the UPGRADE UI.
			CoordTools.locateTo(imgBottomBG, btnUp, 350, 80);
			setBtn();
		}
	}
	private void setBtn() {
		// Continue plays the confirm sound and switches the screen to RANKSELECT.
		btnContinue = new SimpleButton(ATLASAccount.findRegion("9")).setListener(new BtnClickAdapter() {
			@Override
			public void onClick(InputEvent event) {
				System.out.println("继续");
				SoundManager.sure();
				screen.setUI(MainUI.RANKSELECT);
			}
		}).create();
		// The button ignores touches until the 1-second delay ends, and then the one-shot action
		// turns touch back on and returns true to finish.
		btnContinue.setTouchable(Touchable.disabled);
		btnContinue.addAction(Actions.sequence(Actions.delay(1),new Action() {
			public boolean act(float delta) {
				btnContinue.setTouchable(Touchable.enabled);
				return true;
			}
		}));
		CoordTools.center(btnContinue);
		addActor(btnContinue);
		CoordTools.MarginInnerBottomTo(this, btnContinue, 110);
	}
	private void setText() {
		accountAddition = new GNumSprite(ATLASAccount.findRegion("10"), numAccountAddition, -3);
		account = new GNumSprite(ATLASAccount.findRegion("11"), numAccount, 0);
		coin = new GNumSprite(ATLASAccount.findRegion("12"), numCoin, 0);
		addActor(accountAddition);
		addActor(account);
		addActor(coin);
		// The number sprites sit at fixed offsets inside imgCenter, so imgCenter must already
		// exist.
		CoordTools.locateTo(imgCenter, accountAddition, 134, 4);
		CoordTools.locateTo(imgCenter, account, 69, 30);
		CoordTools.locateTo(imgCenter, coin, 109, 68);
	}
	/**
	 * 设置星星图片
	 */
	private void setStar() {
		imgStars[0] = new Image(ATLASAccount.findRegion("3"));
		imgStars[1] = new Image(ATLASAccount.findRegion("5"));
		imgStars[2] = new Image(ATLASAccount.findRegion("4"));
		// The x offsets 154, 231 and 315 put the stars left, middle and right, with the middle
		// star 14 px higher than the other two.
		CoordTools.locateToByCenter(imgTopBG, imgStars[0], 154, 67);
		CoordTools.locateToByCenter(imgTopBG, imgStars[1], 231, 53);
		CoordTools.locateToByCenter(imgTopBG, imgStars[2], 315, 67);
		// 设置星星的初始状态
		for (int i = 0; i < imgStars.length; i++) {
			// With the origin at the corner and scale 4, each star later shrinks toward that
			// corner as showStar scales it back to 1, while starting at alpha 0 keeps it hidden
			// until then.
			CommonUtils.setOrigin(imgStars[i], 0, 0);
			CommonUtils.setAlpha(imgStars[i], 0); // 透明从0变成1
			imgStars[i].setScale(4); // 放大4倍到原图
			addActor(imgStars[i]);
		}
		// 创建动作管理器
		actionManager = new CombActionManager();
		// 根据得到星星数目给予相应的星星动作
		for (int j = 0; j < numStar; j++) {
			pStars[j] = GData.getNewParticleSprite("ui_jiesuan_xing");
			this.addActor(pStars[j]);
			actionManager.addActorAndAction(imgStars[j], showStar());
			actionManager.addActorAndAction(this, sharkMe());
		}
	}
	private SeAction showStar() {
		// The star becomes visible, then fades to full alpha and scales from 4 to 1 together over
		// 0.4 s with sineIn easing.
		SeAction action = new SeAction(Actions.visible(true), 
				Actions.parallel(Actions.alpha(1, 0.4f),
						Actions.scaleTo(1, 1, 0.4f, Interpolation.sineIn)));
		return action;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The failure layout has no stars or particles, so there is nothing to sync.
		if (!succees) return;
		for (int i = 0; i < numStar; i++) {
			CommonUtils.setParticleState(imgStars[i], pStars[i]);
		}
	}
	/**
	 * Each call wraps a fresh 0.3-second ShakeAction, because an action object keeps its own
	 * elapsed time.
	 */
	private SeAction sharkMe() {
		SeAction action = new SeAction();
		action.addAction(new ShakeAction(0.30f));
		return action;
	}
	/**
	 * 背景
	 */
	private void setAccountBG() {
		imgTopBG = new Image(ATLASAccount.findRegion("2"));
		CoordTools.center(imgTopBG);
		imgTopBG.setY(155);
		addActor(imgTopBG);
		imgCenter = new Image(ATLASAccount.findRegion("6"));
		CoordTools.center(imgCenter);
		CoordTools.MarginBottomTo(imgTopBG, imgCenter, 10);
		imgCenter.moveBy(-50, 0);
		addActor(imgCenter);
		imgBottomBG = new Image(ATLASAccount.findRegion("7"));
		CoordTools.center(imgBottomBG);
		CoordTools.MarginBottomTo(imgCenter, imgBottomBG, 40);
		addActor(imgBottomBG);
	}
	/**
	 * 掉落物
	 */
	private void setDrops() {
		Array<Item> drops =  GPlayData.getRankPassAward();
		Table tab = new Table();
		final Array<Actor> icons = new Array<Actor>();
		// 每行最多4个掉落物
		for (int i = 0; i < drops.size; i++) {
			// A new row starts at indices 0, 4, 8 and so on, so 6 drops give one row of 4 and one
			// row of 2.
			if (i % 4 == 0) {
				tab.row();
			}
			Icon icon = drops.get(i).getIconCopy('m');
			icon.setCanShowDetail();
			tab.add(icon);
			// The icons take their table cells now but stay invisible until the delayed action
			// below reveals them.
			CommonUtils.setAlpha(icon, 0);
			icons.add(icon);
		}
		CommonUtils.reSizeTabPad(tab, 10, 10, 10, 10);
		addActor(tab);
		// Half a second after this group starts acting, every icon is reset to scale 0 and full
		// alpha, then grows to 0.7 over 0.3 s after a delay of 0.2 s times its index; for example,
		// the fifth icon (j = 4) starts 0.8 s after the reveal.
		addAction(Actions.sequence(Actions.delay(0.5f),new Action() {
			public boolean act(float delta) {
				for (int j = 0; j < icons.size; j++) {
					CommonUtils.setOrigin(icons.get(j), 0, 0);
					icons.get(j).setScale(0f);
					CommonUtils.setAlpha(icons.get(j), 1f);
					icons.get(j).addAction(Actions.sequence(Actions.delay(0.2f*j),Actions.scaleTo(0.7f, 0.7f, 0.3f)));
				}
				return true;
			}
		}));
		// The table gets fixed bounds and lays out before centering, so its cells are in place
		// before it is positioned 20 px below imgBottomBG.
		tab.setBounds(0, 0, 390, 160);
		tab.layout();
		CoordTools.horizontalCenter(tab);
		CoordTools.MarginBottomTo(imgBottomBG, tab, 20);
	}
	@Override
	public void initButton() {
		super.initButton();
	}
	@Override
	public void initParticles() {
		super.initParticles();
	}
	@Override
	public void initListener() {
		super.initListener();
	}
	@Override
	public void initAction() {
		super.initAction();
		// The number sprites and actionManager exist only in the success layout, so this guard
		// keeps the failure layout away from them.
		if (succees) {
			CommonUtils.setOrigin(accountAddition, 0, 0);
			CommonUtils.setOrigin(account, 0, 0);
			CommonUtils.setOrigin(coin, 0, 0);
			CommonUtils.setAlpha(accountAddition, 0f);
			CommonUtils.setAlpha(account, 0f);
			CommonUtils.setAlpha(coin, 0f);
			accountAddition.addAction(Actions.alpha(1, 0.2f));
			account.addAction(Actions.alpha(1, 0.2f));
			coin.addAction(Actions.alpha(1, 0.2f));
			// This runs the star reveals and shakes queued in setStar.
			actionManager.startActions();
		}
	}
	@Override
	public void initConfig() {
		super.initConfig();
		// The group registers as the ACCOUNT UI, shows three screen buttons and swaps the screen
		// background to a region of ATLASBG.
		setUIID(MainUI.ACCOUNT);
		screen.getMessageBtn().setVisible(true);
		screen.getTreasureBtn().setVisible(true);
		screen.getVipBtn().setVisible(true);
		screen.setImgBg(new TextureRegionDrawable(ATLASBG.findRegion("1")));
	}
	@Override
	public void whenRemove() {
	}
	/**
	 * Each frame the actor jitters to a random offset from -3 to 3 on each axis, and once duration
	 * is reached it is set to position (0, 0). Only the difference from the last applied offset is
	 * moved, so the net displacement always equals the current random offset.
	 */
	class ShakeAction extends Action {
		float time;
		float duration;
		int curOffX, curOffY;
		public ShakeAction(float duration) {
			this.duration = duration;
		}
		public void begin() {
			curOffY = curOffX = 0;
		}
		public boolean act(float delta) {
			// Elapsed time is zero only before the first update adds delta, so the offsets are
			// reset when the shake starts.
			if (time == 0)
				begin();
			if (time >= duration) {
				actor.setPosition(0, 0);
				return true;
			} else {
				int offX = MathUtils.random(-3, 3);
				int offY = MathUtils.random(-3, 3);
				// For example, moving from a previous offset of (2, -1) to a new one of (-1, 1)
				// shifts the actor by (-3, 2).
				translateLayer(actor, offX - curOffX, offY - curOffY);
				curOffX = offX;
				curOffY = offY;
			}
			// Time is added after the move, so the end check compares the time taken by earlier
			// frames.
			time += delta;
			return false;
		}
		public void translateLayer(Actor actor, int x, int y) {
			actor.moveBy(x, y);
		}
	}
	/**
	 * 新手指导
	 */
	@Override
	public void initTeach() {
		// Tutorials run only after a success, each tied to one max rank and one teach id, and
		// hasTeach skips any already shown.
		if (succees) {
			if (GUserData.getUserData().getMaxRank() == 2) {
				if (UITeach.hasTeach(0)) return;
				final UITeach teach = new UITeach(0);
				teach.begin();
				teach.delay(2);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach7.get());
				teach.pointTo(screen.getBtns()[2]);
				teach.end();
			}
			// At max rank 3, tutorial 2 runs a custom command that grants the diamonds and ends
			// itself, then points at the treasure button.
			if (GUserData.getUserData().getMaxRank() == 3 && !UITeach.hasTeach(2)) {
				final UITeach teach = new UITeach(2);
				teach.begin();
				teach.delay(2);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach9.get());
				teach.newCommand(new UITeach.CustomAction() {
					@Override
					public void handle(float delta) {
						GUserData.getUserData().addDiamond(288);
						teach.endCommand();
					}
				});
				teach.pointTo(screen.getTreasureBtn());
				teach.end();
			}
			// At max rank 5, the tutorial talks and then points at screen button index 5; at rank
			// 14 it only talks.
			if (GUserData.getUserData().getMaxRank() == 5 && !UITeach.hasTeach(5)) {
				final UITeach teach = new UITeach(5);
				teach.begin();
				teach.delay(2);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach11.get());
				teach.pointTo(screen.getBtns()[5]);
				teach.end();
			}
			if (GUserData.getUserData().getMaxRank() == 14 && !UITeach.hasTeach(8)) {
				final UITeach teach = new UITeach(8);
				teach.begin();
				teach.delay(2);
				teach.blackBg();
				teach.showTalk(0, GStrRes.teach24.get());
				teach.end();
			}
		}
	}
}
