/*
 * Shows the end-of-run result screen for endless mode, run through the lifecycle hooks of
 * UIFrameGroupImpl. initData reads the score, bonus percent, gold, high score and treasure count.
 * initRes loads two atlases and registers them for disposal. initFrame relies on both having run:
 * it may show a treasure popup, then lays out the score panel and the continue button. initConfig
 * sets this screen's id and the host screen's buttons and background. initTeach runs a one-time
 * tutorial that can close the treasure popup.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

public class EndlessAcountGroup extends UIFrameGroupImpl {
	private TextureAtlas ATLASAccount,ATLASBG;
	private SimpleButton btnContinue;
	private Image imgTopBG,imgBottomBG,imgHistory,imgIcon;
	private Label txt1;
	private GNumSprite txt2,txt3,txt4;
	/** 加成积分*/
	private int numAccountAddition=0;
	/** 头部积分*/
	private int numAccount=0;
	private Item[] items;
	/**头部金币*/
	private int numCoin=0;
	/** 历史积分*/
	private int numHistory;
	/** 抽取宝箱数*/
	private int numTreasure;
	/**宝箱UI*/
	private TreasureHuntGroup.GetItemGroup box;
	int[] types ={ 334,333,333};
	int[] rares={300,350,100,100,100,50};
	int[] qualitys={900,100,0};
	/**无尽模式关卡等级*/
	int level=1;
	/**
	 * Host screen whose buttons, background and current UI this group changes.
	 */
	private UIFrameImpl screen;
	public EndlessAcountGroup(UIFrameImpl screen) {
		this.screen=screen;
	}
	@Override
	public void initData() {
		super.initData();
		numAccountAddition=GPlayData.getScorePer();
		numAccount=GPlayData.getScore();
		numCoin=GPlayData.getRankPassGold();
		numHistory=GUserData.getUserData().getHighScore();
		numTreasure=GPlayData.getTreasureCount();
	}

	@Override
	public void initRes() {
		super.initRes();
		ATLASAccount=getTextureAtlas("ui/ui_account.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_account.pack");
		
		ATLASBG=getTextureAtlas("ui/ui_account_bg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_account_bg.pack");
	}

	@Override
	public void initBackground() {
		super.initBackground();
	}

	@Override
	public void initFrame() {
		super.initFrame();
		// With zero treasures no popup is made and box stays null, which initTeach checks before
		// removing it.
		if (numTreasure != 0) {
			initTreasure();
		}
		setAccountBG();
		setBtn();
	}
	private void initTreasure() {
		// 抽取宝箱
		items =new Item[numTreasure];
		Array<Item>tmps=GameAward.getAwardItems();
		// Takes the first numTreasure awards, so the award list must hold at least that many;
		// otherwise libGDX Array.get throws IndexOutOfBoundsException.
		for (int i = 0; i < numTreasure; i++) {
			items[i]=tmps.get(i);
		}
		box= new TreasureHuntGroup.GetItemGroup(items);
		// The popup goes to the top layer, not into this group, so removing this group leaves it
		// in place; the tutorial removes it explicitly.
		GStage.addToLayer(GLayer.top, box);
	}
	private void setBtn() {
		btnContinue=new SimpleButton(ATLASAccount.findRegion("9")).setListener(new BtnClickListener() {
			@Override
			public void onUp(InputEvent event) {
			}
			@Override
			public void onDown(InputEvent event) {
			}
			@Override
			public void onClick(InputEvent event) {
				System.out.println("继续");
				SoundManager.sure();
				// Switches the host screen to the endless-mode UI.
				screen.setUI(MainUI.ENDLESS);
			}
		}).create();
		CoordTools.center(btnContinue);
		addActor(btnContinue);
		// The button is first centered, then set 110 units from this group's bottom edge.
		CoordTools.MarginInnerBottomTo(this, btnContinue, 110);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	private void setAccountBG() {
		// 计算积分
		imgTopBG=new Image(ATLASAccount.findRegion("18"));
		CoordTools.center(imgTopBG);
		imgTopBG.setY(205);
		addActor(imgTopBG);
		
		// Uses libGDX color markup, so a bonus of 20 renders "20%" in green after the white
		// caption.
		txt1=CommonUtils.getTextBitmap("分数加成：[GREEN]"+numAccountAddition+"%[]", Color.WHITE, 1f);
		txt2=new GNumSprite(ATLASAccount.findRegion("22"), numAccount, -2);
		txt3=new GNumSprite(ATLASAccount.findRegion("12"), numCoin, -2);
		addActor(txt1);
		addActor(txt2);
		addActor(txt3);
		
		CoordTools.horizontalCenter(txt1);
		CoordTools.horizontalCenter(txt2);
		CoordTools.horizontalCenter(txt3);
		
		// Chained layout: the bonus text is placed 10 units from the top panel, then the score
		// from the bonus text, then the gold from the score, so each line depends on the one
		// before it.
		CoordTools.MarginBottomTo(imgTopBG, txt1, 10);
		CoordTools.MarginBottomTo(txt1, txt2, 10);
		CoordTools.MarginBottomTo(txt2, txt3, 10);
		
		imgIcon=new Image(ATLASAccount.findRegion("100"));
		addActor(imgIcon);
		// The coin icon sits 2 units from the gold number and is aligned to its top.
		CoordTools.MarginLeftTo(txt3, imgIcon,2);
		CoordTools.MarginInnerTopTo(txt3, imgIcon,2);
		
		
		imgBottomBG=new Image(ATLASAccount.findRegion("19"));
		CoordTools.center(imgBottomBG);
		// The history panel is placed 40 units from the gold number, so its position follows the
		// whole chain above.
		CoordTools.MarginBottomTo(txt3, imgBottomBG, 40);
		addActor(imgBottomBG);
		
		imgHistory=new Image(ATLASAccount.findRegion("20"));
		addActor(imgHistory);
		CoordTools.MarginBottomTo(imgBottomBG, imgHistory, 10);
		txt4=new GNumSprite(ATLASAccount.findRegion("11"), numHistory, -2);
		addActor(txt4);
		CoordTools.MarginBottomTo(imgBottomBG, txt4, 11);
		
		// The fixed X for the history label and the 227-unit shift for the high-score digits are
		// applied after the margin layout.
		imgHistory.setX(78);
		txt4.moveBy(227, 3);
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

	@Override
	public void initConfig() {
		super.initConfig();
		// Tags this group with the ACCOUNT id.
		setUIID(MainUI.ACCOUNT);
		screen.getMessageBtn().setVisible(true);
		screen.getTreasureBtn().setVisible(true);
		screen.getVipBtn().setVisible(true);
		screen.setImgBg(new TextureRegionDrawable(ATLASBG.findRegion("1")));
	}
	@Override
	public void whenRemove() {
	}
	@Override
	public void initTeach() {
		// Tutorial step 7 runs only while UITeach has no record of it.
		if (!UITeach.hasTeach(7)) {
			// new guide
			UITeach teach = new UITeach(7);
			teach.begin();
			teach.delay(0.5f);
			teach.blackBg();
			teach.showTalk(0, GStrRes.teach17.get());
			// The custom step closes the treasure popup, if one exists, so it does not cover the
			// tutorial; endCommand then lets the sequence continue.
			teach.newCommand(new UITeach.CustomAction() {
				@Override
				public void handle(float delta) {
					if(box!=null) {
						box.remove();
					}
					teach.endCommand();
				}
			});
			// Points at the host screen's button at index 1.
			teach.pointTo(screen.getBtns()[1]);
			teach.end();
		}
	}
	
}
