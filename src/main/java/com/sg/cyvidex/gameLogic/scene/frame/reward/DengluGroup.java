/*
 * Builds a seven-row login reward panel and animates its rows in. Each row pairs a DengluItemBg,
 * which draws the day's artwork, status region and first reward icons, with a claim button. Both
 * read the stored day count and claim state from DengluUtils. DengluUtils.initDengluRewards must
 * have filled the reward table first, because every row looks up its rewards when it is built.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;

import java.util.ArrayList;

public class DengluGroup extends ManageGroup {
	private ArrayList<DengluItem> items = new ArrayList<>();
	private TextureAtlas atlas;

	public DengluGroup(TextureAtlas atlas) {
		this.atlas = atlas;
		initItems();
		initActions();
	}

	public ArrayList<DengluItem> getItems() {
		return items;
	}

	/**
	 * Each row starts invisible and is pushed 200 px right. After a delay that grows 0.1 s per
	 * row, it fades in over 0.3 s while sliding back in 0.2 s, so the seventh row (i = 6) starts
	 * about 0.6 s after the first.
	 */
	private void initActions() {
		int i = 0;
		for (DengluItem dengluItem : items) {
			System.out.println("--"+i+":"+dengluItem.getX());
			System.out.println("%%"+i+":"+dengluItem.getX());
			CommonUtils.setAlpha(dengluItem, 0);
			// slide each item in from the right and fade it in, one after another
			dengluItem.addAction(Actions.sequence(Actions.delay(0.01f), Actions.moveBy(200, 0),
					Actions.delay(i * 0.1f),
					Actions.parallel(Actions.alpha(1, 0.3f), Actions.moveBy(-200, 0, 0.2f))));
			i++;
		}
	}

	@SuppressWarnings("unused")
	private void initItems() {

		Table tab = new Table();
		for (int i = 0; i < 7; i++) {
			items.add(new DengluItem(i + 1));
			tab.add(items.get(i));
			tab.row();
		}

		// The table spans the game width and 555 minus the screen delta, and is laid out before
		// CommonUtils.fill and addActor; the final moveBy shifts it down 20 px.
		tab.setBounds(0, 0, GMain.gameWidth(), 555 - CommonUtils.getScreenDelta());
		CommonUtils.reSizeTabPad(tab, 0, 0, 0,
				-8);
		tab.layout();
		CommonUtils.fill(this, tab);
		addActor(tab);
		tab.moveBy(0, -20);
	}

	public class DengluItem extends ManageGroup {

		private DengluItemBg bg;

		private SimpleButton btnGet;

		private int state = 0; 

		public DengluItem(int day) {
			bg = new DengluItemBg(day);
			addActor(bg);
			setBounds(0, 0, bg.getWidth(), bg.getHeight());
			btnGet = new SimpleButton(atlas.findRegion("14")).addListener(
					new BtnClickAdapter() {

						@Override
						public void onClick(InputEvent event) {
							// Claiming grants every reward of the day, updates the login day,
							// forces state 2 and hides the button; updataUI then re-reads the day
							// count to pick the status region again.
							DengluUtils.getDengluRewards(day);
							GUserData.getUserData().updateLoginDay();
							DengluUtils.setGiftState(2);
							btnGet.setVisible(false);
							CommonUtils.toast(DengluUtils.getIntro(day).toString(), Color.WHITE,2);
							bg.updataUI();
						}
					}).create();
			btnGet.setPosition(328, 15);
			// getDengluDayNum runs first because it also resets the claim state that getGiftState
			// then reads. The button shows only on the row one past the stored count: a count of 2
			// with state 1 shows it on day 3.
			if (DengluUtils.getDengluDayNum() == day-1 && DengluUtils.getGiftState() == 1) {
				btnGet.setVisible(true);
			} else {
				btnGet.setVisible(false);
			}
			System.out.println(day+":"+DengluUtils.getDengluDayNum());
		
			addActor(btnGet);
		}

		public SimpleButton getBtnGet() {
			return btnGet;
		}
	}

	class DengluItemBg extends Actor {
		private TextureAtlas.AtlasRegion bg;
		private TextureAtlas.AtlasRegion txt;
		private TextureAtlas.AtlasRegion geted;
		private TextureAtlas.AtlasRegion getMark;
		private GNumSprite dayNum;
		private ArrayList<ArrayList<Icon>> icons = new ArrayList<>();
		private int day;

		public DengluItemBg(int day) {
			this.day = day;
			// Only the row equal to the stored day count gets the highlighted regions, the mark
			// and the second digit sheet.
			if (DengluUtils.getDengluDayNum() != day) {
				this.bg = atlas.findRegion("43");
				this.txt = atlas.findRegion("45");
				this.dayNum = new GNumSprite(atlas.findRegion("27"), day, 0);
			} else {
				this.bg = atlas.findRegion("44");
				this.txt = atlas.findRegion("46");
				this.getMark = atlas.findRegion("49");
				this.dayNum = new GNumSprite(atlas.findRegion("28"), day, 0);
			}
			setBounds(0, 0, this.bg.getRotatedPackedWidth(),
					this.bg.getRegionHeight());
			for (int i = 0; i < DengluUtils.getDengluRewardsByDay(day).size(); i++) {
				icons.add(new ArrayList<Icon>());
				for (int j = 0; j < DengluUtils.getDengluRewardsByDay(day).get(i).size; j++) {
					icons.get(i).add(
							DengluUtils.getDengluRewardsByDay(day).get(i).get(j)
									.getIconCopy('s'));
					icons.get(i).get(j).showNum(true);
					icons.get(i).get(j)
							.setScale(icons.get(i).get(j).getScaleX() + 0.05f);
				}
			}
			updataUI();
		}

		/**
		 * Rows up to the stored count get region 42 and later rows 29; the two tests cover every
		 * value, so geted is always set.
		 */
		public void updataUI() {
			if (DengluUtils.getDengluDayNum() >= day) {
				this.geted = atlas.findRegion("42");
			} else if(DengluUtils.getDengluDayNum() < day){
				this.geted = atlas.findRegion("29");
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

			batch.draw(bg, getX(), getY());
			batch.draw(txt, getX() + 15, getY() + 12);
			if (geted != null) {
				batch.draw(geted, getX() + 335, getY() + 30);
			}
			if (getMark != null) {
				batch.draw(getMark, getX() + 30, getY() + 40);
			}
			dayNum.setPosition(getX() + 88, getY() + 16);
			dayNum.draw(batch, parentAlpha);
			// Only the first icon of each reward group is drawn, 58 px apart from x + 150, so
			// group i = 2 lands at x + 266.
			for (int i = 0; i < icons.size(); i++) {
				icons.get(i).get(0)
						.setPosition(getX() + 150 + i * 58, getY() + 13);
				icons.get(i).get(0).draw(batch, parentAlpha);
			}
			super.draw(batch, parentAlpha);
		}

	}
}
