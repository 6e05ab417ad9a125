/*
 * Builds a full-screen VIP panel: a mask that fades in behind a centred VipUI holding a swipeable
 * level carousel (Top), the privileges (Tequan) and gift items (Libao) of the page shown, and a
 * recharge row (Chongzhi) for the next level. Five VipData entries from testData drive all parts.
 * When a swipe ends, Top writes the page index into the shared curIndex and calls updataUI, which
 * discards Libao and Tequan and rebuilds them from datas[curIndex]. A recharge click raises the
 * static curVipLevel and rebuilds only Chongzhi. Closing fades the whole group out and detaches
 * it.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.widget.ScrollWedget;

import java.util.ArrayList;

/**
 * VIP
 */
public class VIPGroup extends ManageGroup {
	/**
	 * Index into datas of the carousel page shown. Tequan and Libao read it only when they are
	 * constructed, so they must be rebuilt after it changes.
	 */
	protected int curIndex;
	private static final int tequan1 = 0;
	private static final int tequan2 = 0;
	private static final int tequan3 = 3;
	/**当前钻石数*/
	private static int curDiamond = 0;
	/**当前VIP等级*/
	private static int curVipLevel = 0;
	/**
	 * One entry per VIP level. Top builds one page per entry, and Chongzhi uses datas.length - 1
	 * as the top level.
	 */
	private VipData[] datas = new VipData[5];
	private Actor mask;
	private TextureAtlas atlas;
	private VipUI ui;
	/**
	 * Order matters: data and the atlas must exist before any UI calls findRegion, and the mask
	 * must exist before initAction animates it.
	 */
	public VIPGroup() {
		testData();
		initRes();
		initMask();
		initUI();
		initAction();
	}

	/**
	 * Fills sample levels where diamond = level * 122, so level 3 needs 366. Level 3 is then
	 * replaced by an entry with the same three items and privilege ids in reverse order.
	 */
	private void testData() {
		for (int i = 0; i < 5; i++) {
			ArrayList<Item> items = new ArrayList<Item>();
			items.add(new Equip(0));
			items.add(new Equip(1));
			items.add(new Equip(2));
			ArrayList<Integer> tequans = new ArrayList<Integer>();
			tequans.add(0);
			tequans.add(1);
			tequans.add(2);
			datas[i] = new VipData(i, i * 122, "VIP" + i,
					items, tequans);
			if (i == 3) {
				items.clear();
				tequans.clear();
				items.add(new Equip(2));
				items.add(new Equip(0));
				items.add(new Equip(1));
				tequans.add(2);
				tequans.add(1);
				tequans.add(0);
				datas[i] = new VipData(i, i * 122, "VIP" + i,
						items, tequans);
			}
		}
	}

	private void initRes() {
		// The atlas is loaded once and shared by every inner class, and it is registered to be
		// disposed when the scene ends.
		atlas = GAssetsManager.getTextureAtlas("ui/vip.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/vip.pack");
	}

	private void initAction() {
		// The mask is created at alpha 0, so this fades it up to 0.8 over 0.3 s.
		mask.addAction(Actions.alpha(0.8f, 0.3f));
	}

	private void  closeAction() {
		// Fades the whole group, UI included, to transparent, and only then detaches it from its
		// parent.
		addAction(Actions.sequence(Actions.alpha(0.0f, 0.3f), Actions.removeActor()));
	}

	private void initUI() {
		ui = new VipUI();
		CoordTools.center(ui);
		addActor(ui);
	}

	/**
	 * The mask is added before the UI, so it draws underneath as a full-screen dimmer.
	 */
	private void initMask() {
		mask = CommonUtils.createImgMask(0.0f);
		CommonUtils.fullScreen(this);
		CommonUtils.fullScreen(mask);
		addActor(mask);
	}

	/**
	 * VIP等级
	 */
	class Top extends GClipGroup {
		/** 滚动控件 */
		private ScrollWedget scroll;

		private SimpleButton left;
		private SimpleButton right;
		/**
		 * Text regions for pages 1 to 4, indexed by page - 1. Page 0 has no text.
		 */
		private String[] vips = {"03", "04", "05", "06"};
		private String[] vipIcons = {"01", "02"};
		/**
		 * Reassigned for each page, so after the loop it holds the last page's particle.
		 */
		private GParticleSprite pIcon;

		/**
		 * The clip area equals the bounds, so pages outside the 415x138 viewport are hidden.
		 */
		public Top() {
			setBounds(0, 0, 415, 138);
			setClipArea(0, 0, 415, 138);
			scroll = new ScrollWedget(415, 138);
			addActor(scroll);
			for (int i = 0; i < datas.length; i++) {
				ScrollWedget.ScrollPage page = new ScrollWedget.ScrollPage();
				page.setBounds(0, 0, 415, 138);
				Image icon;
				Image txt;
				if (i == 0) {
					icon = new Image(atlas.findRegion(vipIcons[0]));
					pIcon = GData.getNewParticleSprite("UI42_VIP_V00");
					txt = null;
				} else {
					icon = new Image(atlas.findRegion(vipIcons[1]));
					pIcon = GData.getNewParticleSprite("UI42_VIP_V01");
					txt = new Image(atlas.findRegion(vips[i - 1]));
				}
				if(icon!=null){
					page.addActor(icon);
					page.addActor(pIcon);
					CoordTools.centerTo(page, icon);
					CommonUtils.setParticleState(icon, pIcon, 0f, 0f);
				}
				if(txt!=null){
					page.addActor(txt);
					CoordTools.centerTo(page, txt);
					// Shifts the level text 2 px right and 47 px up from the page centre.
					txt.moveBy(2f, 47f);
				}
				
				scroll.addPage(page);
			}
			scroll.setDefaultPage(0);
			scroll.setListener(new ScrollWedget.ScrollListenr() {
				@Override
				public void end(int curIndex) {
					// The listener's parameter shadows the field, hence the qualified
					// VIPGroup.this. The call goes through the outer ui field, which is set only
					// after the VipUI constructor returns.
					VIPGroup.this.curIndex = curIndex;
					ui.updataUI();
				}
			});
			initDir();
		}

		/**
		 * The arrows step the carousel one page each. The right arrow is pinned to the right edge,
		 * the left arrow keeps its default x, and both are centred vertically.
		 */
		private void initDir() {
			left = new SimpleButton(atlas.findRegion("13"))
					.create()
					.addListener(new BtnClickListener() {

						@Override
						public void onUp(InputEvent event) {
						}

						@Override
						public void onDown(InputEvent event) {
						}

						@Override
						public void onClick(InputEvent event) {
							scroll.left();
						}
					});
			right = new SimpleButton(atlas.findRegion("14"))
					.create()
					.addListener(new BtnClickListener() {

						@Override
						public void onUp(InputEvent event) {
						}

						@Override
						public void onDown(InputEvent event) {
						}

						@Override
						public void onClick(InputEvent event) {
							scroll.right();

						}
					});
			addActor(left);
			addActor(right);
			CoordTools.MarginInnerRightTo(this, right, 0);
			CoordTools.verticalCenterTo(this, left);
			CoordTools.verticalCenterTo(this, right);
		}

	}

	/**
	 * 特权
	 */
	class Tequan extends ManageGroup {

		private VipData data;

		public Tequan() {
			initUI();
		}

		/**
		 * Lays privilege tiles 113 px apart from x = 27, so three ids sit at 27, 140 and 253.
		 */
		private void initUI() {
			setBounds(0, 0, 390, 70);
			data = datas[curIndex];
			for (int i = 0; i < data.getTequans().size(); i++) {
				System.out.println(data.getTequans().get(i));
				Actor icon = new TequanItem(data.getTequans().get(i));
				icon.setPosition(i * 113 + 27, 0);
				addActor(icon);
			}
		}

	}
	/**
	 *	特权
	 */
	class TequanItem extends ManageGroup{
		private int id;
		private Image bg;
		private Actor icon;

		public TequanItem(int id) {
			this.id = id;
			initUI();
		}

		/**
		 * The background fills the tile, and ids 0 to 2 each map to a white text label centred on
		 * it.
		 */
		private void initUI() {
			bg = new Image(atlas.findRegion("21"));
			addActor(bg);
			CommonUtils.fill(this, bg);
			switch (id) {
			case 0:
				icon = CommonUtils.getTextBitmap("特权0", Color.WHITE, 1);
				break;
			case 1:
				icon = CommonUtils.getTextBitmap("特权1", Color.WHITE, 1);
				break;
			case 2:
				icon = CommonUtils.getTextBitmap("特权2", Color.WHITE, 1);
				break;
			default:
				break;
			}
			addActor(icon);
			CoordTools.centerTo(this, icon);
		}
	}

	/**
	 * 礼包
	 */
	class Libao extends ManageGroup {
		private SimpleButton btnGet;
		private VipData data;

		public Libao() {
			initUI();
		}

		/**
		 * Item icons are placed 75 px apart from x = 50 (50, 125, 200), and the claim button sits
		 * to their right at x = 280.
		 */
		private void initUI() {
			setBounds(0, 0, 390, 70);
			data = datas[curIndex];
			for (int i = 0; i < data.getItems().size(); i++) {
				Icon icon = data.getItems().get(i).getIconCopy('s');
				icon.setPosition(i * 75 + 50, 0);
				addActor(icon);
			}
			btnGet = new SimpleButton(atlas.findRegion("23")).create()
					.setListener(new BtnClickListener() {

						@Override
						public void onUp(InputEvent event) {
						}

						@Override
						public void onDown(InputEvent event) {
						}

						@Override
						public void onClick(InputEvent event) {
							System.out.println("已领取");
							// Hides only this instance's button. A rebuilt Libao creates a new
							// visible one.
							event.getTarget().setVisible(false);
						}
					});
			addActor(btnGet);
			btnGet.setPosition(280f, -7f);
		}

	}
	/**
	 *	充值 
	 */
	class Chongzhi extends ManageGroup{
		private SimpleButton btnChongzhi;
		private VipData data;
		private Image txt;
		private String[] txts = {"08","09","10","11","12"};
		private GNumSprite num;
		private Image tishi;
		public Chongzhi() {
			initUI();
		}

		/**
		 * Below the top level, it shows the diamonds still needed for the next level. For example,
		 * with curVipLevel 0 and curDiamond 0 it reads datas[1], so 122 - 0 = 122. At level 4 it
		 * shows region 26 instead of a button.
		 */
		public void initUI() {
			setBounds(0, 0, 390, 50);
			if(curVipLevel<datas.length-1){
				data = datas[curVipLevel + 1];
				num = new GNumSprite(atlas.findRegion("16"),
						data.getDiamond()-curDiamond,-2);
				num.setAnchor(0);
				addActor(num);
				num.setPosition(97f, 9f);
				// txts has five entries, and the index is at most datas.length - 1, which is 4.
				txt = new Image(atlas.findRegion(txts[curVipLevel+1]));
				addActor(txt);
				txt.setPosition(68f,27f);
				btnChongzhi = new SimpleButton(atlas.findRegion("22")).create()
						.setListener(new BtnClickListener() {
							@Override
							public void onUp(InputEvent event) {
							}

							@Override
							public void onDown(InputEvent event) {
							}

							@Override
							public void onClick(InputEvent event) {
								System.out.println("充值");
								// curVipLevel is static, so the raised level carries over to later
								// VIPGroup instances. Rebuilding Chongzhi then shows the following
								// level, or the top-level image once it reaches 4.
								curVipLevel++;
								ui.updateChongzhi();
							}
						});
				addActor(btnChongzhi);
				btnChongzhi.setPosition(280f, -7f);
			}else {
				tishi = new Image(atlas.findRegion("26"));
				addActor(tishi);
				tishi.moveBy(-3f, -12f);
			}
			
		}
		
	}

	/**
	 *	整体UI 
	 */
	class VipUI extends Group {
		private Image bg;
		private SimpleButton btnClose;
		private Top top;
		private Tequan tequan;
		private Libao libao;
		private Chongzhi chongzhi;
		private GParticleSprite pBg;
		/**
		 * The recharge row depends only on the static level, while updataUI depends on curIndex,
		 * which is 0 until a swipe ends.
		 */
		public VipUI() {
			initUI();
			updateChongzhi();
			updataUI();
		}
		private void initParticle() {
			pBg = GData.getNewParticleSprite("UI42_VIP_BG");
			addActor(pBg);
			pBg.setPosition(220f, 325f);
		}
		protected void updataUI() {
			System.out.println("刷新界面");
			updateLibao();
			updateTequan();
		}

		private void updateTequan() {
			// The old panel is removed first so rebuilt panels don't stack on top of each other.
			if (tequan != null) tequan.remove();
			tequan = new Tequan();
			addActor(tequan);
			tequan.setPosition(30f, 450f);
		}

		private void updateLibao() {
			if (libao != null) libao.remove();
			libao = new Libao();
			addActor(libao);
			libao.setPosition(30f, 295f);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
		}
		public void updateChongzhi() {
			if (chongzhi != null) chongzhi.remove();
			chongzhi = new Chongzhi();
			addActor(chongzhi);
			chongzhi.setPosition(30f, 185f);
		}

		/**
		 * Children draw in the order they are added: background, then the particle, then the
		 * carousel, with the close button last so it stays on top. The close button is positioned
		 * against bg before it is added.
		 */
		private void initUI() {
			bg = new Image(atlas.findRegion("25"));
			addActor(bg);
			CommonUtils.fill(this, bg);

			btnClose = new SimpleButton(atlas.findRegion("24"))
					.create()
					.addListener(new BtnClickListener() {

						@Override
						public void onUp(InputEvent event) {
							// Closing fires on release rather than on click.
							closeAction();
						}

						@Override
						public void onDown(InputEvent event) {
						}

						@Override
						public void onClick(InputEvent event) {
						}
					});
			CoordTools.MarginInnerRightTo(bg, btnClose, 12);
			CoordTools.MarginInnerTopTo(bg, btnClose, 22);
			
			top = new Top();
			initParticle();
			addActor(top);
			CoordTools.horizontalCenterTo(this, top);
			top.moveBy(0, 48f);
			
			addActor(btnClose);
		}
	}

	/**
	 * Holds one level's data. The constructor stores the passed list references as given.
	 */
	class VipData {
		private int level;
		private int diamond;
		private String name;
		private ArrayList<Item> items = new ArrayList<Item>();
		private ArrayList<Integer> tequans = new ArrayList<Integer>();

		public VipData(int level, int diamond, String name, ArrayList<Item> items, ArrayList<Integer> tequans) {
			super();
			this.level = level;
			this.diamond = diamond;
			this.name = name;
			this.items = items;
			this.tequans = tequans;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getDiamond() {
			return diamond;
		}

		public void setDiamond(int diamond) {
			this.diamond = diamond;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public ArrayList<Item> getItems() {
			return items;
		}

		public void setItems(ArrayList<Item> items) {
			this.items = items;
		}

		public ArrayList<Integer> getTequans() {
			return tequans;
		}

		public void setTequans(ArrayList<Integer> tequans) {
			this.tequans = tequans;
		}

	}
}
