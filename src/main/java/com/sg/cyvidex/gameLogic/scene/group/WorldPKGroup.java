/*
 * Builds a four-offer PK purchase screen inside the UIFrameGroupImpl lifecycle, reusing the host
 * screen's bottom bar and background. initRes loads the PK and background atlases, initFrame
 * stacks one PKItem per offer in a centered table, and frames it with decorative side bases.
 * initConfig resets the host screen, hides its message button and swaps in this screen's
 * background. Each PKItem reads its data from the parallel arrays by offer index.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

public class WorldPKGroup extends UIFrameGroupImpl {
	private TextureAtlas atlasUI;
	private TextureAtlas atlasBG;
	private Image imgLeftBase1;
	private Image imgRightBase1;
	private Image imgLeftBase2;
	private Image imgRightBase2;
	private Image imgBottom;
	private Table tab;

	/**
	 * Parallel arrays indexed by offer id 0–3: background region, the two gift amounts, price, and
	 * price type. All must keep the same length as the loop count in initItemsUI.
	 */
	private String[] bgs = { "08", "09", "10", "11" };
	private int[] giftNum1s = { 2500, 2500, 2500, 2500 };
	private int[] giftNum2s = { 800, 800, 800, 800 };
	private int[] prices = { 500, 2000, 20, 200 };
	private int[] priceTypes = { 0, 0, 1, 1 };

	private UIFrameImpl screen;

	public WorldPKGroup(UIFrameImpl screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void initRes() {
		super.initRes();
		atlasUI = getTextureAtlas("ui/ui_pk.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_pk.pack");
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
		initItemsUI();
		initBottom();
	}

	/**
	 * The base images pin to the screen's left and right edges, 95 pixels inside the host screen's
	 * bottom image. Each inner base sits inset within its outer one: 55 from the top on the left
	 * and 58 on the right. Touch is disabled on all four, so these overlays never take input.
	 */
	private void initBottom() {
		imgBottom = screen.getImgBottom();
		imgLeftBase1 = new Image(CommonUtils.getPublicAtlas().findRegion("33"));
		imgRightBase1 = new Image(CommonUtils.getPublicAtlas().findRegion(
				"34"));

		imgLeftBase2 = new Image(
				CommonUtils.getPublicAtlas().findRegion("33-2"));
		imgRightBase2 = new Image(CommonUtils.getPublicAtlas().findRegion(
				"34-2"));

		CoordTools.MarginScreenLeft(imgLeftBase1, 0);
		CoordTools.MarginInnerBottomTo(imgBottom, imgLeftBase1, 95);
		
		CoordTools.MarginInnerLeftTo(imgLeftBase1, imgLeftBase2, 5);
		CoordTools.MarginInnerTopTo(imgLeftBase1, imgLeftBase2, 55);
		
		addActor(imgLeftBase1);
		addActor(imgLeftBase2);
		imgLeftBase1.setTouchable(Touchable.disabled);
		imgRightBase1.setTouchable(Touchable.disabled);
		imgLeftBase2.setTouchable(Touchable.disabled);
		imgRightBase2.setTouchable(Touchable.disabled);

		CoordTools.MarginScreenRight(imgRightBase1, 0);
		CoordTools.MarginInnerBottomTo(imgBottom, imgRightBase1, 95);
		CoordTools.MarginInnerRightTo(imgRightBase1, imgRightBase2, 5);
		CoordTools.MarginInnerTopTo(imgRightBase1, imgRightBase2, 58);
		addActor(imgRightBase1);
		addActor(imgRightBase2);

	}

	/**
	 * Stacks the four offers one per row at full game width. pack() then layout() fix the table's
	 * size before it is centered horizontally and placed at y 135.
	 */
	private void initItemsUI() {
		tab = new Table();
		for (int i = 0; i < 4; i++) {
			PKItem item = new PKItem(atlasUI, i);
			tab.add(item);
			tab.row();
		}
		addActor(tab);
		tab.setWidth(GMain.gameWidth());
		CommonUtils.reSizeTabPad(tab, 0, 0, -13, -13);
		tab.pack();
		tab.layout();
		CoordTools.horizontalCenter(tab);
		tab.setY(135);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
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
	}

	/**
	 * Runs after the host screen exists: reset() clears its state before the message button is
	 * hidden and the background is replaced, so the reset does not undo them.
	 */
	@Override
	public void initConfig() {
		super.initConfig();
		screen.reset();
		screen.getMessageBtn().setVisible(false);
		screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
	}

	@Override
	public void whenRemove() {
	}
	
	@Override
	public void initTeach() {
	}

	/**
	 * One offer row: its size comes from the background region for its id. Two gift numbers and a
	 * price are drawn on top at fixed offsets inside that background.
	 */
	class PKItem extends ManageGroup {
		private Image bg;

		private GNumSprite giftNum1;
		private GNumSprite giftNum2;

		private GNumSprite priceNum;

		private TextureAtlas atlas;
		private int id;

		public PKItem(TextureAtlas atlas, int id) {
			this.atlas = atlas;
			this.id = id;
			initUI();
		}

		/**
		 * The same id selects the background and all three numbers. With id 1, for example, it
		 * shows region "09" with gifts 2500 and 800 and price 2000.
		 */
		private void initUI() {
			bg = new Image(atlas.findRegion(bgs[id]));
			addActor(bg);
			setBounds(0, 0, bg.getWidth(), bg.getHeight());
			giftNum1 = new GNumSprite(atlas.findRegion("12"), giftNum1s[id],
					-3);
			addActor(giftNum1);
			giftNum1.setAnchor(4);

			giftNum2 = new GNumSprite(atlas.findRegion("12"), giftNum2s[id],
					-3);
			addActor(giftNum2);
			giftNum2.setAnchor(4);

			priceNum = new GNumSprite(atlas.findRegion("13"), prices[id], -3);
			addActor(priceNum);

			// This later call sets giftNum1's anchor to 1, so the anchor of 4 set above does not
			// apply to it; giftNum2 keeps anchor 4.
			giftNum1.setAnchor(1);
			giftNum1.setPosition(188, 100);

			giftNum2.setPosition(280, 100);

			priceNum.setPosition(395, 73);
		}

	}

}
