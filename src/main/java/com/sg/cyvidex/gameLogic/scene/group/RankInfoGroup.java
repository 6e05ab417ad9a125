/*
 * Builds the popup for one level. It has a dimmed full-screen mask, a background and close button
 * picked by the level's type, labels for enemy power, energy cost, remaining tries and intro text,
 * a star row or new-level badge, a drop list, an attack button and a sweep button.
 * create(RankInfo) builds it in a fixed order: setMask, setType, setDropTable and initParticles,
 * where the last two depend on actors made by setType. The sweep button checks local limits, then
 * sends a wipeout request; on code 200 it shows the nested WipeoutUI and refreshes the card count
 * and tries labels. setAction and setOutAction fade the whole group in and out.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.RankInfo;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

/**
 * 关卡信息界面
 */
public class RankInfoGroup extends Group {

	private Label title;
	private Image imgBg;
	private TextureAtlas ATLASRankInfo;
	private TextureAtlas ATLASIcon;
	private Image starBg;
	private Image newRank;
	private SimpleButton btnClose;
	private SimpleButton btnAttack;
	private SimpleButton btnKillPass;
	private Label numKillCord;
	private Label enemyPowerL;
	private Label usePowerL;
	private Label leftTimeL;
	private Label rankIntroL;
	private String[] specDrop = new String[4];
	
	// data...
	private int enemyPower;
	private int leftTotoday;
	private int leftPower;
	private GParticleSprite pAttack;
	private GParticleSprite pTitle;
	/**
	 * True when the level's enemy power exceeds the player's power, decided once in setType and
	 * read through isLow.
	 */
	private boolean low;
	/**
	 * rank and type are copied from RankInfo in create; type indexes the three arrays below as
	 * type - 1, so only 1 to 3 are valid and any other value throws on indexing.
	 */
	private int rank;
	private int type;

	private RankInfo rankInfo;
	/**
	 * Example: type 2 uses background region "3", close region "001" and the second title
	 * particle.
	 */
	private String[] bgs = { "4", "3", "5" };// 蓝橙红
	private String[] closes = { "002", "001", "003" };// 蓝橙红
	private String[] titleRes = { "ui_xuanguan_Kuang_Lan", "ui_xuanguan_Kuang_Huang",
			"ui_xuanguan_Kuang_Hong" };
	private Table dropTable;

	/**
	 * Only created for type 3, inside a clipped group.
	 */
	private Actor animBoss;

	/**
	 * Only loads the atlases; the group stays empty until create is called.
	 */
	public RankInfoGroup() {
		dropTable = new Table();
		initRes();
	}

	/**
	 * Must run after create, since both tutorials point at btnAttack. Tutorial 0 runs when the
	 * furthest level is 2 and tutorial 2 when it is 3, each skipped once UITeach.hasTeach reports
	 * it; other max ranks show nothing.
	 */
	public void initTeach() {
	
		if (GUserData.getUserData().getMaxRank() == 2) {
			System.out.println("ssssssssssssssssssssss");
		if(UITeach.hasTeach(0))
		return;
		UITeach t = new UITeach(0);								
		t.begin();
		t.delay(0.2f);
		t.blackBg();
		t.pointTo(btnAttack);
		t.end();
		}
		if (GUserData.getUserData().getMaxRank() == 3) {
			if(!UITeach.hasTeach(2)){
				UITeach t1 = new UITeach(2);								
			t1.begin();
			t1.delay(0.2f);
			t1.blackBg();
			t1.pointTo(btnAttack);
			t1.end();
			}
		}
	}
	

	/**
	 * Starts fully transparent and fades to opaque over 0.3 s; returns this so it can be chained
	 * after create.
	 */
	public RankInfoGroup setAction() {
		CommonUtils.setAlpha(this, 0);
		addAction(Actions.alpha(1, 0.3f));
		return this;
	}

	/**
	 * Forces alpha to 1 first so the fade always starts from opaque, then removes the group from
	 * its parent once the 0.3 s fade ends.
	 */
	public void setOutAction() {
		CommonUtils.setAlpha(this, 1);
		addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.removeActor()));
	}

	private void initRes() {
		ATLASRankInfo = GAssetsManager.getTextureAtlas("ui/ui_rankinfo.pack");
		ATLASIcon = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
	}

	/**
	 * Order matters: setType creates imgBg, btnAttack and the labels that setDropTable and
	 * initParticles position against, so calling either one earlier would hit null fields.
	 */
	public RankInfoGroup create(RankInfo rankInfo) {
		this.rankInfo = rankInfo;
		rank = rankInfo.getRankNum();
		type = rankInfo.getType();
		setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
		setMask();
		setType();
		setDropTable();
		initParticles();
		return this;
	}

	/**
	 * The attack particle is placed using btnAttack, and the title particle is picked from
	 * titleRes by type and placed using the whole group with a (0, -50) offset.
	 */
	private void initParticles() {
		pAttack = GData.getNewParticleSprite("UI_XinXi_AnNiuChuJi");
		CommonUtils.setParticleState(btnAttack, pAttack, 0, 0);
		addActor(pAttack);
	
		pTitle = GData.getNewParticleSprite(titleRes[type - 1]);
		CommonUtils.setParticleState(this, pTitle, 0,-50);
		addActor(pTitle);
	}

	/**
	 * Adds one small icon copy per drop in list order, pads each cell by 1, then packs so the
	 * table has its final size before it is positioned. For type 3 a second locateTo call moves it
	 * to the boss layout's spot.
	 */
	private void setDropTable() {
		
		System.out.println("droptable");
		dropTable.row();
		for (int i = 0; i < rankInfo.getDrops().size; i++) {
			dropTable.add(rankInfo.getDrops().get(i).getIconCopy('s'));
		}
		Array<Cell> cells = dropTable.getCells();
		for (Cell cell : cells) {
			cell.pad(1);
		}
		dropTable.pack();
		dropTable.layout();
		CoordTools.locateTo(imgBg, dropTable, 126, 128);

		if (type == 3) {
			CoordTools.locateTo(imgBg, dropTable, 253, 186);
		}
		System.out.println(dropTable.getX()+","+dropTable.getY());
		addActor(dropTable);
	}

	/**
	 * Dark mask at 0.7 alpha, stretched to full screen and added first so it sits under every
	 * other actor of the popup.
	 */
	private void setMask() {
		Actor mask = CommonUtils.createImgMask(0.7f);
		CommonUtils.fullScreen(mask);
		addActor(mask);
	}

	/**
	 * Sweep result panel, 480 by 204, showing the awarded item icons and gold.
	 */
	public static class WipeoutUI extends ManageGroup {
		Actor mask;
		private GParticleSprite p1;
		GParticleSprite p2;
		private Array<Item> items;
		private int gold;

		public WipeoutUI(Array<Item> items, int gold) {
			this.items = items;
			this.gold = gold;
			setBounds(0, 0, 480, 204);
			initMask();
			initUI();
		}

		/**
		 * The mask must be touchable for the listener to fire; a click on it removes both the mask
		 * and this panel.
		 */
		private void initMask() {
			mask = CommonUtils.createImgMask(0.5f);
			addActor(mask);
			GStage.addToLayer(GLayer.top, mask);
			mask.setTouchable(Touchable.enabled);
			mask.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					mask.remove();
					remove();
					super.clicked(event, x, y);
				}
			});
		}

		/**
		 * The first particle plays at the panel centre (240, 102). After a 1.38 s delay the second
		 * particle is added, and the icon group and gold label are added again. In scene2d that
		 * moves them to the end of the child list, so they draw above p2. The action returns true,
		 * so it runs only once.
		 */
		private void initUI() {
			ManageGroup group = new ManageGroup();
			Label goldNum = CommonUtils.getTextBitmap("X" + gold, Color.WHITE, 1);
			p1 = GData.getNewParticleSprite("UI41_XuanGuan_saodang");
			p2 = GData.getNewParticleSprite("UI41_XuanGuan_saodang01");
			addActor(p1);
			p1.setPosition(240, 102);
			addAction(Actions.sequence(Actions.delay(1.38f), new Action() {

				@Override
				public boolean act(float delta) {

					addActor(p2);
					p2.setPosition(240, 102);
					addActor(group);
					addActor(goldNum);
					return true;
				}
			}));

			addActor(group);
			int pad = 10;
			// Icons are 81 wide with a gap of 10. Three items land at x 0, 91 and 182, giving a
			// width of 3*81 + 2*10 = 263, which setPosition then centres on x 240.
			for (int i = 0; i < items.size; i++) {
				Icon icon = items.get(i).getIcon('M');
				icon.setPosition(i * (81 + pad), 0);
				group.addActor(icon);
			}
			group.setWidth(items.size * 81 + (items.size - 1) * pad);
			group.setPosition(240, 58, Align.center);
			addActor(goldNum);

			goldNum.setPosition(215, 29);
		}
	}

	private void setType() {

		// type - 1 picks the colour variant; the background is centred, then shifted 50 units on
		// y.
		imgBg = new Image(ATLASRankInfo.findRegion(bgs[type - 1]));
		addActor(imgBg);
		CoordTools.center(imgBg);
		imgBg.moveBy(0, -50);
		btnClose = new SimpleButton(ATLASRankInfo.findRegion(closes[type - 1])).addListener(
				new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						RankInfoGroup.this.setOutAction();
						SoundManager.sure();
					}
				}).create();
		// The attack button uses region 11, with 12 as its pressed image. No listener is attached
		// here, so callers add behaviour through getBtnAttack.
		setBtnAttack(new SimpleButton(ATLASRankInfo.findRegion("11")).setMode(
				1).setDownImage(ATLASRankInfo.findRegion("12")).create());
		String enemyPower = rankInfo.getEnemyPower() + "";
		String usePower = rankInfo.getEnergyFee() + "";
		String leftTime = rankInfo.getTimeLeft() + "次";
		String rankIntro = rankInfo.getIntro();
		title = CommonUtils.getTextBitmap("第" + rank + "关：" + rankInfo.getName(), Color.WHITE, 1);
		// Enemy power shows white when the player's power covers it and red otherwise. For
		// example, enemy 1200 against player 1000 gives red and low = true.
		if (rankInfo.getEnemyPower() <= GUserData.getUserData().getPower()) {
			enemyPowerL = CommonUtils.getTextBitmap(enemyPower, Color.WHITE, 0.8f);
			low = false;
		} else {
			enemyPowerL = CommonUtils.getTextBitmap(enemyPower, Color.RED, 0.8f);
			low = true;
		}

		usePowerL = CommonUtils.getTextBitmap(usePower, Color.YELLOW, 0.8f);
		// -1 marks unlimited tries and is shown as text instead of a count.
		if (rankInfo.getTimeLeft() == -1) {
			leftTimeL = CommonUtils.getTextBitmap("无限制", Color.WHITE, 0.85f);
		} else {
			leftTimeL = CommonUtils.getTextBitmap(leftTime, Color.WHITE, 0.8f);
		}
		rankIntroL = CommonUtils.getTextBitmap(rankIntro, Color.WHITE, 0.85f);
		rankIntroL.setBounds(0, 0, 260, 50);
		// 10 is Align.top | Align.left (2 + 8), so the intro is anchored to the top-left of its
		// 260 by 50 box.
		rankIntroL.setAlignment(10);

		addActor(btnAttack);
		addActor(title);
		addActor(enemyPowerL);
		addActor(usePowerL);
		addActor(leftTimeL);
		addActor(rankIntroL);
		addActor(btnClose);
		btnKillPass = new SimpleButton(ATLASRankInfo.findRegion("23")).setMode(
				1).setDownImage(ATLASRankInfo.findRegion("22")).addListener(
				new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						// Checks run in this order and each one stops at its first failure: max
						// level below 32, too little energy (opens the energy purchase instead of
						// a toast), fewer than 3 stars, no tries left, full bag, no sweep cards.
						GUserData data = GUserData.getUserData();
					
						if(data.getMaxRank()<32){
							CommonUtils.toast("32关后开启扫荡", Color.WHITE, 1);
							return;
						}
						if (data.getEnergy() < rankInfo.getEnergyFee()) {
							UIFrameImpl.buyEnergy();
							return;
						}
						if (rankInfo.getStarNum() != 3) {
							CommonUtils.toast("不到三星，无法扫荡", Color.WHITE, 1);
							return;
						}
						// A tries value of 0 or below blocks the sweep, except -1, which passes
						// because it means unlimited.
						if (rankInfo.getTimeLeft() <= 0&&rankInfo.getTimeLeft()!=-1) {
							CommonUtils.toast("剩余挑战次数不足", Color.WHITE, 1);
							return;
						}
						if (data.isBagFull()) {
							CommonUtils.toast("背包已满", Color.WHITE, 1);
							return;
						}
						if (data.getKillCardNum() < 1) {
							CommonUtils.toast("█扫荡卡不足", Color.WHITE, 1);
							return;
						}

						/**
						 * 向服务器请求
						 */
						NetUtil.Request request = new NetUtil.Request();
						// The level number is cast to a byte, so levels above 127 would wrap to
						// negative values in the request.
						request.storyWipeout((byte) rankInfo.getRankNum());
						request.addListener(new NetUtil.RequestListener() {
							
							@Override
							public void response(int code) {
								// Only code 200 shows the result panel at (0, 300) on the top
								// layer, decrements the tries and refreshes the card and tries
								// labels; super.response runs for every code.
								if(code==200){
									WipeoutUI view = new WipeoutUI(GPlayData
												.getRankPassAward(), GPlayData.getRankPassGold());
							
							view.setPosition(0, 300);					
								GStage.addToLayer(GLayer.top, view);
								rankInfo.reduceTimeLeft();
								numKillCord.setText("x" + GUserData.getUserData().getKillCardNum());
								if (rankInfo.getTimeLeft() == -1) {
									leftTimeL.setText("无限制");
								} else {
									leftTimeL.setText(rankInfo.getTimeLeft() + "次");
								}
								CommonUtils.showBlackShopTip();
							}
							super.response(code);
							}
						});

					}
				}).create();

		// Created after the sweep listener is built but before any click can happen, so
		// numKillCord is set by the time the response handler uses it.
		numKillCord = CommonUtils.getTextBitmap("x" + GUserData.getUserData().getKillCardNum(),
				Color.YELLOW, 0.7f);
		addActor(btnKillPass);
		addActor(numKillCord);
		starBg = new Image(ATLASRankInfo.findRegion("sanxing"));
		addActor(starBg);
		newRank = new Image(ATLASRankInfo.findRegion("10"));
		addActor(newRank);
		// Stars beyond the earned count stay added but fully transparent; with 2 stars, only index
		// 2 gets alpha 0.
		Image[] stars = new Image[3];
		int i = 0;
		for (i = 0; i < stars.length; i++) {
			stars[i] = new Image(ATLASRankInfo.findRegion("2"));
			addActor(stars[i]);
			if (i >= rankInfo.getStarNum())
				CommonUtils.setAlpha(stars[i], 0F);
		}

		// For the furthest level reached, the star row is hidden and the new-level badge is shown
		// instead; other levels show the star row.
		if (rank == GUserData.getUserData().getMaxRank()) {
			starBg.setVisible(false);
			newRank.setVisible(true);
			for (Image star : stars) {
				star.setVisible(false);
			}
		} else {
			starBg.setVisible(true);
			newRank.setVisible(false);
			for (Image star : stars) {
				star.setVisible(true);
			}
		}
		// Offsets differ per layout, but in every case the three stars step 25 apart at x 189, 214
		// and 239.
		switch (type) {
		case 1:
			CoordTools.locateTo(imgBg, title, 35, 25);
			CoordTools.locateTo(imgBg, btnClose, 319, 14);
			CoordTools.locateTo(imgBg, enemyPowerL, 124, 64);
			CoordTools.locateTo(imgBg, usePowerL, 124, 86);
			CoordTools.locateTo(imgBg, leftTimeL, 124, 106);
			CoordTools.locateTo(imgBg, rankIntroL, 120, 216);
			CoordTools.locateTo(imgBg, btnAttack, 122, 267);
			CoordTools.locateTo(imgBg, btnKillPass, 296, 269);
			CoordTools.locateTo(imgBg, numKillCord, 335, 311);
			
			CoordTools.locateTo(imgBg, starBg, 194, 19);
			CoordTools.locateTo(imgBg, newRank, 194, 13);
			for (i = 0; i < stars.length; i++) {
				CoordTools.locateTo(imgBg, stars[i], 189 + i * 25, 14);
			}

			break;
		case 2:
			CoordTools.locateTo(imgBg, title, 35, 25);
			CoordTools.locateTo(imgBg, btnClose, 316, 14);
			CoordTools.locateTo(imgBg, enemyPowerL, 124, 64);
			CoordTools.locateTo(imgBg, usePowerL, 124, 86);
			CoordTools.locateTo(imgBg, leftTimeL, 124, 106);
			CoordTools.locateTo(imgBg, rankIntroL, 120, 216);
			CoordTools.locateTo(imgBg, btnAttack, 122, 267);
			CoordTools.locateTo(imgBg, btnKillPass, 296, 269);
			CoordTools.locateTo(imgBg, numKillCord, 335, 311);
			CoordTools.locateTo(imgBg, starBg, 194, 19);
			CoordTools.locateTo(imgBg, newRank, 194, 13);
			for (i = 0; i < stars.length; i++) {
				CoordTools.locateTo(imgBg, stars[i], 189 + i * 25, 14);
			}

			break;
		case 3:// boss
			// The boss animation is clipped to a 190 by 210 box centred at (162, 313) and drawn at
			// 0.6 scale from that box's middle (95, 105).
			GClipGroup clipCroup = new GClipGroup();
			clipCroup.setBounds(0, 0, 190, 210);

			animBoss = new GSimpleAnimation(
					EquipRankGroup.BossInfo.bossInfo.get(rankInfo.getBossId()).getAnim(), "stand2");
			System.out.println(EquipRankGroup.BossInfo.bossInfo.get(rankInfo.getBossId()).getAnim());
			animBoss.setScale(0.6f);
			clipCroup.setPosition(162, 313, Align.center);
			animBoss.setPosition(95, 105);

			clipCroup.setClipArea(0, 0, 190, 210);

			addActor(clipCroup);
			clipCroup.addActor(animBoss);

			CoordTools.locateTo(imgBg, title, 43, 27);
			CoordTools.locateTo(imgBg, btnClose, 362, 17);
			CoordTools.locateTo(imgBg, enemyPowerL, 344, 87);
			CoordTools.locateTo(imgBg, usePowerL, 330, 108);
			CoordTools.locateTo(imgBg, leftTimeL, 330, 128);
			CoordTools.locateTo(imgBg, rankIntroL, 144, 332);
			CoordTools.locateTo(imgBg, btnAttack, 147, 377);
			CoordTools.locateTo(imgBg, btnKillPass, 345, 377);
			
			
			CoordTools.locateTo(imgBg, numKillCord, 380, 420);
			CoordTools.locateTo(imgBg, starBg, 194, 19);
			CoordTools.locateTo(imgBg, newRank, 194, 13);
			for (i = 0; i < stars.length; i++) {
				CoordTools.locateTo(imgBg, stars[i], 189 + i * 25, 14);
			}
			break;
		}
	}

	/**
	 * Reflects the comparison made when the popup was built and is not updated if the player's
	 * power changes later.
	 */
	public boolean isLow() {
		return low;
	}

	public SimpleButton getBtnAttack() {
		return btnAttack;
	}

	/* 设置攻击按钮 */
	public void setBtnAttack(SimpleButton btnAttack) {
		this.btnAttack = btnAttack;
	}
}
