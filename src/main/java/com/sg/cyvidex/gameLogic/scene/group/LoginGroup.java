/*
 * A full-screen popup lists seven daily login rewards over a darkened mask, with an open and a
 * close animation. Each row takes one zero-based day's reward data and compares that day with the
 * user's login-day count and today's claim flag. That comparison decides whether the row shows a
 * claim button, a claimed image or a not-yet image. Tapping the button sends a network request; on
 * any response the row refreshes and the popup animates out and removes itself.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.GDailyAwards;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

public class LoginGroup extends ManageGroup {
	protected Actor mask;// 给底层变色用
	private UI ui;

	public LoginGroup() {
		initUI();
		initActions();
	}

	/**
	 * Must run after initUI, which creates mask and ui. The mask fades to 85% opacity over 0.2s
	 * while the panel, with its origin at the bottom-left, grows from 20% to full height in 0.1s.
	 */
	protected void initActions() {
		mask.addAction(Actions.alpha(0.85f, 0.2f));

		CommonUtils.setOrigin(ui, 0, 0);
		ui.setScaleY(0.2f);
		ui.addAction(Actions.scaleTo(1f, 1f, 0.1f));
	}

	protected void initUI() {
		mask = CommonUtils.createImgMask(0);
		addActor(mask);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		ui = new UI();
		addActor(ui);

		CoordTools.horizontalCenter(ui);
		// After horizontal centering, the panel is lifted 130 units above its centered default y.
		ui.moveBy(0, 130);
	}

	/**
	 * Reverses the entry animation. The 0.3s delay outlasts both the 0.2s fade and the 0.1s
	 * collapse, so the group is removed only after they finish.
	 */
	public void exitAction() {
		mask.addAction(Actions.alpha(0, 0.2f));
		ui.addAction(Actions.scaleTo(1f, 0f, 0.1f));
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
	}

	class UI extends Group {
		private TextureAtlas atlas = GAssetsManager
				.getTextureAtlas("ui/ui_login.pack");
		private Image bg = new Image(atlas.findRegion("01"));
		private Image bgTop;
		private Image txt;

		private SlidingList list;

		public UI() {
			CommonUtils.fill(this, bg);
			addActor(bg);
			bgTop = new Image(atlas.findRegion("71"));
			addActor(bgTop);
			CoordTools.horizontalCenter(bgTop);
			bgTop.setY(-140);
			bgTop.moveBy(0, 13);
			ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();
			// Rows are built for days 0 to 6, and each LandData fetches that day's items and name
			// when it is constructed.
			for (int i = 0; i < 7; i++) {
				items.add(new BuyItem(LandRewardUtil.getLandData(i)));
			}
			list = new SlidingList(480, 848, -8, items);
			addActor(list);
			list.setPosition(0, 45);
			txt = new Image(atlas.findRegion("72"));
			addActor(txt);
			txt.setPosition(85, 565);
		}

		class BuyItem extends SlidingList.SlidingItem {
			private int id;
			private Image bgCommon;
			private Actor bgExpc;
			private Image mark;
			private SimpleButton btnGet;
			private Image imgGeted;
			private Image imgNotGet;

			public BuyItem(LandData data) {
				super();
				// id is zero-based, so the number drawn below is id+1: day 0 displays as 1.
				id = data.getDay();
				bgCommon = new Image(atlas.findRegion("43"));
				CommonUtils.fill(this, bgCommon);
				addActor(bgCommon);
				bgExpc = new Image(atlas.findRegion("44"));
				CommonUtils.fill(this, bgExpc);
				addActor(bgExpc);
				GNumSprite day = new GNumSprite(atlas.findRegion("47"), id+1, -2);
				addActor(day);
				day.setPosition(89, 17);
				ArrayList<Icon> icons=data.getIcon();
				for(int i=0;i<icons.size();i++){
					Icon icon=icons.get(i);
					// Icons sit 59 units apart starting at x=148, so the third icon (i=2) lands at
					// 148+2*59=266.
					icon.setPosition(148+i*59, 18);
					addActor(icon);
				}
				mark = new Image(atlas.findRegion("49"));
				addActor(mark);
				mark.setPosition(22, 46);
				// The button, claimed image and not-yet image share position (324, 28);
				// updateState leaves exactly one of them visible in every branch.
				btnGet = new SimpleButton(atlas.findRegion("14")).create()
						.addListener(new BtnClickAdapter() {
							@Override
							public void onClick(InputEvent event) {
								NetUtil.Request request = new NetUtil.Request();
								request.land7();
								request.addListener(new NetUtil.RequestListener() {
									@Override
									public void response(int code) {
										// Both branches refresh the row and close the popup; only
										// a 200 code shows the award toast first.
										if (code == 200) {
											CommonUtils.toastAward(GameAward
													.getAwardItems());
											BuyItem.this.updateState();
											LoginGroup.this.exitAction();
										} else {
											BuyItem.this.updateState();
											LoginGroup.this.exitAction();
										}
										super.response(code);
									}
								});
								super.onClick(event);
							}
						});
				addActor(btnGet);
				btnGet.setPosition(324, 28);
				imgGeted = new Image(atlas.findRegion("42"));
				addActor(imgGeted);
				imgGeted.setPosition(324, 28);
				imgNotGet = new Image(atlas.findRegion("29"));
				addActor(imgNotGet);
				imgNotGet.setPosition(324, 28);
				updateState();
			}

			/**
			 * Adds a new particle sprite on every call. updateState calls it whenever this row is
			 * the current day, so repeated calls add more sprites.
			 */
			private void initParticle() {
				GParticleSprite p = GData
						.getNewParticleSprite("ui_JiangLi_DengLu");
				addActor(p);
				CommonUtils.setParticleState(this, p);
			}

			/**
			 * Row ids are compared directly with getLoginDays. If it returns 2, rows 0 and 1 show
			 * the claimed image. Row 2 is highlighted and shows the mark, plus the button or the
			 * claimed image depending on isLoginToday. Rows 3 to 6 show the not-yet image.
			 */
			private void updateState() {
				if (id == LandRewardUtil.getCurDay()) {
					bgCommon.setVisible(false);
					bgExpc.setVisible(true);
					initParticle();
				} else {
					bgCommon.setVisible(true);
					bgExpc.setVisible(false);
				}
				if (id < LandRewardUtil.getCurDay()) {
					imgGeted.setVisible(true);
					imgNotGet.setVisible(false);
					btnGet.setVisible(false);
					mark.setVisible(false);
				} else if (id == LandRewardUtil.getCurDay()) {
					mark.setVisible(true);
					if (LandRewardUtil.isLoginToday()) {// 刚刚领过
						imgGeted.setVisible(true);
						imgNotGet.setVisible(false);
						btnGet.setVisible(false);
					} else {
						imgGeted.setVisible(false);
						imgNotGet.setVisible(false);
						btnGet.setVisible(true);
					}
				} else {
					imgGeted.setVisible(false);
					imgNotGet.setVisible(true);
					btnGet.setVisible(false);
					mark.setVisible(false);
				}
			}
		}
	}

	/**
	 * Reward items and name for one day, read once at construction and not refreshed afterwards.
	 */
	static class LandData {
		private int day;
		private Array<Item> rewards;
		private String name;

		public LandData(int day) {
			this.day = day;
			System.err.println("============="+day);
			rewards = GDailyAwards.getWeekAwardsItem(day);
			name = GDailyAwards.getWeekName(day);
		}

		public int getDay() {
			return day;
		}

		public Array<Item> getRewards() {
			return rewards;
		}

		public String getName() {
			return name;
		}
		/**
		 * Builds a new list of new small ('s') icons with their counts shown on every call, so
		 * each caller gets actors it can add to its own parent.
		 */
		public ArrayList<Icon> getIcon(){
			ArrayList<Icon> icons=new ArrayList<Icon>();
			for(int i=0;i<rewards.size;i++){
				Icon icon=rewards.get(i).getIcon('s');
				icon.showNum(true);
				icons.add(icon);
			}
			return icons;
		}
	}

	/**
	 * Every call reads the user data again instead of caching it, so updateState reflects the
	 * values held at the moment it runs.
	 */
	static class LandRewardUtil {
		// 算下今天能领几日的
		public static int getCurDay() {
			return GUserData.getUserData().getLoginDays();
		}

		// 判定是否今天刚领过
		public static boolean isLoginToday() {
			return GUserData.getUserData().isLoginToday();
		}

		public static LandData getLandData(int day) {
			return new LandData(day);
		}
	}
}
