/*
 * Builds modal dialogs on the top stage layer through one shared instance: a two-button confirm
 * dialog (SimpleDialog) used for the exit prompt and the not-enough-gold and not-enough-diamond
 * prompts, and a scrolling shop list (ListDialog) of purchase rows. Each dialog is a full-screen
 * ManageGroup with a click-catching mask behind a UI panel. The constructor runs initUI before
 * initActions because the open animation works on the mask and panel that initUI creates.
 * exitAction plays the reverse animation and removes the group after 0.3 s, and the not-enough
 * prompts chain into CreateListDialog with type 0 for gold rows or 1 for diamond rows.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

public class DialogManager {

	/**
	 * Created eagerly at class load; the class keeps no other state, so every caller shares this
	 * one factory.
	 */
	private static DialogManager dm = new DialogManager();

	public static DialogManager getInstance() {
		return dm;
	}

	/**
	 * The dialog is already on GLayer.top when returned, so callers only set text and wire
	 * listeners; the buy button does nothing until a caller adds a listener.
	 */
	public SimpleDialog CreateSimpleDialog() {
		final SimpleDialog tmp = new SimpleDialog();
		GStage.addToLayer(GLayer.top, tmp);
		System.out.println(tmp.getBtnBuy());
		return tmp;
	}

	/**
	 * Returns null while UIFrameImpl.exitIsShow is set, so callers must check the result before
	 * using it.
	 */
	public SimpleDialog CreateExitDialog() {
		SimpleDialog tmp;
		if (UIFrameImpl.exitIsShow)
			tmp = null;
		else {
			tmp = CreateSimpleDialog();
			final SimpleDialog dialog = tmp;
			final SimpleDialog tm = tmp;
			// Cancel clears the flag so that a later CreateExitDialog call can build a new dialog.
			tmp.getBtnCancle().addListener(
					new BtnClickAdapter() {
						public void onClick(InputEvent event) {
							UIFrameImpl.exitIsShow = false;
							dialog.exitAction();
							super.onClick(event);
						}

					});

			tm.setTxt("是否退出游戏？");
			// Confirm asks the platform cross interface to exit, then still plays the close
			// animation.
			tm.getBtnBuy().addListener(
					new BtnClickAdapter() {
						public void onClick(InputEvent event) {
							super.onClick(event);
							UIFrameImpl.exitIsShow = false;
							CommonUtils.getCrossInterface().exit();
							dialog.exitAction();
						}
					});
		}
		return tmp;
	}

	/**
	 * Confirming opens the gold shop list (type 0) and closes this prompt in the same click.
	 */
	public void CreateGoldNotEnough() {
		final SimpleDialog tmp = getInstance().CreateSimpleDialog();
		tmp.setTxt("金币[RED]不足[]，是否购买金币？");
		tmp.getBtnBuy().addListener(
				new BtnClickAdapter() {
					public void onClick(InputEvent event) {
						DialogManager.getInstance().CreateListDialog(0);
						tmp.exitAction();
					}
				});
		tmp.getBtnCancle().addListener(new BtnClickAdapter() {
			public void onClick(InputEvent event) {
				tmp.exitAction();
			}
		});
	}

	/**
	 * Same flow as the gold prompt, but confirming opens the diamond list (type 1).
	 */
	public void CreateDiamondldNotEnough() {
		final SimpleDialog tmp = getInstance().CreateSimpleDialog();
		tmp.setTxt("钻石[RED]不足[]，是否购买钻石？");
		tmp.getBtnBuy().addListener(
				new BtnClickAdapter() {
					public void onClick(InputEvent event) {
						DialogManager.getInstance().CreateListDialog(1);
						tmp.exitAction();
					}
				});
		tmp.getBtnCancle().addListener(new BtnClickAdapter() {
			public void onClick(InputEvent event) {
				tmp.exitAction();
			}
		});
	}

	/**
	 * type indexes the two-entry row tables in ListDialog.UI, so only 0 and 1 work; any other
	 * value throws an index error while the panel is built.
	 */
	public ListDialog CreateListDialog(int type) {
		ListDialog tmp = new ListDialog(type);
		GStage.addToLayer(GLayer.top, tmp);
		return tmp;
	}

	public static class ListDialog extends ManageGroup {
		/**
		 * Set before initUI runs, because the UI initializers read it to choose the title image,
		 * row amounts and prices.
		 */
		private int type;

		public ListDialog(int type) {
			this.type = type;
			initUI();
			initActions();
		}

		protected void initActions() {
			// Fades the mask to 85% opacity over 0.2 s while the panel grows from 20% height to
			// full over 0.1 s, from the origin set on the line before.
			mask.addAction(Actions.alpha(0.85f, 0.2f));
			CommonUtils.setOrigin(ui, 0, 0);
			ui.setScaleY(0.2f);
			ui.addAction(Actions.scaleTo(1, 1, 0.1f));

		}

		private UI ui;
		protected Actor mask;

		protected void initUI() {
			mask = CommonUtils.createImgMask(0f);
			addActor(mask);
			CommonUtils.fullScreen(this);
			CommonUtils.fullScreen(mask);

			// Tapping the dim mask outside the panel closes the shop, just as the close button
			// does.
			mask.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					exitAction();
					super.clicked(event, x, y);
				}
			});

			ui = new UI();
			addActor(ui);
			CoordTools.horizontalCenter(ui);
			ui.moveBy(0, 130);
		}

		/**
		 * The 0.3 s delay outlasts both the 0.2 s fade and the 0.1 s collapse, so the group is
		 * removed only after both animations end.
		 */
		public void exitAction() {
			mask.addAction(Actions.alpha(0, 0.2f));
			ui.addAction(Actions.scaleTo(1, 0, 0.1f));
			addAction(Actions.sequence(Actions.delay(0.3f), Actions
					.removeActor()));
		}

		class UI extends Group {
			{
				// Instance initializers run in textual order: this sets the 472×638 size first, so
				// the close button and list can be placed against these bounds.
				setBounds(0, 0, 472, 638);
			}

			/**
			 * Field initializer that runs before the next block, which needs the atlas to build
			 * its images.
			 */
			private TextureAtlas atlas = GAssetsManager
					.getTextureAtlas("ui/dialog.pack");

			private Image bg;
			private Image imgTop;

			private Image bgTop;

			private SimpleButton btnClose;

			{
				bg = new Image(atlas.findRegion("16"));
				addActor(bg);
				bgTop = new Image(atlas.findRegion("TITLE"));
				addActor(bgTop);
				CoordTools.horizontalCenter(bgTop);
				bgTop.setY(-140);
				bgTop.moveBy(10, -8);

				// The close button calls the same exitAction as a mask tap.
				btnClose = new SimpleButton(atlas.findRegion("02")).create()
						.setListener(new BtnClickAdapter() {
							@Override
							public void onClick(InputEvent event) {
								exitAction();
							}

						});

				addActor(btnClose);
				CoordTools.MarginInnerRightTo(UI.this, btnClose, 13);
				CoordTools.MarginInnerTopTo(UI.this, btnClose, 18);

			}

			/**
			 * One 392×60 purchase row holding an icon, an amount label, a buy button with its
			 * price drawn over it, and a highlight tip that starts hidden.
			 */
			class BuyItem extends SlidingList.SlidingItem {
				private Label txt;
				private SimpleButton btn;
				private int numIcon = 0;

				private int numDiamond = 0;
				GNumSprite price;

				private Icon icon;

				public BuyItem(final int id, final int type, final int numIcon,
						int numPrice) {
					this.id = id;
					this.typeItem = type;
					this.numIcon = numIcon;
					this.numDiamond = numPrice;
					UI.this.bg = new Image(atlas.findRegion("03"));
					setBounds(0, 0, 392, 60);
					addActor(UI.this.bg);
					icon = Item.newItem(4, type).getIconCopy('s');
					addActor(icon);
					icon.setPosition(20, 5);
					// Gold rows show a bonus of id*10+10 percent. For example, row 0 with 800
					// reads "800金币(已送+10%)" and row 5 reads +60%; diamond rows show only the
					// amount.
					txt = CommonUtils.getTextBitmap(
							numIcon
									+ (type == 0 ? "金币(已送+"
											+ (id * 10 + 10) + "%)" : "钻石"),
							Color.YELLOW, 1);

					btn = new SimpleButton(atlas.findRegion(type == 0 ? "04"
							: "05")).create().addListener(
							new BtnClickListener() {
								// Pressing greys the price sprite and releasing restores white, so
								// the price looks pressed together with the button.
								@Override
								public void onUp(InputEvent event) {
									price.setColor(Color.WHITE);
								}

								@Override
								public void onDown(InputEvent event) {
									price.setColor(Color.GRAY);
								}

								@Override
								public void onClick(InputEvent event) {
									// Only gold goes to the server: buyGold sends the row index as
									// a byte, and a 200 response shows a toast with the amount
									// bought. Other codes show no toast, but super.response runs
									// for every code. Diamond rows only show a toast.
									if (type == 0) {
										NetUtil.Request request = new NetUtil.Request();
										request.buyGold((byte) id);
										request
												.addListener(new NetUtil.RequestListener() {
													@Override
													public void response(
															int code) {
														if (code == 200) {
															CommonUtils
																	.toast(
																			"获得●[YELLOW]X"+numIcon+"[]",
																			Color.WHITE,
																			1);
														}
														super.response(code);
													}

												});
									} else if (type == 1) {
										CommonUtils.toast("暂未开启",
												Color.WHITE, 1);
									}
								}
							});
					// top | left
					txt.setAlignment(10);
					addActor(txt);
					addActor(btn);
					txt.setPosition(76, 20);
					btn.setPosition(295, 0);
					// Placed at x 325, over the button at x 295; the button's press listener
					// recolours this sprite.
					price = new GNumSprite(atlas.findRegion("06"), numPrice, 0);
					addActor(price);
					price.setPosition(325, 20);
					imgTip = new Image(atlas.findRegion("11"));
					addActor(imgTip);
					// Sits out past the row's top-left corner and stays hidden unless
					// showTip(true) is called.
					imgTip.setPosition(-30, -10);
					imgTip.setVisible(false);
				}

				/**
				 * Row index in the tables; also the id sent to buyGold and the base of the bonus
				 * percent.
				 */
				int id;
				private Image imgTip;

				public void showTip(boolean show) {
					imgTip.setVisible(show);
				}

				private int typeItem;
			}

			private SlidingList list;

			{
				// Parallel tables indexed [type][row]: row i of type t buys nums[t][i] for
				// prices[t][i], so gold has six rows and diamonds four; img[type] names the title
				// image.
				ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();
				final int[][] nums = { { 800, 4800, 10000, 60000, 128000,
						300000 }, { 100, 200, 500, 1000 } };
				final int[][] prices = { { 10, 50, 100, 500, 1000, 2000 },
						{ 10, 20, 50, 100 } };
				String[] img = { "2", "1" };

				imgTop = new Image(atlas.findRegion(img[type]));
				CoordTools.horizontalCenterTo(UI.this, imgTop);
				imgTop.setY(50);
				System.err.println(type);
				// Example: type 0, i 1 builds a 4800-gold row costing 50, and that second row is
				// the only one whose tip is shown.
				for (int i = 0; i < nums[type].length; i++) {
					items.add(new BuyItem(i, type, nums[type][i], prices[type][i]));
					if (i == 1) {
						((BuyItem)items.get(i)).showTip(true);
					}
				}
				list = new SlidingList(480, 528, 5, items);
				addActor(list);
				CoordTools.horizontalCenterTo(UI.this, list);
				list.setY(210);
				// Added after the list so the title image draws on top of it.
				addActor(imgTop);
			}
		}

	}

	/**
	 * Confirm dialog with cancel and buy buttons over a message label; callers set the text with
	 * setTxt and attach their own listeners to the buttons.
	 */
	public static class SimpleDialog extends ManageGroup {
		private Image bg;

		SimpleButton btnCancle;

		public SimpleButton getBtnCancle() {
			return btnCancle;
		}

		private SimpleButton btnBuy;

		public SimpleButton getBtnBuy() {
			return btnBuy;
		}

		private Label txt;

		public void setTxt(String str) {
			txt.setText(str);
		}

		public SimpleDialog() {
			initUI();
			initActions();
		}

		protected void initActions() {
			// Same open animation as the shop list, but the mask dims only to 30% opacity.
			mask.addAction(Actions.alpha(0.3f, 0.2f));
			CommonUtils.setOrigin(ui, 0, 0);
			ui.setScaleY(0.2f);
			ui.addAction(Actions.scaleTo(1, 1, 0.1f));

		}

		private UI ui;
		protected Actor mask;

		protected void initUI() {
			mask = CommonUtils.createImgMask(0f);
			addActor(mask);
			CommonUtils.fullScreen(this);
			CommonUtils.fullScreen(mask);

			// Sends a mask tap through the cancel button's current listener, so a tap outside the
			// panel acts like pressing cancel.
			mask.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					btnCancle.getListener().onClick(event);
					super.clicked(event, x, y);
				}
			});

			ui = new UI();
			addActor(ui);
			CoordTools.center(ui);
		}

		/**
		 * Same timing as ListDialog.exitAction: removal waits 0.3 s, after the fade and the
		 * collapse have finished.
		 */
		public void exitAction() {
			mask.addAction(Actions.alpha(0, 0.2f));
			ui.addAction(Actions.scaleTo(1, 0, 0.1f));
			addAction(Actions.sequence(Actions.delay(0.3f), Actions
					.removeActor()));
		}

		class UI extends Group {
			private TextureAtlas ATLAS;
			{
				initRes();
				initUI();
			}

			/**
			 * Also assigns the enclosing dialog's bg, btnCancle, btnBuy and txt, so getBtnBuy,
			 * getBtnCancle and setTxt depend on this having run during construction.
			 */
			private void initUI() {
				bg = new Image(ATLAS.findRegion("07"));
				CommonUtils.fill(UI.this, bg);
				setBounds(0, 0, 374, 178);
				addActor(bg);
				System.err.println(getScaleY());
				btnCancle = new SimpleButton(ATLAS.findRegion("08")).create();
				btnBuy = new SimpleButton(ATLAS.findRegion("10")).create();
				// Closes the dialog until a caller sets its own cancel listener (the mask calls it).
				btnCancle.setListener(new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						exitAction();
					}
				});

				addActor(btnBuy);
				addActor(btnCancle);
				btnCancle.setPosition(38, 90);
				btnBuy.setPosition(200, 90);

				txt = CommonUtils.getTextBitmap("", Color.WHITE, 1f);
				addActor(txt);
				txt.setBounds(10, 30, 350, 70);
				// top | center
				txt.setAlignment(3);
			}

			/**
			 * Registers the atlas path for disposeAllATLAS; the set keeps one entry per path,
			 * however many dialogs are created.
			 */
			private void initRes() {
				ATLAS = GAssetsManager.getTextureAtlas("ui/dialog.pack");
				DisposeTools.addATLASToDisposeWhileEnd("ui/dialog.pack");
			}
		}

	}

}
