/*
 * Builds a full-screen warehouse menu: a strip of category tabs, a paging item grid that is
 * rebuilt whenever a tab is checked, and bottom buttons for expanding capacity, selling, equipping
 * and confirming. The constructor only loads atlases, so create() must run before the menu is
 * used; it wires the pieces in a fixed order because later steps position against actors made by
 * earlier ones. Each button press goes through onClick, which sends a NetUtil request and updates
 * the UI only when the response code is 200. A two-stage sell mode is kept in canSell and iCount,
 * and act() recomputes the sale total every frame while it is on.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.group.pager.Pager;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridMetr;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridPlane;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;

public class WareHouseGroupMenu extends Group implements BtnClickListener
{
	/**
	 * Live-instance counter: raised by both constructors and lowered in finalize when the garbage
	 * collector reclaims an instance.
	 */
	private static int count;
	/**
	 * Either ALL (every tab, with sell and capacity buttons) or ONLYEQUIP (one equipment tab and
	 * only the confirm button).
	 */
	public int TYPE;// 类型
	public static int ALL = 0;
	public static int ONLYEQUIP = 1;// 仅装备栏

	/**
	 * Only read when TYPE is ONLYEQUIP; it indexes the four-entry title arrays in setCheck, so it
	 * has to be 0 to 3.
	 */
	private byte equipType; // 装备子类型

	/**
	 * Looping particle effects, one per bottom button; act() keeps each one in step with its
	 * button's state.
	 */
	GParticleSprite pEquip, pExt, pSell, pCancle, pSure;

	/**
	 * Category of the checked tab, set in CheckItem.checked(); in ALL mode, 0 to 2 are equipment
	 * grids, 3 uses PagerGridMetr and 4 holds ExpItem entries.
	 */
	public int caseID;// 分类编号

	/**
	 * Items picked for sale; updatePriceUI overwrites it every frame in sell mode with the pager's
	 * current selection.
	 */
	private Array<Item> selectItems = new Array<Item>();

	private Group pagerGroup;
	private Pager pager;
	private CheckGroup titleGroup;

	private Image imgBg;
	private TextureAtlas ATLASIcon;
	private TextureAtlas ATLASHouse;
	private SimpleButton cancleBtn;
	private SimpleButton extBtn;
	private SimpleButton sellBtn;
	private SimpleButton sureBtn, equipBtn;
	/**
	 * Bag size and capacity shown as "numNow/numMax"; both are read again from GUserData after a
	 * capacity purchase, and numNow after a sale.
	 */
	private int numNow = 0, numMax = 100;

	private Label txtItemNum;
	private Label txtNum;

	private Image base1, base2, base3;

	/**
	 * True while the menu is in sell mode; act() uses it to decide whether to refresh the price
	 * label.
	 */
	private boolean canSell = false;

	/**
	 * Origin saved by setActionScale so that setOutActionscale collapses the menu toward the same
	 * point it grew from.
	 */
	private float scaleX, scaleY;

	private Actor mask;

	/**
	 * Tab actors indexed like the title arrays; in ONLYEQUIP mode only the equipType slot is
	 * filled.
	 */
	private CheckItem[] imgTitles;

	private Group context;

	/**
	 * Filled by prEquip; nothing else in this class reads it.
	 */
	private Equip[] tmpEquips;

	/**
	 * Region names for each tab's unchecked image, parallel to the checked-image names built in
	 * setCheck.
	 */
	private String titles2[];

	private int currentId;

	private Label priceStatic;

	/**
	 * Sell-mode stage: 0 means the first press of the sell button only switches the grid to
	 * selection, and 1 means later presses submit the sale.
	 */
	private int iCount = 0;

	// 销毁
	@Override
	protected void finalize()
	{
		count--;
	}

	/**
	 * Fade-in: alpha is forced to 0 first so the 0.2 s action always starts from invisible.
	 */
	public void setAction()
	{
		CommonUtils.setAlpha(this, 0f);
		this.addAction(Actions.alpha(1f, 0.2f));
	}

	/**
	 * Exit effect: squashes the height to 0.001 while tinting yellow over 0.2 s, then removes the
	 * menu from its parent.
	 */
	public void setOutActionscale()
	{
		System.out.println(scaleX + "------" + scaleY);
		CommonUtils.setAlpha(this, 1);
		setOrigin(scaleX, scaleY);
		this.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 0.001f, 0.2f), Actions.color(
				Color.YELLOW, 0.2f)), Actions.removeActor()));
	}

	/**
	 * Fade-out exit: alpha is reset to 1 so the fade always runs its full 0.2 s before
	 * removeActor.
	 */
	public void setOutAction()
	{
		CommonUtils.setAlpha(this, 1);
		this.addAction(Actions.sequence(Actions.alpha(0f, 0.2f), Actions.removeActor()));
	}

	public Array<Item> getSelectItems()
	{
		return selectItems;
	}

	public void setSelectItems(Array<Item> selectItems)
	{
		this.selectItems = selectItems;
	}

	public boolean isCanSell()
	{
		return canSell;
	}

	public Pager getCurPager()
	{
		return pager;
	}

	/**
	 * Loads the atlases and sizes the group to the screen; the children are built later by
	 * create().
	 */
	public WareHouseGroupMenu(Group context, int type)
	{
		count++;
		initRes();
		this.context = context;
		CommonUtils.fullScreen(this);
		this.TYPE = type;

	}

	public WareHouseGroupMenu(Group context, int type, byte equipType)
	{
		count++;
		initRes();
		this.context = context;
		CommonUtils.fullScreen(this);
		this.TYPE = type;
		this.equipType = equipType;
	}

	// 按钮粒子初始化

	private void initParticles()
	{
		this.pEquip = GData.getNewParticleSprite("ui_cangku_AnNiuHuang");
		this.pExt = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pSell = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pCancle = GData.getNewParticleSprite("ui_cangku_AnNiuLv");
		this.pSure = GData.getNewParticleSprite("ui_cangku_AnNiuLv");

		pEquip.setLoop(true);
		pExt.setLoop(true);
		pSell.setLoop(true);
		pSure.setLoop(true);
		pCancle.setLoop(true);

		this.addActor(pEquip);
		this.addActor(pExt);
		this.addActor(pSell);
		this.addActor(pCancle);
		this.addActor(pSure);
	}

	/**
	 * Particle states are synced before super.act so that the buttons' visibility changes made
	 * this frame show up in their effects.
	 */
	@Override
	public void act(float delta)
	{
		CommonUtils.setParticleState(this.equipBtn, pEquip);
		CommonUtils.setParticleState(this.extBtn, pExt);
		CommonUtils.setParticleState(this.sellBtn, pSell);
		CommonUtils.setParticleState(this.sureBtn, pSure);
		CommonUtils.setParticleState(this.cancleBtn, pCancle);
		if (this.canSell)
		{
			updatePriceUI();
		}
		super.act(delta);
	}

	/**
	 * Both atlases are registered for disposal when the scene ends, so the menu does not free them
	 * itself.
	 */
	private void initRes()
	{
		ATLASHouse = GAssetsManager.getTextureAtlas("ui/ui_warehouse.pack");
		ATLASIcon = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_warehouse.pack");

	}

	/**
	 * The order matters: setCheck makes titleGroup before setPager adds and positions it, and
	 * setButton makes txtItemNum before setTxt aligns the price label to it.
	 */
	public WareHouseGroupMenu create()
	{
		this.selectItems = null;
		this.selectItems = new Array<Item>();

		// The pager is still null after create(); a tab has to be checked (for example via
		// setCheckPageId) before act() runs in sell mode or any button that reads the pager is
		// pressed.
		initBg();
		setCheck();
		setPager();
		setButton();
		setListener();
		initParticles();
		setTxt();
		return this;
	}

	// 初始化背景
	private void initBg()
	{
		imgBg = new Image(ATLASHouse.findRegion("80"));
		this.addActor(imgBg);
		imgBg.setPosition(3, 112);
	}

	/**
	 * The total-price label starts hidden and sits over the capacity text, at x 190 and 300 wide.
	 */
	private void setTxt()
	{
		priceStatic = CommonUtils.getTextBitmap("总价格：", Color.WHITE, 1f);
		this.addActor(priceStatic);
		this.addActor(priceStatic);
		priceStatic.setVisible(false);

		CoordTools.MarginInnerTopTo(txtItemNum, priceStatic, 0);
		priceStatic.setX(190);
		priceStatic.setWidth(300);
	}

	/**
	 * Sums getPrice over the pager's current sale selection; for example, items priced 30 and 20
	 * give "总价格：●[YELLOW] 50[]", where the bracket tags are BitmapFont colour markup.
	 */
	public void updatePriceUI()
	{

		this.selectItems = this.pager.sell();
		int count = 0;
		if (this.selectItems.size != 0)
		{
			for (Item item : this.selectItems)
			{
				count = count + item.getPrice();
			}
		}
		else
		{
			count = 0;
		}
		priceStatic.setText("总价格：●[YELLOW] " + count + "[]");
	}

	// 装备背包容器
	private void setPager()
	{
		// A fixed 420×570 container centred on the screen; checked() empties it and adds the new
		// pager each time a tab changes.
		pagerGroup = new Group();
		pagerGroup.setBounds(0f, 0f, 420, 570f);
		this.addActor(pagerGroup);
		this.addActor(titleGroup);
		// Transform is off by default so children draw without a matrix change; it is only turned
		// on when the group actually has to scale.
		pagerGroup.setTransform(false);
		CoordTools.centerTo(this, pagerGroup);
		CoordTools.MarginBottomTo(titleGroup, pagerGroup, 40);
		// On screens shorter than 820 the grid shrinks to 97% around its horizontal centre;
		// originY stays 0, so it scales toward its bottom edge.
		if (GMain.gameHeight() < 820)
		{
			pagerGroup.setTransform(true);

			pagerGroup.setOriginX(pagerGroup.getWidth() / 2);
			pagerGroup.setScale(0.97f);
		}
	}

	// 容器监听
	private void setListener()
	{
		// Group-wide listeners: any click inside the menu plays the confirm sound and logs its
		// target, and gestures are only logged before being passed on.
		this.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Actor tmp = event.getTarget();
				System.out.println("click:" + tmp.toString());
				SoundManager.sure();
				super.clicked(event, x, y);
			}
		});

		this.addListener(new ActorGestureListener()
		{
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button)
			{
				System.out.println("fling:" + event.getTarget());
				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY)
			{
				System.out.println("pan:" + event.getTarget());
				super.pan(event, x, y, deltaX, deltaY);
			}
		});
	}

	/**
	 * Checks the tab whose name is the decimal string of id; the tab's checked() then rebuilds the
	 * grid for that category.
	 */
	public WareHouseGroupMenu setCheckPageId(int id)
	{
		this.titleGroup.setCheck(id + "");
		this.currentId = id;
		return this;
	}

	public int getCurrentId()
	{
		return this.currentId;
	}

	/**
	 * Like setCheckPageId, but also makes every tab untouchable so the user cannot leave the
	 * chosen category.
	 */
	public WareHouseGroupMenu limitPageExpect(int id)
	{
		this.titleGroup.setCheck(id + "");
		this.currentId = id;
		for (CheckItem checkItem : imgTitles)
		{
			checkItem.setTouchable(Touchable.disabled);
		}
		return this;
	}

	// 选项面板
	private void setCheck()
	{
		// Each tab gets a checked image from titles and an unchecked image from titles2; ALL makes
		// five tabs in a row, and ONLYEQUIP makes one tab chosen by equipType.
		titleGroup = new CheckGroup();
		String titles[] = null;
		if (this.TYPE == ALL)
		{
			titles = new String[] { "61", "62", "63", "52", "53" };
			titles2 = new String[] { "1-1", "1-2", "1-3", "2", "3" };
		}
		if (this.TYPE == ONLYEQUIP)
		{
			// The index-1 entry appears twice so that four slots exist and equipType values 0 to 3
			// each map to a name.
			titles = new String[] { "61", "62", "62", "63" };
			titles2 = new String[] { "1-1", "1-2", "1-2", "1-3" };
		}

		imgTitles = new CheckItem[titles.length];

		if (this.TYPE == ALL)
		{
			for (int i = 0; i < titles.length; i++)
			{
				Image img = new Image(ATLASHouse.findRegion(titles[i]));

				Image img2 = null;
				if (titles2[i] != null)
				{
					img2 = new Image(ATLASHouse.findRegion(titles2[i]));
				}
				imgTitles[i] = new CheckItem(img, img2);
				titleGroup.addActor(imgTitles[i]);
				// Each tab after the first is placed to the right of the previous one with a
				// margin of -7, so neighbouring tabs overlap by 7 pixels, and shares its y.
				if (i != 0)
				{
					CoordTools.MarginRightTo(imgTitles[i - 1], imgTitles[i], -7);
					imgTitles[i].setY(imgTitles[i - 1].getY());
				}
			}
		}
		// 只有装备
		else if (this.TYPE == ONLYEQUIP)
		{
			// Only the equipType slot is built here, so every other entry of imgTitles stays null
			// in this mode.
			Image img = new Image(ATLASHouse.findRegion(titles[equipType]));

			Image img2 = null;
			if (titles2[equipType] != null)
			{
				img2 = new Image(ATLASHouse.findRegion(titles2[equipType]));
			}
			imgTitles[equipType] = new CheckItem(img, img2);
			titleGroup.addActor(imgTitles[equipType]);
		}

		titleGroup.setPosition(10, 82);
	}

	// 按钮组
	private void setButton()
	{
		// base1 to base3 are backing plates behind the capacity, sell and confirm buttons; each is
		// centred on its button and then nudged by a few pixels.
		base1 = new Image(ATLASHouse.findRegion("18"));
		base2 = new Image(ATLASHouse.findRegion("18"));
		base3 = new Image(ATLASHouse.findRegion("19"));
		this.addActor(base1);
		this.addActor(base2);
		this.addActor(base3);

		// Every button reports to this menu through setListener(this), so every press ends in
		// onClick.
		cancleBtn = new SimpleButton(ATLASHouse.findRegion("20")).setMode(1)
				.setDownImage(ATLASHouse.findRegion("21")).setListener(this)
				.create();
		this.addActor(cancleBtn);

		extBtn = new SimpleButton(ATLASHouse.findRegion("22")).setMode(1)
				.setDownImage(ATLASHouse.findRegion("23")).setListener(this)
				.create();
		this.addActor(extBtn);

		sellBtn = new SimpleButton(ATLASHouse.findRegion("24")).setMode(1)
				.setDownImage(ATLASHouse.findRegion("25")).setListener(this)
				.create();
		this.addActor(sellBtn);

		sureBtn = new SimpleButton(ATLASHouse.findRegion("26")).setMode(1)
				.setDownImage(ATLASHouse.findRegion("27")).setListener(this)
				.create();

		equipBtn = new SimpleButton(ATLASHouse.findRegion("70")).setMode(1)
				.setDownImage(ATLASHouse.findRegion("71")).setListener(this)
				.create();

		this.addActor(sureBtn);
		this.addActor(equipBtn);
		CoordTools.MarginScreenLeft(extBtn, 50);
		CoordTools.MarginScreenBottom(extBtn, 95);
		CoordTools.MarginRightTo(extBtn, sellBtn, 10);

		CoordTools.MarginScreenBottom(sellBtn, 95);
		CoordTools.MarginRightTo(sellBtn, sureBtn, 10);
		CoordTools.MarginScreenBottom(sureBtn, 95);
		CoordTools.MarginScreenLeft(cancleBtn, 50);
		CoordTools.MarginScreenBottom(cancleBtn, 95);

		CoordTools.centerTo(extBtn, base1);
		base1.moveBy(-3, 17);
		CoordTools.centerTo(sellBtn, base2);
		base2.moveBy(-2, 16);
		CoordTools.centerTo(sureBtn, base3);
		base3.moveBy(-3, 15);
		// The equip and confirm buttons share one spot, and the TYPE checks below decide which of
		// them is shown.
		CoordTools.centerTo(sureBtn, equipBtn);
		numNow = GUserData.getUserData().getBag().size;
		numMax = GUserData.getUserData().getBagMax();

		txtItemNum = CommonUtils.getTextBitmap("仓库容量:", Color.WHITE, 1f);
		txtNum = CommonUtils.getTextSystem(
				numNow + "/" + numMax, Color.YELLOW);
		txtNum.setWidth(80);
		this.addActor(txtItemNum);
		this.addActor(txtNum);

		CoordTools.MarginTopTo(extBtn, txtItemNum, -5);
		CoordTools.MarginTopTo(extBtn, txtNum, -5);
		txtItemNum.moveBy(30, 0);
		CoordTools.MarginRightTo(txtItemNum, txtNum, 10);
		// The cancel button appears only after the sell button has been pressed.
		cancleBtn.setVisible(false);
		if (this.TYPE == ONLYEQUIP)
		{
			sureBtn.setVisible(true);
			base2.setVisible(false);
			base3.setVisible(false);
			base1.setVisible(false);
			extBtn.setVisible(false);
			sellBtn.setVisible(false);
			equipBtn.setVisible(false);
		}
		if (this.TYPE == ALL)
		{
			equipBtn.setVisible(true);

		}
	}

	// 按钮点击
	public void onClick(InputEvent event)
	{
		// Presses are told apart by comparing the event target with each button field.
		Actor tmp = event.getTarget();
		if (tmp.equals(sellBtn))
		{

			SoundManager.sure();

			// Entering sell mode hides the other actions, greys each tab's unchecked image and
			// locks the tabs, so the category cannot change during a sale; the background switches
			// to region "81".
			extBtn.setVisible(false);
			sureBtn.setVisible(false);
			cancleBtn.setVisible(true);
			base3.setVisible(false);
			this.setCanSell(true);
			equipBtn.setVisible(false);

			for (CheckItem checkItem : imgTitles)
			{
				checkItem.setTouchable(Touchable.disabled);
				checkItem.img2.setColor(Color.GRAY);
			}
			this.imgBg.setDrawable(new TextureRegionDrawable(this.ATLASHouse
					.findRegion("81")));

		}
		if (tmp.equals(cancleBtn))
		{
			SoundManager.sure();
			extBtn.setVisible(true);
			sureBtn.setVisible(false);
			// Tab 4 keeps the equip button and its plate hidden, which matches what checked()
			// shows for that category.
			if (this.TYPE == ALL)
			{
				if (caseID != 4)
				{
					equipBtn.setVisible(true);
					base3.setVisible(true);
				}
				sureBtn.setVisible(false);
			}
			this.imgBg.setDrawable(new TextureRegionDrawable(this.ATLASHouse
					.findRegion("80")));
			cancleBtn.setVisible(false);
			this.setCanSell(false);
			for (CheckItem checkItem : imgTitles)
			{
				checkItem.setTouchable(Touchable.enabled);
				checkItem.img2.setColor(Color.WHITE);
			}

			// Resetting the stage means the next sell press again only opens selection rather than
			// submitting a sale.
			this.iCount = 0;
		}
		if (tmp.equals(extBtn))
		{
			SoundManager.sure();
			final DialogManager.SimpleDialog dialog = DialogManager
					.getInstance().CreateSimpleDialog();

			// The confirm dialog asks whether to spend ▲×50 to raise warehouse capacity by 10.
			dialog.setTxt("是否花费▲[YELLOW]X50[]扩充10点仓库上限？");

			dialog.getBtnBuy().addListener(new BtnClickAdapter()
			{
				@Override
				public void onClick(InputEvent event)
				{

					NetUtil.Request request = new NetUtil.Request();
					// On 200, the bag size and limit are re-read from GUserData instead of being
					// computed here; the record is written and the dialog closes, while any other
					// code leaves the dialog open.
					request.addListener(new NetUtil.RequestListener()
					{
						@Override
						public void response(int code)
						{
							if (code == 200)
							{
								numNow = GUserData.getUserData().getBag().size;
								numMax = GUserData.getUserData().getBagMax();
								txtNum.setText(numNow + "/" + numMax);
								CommonUtils.toast("扩充上限成功！", Color.WHITE, 1f);
								GRecord.writeRecord(0);
								dialog.exitAction();
							}
							super.response(code);
						}

					});
					request.expandDepot();
				}
			});

			dialog.getBtnCancle().addListener(new BtnClickAdapter()
			{
				@Override
				public void onClick(InputEvent event)
				{
					dialog.exitAction();
				}
			});

		}
		if (tmp.equals(sureBtn))
		{
			SoundManager.sure();
			System.out.println("TYPE:" + this.TYPE);
			// 确定装备
			if (this.TYPE == ONLYEQUIP)
			{
				// This path casts the pager to PagerGridPlane and the selected item to Equip, and
				// needs a selection; with none it shows a toast and returns.
				if (((PagerGridPlane) this.pager).getSelectItem() == null)
				{
					CommonUtils.toast("请选择装备", Color.WHITE, 1f);
					return;
				}

				Item tmpItem = ((PagerGridPlane) this.pager).getSelectItem()
						.getItem();
				int flag = ((Equip) tmpItem).getFlag();
				NetUtil.Request request = new NetUtil.Request();
				request.equip(flag);
				request.addListener(new NetUtil.RequestListener()
				{
					@Override
					public void response(int code)
					{
						if (code == 200)
						{

							// The parent group is refreshed as a MyPlaneGroup, so this mode needs
							// context to be one; after that the menu fades out and removes itself.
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

		if (tmp.equals(equipBtn))
		{
			SoundManager.sure();
			System.out.println("equipBtn");

			// Same equip request as the confirm path, but on success the item is only equipped in
			// the grid and the menu stays open.
			if (((PagerGridPlane) this.pager).getSelectItem() == null)
			{
				CommonUtils.toast("请选择装备", Color.WHITE, 1f);
			}
			else
			{
				// 确定装备

				Item tmpItem = ((PagerGridPlane) this.pager).getSelectItem()
						.getItem();
				int flag = ((Equip) tmpItem).getFlag();
				NetUtil.Request request = new NetUtil.Request();
				request.equip(flag);
				request.addListener(new NetUtil.RequestListener()
				{
					@Override
					public void response(int code)
					{
						if (code == 200)
						{
							clickEquip();

						}
						super.response(code);
					}
				});

			}

		}
	}

	/**
	 * Each argument is cast to Equip, so every item passed in has to be one.
	 */
	public void prEquip(Item... items)
	{
		System.out.println("装备s:");
		tmpEquips = new Equip[items.length];
		for (int i = 0; i < tmpEquips.length; i++)
		{
			tmpEquips[i] = (Equip) items[i];

		}
	}

	/**
	 * Needs the current pager to be a PagerGridPlane.
	 */
	public void clickEquip()
	{
		((PagerGridPlane) this.pager).equipSelectItem();
	}

	// 设置出售
	public void setCanSell(boolean canSell)
	{
		// The sale-submit block is tested before the stage-0 block on purpose: because iCount goes
		// from 0 to 1 inside the later block, swapping the two would submit a sale on the very
		// first press.
		this.canSell = canSell;
		final int sellMode = 2;
		if (canSell)
		{
			if (this.iCount == 1)
			{
				// 获取选择的道具
				Array<Item> tmps = this.pager.getSelectedItems();
				// With nothing selected, a toast is shown and the method returns while still in
				// sell mode, so the user can keep picking items.
				if (tmps.size == 0)
				{
					CommonUtils.toast("请选择要出售的物品", Color.WHITE, 1f);
					return;
				}

				int[] igs = null;
				igs = new int[tmps.size];
				// Tabs 0 to 2 send Equip flags and tab 4 sends ExpItem flags; tab 3 is never sold
				// from because checked() hides its sell button.
				if (this.caseID < 3)
				{
					for (int i = 0; i < igs.length; i++)
					{
						igs[i] = ((Equip) tmps.get(i)).getFlag();

					}
				}
				else if (caseID == 4)
				{
					for (int i = 0; i < igs.length; i++)
					{
						igs[i] = ((ExpItem) tmps.get(i)).getFlag();
					}
				}

				// iCount stays at 1 afterwards, so each later sell press submits the current
				// selection again.
				NetUtil.Request request = new NetUtil.Request();
				request.sell(caseID, igs);
				request.addListener(new NetUtil.RequestListener()
				{
					@Override
					public void response(int code)
					{
						// On success the pager is rebuilt and kept in sell mode, and the bag count is
						// read again from user data.
						System.out.println("卖出");
						if (code == 200)
						{
							pager.sell();
							GUserData.getUserData().sellBagItem(
									pager.getSelectedItems());
							pager.create();
							pager.setMode(canSell ? sellMode : 1);
							priceStatic.setVisible(true);

							numNow = GUserData.getUserData().getBag().size;
							txtNum.setText(numNow + "/" + numMax);
							if (pager.getSelectedItems().size != 0)
							{
								CommonUtils.toast("出售成功", Color.WHITE, 1f);
							}
						}
						super.response(code);
					}

				});
			}
			if (this.iCount == 0)
			{
				pager.setMode(canSell ? sellMode : 1);
				this.iCount++;
				priceStatic.setVisible(true);
			}
		}
		else
		{
			// Leaving sell mode puts the grid back in mode 1 and hides the total.
			pager.setMode(!canSell ? 1 : sellMode);
			priceStatic.setVisible(false);
		}

		System.out.println("Count" + this.iCount);
		System.out.println("pager.setMode" + this.pager.getMode());
	}

	public void onDown(InputEvent event)
	{
	}

	public void onUp(InputEvent event)
	{

	}

	/**
	 * Array.contains with identity false compares with equals, so an item equal to one already in
	 * the list is not added again.
	 */
	public void addToSell(Item item)
	{
		if (!selectItems.contains(item, false))
		{
			selectItems.add(item);
		}
	}

	public void setCurItems(Equip selectItem)
	{
	}

	// 设置装备当前item
	public void setCurItem(Equip selectItem)
	{
		((PagerGridPlane) pager).setCurItem(selectItem);
	}

	/**
	 * Replaces the list reference; the caller's array is shared, not copied.
	 */
	public void setCurItems(Array<Item> items)
	{
		selectItems = items;
	}

	/**
	 * Pop-in: the menu starts at scale 0.001 around (x, y) and grows to full size over 0.3 s; the
	 * point is saved for setOutActionscale.
	 */
	public void setActionScale(float x, float y)
	{
		this.scaleX = x;
		this.scaleY = y;

		this.setScale(0.001f);
		this.setOrigin(x, y);
		this.addAction(Actions.scaleTo(1f, 1f, 0.3f));
	}

	/**
	 * A tab that shows img while checked and img2 while unchecked; when img2 is null, img is
	 * tinted white or gray instead, and a looping highlight particle marks the checked tab.
	 */
	class CheckItem extends AbsCheckItem
	{
		private GParticleSprite pXuanka;

		CheckItem(Image img, Image img2)
		{
			this.addActor(img);
			if (img2 != null)
			{
				this.addActor(img2);
			}
			this.img = img;
			this.img2 = img2;
			// The tab takes the size of its checked image, and initParticles runs after this so it
			// can place the particle from that size.
			setBounds(0f, 0f, (img.getWidth() / 2) * 2, img.getHeight() / 2 * 2);
			img.setVisible(true);
			if (img2 != null)
			{
				img2.setVisible(false);
				CoordTools.centerTo(this, img2);
			}

			initParticles();
		}

		Image img;
		Image img2;

		@Override
		public void checked()
		{
			// The previous pager is cleared before a new one is made, so the grid area holds only
			// the pager for the checked tab.
			WareHouseGroupMenu.this.pagerGroup.clear();
			img.setVisible(true);

			pXuanka.setVisible(true);
			if (img2 != null)
			{
				img2.setVisible(false);
			}
			else
			{
				// 颜色变化
				img.setColor(Color.WHITE);
			}
			System.out.println("checked:" + this.getName());

			userdata = GUserData.getUserData();

			caseID = 0;
			if (TYPE == ALL)
			{
				// In ALL mode the tab's name has to parse as an integer, since it becomes caseID
				// and picks the grid type.
				caseID = Integer.parseInt(this.getName());
			}
			else
			{
				caseID = equipType;
			}

			// For ALL, tabs 0, 1 and 2 build PagerGridPlane grids of kinds 10, 11 and 12 and show
			// the equip, sell and capacity buttons; tab 3 builds a PagerGridMetr with only the
			// capacity button, and tab 4 a kind-1 grid without equip or confirm.
			switch (caseID)
			{
				case 0:
					if (TYPE == ALL)
					{
						pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
								pagerGroup.getWidth(), pagerGroup.getHeight(),
								10).create();
						equipBtn.setVisible(true);
						sellBtn.setVisible(true);
						base2.setVisible(true);
						extBtn.setVisible(true);
						base1.setVisible(true);
					}
					base3.setVisible(true);

					break;
				case 1:
					if (TYPE == ALL)
					{
						pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
								pagerGroup.getWidth(), pagerGroup.getHeight(),
								11).create();
						equipBtn.setVisible(true);
						sellBtn.setVisible(true);
						base2.setVisible(true);
						extBtn.setVisible(true);
						base1.setVisible(true);
					}
					base3.setVisible(true);
					break;
				case 2:
					if (TYPE == ALL)
					{
						pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
								pagerGroup.getWidth(), pagerGroup.getHeight(),
								12).create();
						equipBtn.setVisible(true);
						sellBtn.setVisible(true);
						base2.setVisible(true);
						extBtn.setVisible(true);
						base1.setVisible(true);
					}
					base3.setVisible(true);
					break;
				case 3:
					if (TYPE == ALL)
					{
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
					}
					else
					{
						base3.setVisible(true);
					}
					break;
				case 4:

					if (TYPE == ALL)
					{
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
					}
					else
					{
						base3.setVisible(true);
					}
					break;
			}

			// ONLYEQUIP always builds an equipment grid of kind caseID + 10; for example,
			// equipType 2 gives kind 12.
			if (TYPE == ONLYEQUIP)
			{

				pager = new PagerGridPlane(ATLASHouse, ATLASIcon,
						pagerGroup.getWidth(), pagerGroup.getHeight(),
						Integer.parseInt((caseID + 10) + "")).create();
			}

			pagerGroup.addActor(pager);

		}

		GUserData userdata;

		@Override
		public void unChecked()
		{
			// The particle's y scale goes back to 1 when it is hidden, so it starts unscaled the
			// next time the tab is checked.
			pXuanka.setScaleY(1f);
			pXuanka.setVisible(false);

			if (img2 != null)
			{
				img.setVisible(false);
				img2.setVisible(true);
			}
			else
			{
				// 颜色变化
				img.setColor(Color.GRAY);

			}
		}

		private void initParticles()
		{
			pXuanka = GData.getNewParticleSprite("ui_all_XuanKa");
			pXuanka.setTransform(true);
			// The highlight sits at the tab's centre, 2 pixels higher, with its y origin at one
			// seventh of the tab height.
			pXuanka.setOriginY(this.getHeight() / 7);
			pXuanka.setPosition(this.getWidth() / 2, this.getHeight() / 2 + 2);
			this.addActor(pXuanka);
			System.out.println(pXuanka.getX() + "," + pXuanka.getY());
		}

	}

}
