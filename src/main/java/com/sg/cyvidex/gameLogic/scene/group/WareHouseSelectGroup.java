/*
 * Shows a full-screen overlay where the player picks one equipment item from the bag and passes it
 * back to the AdvanceGroup that opened it. After the constructor, create() must run: it builds the
 * mask and background, the pager area, the tab, the buttons and the capacity label, adds the group
 * to the top layer, attaches a looping particle and checks tab 0. The pager that initTeach reads
 * is assigned only in CheckItem.checked, so the tab is checked before the tutorial starts. The
 * equip and close buttons both end with the same fade-out, which also removes the group.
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
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.sg.cyvidex.gameLogic.scene.group.pager.Pager;
import com.sg.cyvidex.gameLogic.scene.group.pager.PagerGridSelect;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;

/**
 * 背包功能组 装备仓库
 */
public class WareHouseSelectGroup extends ManageGroup implements BtnClickListener {

	private TextureAtlas ATLASHouse, ATLASIcon;

	private Image base1, base2, base3;

	private SimpleButton extBtn;

	private SimpleButton equipBtn;

	private SimpleButton closeBtn;

	/** 分页主界面 */
	private CheckGroup titleGroup;
	private CheckItem[] imgTitles;
	private String[] titles2;

	private ManageGroup pagerGroup;
	private PagerGridSelect pager;
	private Array<Equip> items1;

	/**
	 * These starting values are placeholders; setButton overwrites both with the bag size and the
	 * bag maximum.
	 */
	private int numNow = 10, numMax = 100;
	/** 是否可出售，装备是否被选中 */
	private boolean canSell = false;

	/**
	 * Holds the item last sent to the context from onClick.
	 */
	private Equip selectItem1;

	private Label txtItemNum;

	private Label txtNum;//背包容量

	private GParticleSprite pEquip;

	private Actor mask;//阴影

	private Image imgBg;

	/**
	 * Index of the checked tab, set by setCheckPageId and limitPageExpect.
	 */
	private int currentId;

	private AdvanceGroup context;

	/**
	 * The atlases load here so that create() can use them. The type is kept and passed to every
	 * PagerGridSelect that checked() builds.
	 */
	public WareHouseSelectGroup(AdvanceGroup context, int type) {
		initRes();
		this.type = type;
		this.context = context;
		CommonUtils.fullScreen(this);
	}

	public boolean isCanSell() {
		return canSell;
	}

	private void initParticles() {
		pEquip = GData.getNewParticleSprite("ui_cangku_AnNiuHuang");
		pEquip.setLoop(true);
		addActor(pEquip);
	}

	/**
	 * Moves the particle to match equipBtn on every frame before the children act. The null check
	 * covers frames before create() has called initParticles.
	 */
	public void act(float delta) {
		if(pEquip != null){
			CommonUtils.setParticleState(equipBtn, pEquip);
		}
		super.act(delta);
	}
	/**
	 * Fades the group in from fully transparent to opaque over 0.3 seconds.
	 */
	public void setAction(){
		CommonUtils.setAlpha(this, 0f);
		this.addAction(Actions.alpha(1, 0.3f));
	}
	
	/**
	 * Fades out over 0.3 seconds and then detaches the group, so a closed overlay does not stay on
	 * the stage.
	 */
	public void setOutAction(){
		CommonUtils.setAlpha(this, 1f);
		this.addAction(Actions.sequence(Actions.alpha(0, 0.3f),
				Actions.removeActor()));
	}
	
	public Pager getCurPager() {
		return pager;
	}

	/**
	 * Both atlases are registered for disposal at the end rather than freed when this group
	 * closes, because the pager also draws from them.
	 */
	private void initRes() {
		ATLASHouse = GAssetsManager.getTextureAtlas("ui/ui_warehouse.pack");
		ATLASIcon = GAssetsManager.getTextureAtlas("ui/ui_icon.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_icon.pack");//最后销毁
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_warehouse.pack");//最后销毁
	}

	private int i = 0;
	private int type;//记录创建时的类型

	public void create() {
		setBg();
		setPager();
		setCheck();
		setInfo();
		setButton();
		setListener();
		GStage.addToLayer(GLayer.top, this);
		initParticles();
		setCheckPageId(0);

		initTeach();
	}

	/**
	 * A 420 by 570 area is centred on the background and then pinned 65 px below its inner top
	 * edge. Each pager built in checked() takes exactly this size.
	 */
	private void setPager() {
		pagerGroup = new ManageGroup();
		pagerGroup.setBounds(0, 0, 420, 570);
		this.addActor(pagerGroup);
		CoordTools.centerTo(imgBg, pagerGroup);
		CoordTools.MarginInnerTopTo(imgBg, pagerGroup, 65);
	}

	/**
	 * These listeners play the confirm sound on any click inside the group and log clicks, flings
	 * and pans.
	 */
	private void setListener() {
		//点击响应
		this.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Actor tmp = event.getTarget();
				//公共声效
				SoundManager.sure();
				System.out.println("click:" + tmp.toString());
				super.clicked(event, x, y);
			}

		});
        // 拖拽
        this.addListener(new ActorGestureListener(){
            public void fling(InputEvent event,float velocityX,float velocityY,int button){
                System.out.println("fling:" + event.getTarget());
                super.fling(event, velocityX, velocityY, button);
            }
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				System.out.println("pan:" + event.getTarget());
				super.pan(event, x, y, deltaX, deltaY);
			}
        });
	}

	/**
	 * The index is passed to the check group as a string, so 0 becomes "0".
	 */
	public WareHouseSelectGroup setCheckPageId(int id){
		titleGroup.setCheck(id + "");
		currentId = id;
		return this;
	}

	public int getCurrentId() {
		return currentId;
	}

	/**
	 * Works like setCheckPageId, but also disables touch on every tab, so the player cannot switch
	 * to another page.
	 */
	public WareHouseSelectGroup limitPageExpect(int id){
		titleGroup.setCheck(id + "");
		currentId = id;
		for (CheckItem checkItem : imgTitles) {
			checkItem.setTouchable(Touchable.disabled);
		}
		return this;
	}

	/**
	 * titles and titles2 are parallel arrays of region names for the normal and alternate tab
	 * images. There is only one entry now. With more entries, each later tab would sit after the
	 * previous one at a margin of -10 and on the same y.
	 */
	private void setCheck() {
		titleGroup = new CheckGroup();
		String titles[] = new String[] { "53"};
		titles2 = new String[] { "3" };
		imgTitles = new CheckItem[titles.length];
		for (int i = 0; i < titles.length; i++) {
			Image img = new Image(ATLASHouse.findRegion(titles[i]));
			Image img2 = null;
			if(titles2[i] != null)
				img2 = new Image(ATLASHouse.findRegion(titles2[i]));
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

	private void setButton() {

		// The close button sits at the background's top-right corner, inset 15 px from the right
		// and 12 px from the top.
		closeBtn = new SimpleButton(ATLASHouse.findRegion("5")).addListener(this).create();
		addActor(closeBtn);
		CoordTools.MarginInnerRightTo(imgBg, closeBtn, 15);
		CoordTools.MarginInnerTopTo(imgBg, closeBtn, 12);

		base1 = new Image(ATLASHouse.findRegion("18"));
		base2 = new Image(ATLASHouse.findRegion("18"));
		base3 = new Image(ATLASHouse.findRegion("19"));


		addActor(base1);
		addActor(base2);
		addActor(base3);

		extBtn = new SimpleButton(ATLASHouse.findRegion("22")).setMode(1).setDownImage(ATLASHouse.findRegion("23")).setListener(this).create();
		addActor(extBtn);

		equipBtn = new SimpleButton(ATLASHouse.findRegion("26")).setMode(1).setDownImage(ATLASHouse.findRegion("27")).setListener(this).create();
		addActor(equipBtn);
		CoordTools.MarginInnerLeftTo(imgBg, extBtn, 40);
		//extBtn
		CoordTools.MarginInnerBottomTo(imgBg, extBtn, 40);
		//equipBtn
		CoordTools.MarginRightTo(extBtn, equipBtn, 10);
		CoordTools.MarginInnerBottomTo(imgBg, equipBtn, 40);

		// base1 and base3 are centred on their buttons and then nudged by (-3, 17) and (-3, 15).
		// base2 is never positioned and stays hidden.
		CoordTools.centerTo(extBtn, base1);
		base1.moveBy(-3, 17);
		CoordTools.centerTo(equipBtn, base3);
		base3.moveBy(-3, 15);

		// Capacity is read once, when the group is built. The "now/max" text does not refresh
		// while the overlay is open.
		numNow = GUserData.getUserData().getBag().size;
		numMax = GUserData.getUserData().getBagMax();
		txtItemNum = CommonUtils.getTextBitmap("仓库容量:", Color.WHITE, 1);
		txtNum = CommonUtils.getTextSystem(numNow + "/" + numMax, Color.YELLOW);
		addActor(txtItemNum);
		addActor(txtNum);
		CoordTools.MarginTopTo(extBtn, txtItemNum, 15);
		CoordTools.MarginTopTo(extBtn, txtNum, 15);
		txtItemNum.moveBy(30, 0);
		CoordTools.MarginRightTo(txtItemNum, txtNum, 10);

		//default
		equipBtn.setVisible(true);
		base2.setVisible(false);
		base1.setVisible(false);
		extBtn.setVisible(false);
	}

	private void setInfo() {
	}

	private void setBg() {

		// The 0.8 alpha mask is added first, so it draws beneath the background and every control.
		mask = CommonUtils.createImgMask(0.8f);
		addActor(mask);


		//backgound
		imgBg = new Image(ATLASHouse.findRegion("28"));
		addActor(imgBg);
		CoordTools.center(imgBg);
	}

	/**
	 * If nothing is selected, the equip button acts the same as close. In context mode 0, the item
	 * goes to the update UI and the second tutorial step starts. In any other mode, the item goes
	 * to the advance UI. In both cases the overlay then fades out.
	 */
	@Override
	public void onClick(InputEvent event) {
		Actor tmp = event.getTarget();
		SoundManager.sure();

		if (tmp.equals(equipBtn)) {
			if(pager.getSelectItem() == null){
				setOutAction();
			}else{
				selectItem1 = (Equip) pager.getSelectItem().getItem();
				if(context.getMode() == 0){
					context.getUiGroupUpdate().updateCurItem(selectItem1);
					context.initTeach2();
				}else{
					context.getUiGroupAdvance().updateUI(selectItem1);
				}
				setOutAction();
			}
		}
		if (tmp.equals(closeBtn)) {
			setOutAction();
		}
	}

	@Override
	public void onDown(InputEvent event) {

	}

	@Override
	public void onUp(InputEvent event) {

	}

	/**
	 * A tab that holds a normal image and an optional alternate image. Unchecked shows the
	 * alternate image, or tints the normal image grey when there is no alternate.
	 */
	class CheckItem extends AbsCheckItem {
	    private GUserData userdata;
		Image img, img2;
		CheckItem(Image img, Image img2) {
			addActor(img);
			if(img2 != null)
				addActor(img2);
			this.img = img;
			this.img2 = img2;
			setBounds(0, 0, img.getWidth(), img.getHeight());
			img.setVisible(true);
			if(img2 != null){
				img2.setVisible(false);
				CoordTools.centerTo(this, img2);
			}
		}

		@Override
		public void checked() {
			// Checking a tab clears the pager area and builds a fresh PagerGridSelect, which
			// replaces the field that onClick and initTeach read.
			pagerGroup.clear();
			img.setVisible(true);
			if(img2 != null){
				img2.setVisible(false);
			}else{
				img.setColor(Color.WHITE);
			}
			System.out.println("checked:"+getName());
	        userdata = GUserData.getUserData();
			pager = new PagerGridSelect(ATLASHouse, ATLASIcon, pagerGroup.getWidth(),
					pagerGroup.getHeight(), type);
			pager.create();

			pagerGroup.addActor(pager);
		}

		@Override
		public void unChecked() {
			if(img2 != null){
				img.setVisible(false);
				img2.setVisible(true);
			}else{
				img.setColor(Color.GRAY);
			}
		}
	}

	/**
	 * Runs tutorial 1 only if it has not been shown before. It points at the first bag slot,
	 * selects item 0 through a custom command, and then points at the equip button. Because it
	 * reads getHouseitems()[0], the pager must have at least one slot.
	 */
	private void initTeach() {
		if(!UITeach.hasTeach(1)){
			UITeach teach = new UITeach(1);
			teach.begin();
			teach.delay(0.3f);
			teach.blackBg(0.8f);
			System.out.println(pager + "," + pager.getHouseitems() + "," + pager.getHouseitems()[0]);
			teach.pointTo(pager.getHouseitems()[0]);//需要指向的Actor
			teach.newCommand(new UITeach.CustomAction() {
				public void handle(float delta) {
					pager.selectItem(0);
					teach.endCommand();
				}
			});
			teach.delay(0.3f);
			teach.pointTo(equipBtn, true);
			teach.end();
		}
	}

}
