/*
 * A full-screen warehouse overlay: a dimmed mask, a background panel, a row of tab items
 * (CheckItem) that each swap a pager of items into pagerGroup, and a bottom row of buttons to
 * extend capacity, sell, confirm and equip. After construction, create() must be called; it builds
 * the parts in a fixed order and checks tab 0, which builds the first pager. TYPE ALL shows every
 * tab. ONLYEQUIP shows only the tab at equipType, and its sure button sends an equip request
 * before refreshing the MyPlaneGroup context. onClick routes button presses, and act() pairs each
 * action button with its particle sprite every frame.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.sg.cyvidex.gameLogic.scene.group.pager.Pager;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridMetr;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridPlane;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

public class WareHouseGroup extends Group implements BtnClickListener {
	/**
	 * Compared against ALL and ONLYEQUIP to choose the tabs, the visible buttons and the pager
	 * kind; the constructors set it, and it must be set before create() runs.
	 */
	public int TYPE = 0;
	public static int ALL = 0;
	public static int ONLYEQUIP = 1;
	private TextureAtlas ATLASHouse;
	private TextureAtlas ATLASIcon;
	private CheckGroup titleGroup;
	private CheckItem[] imgTitles;
	/**
	 * Region names shown while a tab is unchecked, index for index with imgTitles; titles holds
	 * the checked look.
	 */
	private String[] titles2;
	private Image imgBg;
	/**
	 * Items queued by addToSell; create() replaces it with a fresh empty Array so each build
	 * starts with nothing queued.
	 */
	private Array<Item> selectItems = new Array<Item>();
	private Group context;
	private Equip[] tmpEquips;
	private SimpleButton equipBtn;
	private SimpleButton closeBtn;
	private SimpleButton extBtn;
	private SimpleButton sellBtn;
	private SimpleButton sureBtn;
	private SimpleButton cancleBtn;
	private Pager pager;
	private ManageGroup pagerGroup;
	private Image base3;
	private Image base2;
	private Image base1;
	private Label txtItemNum;
	private Label txtNum;
	/**
	 * numNow and numMax are shown as "numNow/numMax"; setButton and the extend button reload both
	 * from the user's bag.
	 */
	private int numNow = 10;
	private int numMax = 100;
	/**
	 * Origin stored by setActionScale and reused by setOutActionscale, so the closing animation
	 * shrinks toward the same point the opening one grew from.
	 */
	private float scaleX;
	private float scaleY;
	/** 出售模式-平铺 */
	private boolean canSell = false;
	/**
	 * Counts sell presses while in sell mode: 0 means the next setCanSell(true) enters sell mode,
	 * and 1 means it performs the sale.
	 */
	private int iCount = 0;
	private Actor mask;
	private GParticleSprite pEquip;
	private GParticleSprite pCancle;
	private GParticleSprite pSure;
	private GParticleSprite pSell;
	private GParticleSprite pExt;

	/**
	 * Static instance counter, raised by the two-argument constructor and lowered in finalize.
	 */
	private static int count = 0;

	@Override
	protected void finalize() {
		count--;
	}

	public WareHouseGroup(Group context, int type) {
		count++;
		initRes();
		this.context = context;
		CommonUtils.fullScreen(this);
		TYPE = type;
	}

	/**
	 * Tab index for ONLYEQUIP; it indexes titles and titles2 in setCheck and becomes caseID in
	 * CheckItem.checked.
	 */
	private byte equipType;

	/** 装备界面部分页 */
	public WareHouseGroup(Group context, int type, byte equipType) {
		initRes();
		this.context = context;
		CommonUtils.fullScreen(this);
		TYPE = type;
		this.equipType = equipType;
	}

	/**
	 * Starts fully transparent and fades to alpha 1 over 0.2 seconds.
	 */
	public void setAction() {
		CommonUtils.setAlpha(this, 0);
		this.addAction(Actions.alpha(1, 0.2f));
	}

	/**
	 * Over 0.2 seconds, scales Y down to 0.001 while tinting yellow, both around the stored
	 * origin; then removes itself from its parent.
	 */
	public void setOutActionscale() {
		System.out.println(scaleX + "------" + scaleY);
		CommonUtils.setAlpha(this, 1);
		setOrigin(scaleX, scaleY);
		this.addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1, 0.001f, 0.2f),
						Actions.color(Color.YELLOW, 0.2f)),
				Actions.removeActor()));
	}

	/**
	 * Fades from alpha 1 to 0 over 0.2 seconds, then removes itself from its parent.
	 */
	public void setOutAction() {
		CommonUtils.setAlpha(this, 1);
		this.addAction(Actions.sequence(Actions.alpha(0, 0.2f),
				Actions.removeActor()));
	}

	public Array<Item> getSelectItems() {
		return selectItems;
	}

	public void setSelectItems(Array<Item> selectItems) {
		this.selectItems = selectItems;
	}

	public boolean isCanSell() {
		return canSell;
	}

	public Pager getCurPager() {
		return pager;
	}

	/**
	 * One looping particle sprite per action button; ext, sell, cancel and sure share one effect
	 * name, and equip uses another. act() pairs each sprite with its button.
	 */
	private void initParticles() {
		this.pEquip = GData.getNewParticleSprite("ui_cangku_AnNiuHuang");
		this.pExt = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pSell = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pCancle = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pSure = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pEquip.setLoop(true);
		this.pExt.setLoop(true);
		this.pSell.setLoop(true);
		this.pSure.setLoop(true);
		this.pCancle.setLoop(true);

		addActor(pEquip);
		addActor(pExt);
		addActor(pSell);
		addActor(pCancle);
		addActor(pSure);
	}

	@Override
	public void act(float delta) {
		// Each button is passed with its own particle before super.act, so the children act after
		// the particle state is set for this frame.
		CommonUtils.setParticleState(equipBtn, pEquip);
		CommonUtils.setParticleState(extBtn, pExt);
		CommonUtils.setParticleState(sellBtn, pSell);
		CommonUtils.setParticleState(sureBtn, pSure);
		CommonUtils.setParticleState(cancleBtn, pCancle);
		super.act(delta);
	}

	/**
	 * Both constructors call this first, because every builder in create() reads ATLASHouse or
	 * ATLASIcon; the two atlases are also registered with DisposeTools for release at the end.
	 */
	private void initRes() {
		ATLASHouse = GAssetsManager.getTextureAtlas("ui/ui_warehouse.pack");
		ATLASIcon = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_warehouse.pack");
	}

	/**
	 * The order matters. setBg creates imgBg, which setPager, setCheck and setButton position
	 * against. setCheckPageId(0) fires CheckItem.checked, which needs pagerGroup and the buttons.
	 * initTeach needs the pager that the check builds.
	 */
	public WareHouseGroup create() {
		this.selectItems = null;
		this.selectItems = new Array<Item>();

		setBg();
		setPager();
		setCheck();
		setInfo();
		setButton();
		setListener();
		initParticles();
		GStage.addToLayer(GLayer.top, this);
		this.setCheckPageId(0);
		initTeach();
		return this;
	}

	/**
	 * Tutorial 4 runs only when UITeach.hasTeach(4) is false. It points at the second house item,
	 * selects it through the pager, then points at sureBtn. The cast holds because tab 0 builds a
	 * PagerGridPlane for both types.
	 */
	private void initTeach() {
		if (!UITeach.hasTeach(4)) {
			final UITeach teach = new UITeach(4);
			teach.begin();
			teach.delay(0.5f);
			teach.blackBg();
			teach.pointTo(((PagerGridPlane) pager).getHouseitems()[1]);
			teach.newCommand(new UITeach.CustomAction() {
				@Override
				public void handle(float delta) {
					((PagerGridPlane) pager).selectItem(1);
					teach.endCommand();
				}
			});
			teach.delay(0.5f);
			teach.pointTo(sureBtn);
			teach.end();
		}
	}

	/**
	 * A 420 by 570 container, centred on imgBg and then set 65 px below its inner top;
	 * CheckItem.checked clears it and adds each new pager to it.
	 */
	private void setPager() {
		pagerGroup = new ManageGroup();
		pagerGroup.setBounds(0, 0, 420, 570);
		addActor(pagerGroup);
		CoordTools.centerTo(imgBg, pagerGroup);
		CoordTools.MarginInnerTopTo(imgBg, pagerGroup,
				65);
	}

	/**
	 * The click listener plays the confirm sound for a click anywhere in the group, on top of any
	 * button sounds in onClick; the gesture listener only logs.
	 */
	private void setListener() {
		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor tmp = event.getTarget();
				System.out.println("click:" + tmp.toString());
				SoundManager.sure();
				super.clicked(event, x, y);
			}
		});

		this.addListener(new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				System.out.println("fling:" + event.getTarget());
				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				System.out.println("pan:" + event.getTarget());
				super.pan(event, x, y, deltaX, deltaY);
			}
		});
	}

    private int currentId;
	/**
	 * The id reaches CheckGroup as its string form, so 2 becomes "2", and it is recorded in
	 * currentId for getCurrentId.
	 */
	public WareHouseGroup setCheckPageId(int id) {
		this.titleGroup.setCheck("" + id);
		currentId = id;
		return this;
	}
	
	public int getCurrentId() {
		return currentId;
	}

	/** 仅限 */
	public WareHouseGroup limitPageExpect(int id) {
		this.titleGroup.setCheck("" + id);
		currentId = id;
		for (CheckItem checkItem : imgTitles) {
			checkItem.setTouchable(Touchable.disabled);
		}
		return this;
	}

	private void setCheck() {
		titleGroup = new CheckGroup();
		String[] titles = null;

		// 装备0， 卷子1， 材料2， 神器3
		if (TYPE == ALL) {
			// Five tabs for ALL: equipment, scrolls, materials, artifacts, plus a fifth region
			// pair.
			titles = new String[] { "61", "62", "63", "53", "52" };
			titles2 = new String[] { "1-1", "1-2", "1-3", "3", "2" };
		} else if (TYPE == ONLYEQUIP) {
			titles = new String[] { "61", "62", "63", "63" };
			titles2 = new String[] { "1-1", "1-2", "1-3", "1-3" };
		}
		imgTitles = new CheckItem[titles.length];

		// Under ALL, each tab after the first is placed to the right of the previous one with a
		// margin of -10, so neighbours overlap by 10 px, and it shares the previous tab's Y.
		if (TYPE == ALL) {
			for (int i = 0; i < titles.length; i++) {
				Image img = new Image(ATLASHouse.findRegion(titles[i]));
				Image img2 = null;

				if (titles2[i] != null) {
					img2 = new Image(ATLASHouse.findRegion(titles2[i]));
				}

				imgTitles[i] = new CheckItem(img, img2);
				titleGroup.addActor(imgTitles[i]);

				if (i != 0) {
					CoordTools.MarginRightTo(imgTitles[i - 1], imgTitles[i],
							-10);
					imgTitles[i].setY(imgTitles[i - 1].getY());
				}
			}
		} else if (TYPE == ONLYEQUIP) {

			// Only the equipType slot is filled, so equipType must be 0 to 3 to index the four
			// ONLYEQUIP entries.
			Image img = new Image(ATLASHouse.findRegion(titles[equipType]));
			Image img2 = null;

			if (titles2[equipType] != null) {
				img2 = new Image(ATLASHouse.findRegion(titles2[equipType]));
			}

			imgTitles[equipType] = new CheckItem(img, img2);
			titleGroup.addActor(imgTitles[equipType]);
		}
		CoordTools.MarginInnerLeftTo(imgBg,
				titleGroup, 10);
		CoordTools.MarginInnerTopTo(imgBg,
				titleGroup, 5);

		addActor(titleGroup);
	}

	/**
	 * The close button sits at the top right. Ext, sell and sure form a bottom row with 10 px
	 * gaps, and cancel takes ext's spot. equipBtn is centred on sureBtn, so the two overlap and
	 * visibility decides which one shows.
	 */
	private void setButton() {
		this.closeBtn = new SimpleButton(ATLASHouse.findRegion("5"))
				.addListener(this).create();
		addActor(closeBtn);
		CoordTools.MarginInnerRightTo(imgBg,
				closeBtn, 15);
		CoordTools.MarginInnerTopTo(imgBg, closeBtn, 12);

		base1 = new Image(ATLASHouse.findRegion("18"));
		base2 = new Image(ATLASHouse.findRegion("18"));
		base3 = new Image(ATLASHouse.findRegion("19"));
		addActor(base1);
		addActor(base2);
		addActor(base3);

		cancleBtn = new SimpleButton(ATLASHouse.findRegion("20"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("21")).setListener(this)
				.create();
		addActor(cancleBtn);

		extBtn = new SimpleButton(ATLASHouse.findRegion("22"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("23")).setListener(this)
				.create();
		addActor(extBtn);

		sellBtn = new SimpleButton(ATLASHouse.findRegion("24"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("25")).setListener(this)
				.create();
		addActor(sellBtn);

		sureBtn = new SimpleButton(ATLASHouse.findRegion("26"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("27")).setListener(this)
				.create();

		equipBtn = new SimpleButton(ATLASHouse.findRegion("70"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("71")).setListener(this)
				.create();
		addActor(sureBtn);
		addActor(equipBtn);

		CoordTools.MarginInnerLeftTo(imgBg,
				extBtn, 40);
		CoordTools.MarginInnerBottomTo(imgBg,
				extBtn, 40);

		CoordTools.MarginRightTo(extBtn, sellBtn, 10);
		CoordTools.MarginInnerBottomTo(imgBg,
				sellBtn, 40);

		CoordTools.MarginRightTo(sellBtn, sureBtn, 10);
		CoordTools.MarginInnerBottomTo(imgBg,
				sureBtn, 40);

		CoordTools.MarginInnerLeftTo(imgBg,
				cancleBtn, 39);
		CoordTools.MarginInnerBottomTo(imgBg, cancleBtn, 40);

		// Each base image is centred on its button and then nudged by a few pixels.
		CoordTools.centerTo(extBtn, base1);
		base1.moveBy(-3, 17);
		CoordTools.centerTo(sellBtn, base2);
		base2.moveBy(-2, 16);
		CoordTools.centerTo(sureBtn, base3);
		base3.moveBy(-3, 15);
		CoordTools.centerTo(sureBtn, equipBtn);

		// Capacity reads the bag size over its maximum; for example, 37 items with a maximum of
		// 100 shows "37/100".
		numNow = GUserData.getUserData().getBag().size;
		numMax = GUserData.getUserData().getBagMax();
		txtItemNum = CommonUtils.getTextBitmap("仓库容量:", Color.WHITE, 1f);
		txtNum = CommonUtils.getTextSystem(numNow + "/" + numMax,
				Color.YELLOW);

		addActor(txtItemNum);
		addActor(txtNum);

		CoordTools.MarginTopTo(extBtn, txtItemNum, 15);
		CoordTools.MarginTopTo(extBtn, txtNum, 15);

		txtItemNum.moveBy(30, 0);
		CoordTools.MarginRightTo(txtItemNum, txtNum, 10);

		// Cancel stays hidden until sell mode is entered.
		cancleBtn.setVisible(false);

		// ONLYEQUIP keeps only sureBtn among the bottom buttons.
		if (TYPE == ONLYEQUIP) {
			sureBtn.setVisible(true);
			base2.setVisible(false);
			base3.setVisible(false);
			base1.setVisible(false);
			extBtn.setVisible(false);
			sellBtn.setVisible(false);
			equipBtn.setVisible(false);
		}
		if (TYPE == ALL) {
			equipBtn.setVisible(true);
		}
	}

	private void setInfo() {

	}

	private void setBg() {
		mask = CommonUtils.createImgMask(0.8f);
		addActor(mask);
		imgBg = new Image(ATLASHouse.findRegion("28"));
		addActor(imgBg);
		CoordTools.center(imgBg);
	}

	/**
	 * Each branch compares the event target with one button; the branches are independent ifs, not
	 * else-ifs.
	 */
	@Override
	public void onClick(InputEvent event) {
		Actor tmp = event.getTarget();
		// Close fades out and refreshes the context's equipment; context must be a MyPlaneGroup,
		// or the cast throws.
		if (tmp.equals(closeBtn)) {
			SoundManager.cancle();
			setOutAction();
			((MyPlaneGroup) context).initEquip();
		}
		// 出售
		if (tmp.equals(sellBtn)) {
			SoundManager.sure();
			extBtn.setVisible(false);
			sureBtn.setVisible(false);

			cancleBtn.setVisible(true);
			base3.setVisible(false);

			setCanSell(true);
			equipBtn.setVisible(false);
			for (CheckItem checkItem : imgTitles) {
				checkItem.setTouchable(Touchable.disabled);
			}
		}
		// 取消
		if (tmp.equals(cancleBtn)) {
			SoundManager.sure();
			extBtn.setVisible(true);
			sureBtn.setVisible(false);
			if (TYPE == ALL) {
				equipBtn.setVisible(true);
				base3.setVisible(true);
			}

			cancleBtn.setVisible(false);

			setCanSell(false);

			for (CheckItem checkItem : imgTitles) {
				checkItem.setTouchable(Touchable.enabled);
			}
		}
		// 扩展
		if (tmp.equals(extBtn)) {
			SoundManager.sure();
			GUserData.getUserData().setBagMax(
					GUserData.getUserData().getBagMax() + 10);
			numNow = GUserData.getUserData().getBag().size;
			numMax = GUserData.getUserData().getBagMax();
			txtNum.setText(numNow + "/" + numMax);
		}
		// 确定
		if (tmp.equals(sureBtn)) {
			SoundManager.sure();
			System.out.println("TYPE:" + TYPE);
			if (TYPE == ONLYEQUIP) {
				if (((PagerGridPlane) pager).getSelectItem() == null) {
					setOutAction();
					return;
				}
				Item tmpItem = ((PagerGridPlane) pager).getSelectItem()
						.getItem();
				if (tmpItem == null)
					return;
				int flag = (((Equip) tmpItem).getFlag());
				NetUtil.Request request = new NetUtil.Request();
				request.equip(flag);
				request.addListener(new NetUtil.RequestListener() {
					@Override
					public void response(int code) {
						if (code == 200) {
							clickEquip();
							((MyPlaneGroup) context).initEquip();
							((MyPlaneGroup) context).setPlan();
							((MyPlaneGroup) context).initPlanInfo();
							setOutAction();
						}
						super.response(code);
					}
				});
			}

		}
		// 装备
		if (tmp.equals(equipBtn)) {
			SoundManager.sure();
			System.out.println("equipBtn");
			clickEquip();
		}
	}

	public void saveInfoTmp() {
	}

	/**
	 * Casts each argument to Equip, so a non-Equip item throws ClassCastException.
	 */
	public void prEquip(Item... items) {
		System.out.println("装备s:");
		tmpEquips = new Equip[items.length];
		for (int i = 0; i < tmpEquips.length; i++) {
			tmpEquips[i] = (Equip) items[i];
		}
	}

	/**
	 * Requires a PagerGridPlane pager. It equips the selected item, then has the context rebuild
	 * its plane and its plane info.
	 */
	public void clickEquip() {
		// 装备
		((PagerGridPlane) pager).equipSelectItem();
		((MyPlaneGroup) context).setPlan();
		((MyPlaneGroup) context).initPlanInfo();
	}

	/**
	 * One tab. When checked it shows img, with pXuanka stretched to 1.35 in Y. When unchecked it
	 * shows img2, or greys img when there is no img2.
	 */
	class CheckItem extends AbsCheckItem {
		private GUserData userdata;
		Image img;
		Image img2;

		CheckItem(Image img, Image img2) {
			addActor(img);
			if (img2 != null) {
				addActor(img2);
			}
			this.img = img;
			this.img2 = img2;
			this.setBounds(0, 0, img.getWidth(), img.getHeight());
			img.setVisible(true);
			if (img2 != null) {
				img2.setVisible(false);
				CoordTools.centerTo(this, img2);
			}
			initParticles();
		}

		private GParticleSprite pXuanka;

		@Override
		public void checked() {
			// The previous pager is cleared out before the new one is added at the end of this
			// method.
			pagerGroup.clear();
			img.setVisible(true);
			pXuanka.setScaleY(1.35f);
			if (img2 != null) {
				img2.setVisible(false);
			} else {
				img.setColor(Color.WHITE);
			}
			System.out.println("checked:" + getName());
			userdata = GUserData.getUserData();
			// Under ALL, the tab's name must parse as an int, or parseInt throws
			// NumberFormatException.
			int caseID = -1;
			if (TYPE == ALL) {
				caseID = Integer.parseInt(this.getName());
			} else {
				caseID = equipType;
			}
			// Case 2 builds a PagerGridMetr and the other cases build a PagerGridPlane, each with
			// its own button visibility. Under ONLYEQUIP the cases only decide base3.
			switch (caseID) {
			case 0:// 装备
			{
				if (TYPE == ALL) {
					// 放入控件
					pager = new PagerGridPlane(ATLASHouse, ATLASIcon, pagerGroup.getWidth(),
							pagerGroup.getHeight(), 0).create();
					sureBtn.setVisible(true);
					equipBtn.setVisible(true);
					sellBtn.setVisible(true);
					base2.setVisible(true);
					extBtn.setVisible(true);
					base1.setVisible(true);
				}
				base3.setVisible(true);
			}
				break;
			case 1:// 卷子
			{
				if (TYPE == ALL) {
					pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
							pagerGroup.getWidth(), pagerGroup.getHeight(), 1)
							.create();
					sureBtn.setVisible(false);
					base3.setVisible(false);
					sellBtn.setVisible(true);
					base2.setVisible(true);
					extBtn.setVisible(true);
					base1.setVisible(true);
					equipBtn.setVisible(false);
				} else {
					base3.setVisible(true);
				}

			}
				break;
			case 2:// 宝石,材料
			{
				if (TYPE == ALL) {
					pager = new PagerGridMetr(ATLASHouse, ATLASIcon,
							pagerGroup.getWidth(), pagerGroup.getHeight(), 2)
							.create();
					sureBtn.setVisible(false);
					sellBtn.setVisible(false);
					base2.setVisible(false);
					extBtn.setVisible(true);
					base1.setVisible(true);
					base3.setVisible(false);
					equipBtn.setVisible(false);
				} else {
					base3.setVisible(true);
				}
			}
				break;
			case 3:// 神器
			{
				if (TYPE == ALL) {
					pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
							pagerGroup.getWidth(), pagerGroup.getHeight(), 3)
							.create();
					sureBtn.setVisible(false);
					base3.setVisible(false);
					sellBtn.setVisible(false);
					base2.setVisible(false);
					extBtn.setVisible(true);
					base1.setVisible(true);
					equipBtn.setVisible(false);
				} else {
					base3.setVisible(true);
				}
			}
				break;
			default:
				break;
			}
			// ONLYEQUIP pages use kind caseID + 10, e.g. equipType 1 gives 11.
			if (TYPE == ONLYEQUIP) {
				pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
						pagerGroup.getWidth(), pagerGroup.getHeight(),
						caseID + 10).create();
			}
			// The pager built above, or the previous one when no case built one, becomes the
			// container's only child.
			pagerGroup.addActor(pager);
		}

		@Override
		public void unChecked() {
			pXuanka.setScaleY(1.0f);
			if (img2 != null) {
				img.setVisible(false);
				img2.setVisible(true);
			} else {
				img.setColor(Color.GRAY);
			}
		}

		/**
		 * Centres the highlight 2 px above the tab's middle; this must run after setBounds, so
		 * getWidth and getHeight already hold the image size.
		 */
		private void initParticles() {
			this.pXuanka = GData.getNewParticleSprite("ui_all_XuanKa");
			pXuanka.setPosition(getWidth() / 2, getHeight() / 2 + 2);
			addActor(pXuanka);
			System.out.println(pXuanka.getX() + "," + pXuanka.getY());
		}
	}

	@Override
	public void onDown(InputEvent event) {
	}

	@Override
	public void onUp(InputEvent event) {
	}

	/**
	 * contains with false compares by identity, so the same Item object is queued only once, while
	 * an equal but distinct object is still added.
	 */
	public void addToSell(Item item) {
		if (!selectItems.contains(item, false)) {
			selectItems.add(item);
		}
	}

	public void setCurItems(Equip selectItem) {

	}

	/**
	 * Forwards to the pager, which must be a PagerGridPlane.
	 */
	public void setCurItem(Equip selectItem) {
		((PagerGridPlane) pager).setCurItem(selectItem);
	}

	/**
	 * Replaces the list reference with the caller's Array.
	 */
	public void setCurItems(Array<Item> items) {
		selectItems = items;
	}

	/** 出售模式-平铺 */
	public void setCanSell(boolean canSell) {
		this.canSell = canSell;
		if (canSell) {
			if (iCount == 1) {
				// 更新出售
				System.out.println("卖出");
				pager.sell();
				GUserData.getUserData().sellBagItem(pager.getSelectedItems());
				pager.create();
				iCount = 0;
			}
			if (iCount == 0) {
				pager.setMode(canSell ? 2 : 1);
				iCount++;
			}
		} else {
			pager.setMode(canSell ? 2 : 1);
			iCount = 0;
		}
		System.out.println("pager.setMode" + pager.getMode());
	}

	public void createItemInfo(HouseItem houseItem) {

	}

	/**
	 * Starts at scale 0.001 and grows to 1 over 0.3 seconds around (x, y); the point is stored for
	 * setOutActionscale.
	 */
	public void setActionScale(float x, float y) {
		scaleX = x;
		scaleY = y;
		this.setScale(0.001f);
		this.setOrigin(x, y);
		this.addAction(Actions.scaleTo(1, 1, 0.3f));
	}
}
