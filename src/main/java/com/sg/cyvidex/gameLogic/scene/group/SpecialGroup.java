/*
 * Builds a screen of two rank cards and one static image, stacked vertically. Each RankItem shows
 * a background, three difficulty buttons laid over pressed-state images, remaining-attempt and
 * stamina-cost numbers, and an attack button. Tapping a difficulty replaces the card's
 * RankItemData with one for that difficulty and redraws the numbers. initRes must run before
 * initFrame, because the cards read atlasUI.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

public class SpecialGroup extends UIFrameGroupImpl {
	public static RankItemData currentData;
	private TextureAtlas atlasUI;
	private TextureAtlas atlasBG;
	/**
	 * Indexed by card type, so type 0 uses "02" and type 1 uses "03". Only types 0 and 1 are
	 * built, and any other type would fall outside these arrays.
	 */
	private String[] itemBgRes = new String[] { "02", "03" };
	/**
	 * Rows are card types and columns are difficulties 0–2, matching the three difficulty buttons.
	 */
	private String[][] btnDownRes = new String[][] {
			new String[] { "08", "09", "10" }, new String[] { "14", "15", "16" } };
	private String[][] btnUpRes = new String[][] {
			new String[] { "05", "06", "07" }, new String[] { "11", "12", "13" } };

	private Actor[] items = new Actor[3];
	private UIFrameImpl screen;

	public SpecialGroup(UIFrameImpl screen) {
		this.screen = screen;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initRes() {
		super.initRes();
		atlasUI = getTextureAtlas("ui/ui_specialrank.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_specialrank.pack");
		
		atlasBG = getTextureAtlas("ui/ui_treasure_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure_bg.pack");
	}

	@Override
	public void initBackground() {
		super.initBackground();
	}

	@Override
	public void initFrame() {
		super.initFrame();
		initItems();
	}

	private void initItems() {
		items[0] = new RankItem(atlasUI, 0);
		items[1] = new RankItem(atlasUI, 1);
		items[2] = new Image(atlasUI.findRegion("17"));

		for (int i = 0; i < items.length; i++) {
			CoordTools.horizontalCenter(items[i]);
			// The cards stack at y 135, 375 and 615.
			items[i].setY(135 + i * 240);
			addActor(items[i]);
		}
	}

	class RankItem extends ManageGroup {
		private Image imgBg;

		private Image[] imgUps = new Image[3];
		private Image[] imgdowns = new Image[3];

		private GNumSprite txtTimes;
		private GNumSprite txtTili;

		private TextureAtlas atlas;
		private SimpleButton btnAttack;

		private RankItemData data;

		public RankItem(TextureAtlas atlas, int type) {
			this.atlas = atlas;
			// The data is created before initUI because initUI picks every texture by
			// data.getType().
			data = new RankItemData(type, 0);
			initUI();
		}

		private void initUI() {
			imgBg = new Image(atlas.findRegion(itemBgRes[data.getType()]));
			addActor(imgBg);
			CommonUtils.fill(this, imgBg);

			for (int i = 0; i < imgUps.length; i++) {
				imgdowns[i] = new Image(atlas.findRegion(btnDownRes[data.getType()][i]));
				imgUps[i] = new Image(atlas.findRegion(btnUpRes[data.getType()][i]));
				addActor(imgdowns[i]);
				addActor(imgUps[i]);
				// Each up image sits exactly over its down image, which was added first and so
				// lies beneath. Fading the up image to alpha 0 reveals the down image. The buttons
				// sit at x 210, 282 and 354.
				imgUps[i].setPosition(210 + i * 72, 34);
				imgdowns[i].setPosition(210 + i * 72, 34);
				imgUps[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// 点击难度时
						RankItem.this.selectDif(event.getTarget());
						super.clicked(event, x, y);
					}

				});
			}

			txtTimes = new GNumSprite(atlas.findRegion("18"), 0, "/", -4, 0);
			txtTili = new GNumSprite(atlas.findRegion("18"), 0, "/", -4, 0);

			CoordTools.locateTo(imgBg, txtTimes, 380, 112);
			CoordTools.locateTo(imgBg, txtTili, 380, 134);
			addActor(txtTimes);
			addActor(txtTili);

			// This must follow the creation of txtTimes and txtTili, because selectDif calls
			// updateUI, which writes to both.
			selectDif(imgUps[0]);

			btnAttack = new SimpleButton(atlas.findRegion("04")).create(287, 150);
			addActor(btnAttack);
		}

		/**
		 * Picks the difficulty by matching the target against each up image. The match fades in
		 * over 0.2 s and becomes the new data; every other button is hidden at once. A target that
		 * matches none hides all three buttons and leaves data unchanged.
		 */
		public void selectDif(Actor target) {
			for (int j = 0; j < imgUps.length; j++) {
				if (imgUps[j].equals(target)) {
					imgUps[j].addAction(Actions.alpha(1, 0.2f));
					data = new RankItemData(data.getType(), j);
					updateUI();
				} else {
					CommonUtils.setAlpha(imgUps[j], 0);
					imgUps[j].addAction(Actions.alpha(0, 0.2f));
				}
			}
		}

		private void updateUI() {
			// Shows remaining/max; with 0 used and a max of 3 this is "3/3".
			txtTimes.setNum(data.getMaxNum() - data.getCurrentNum() + "/" + data.getMaxNum());
			txtTili.setNum(data.getStrengthFee() + "");
		}

		public RankItemData getData() {
			return data;
		}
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
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initAction() {
		super.initAction();
	}

	@Override
	public void initConfig() {
		super.initConfig();
		screen.reset();
		screen.getMessageBtn().setVisible(false);
		screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
		screen.getImgBottom().setVisible(false);
	}

	@Override
	public void whenRemove() {
	}

	@Override
	public void initTeach() {
	}

	class RankItemData {
		/**
		 * 难度系数
		 */
		public static final int SIMPLE = 0;
		public static final int NORMAL = 1;
		public static final int HARD = 2;
		/**
		 * 类型
		 */
		public static final int WEAPON = 0;
		public static final int PLANE = 1;
		public static final int SWING = 2;

		private int strengthFee;
		private int maxNum;
		private int currentNum;
		private int currentDiffculty;
		private int type;

		private Item reward;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getCurrentDiffculty() {
			return currentDiffculty;
		}

		public void setCurrentDiffculty(int currentDiffculty) {
			this.currentDiffculty = currentDiffculty;
		}

		public int getStrengthFee() {
			return strengthFee;
		}

		public void setStrengthFee(int strengthFee) {
			this.strengthFee = strengthFee;
		}

		public int getMaxNum() {
			return maxNum;
		}

		public void setMaxNum(int maxNum) {
			this.maxNum = maxNum;
		}

		public int getCurrentNum() {
			return currentNum;
		}

		public void setCurrentNum(int currentNum) {
			this.currentNum = currentNum;
		}

		public RankItemData(int type, int currentDiffculty) {
			super();
			setType(type);
			setCurrentDiffculty(currentDiffculty);
			setCurrentNum(0);
			setMaxNum(3);
			// The fee is 10 for SIMPLE, 15 for NORMAL and 20 for any other difficulty value.
			setStrengthFee(currentDiffculty == SIMPLE ? 10 : (currentDiffculty == NORMAL ? 15 : 20));
		}
	}
}
