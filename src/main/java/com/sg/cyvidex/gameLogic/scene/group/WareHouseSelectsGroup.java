/*
 * Shows a full-screen warehouse picker over a dimming mask, lists the user's bag items in a grid
 * pager, totals the experience of the current selection each frame, and on the equip button passes
 * that selection to the owning AdvanceGroup and fades itself out. The constructor loads the
 * atlases, and create() then builds the widgets in a fixed order, because later steps position
 * against actors made by earlier ones. Selecting the title tab builds the pager inside
 * CheckItem.checked(). act(), the click handlers and setCanSell all read that pager, so they rely
 * on create() having run first.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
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
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridSelects;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

public class WareHouseSelectsGroup extends ManageGroup implements BtnClickListener {

	// UI

	private Image imgBg;

	private Image base1;
	private Image base2;
	private Image base3;

	private Actor mask;


	private CheckGroup titleGroup;

	private SimpleButton extBtn;

	private SimpleButton closeBtn;

	private SimpleButton cancleBtn;
	private SimpleButton sellBtn;
	private SimpleButton equipBtn;

	private ManageGroup pagerGroup;

	private CheckItem[] imgTitles;

	private Label txtItemNum;
	private Label txtNum;

	private String[] titles2;

	/**
	 * Replaced by the pager's current selection on every frame in updateExpUI, so items added here
	 * or through setSelectItems last only until the next act().
	 */
	private Array<Item> selectItems = new Array<Item>();

	private int currentId;

	/**
	 * Start values only; setButton overwrites both with the bag's current size and capacity.
	 */
	private int numNow = 10;
	private int numMax = 100;

	private boolean canSell = false;

	private PagerGridSelects pager;

	private AdvanceGroup context;

	// toggles between switching to multi-select mode and selling the selection
	private int i = 0;
	
	private Equip[] tmpEquips;
	
	private Label exp;
	private Label expStatic;

	public WareHouseSelectsGroup(AdvanceGroup context) {
		initRes();
		this.context = context;
		CommonUtils.fullScreen(this);
	}

	public Array<Item> getSelectItems() {
		return selectItems;
	}

	/**
	 * Fades the group in from alpha 0 to 1 over 0.3 seconds.
	 */
	public void setAction() {
		CommonUtils.setAlpha(this, 0);
		addAction(Actions.alpha(1, 0.3f));
	}

	/**
	 * Fades out over 0.3 seconds and then removes the group from its parent, so closing needs no
	 * other teardown call.
	 */
	public void setOutAction() {
		CommonUtils.setAlpha(this, 1);
		addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.removeActor()));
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
	 * Runs tutorial step 1 only once; UITeach.hasTeach(1) skips it afterwards. The script dims the
	 * screen, points at the first grid item, selects it, then points at the equip button. It
	 * indexes getHouseitems()[0], so it needs the pager to exist and to hold at least one item.
	 */
	private void initTeach() {
		if (UITeach.hasTeach(1)) {
			return;
		}
		final UITeach teach = new UITeach(1);
		teach.begin();
		teach.delay(0.3f);
		teach.blackBg(0.8f);
		System.out.println(pager + "," + pager.getHouseitems() + ","
				+ pager.getHouseitems()[0]);
		teach.pointTo(pager.getHouseitems()[0]);
		teach.newCommand(new UITeach.CustomAction() {

			@Override
			public void handle(float delta) {
				pager.selectItem(0);
				teach.endCommand();
			}

		});

		teach.delay(0.3f);
		teach.pointTo(equipBtn);
		teach.end();

	}

	private TextureAtlas ATLASHouse;
	private TextureAtlas ATLASIcon;
	private GParticleSprite pEquip;

	/**
	 * Both atlases are registered for disposal at scene end rather than being disposed by this
	 * group.
	 */
	private void initRes() {
		ATLASHouse = GAssetsManager.getTextureAtlas("ui/ui_warehouse.pack");
		ATLASIcon = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_warehouse.pack");
	}

	/**
	 * Order matters: setBg makes imgBg, which setPager, setCheck and setButton align to. setTxt
	 * aligns to txtItemNum from setButton. setCheckPageId(0) checks the tab whose checked()
	 * assigns pager, and initTeach dereferences pager, so it must come last.
	 */
	public WareHouseSelectsGroup create() {
		// Starts every create() with an empty selection, dropping any array handed in earlier
		// through setSelectItems.
		selectItems = null;
		selectItems = new Array<Item>();
		setBg();
		setPager();
		setCheck();
		setInfo();
		setButton();
		setListener();
		setTxt();
		initParticles();
		GStage.addToLayer(GLayer.top, this);
		setCheckPageId(0);
		initTeach();
		return this;
	}

	/**
	 * Lays the "experience" caption and its value label out against txtItemNum, so this must run
	 * after setButton has created that label.
	 */
	private void setTxt() {
		expStatic = CommonUtils.getTextBitmap("经验：", Color.WHITE, 1);
		addActor(expStatic);
		exp = CommonUtils.getTextBitmap(" ",Color.YELLOW, 1);
		addActor(expStatic);
		addActor(exp);
		CoordTools.MarginBottomTo(txtItemNum, expStatic, 10);
		expStatic.setX(30);
		CoordTools.MarginBottomTo(txtItemNum, exp, 12);
		exp.setWidth(200);
		exp.setX(80);
	}
	
	/**
	 * Each frame keeps the looping particle on the equip button and refreshes the experience total
	 * before the children act.
	 */
	@Override
	public void act(float delta) {
		if(pEquip != null){
			CommonUtils.setParticleState(equipBtn, pEquip);
		}
		updateExpUI();
		super.act(delta);
	}

	private void initParticles() {
		pEquip = GData.getNewParticleSprite("ui_cangku_AnNiuHuang");
		pEquip.setLoop(true);
		addActor(pEquip);
	}
	


	/**
	 * A 420x570 container for the pager, centered on the background and then placed 65 pixels
	 * below its inner top edge.
	 */
	private void setPager() {
		pagerGroup = new ManageGroup();
		pagerGroup.setBounds(0, 0, 420, 570);
		addActor(pagerGroup);
		CoordTools.centerTo(imgBg, pagerGroup);
		CoordTools.MarginInnerTopTo(imgBg, pagerGroup, 65);
	}

	/**
	 * Plays the confirm sound on any click inside the group; fling and pan are only logged before
	 * default handling.
	 */
	private void setListener() {
		this.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor tmp = event.getTarget();
				SoundManager.sure();

				System.out.println("click:" + tmp.toString());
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

	public WareHouseSelectsGroup setCheckPageId(int id) {
		titleGroup.setCheck(id + "");
		currentId = id;
		return this;
	}

	public int getCurrentId() {
		return currentId;
	}

	/**
	 * Same as setCheckPageId, but also disables touch on every title tab so the user cannot switch
	 * away from the chosen page.
	 */
	public WareHouseSelectsGroup limitPageExpect(int id) {
		titleGroup.setCheck(id + "");
		currentId = id;
		for (CheckItem checkItem : imgTitles) {
			checkItem.setTouchable(Touchable.disabled);
		}
		return this;
	}

	/**
	 * Builds one CheckItem per entry in titles: the first region is the checked look and the
	 * matching titles2 region is the unchecked look. Later tabs would sit right of the previous
	 * one with a 10-pixel overlap; with a single entry the loop places only one.
	 */
	private void setCheck() {
		titleGroup = new CheckGroup();
		String[] titles = { "53" };
		titles2 = new String[] { "3" };
		imgTitles = new CheckItem[titles.length];
		for (int i = 0; i < titles.length; i++) {
			Image img = new Image(ATLASHouse.findRegion(titles[i]));
			Image img2 = null;
			if (titles2[i] != null) {
				img2 = new Image(ATLASHouse.findRegion(titles2[i]));
			}
			imgTitles[i] = new CheckItem(img, img2);
			titleGroup.addActor(imgTitles[i]);
			if (i != 0) {
				CoordTools.MarginRightTo(imgTitles[i - 1], imgTitles[i], -10);
				imgTitles[i].setY(imgTitles[i - 1].getY());
			}
		}
		CoordTools.MarginInnerLeftTo(imgBg, titleGroup, 10);
		 CoordTools.MarginInnerTopTo(imgBg, titleGroup, 5);
		addActor(titleGroup);
	}

	/**
	 * Base images are added before the buttons so they draw beneath them. Each base is centered on
	 * its button and nudged a few pixels.
	 */
	private void setButton() {
		closeBtn = new SimpleButton(ATLASHouse.findRegion("5"))
				.addListener(this).create();
		addActor(closeBtn);
		CoordTools.MarginInnerRightTo(imgBg, closeBtn, 15);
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

		equipBtn = new SimpleButton(ATLASHouse.findRegion("26"))
				.setMode(1)
				.setDownImage(ATLASHouse.findRegion("27")).setListener(this)
				.create();
		addActor(equipBtn);
		
		
		CoordTools.MarginInnerLeftTo(imgBg, extBtn, 40);
		CoordTools.MarginInnerBottomTo(imgBg, extBtn, 40);
		
		CoordTools.MarginRightTo(extBtn,sellBtn,10);
		
		CoordTools.MarginInnerBottomTo(imgBg, sellBtn, 40);
		
		CoordTools.MarginRightTo(sellBtn,equipBtn,10);
		
		CoordTools.MarginInnerBottomTo(imgBg, equipBtn, 40);
		

		CoordTools.MarginInnerLeftTo(imgBg, cancleBtn, 39);
		CoordTools.MarginInnerBottomTo(imgBg, cancleBtn, 40);

		CoordTools.centerTo(extBtn, base1);
		base1.moveBy(-3, 17);
		CoordTools.centerTo(sellBtn, base2);
		base2.moveBy(-2, 16);
		CoordTools.centerTo(equipBtn, base3);
		base3.moveBy(-3, 15);
		
		// The capacity text is read once at build time as size/max, for example 10 items of 100
		// shows "10/100". It does not update after a sale.
		numNow =  GUserData.getUserData().getBag().size;
		numMax = GUserData.getUserData().getBagMax();
		txtItemNum = CommonUtils.getTextBitmap("仓库容量:", Color.WHITE, 1);
		txtNum = CommonUtils.getTextSystem(numNow + "/" + numMax, Color.YELLOW);
		addActor(txtItemNum);
		addActor(txtNum);
		CoordTools.MarginTopTo(extBtn, txtItemNum, 15);
		CoordTools.MarginTopTo(extBtn, txtNum, 15);
		txtItemNum.moveBy(30, 0);
		CoordTools.MarginRightTo(txtItemNum,txtNum,10);

		// Only the close button, the equip button and its base stay visible; cancel, extend, sell
		// and their bases are built and laid out but hidden.
		cancleBtn.setVisible(false);
		base2.setVisible(false);
		base1.setVisible(false);
		extBtn.setVisible(false);
		sellBtn.setVisible(false);

	}

	private void setInfo() {

	}

	/**
	 * The mask is added before imgBg so it draws underneath and dims the whole screen behind the
	 * panel.
	 */
	private void setBg() {
		mask = CommonUtils.createImgMask(0.8f);
		addActor(mask);
		imgBg = new Image(ATLASHouse.findRegion("28"));
		addActor(imgBg);
		CoordTools.center(imgBg);

	}

	@Override
	public void onClick(InputEvent event) {
		Actor tmp = event.getTarget();
		SoundManager.sure();
		if (tmp.equals(closeBtn)) {
			setOutAction();
		}

		// Takes the pager's selection, hands it to the context's update group, closes, and
		// advances the context's tutorial.
		if (tmp.equals(equipBtn)) {
			selectItems = pager.sell();
			context.getUiGroupUpdate().updateItems(selectItems);
			setOutAction();
			context.initTeach3();
			System.out.println("items:" + selectItems.size);
		}

	}

	/**
	 * Shows the total experience of the pager's current selection, or 0 when the selection is
	 * empty.
	 */
	public void updateExpUI(){
		int count;
		selectItems = pager.sell();
		if(selectItems.size != 0){
			count = Item.getTotalExp(selectItems);
		}else{
			count = 0;
		}
		exp.setText(count+"");
	}
	/**
	 * Worked trace with i starting at 0: the first call with true sets mode 2 and i becomes 1. The
	 * next call with true sells the selected items from the bag, rebuilds the pager and resets i
	 * to 0. It then falls into the second branch, which sets mode 2 again and leaves i at 1. A
	 * call with false only sets mode 1 and leaves i unchanged.
	 */
	public void setCanSell(boolean canSell) {
		this.canSell = canSell;
		if (canSell) {
			if (i == 1) {
				System.out.println("卖出");
				pager.sell();
				GUserData.getUserData().sellBagItem(selectItems);
				pager.create();
				i = 0;
			}
			if (i == 0) {
				pager.setMode(!canSell ? 1 : 2);
				i++;
			}

		} else {
			pager.setMode(!canSell ? 1 : 2);
		}
		System.out.println("pager.setMode" + pager.getMode());
	}
	

	@Override
	public void onDown(InputEvent event) {

	}

	@Override
	public void onUp(InputEvent event) {

	}

	/**
	 * Array.contains with identity false compares with equals(), so an equal item is not added
	 * twice.
	 */
	public void addToSell(Item item) {
		if (!selectItems.contains(item, false)) {
			selectItems.add(item);
		}
	}
	
	/**
	 * Marks grid cells whose item equals one in items1, and adopts items1 as the selection. It
	 * assumes getHouseitems() is index-aligned with getItems(), so cell i shows item i.
	 */
	public void checkItem(Array<Item> items1) {
		selectItems = items1;
		Array<Item> allItem = pager.getItems();
		System.out.println(allItem);
		for (int i = 0; i < allItem.size; i++) {
			for (int j = 0; j < items1.size; j++) {
				if (allItem.get(i).equals(items1.get(j))) {
					pager.checkMulti(pager.getHouseitems()[i]);
				}
				System.out.println("-----------------"
						+ pager.getHouseitems()[i].isChecked());
			}
		}
	}

	public void createItemInfo(HouseItem houseItem) {
	}

	/**
	 * A title tab: img shows while checked and img2 while unchecked. Without img2, a gray tint
	 * marks the unchecked state instead.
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
			setBounds(0, 0, img.getWidth(), img.getHeight());
			img.setVisible(true);
			if (img2 != null) {
				img2.setVisible(false);
				CoordTools.centerTo(this, img2);
			}

		}

		/**
		 * Checking a tab discards the old pager and builds a new one sized to pagerGroup. It seeds
		 * it with the context's current item, so switching tabs always yields a fresh grid.
		 */
		@Override
		public void checked() {
			pagerGroup.clear();
			img.setVisible(true);
			if (img2 != null) {
				img2.setVisible(false);
			} else {
				img.setColor(Color.WHITE);
			}
			System.out.println("checked:" + getName());

			userdata = GUserData.getUserData();

			pager = new PagerGridSelects(ATLASHouse, ATLASIcon,
					pagerGroup.getWidth(), pagerGroup.getHeight(), 4);
			pager.setCurItem(context.getUiGroupUpdate().getCurItem());
			pager.create();
			pagerGroup.addActor(pager);

		}

		@Override
		public void unChecked() {
			if (img2 != null) {
				img.setVisible(false);
				img2.setVisible(true);
			} else {
				img.setColor(Color.GRAY);
			}

		}

	}

}
