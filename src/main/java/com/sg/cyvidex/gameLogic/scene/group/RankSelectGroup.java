/*
 * Builds a vertically scrolling level-select map from four stacked layers that move at different
 * speeds, places 48 rank items on the top layer joined by dotted lines, and opens rank-detail,
 * upgrade and chapter-unlock dialogs on tap. A drag sets disY and calls updatePostion, which
 * clamps the move to the rank layer's limits and shifts each lower layer by disY times its factor;
 * on release the map keeps moving by a shrinking step each frame. Static fields carry the scroll
 * offset and the new-rank flag from one instance to the next: whenRemove saves the offset, and
 * initFrame restores it or, on the first build or after setNewRank, centres the highest opened
 * rank. initFrame must run its steps in the order shown, because later steps read the layers,
 * items and lock made by earlier ones.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.animation.GAnimationManager;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.bullet.PEffectGroup;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.RankInfo;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

import java.util.ArrayList;

public class RankSelectGroup extends UIFrameGroupImpl {

	/**
	 * Visible map height, taken from the game height; every parallax factor is measured against
	 * it.
	 */
	private float mapH;
	/**
	 * Heights of the four layers, from the back (index 0) to the rank layer (index 3); set in
	 * initMap.
	 */
	private int[] hs;
	private ArrayList<ManageGroup> rankMaps = new ArrayList<ManageGroup>();
	/**
	 * Share of a rank-layer move that a lower layer makes: (layer height - mapH) / (rank layer
	 * height - mapH), so every layer reaches its own end when the rank layer does. With an 800
	 * high screen, bgF = (1024-800)/(5188-800), about 0.05.
	 */
	private float bgF;
	private float consF;
	private float starF;
	private float rankF;

	/**
	 * The pan handler clears this and touch release sets it again; rank items ignore clicks while
	 * it is false.
	 */
	public boolean canClick = true;

	/**
	 * One rank node on the map: a base button chosen by rank type, an icon, a number sprite for
	 * types 1 and 2, and up to three stars, with tap handling that leads to the rank details
	 * dialog.
	 */
	class RankItem extends ManageGroup {

		private RankInfo rankInfo;
		private SimpleButton imgRank;
		private Image imgIc;
		private Actor imgNumRank;
		private ManageGroup levelGroup;
		private int type;
		/**
		 * Region names are indexed by type - 1; numRes has two entries, so only types 1 and 2 get
		 * a number.
		 */
		private	String[] numRes = { "60", "60"};
		private String[] imgRankRes = { "6", "7", "8"};
		private String[] icRes = { "29", "28","4"};

		protected RankInfoGroup rankinfoGroup;
		public RankInfoGroup getRankinfoGroup() {
			return rankinfoGroup;
		}
		private GParticleSprite pActived;
		private GParticleSprite pIc;

		public RankItem() {
			setTouchable(Touchable.enabled);
			setBounds(0, 0, 60, 60);
		}

		/**
		 * setRankBase runs first because it sets type and imgRank, which setRank, setStar and
		 * setLock then read.
		 */
		public RankItem create(RankInfo rankInfo) {
			this.rankInfo = rankInfo;
			setRankBase();
			setRank();
			setStar();
			setListener();
			setLock();
			return this;
		}

		/**
		 * Greys the item and blocks touches; initRanks uses it for the highest rank while it waits
		 * for its line animation or chapter unlock, and setWhite undoes it.
		 */
		public void setBlack() {
			CommonUtils.setGray(imgIc, 0.5f);
			CommonUtils.setGray(imgRank, 0.5f);
			if (imgNumRank != null) {
				CommonUtils.setGray(imgNumRank, 0.5f);
			}

			setTouchable(Touchable.disabled);
		}
		public void setWhite() {
			imgIc.addAction(Actions.color(Color.WHITE, 0.1f));
			imgRank.addAction(Actions.color(Color.WHITE, 0.1f));
			if (imgNumRank != null) {
				imgNumRank.addAction(Actions.color(Color.WHITE, 0.1f));
			}
			setTouchable(Touchable.enabled);
		}
		/**
		 * Marks the highest opened rank with particles. pActived is attached only when newRank is
		 * set, and that case also delays the icon swap by 0.7 s.
		 */
		public void setParticles(){
			pActived = GData.getNewParticleSprite("ui_xuanguan_JiHuo");
			float delay = 0f;
			if (newRank) {
				delay = 0.7f;
				addActor(pActived);
			} 
			pActived.moveBy(30, 45);
			
			//播放激活粒子
			addAction(Actions.sequence(Actions.delay(delay),
					new Action(){
				@Override
				public boolean act(float delta) {
					// Runs once, because it returns true: puts a particle chosen by type at the
					// icon's centre (10 higher for type 3), raises it 13, and fades it in over 0.3
					// s while the icon fades out over 0.2 s.
					if (type == 1) {
						pIc = GData.getNewParticleSprite("ui_xuanguan_JiHuo3");
						CoordTools.locateTo(imgIc, pIc,imgIc.getX(Align.center), imgIc.getY(Align.center));
						addActor(pIc);
					} else if (type == 2) {
						pIc = GData.getNewParticleSprite("ui_xuanguan_JiHuo4");
						CoordTools.locateTo(imgIc, pIc,imgIc.getX(Align.center), imgIc.getY(Align.center));
						addActor(pIc);
					} else if (type == 3) {
						pIc = GData.getNewParticleSprite("ui_xuanguan_JiHuo2_BOSS");
						CoordTools.locateTo(imgIc, pIc,imgIc.getX(Align.center), imgIc.getY(Align.center)+10);
						addActor(pIc);
					}
					pIc.moveBy(0, 13);
					CommonUtils.setAlpha(pIc, 0);
					pIc.addAction(Actions.alpha(1f, 0.3f));
					imgIc.addAction(Actions.alpha(0, 0.2f));
					return true;
				}
			}));
		}

		/**
		 * 关卡详情弹框显示
		 */
		public RankInfoGroup showRankInfo() {
			System.out.println("进入关卡 ：" + rankInfo.getRankNum());
			SoundManager.sure();
			// A new dialog is built on each call and kept in rankinfoGroup, so that attack and the
			// upgrade prompt can remove it later.
			rankinfoGroup = new RankInfoGroup().create(rankInfo);
			rankinfoGroup.setAction();
			rankinfoGroup.getBtnAttack().addListener(new BtnClickAdapter() {
				@Override
				public void onClick(InputEvent event) {
					// When isLow reports true, the upgrade prompt appears instead, and the player
					// can still attack from there.
					if (rankinfoGroup.isLow()) {
						GStage.addToLayer(GLayer.top, new Qianghua());
					} else {
						attack();
					}
				}
			});
			GStage.addToLayer(GLayer.top, rankinfoGroup);
			rankinfoGroup.initTeach();
			System.out.println("end------------------");
			return rankinfoGroup;
		}

		public void attack() {
			// The rank number is sent as a byte; ranks here run from 1 to 48, so it fits. Only
			// code 200 closes the dialog and enters the rank, while the base response handling
			// runs for every code.
			NetUtil.Request request = new NetUtil.Request();
			request.storyAttack((byte) rankInfo.getRankNum());
			SoundManager.sure();
			request.addListener(new NetUtil.RequestListener() {
				@Override
				public void response(int code) {
					if (code == 200) {
						rankinfoGroup.remove();
						CommonUtils.enterRank(rankInfo.getRankNum());
					}
					super.response(code);
				}
			});
		}

		private void setListener() {
			this.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Taps are dropped while canClick is false, so dragging the map does not open
					// dialogs through this listener.
					if (canClick) {
						System.out.println(GUserData.getUserData().getMaxRank()
								+ ","
								+ rankInfo.getRankNum());
						clickItem();
						super.clicked(event, x, y);
					}
				}
			});
		}

		public void setLock() {
			// Locked ranks get the same grey, untouchable look as setBlack.
			if (rankInfo.isLock()) {
				CommonUtils.setGray(imgIc, 0.5f);
				CommonUtils.setGray(imgRank, 0.5f);
				if (imgNumRank != null) {
					CommonUtils.setGray(imgNumRank, 0.5f);
				}

				setTouchable(Touchable.disabled);
			}
		}

		private void setRank() {
			// The icon is centred 5 below the item, and the type 3 icon sits another 10 lower. A
			// type outside 1 to 3 makes these lookups throw.
			imgIc = new Image(ATLASRankSelect.findRegion(icRes[type - 1]));
			addActor(imgIc);
			CoordTools.centerOffestTo(this, imgIc, 0, -5);
			if (type == 3) {
				imgIc.moveBy(0, -10);
			}
			if (type == 1 || type == 2) {
				imgNumRank = new GNumSprite(ATLASRankSelect.findRegion(numRes[type - 1]),
						rankInfo.getRankNum(), -2);
				addActor(imgNumRank);
				// The number sits right of the icon and overlaps it by 16. It is then centred
				// vertically on the icon and raised 4.
				CoordTools.MarginRightTo(imgIc, imgNumRank, -16);
				imgNumRank.setPosition(imgNumRank.getX(Align.center),
						imgIc.getY(Align.center), Align.center);
				imgNumRank.moveBy(0, 4);
			}
		}

		private void setStar() {
			System.err.println("rankInfo.getStarNum():"+rankInfo.getStarNum());
			// Stars are built only for a positive count. The array holds three, so a count above
			// three would throw.
			if (rankInfo.getStarNum() > 0) {
				Actor[] stars = new Image[3];

				levelGroup = new ManageGroup();
				for (int i = 0; i < rankInfo.getStarNum(); i++) {
					stars[i] = new Image(ATLASRankSelect.findRegion("1"));
					levelGroup.addActor(stars[i]);
					if (i != 0) {//5间距
						// Each star after the first is placed 5 to the right of the one before.
						CoordTools.MarginRightTo(stars[i - 1], stars[i], 5);
					}
				}
				addActor(levelGroup);
				CoordTools.MarginBottomTo(imgRank, levelGroup, -10);
				// The box is sized for three stars plus 10 whatever the count, so fewer stars sit
				// at the left of a fixed box centred under imgRank. The final margin of -13
				// replaces the earlier -10 placement.
				levelGroup.setBounds(0, 0, // 10间距
						stars[0].getWidth() * 3 + 10, stars[0].getHeight());
				CoordTools.centerTo(imgRank, levelGroup);
				CoordTools.MarginBottomTo(imgRank, levelGroup, -13);
			}
		}

		public Actor getImgRank() {
			return imgRank;
		}

		private void setRankBase() {
			System.out.println("rankInfo:"+rankInfo);
			type = rankInfo.getType();
			// The base button is centred on the item and raised 15.
			imgRank = new SimpleButton(ATLASRankSelect.findRegion(imgRankRes[type - 1]));//关卡图片
			CoordTools.centerTo(this, imgRank);
			imgRank.moveBy(0, 15);
			addActor(imgRank);
		}
		public void clickItem(){
			// Only the highest opened rank, unless it is rank 1, plays its story sequence first,
			// and the dialog opens when that Teach ends. Every other rank opens the dialog at
			// once.
			if (GUserData.getUserData().getMaxRank() == rankInfo.getRankNum()) {
				if (rankInfo.getRankNum() != 1) {
					Action juqing = CommonUtils.getUIJuqing(rankInfo.getRankNum());
					Teach teach = new Teach();
					teach.initTeach(juqing);
					teach.setTeachEndListener(new Teach.TeachEndListener() {

						@Override
						public void teachEnd() {
							showRankInfo();
						}
					});
				} else {
					showRankInfo();
				}
				System.out.println("xxxxxxxxxxxxxxxxxxxxx");
			} else {
				showRankInfo();
			}
		}

		/**
		 * Prompt shown over the rank dialog when isLow is true. Cancel closes it, sure attacks
		 * anyway, and the third button switches the screen to the upgrade UI and removes both
		 * dialogs.
		 */
		class Qianghua extends ManageGroup {
			private Actor mask = CommonUtils.createImgMask(0);
			private UI ui ;
			/**
			 * Collapses the panel vertically toward its bottom edge in 0.1 s while the mask fades
			 * out over 0.2 s. Removal waits 0.3 s so that both finish.
			 */
			protected void exitAction() {
				mask.addAction(Actions.alpha(0, 0.2f));
				CommonUtils.setOrigin(ui, 0, 0);
				ui.addAction(Actions.scaleTo(1, 0, 0.1f));
				
				addAction(Actions.sequence(Actions.delay(0.3f),Actions.removeActor()));
			}
			public Qianghua() {
				addActor(mask);
				CommonUtils.fullScreen(this);
				CommonUtils.fullScreen(mask);
				// Tapping outside the panel acts like cancel.
				mask.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						exitAction();
						super.clicked(event, x, y);
					}
				});
				
				ui = new UI();
				addActor(ui);
				CoordTools.center(ui);
				initActions();
			}
			
			private void initActions(){
				// The mask fades to 0.8 alpha, and the panel grows from a fifth of its height to
				// full, anchored at its bottom edge.
				mask.addAction(Actions.alpha(0.8f, 0.2f));
				CommonUtils.setOrigin(ui, 0, 0);
				ui.setScaleY(0.2f);
				ui.addAction(Actions.scaleTo(1, 1, 0.1f)); 
			}
			class UI extends Group implements BtnClickListener{
				private Image bg = new Image(ATLASRankSelect.findRegion("102"));
				private SimpleButton btnCancle;
				private SimpleButton btnSure;
				private SimpleButton btnStrength;
				public UI() {
					addActor(bg);
					setBounds(0, 0, bg.getWidth(), bg.getHeight());
					btnCancle = new SimpleButton(ATLASRankSelect.findRegion("47")).create().setListener(this);
					btnSure = new SimpleButton(ATLASRankSelect.findRegion("48")).create().setListener(this);
					btnStrength = new SimpleButton(ATLASRankSelect.findRegion("101")).create().setListener(this);
					addActor(btnCancle);
					addActor(btnSure);
					addActor(btnStrength);
					btnCancle.setPosition(55, 45);
					btnSure.setPosition(200, 45);
					btnStrength.setPosition(260,97);
				}
				@Override
				public void onDown(InputEvent event) {
				}

				@Override
				public void onUp(InputEvent event) {
				}


				
				@Override
				public void onClick(InputEvent event) {
					// Every branch is tested, and the button that received the click decides the
					// action.
					if(event.getTarget().equals(btnCancle)){
						exitAction();
					}
					if(event.getTarget().equals(btnSure)){
						attack();
					}
					if(event.getTarget().equals(btnStrength)){
						screen.setUI(MainUI.UPGRADE);
						rankinfoGroup.remove();
						Qianghua.this.remove();
					}
				}
				
			}
		}
	}

	/**
	 * Region names for the chapter titles, one for each position in rankPosition.get(4); there are
	 * ten.
	 */
	private String[] chapterNames = { "62", "63", "64", "65", "66", "67",
			"19", "19", "19", "19" };
	/**
	 * Pending vertical move of the rank layer for the next updatePostion call; a positive value
	 * moves the map up.
	 */
	protected float disY;

	/**
	 * Static, so it survives a rebuild of this group: whenRemove saves the rank-layer offset here
	 * and initFrame replays it.
	 */
	private static float posY;
	private UIFrameImpl screen;
	/**
	 * Set through setNewRank before a rebuild so the newest rank is revealed with an animation,
	 * and cleared when that animation ends; initFrame, initRanks and initChapterLock all read it.
	 */
	private static boolean newRank = false;
	/**
	 * Stays true until the first build, which centres the view on the highest rank instead of
	 * restoring posY.
	 */
	private static boolean isFirst = true;
	private GParticleSprite pMap;
	private GParticleSprite pTop;

	public RankSelectGroup(UIFrameImpl screen) {
		this.screen = screen;
	}

	public static void setNewRank() {
		RankSelectGroup.newRank = true;
	}

	public void initData() {
		super.initData();
		// The opened rank and the selected rank both start at the highest rank reached.
		opendRank = GUserData.getUserData().getMaxRank();
		selectRank = opendRank;

		System.out.println("opendRank:" + opendRank);
		System.out.println("selectRank:" + selectRank);
		System.out.println("opendChapter:" + GUserData.getUserData().getMaxChapter());
	}

	public void initRes() {
		super.initRes();
		// Both atlases are registered so they are disposed when the screen ends.
		ATLASRankSelect = getTextureAtlas("ui/ui_ranselect.pack");
		ATLASBG = getTextureAtlas("ui/ui_rankbg.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_ranselect.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_rankbg.pack");
	}

	public void initBackground() {
		super.initBackground();
	}

	public void initFrame() {
		super.initFrame();
		// Layers must exist before anything is added to them, and items before the lock is placed
		// on them. initMap3Pos shifts what is already on the rank layer, so the positioning below
		// sees the shifted item positions.
		initMap();
		initStars();
		initCons();
		initStarParticles();
		initRanks();
		initChapterName();
		initChapterLock();
		initMap3Pos();
		initKeys();

		System.err.println(isFirst);
		// Restore path: layers start at y 0, so one move by the saved posY puts the rank layer
		// back where it was. State 1 is MOVE, a single clamped step.
		if (!isFirst && !newRank) {
			System.err.println(posY);
			disY = posY;
			state=1;
			updatePostion();
			disY=0;
		} else {
			initPosition(GUserData.getUserData().getMaxRank());
			isFirst = false;
		}

		initMaskBottom();
	}

	private void initMap3Pos() {
		// Moves every child of the rank layer up by paddingTop (100), which leaves that strip at
		// the layer's bottom empty, then puts pTop back at y 0. Items, lines, chapter names and
		// the lock get the shift; anything added later does not.
		SnapshotArray<Actor> children = rankMaps.get(3).getChildren();
		for (Actor actor : children) {
			actor.moveBy(0, paddingTop);
		}
		pTop.setY(0);
	}

	public void openRankInfo(int rank) {
		// rank is 1-based, and items is 0-based.
		items[rank - 1].clickItem();

	}

	/**
	 * Dotted path between two points: one actor as long as the segment, rotated to its angle, that
	 * draws evenly spaced copies of one region. Dots up to openNum are drawn white and the rest in
	 * the actor colour, so greying the actor and then advancing openNum reveals the path dot by
	 * dot.
	 */
	class DotLine extends Actor {
		private boolean action;
		private float time;
		private float space = 1;
		private int except = 2;
		private final float DELAY = 0.05f;
		/**
		 * Starts at except - 1, below the first drawn index, so every drawn dot begins in the
		 * actor colour.
		 */
		private int openNum = except - 1;
		private TextureAtlas.AtlasRegion region;
		private float len;
		private int dotNum;

		public DotLine(TextureAtlas.AtlasRegion region, float x, float y, float x2, float y2) {
			setPosition(x, y);
			this.region = region;
			len = (float) Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));
			setHeight(region.getRegionHeight());
			setWidth(len);
			setRotation(-GMath.getDegree(x, y, x2, y2));// +x轴正向为0度
			System.err.println(getWidth() + "," + getHeight());

			dotNum = (int) ((len - space) / (region.getRegionWidth() + space));
		}

		public void setBlack() {
			CommonUtils.setGray(this, 0.3f);
		}

		public Action openAction() {
			action = true;
			// Starts the reveal and returns a delay of DELAY times (dotNum - 2*except), which is
			// 0.3 s for 10 dots. The caller runs its follow-up action after this delay.
			return Actions.delay(DELAY * (dotNum - except * 2));
		}

		public void draw(Batch batch, float parentAlpha) {
			Color color = getColor();
			// Dots below except or above dotNum - except are skipped, so with 10 dots indices 2 to
			// 8 are drawn and the ends stay clear of the rank icons.
			for (int i = 0; i < dotNum; i++) {
				if(i<=openNum){
					batch.setColor(1, 1, 1, color.a * parentAlpha);
				}else{
					batch.setColor(color.r, color.g, color.b, color.a
							* parentAlpha);
				}
				if (i < except || i > dotNum - except) {
					continue;
				}
				// Each dot is offset sx along the unrotated x axis, with its origin moved back by
				// sx. All dots therefore pivot around one shared point and land along the rotated
				// line.
				float sx = i * (region.getRegionWidth() + space);
				batch.draw(region, getX() + sx,
						getY() + region.getRegionHeight() / 2, getOriginX()-sx,
						getOriginY() + region.getRegionHeight() / 2,
						region.getRegionWidth(), region.getRegionHeight(),
						getScaleX(), getScaleY(), getRotation());
			}

		}

		@Override
		public void act(float delta) {
			if (action) {
				time += delta;
				// Reveals one more dot every DELAY and stops once openNum passes the last drawn
				// index.
				if (time >= DELAY) {
					openNum++;
					System.out.println(openNum);
					time = 0;
				}
				if (openNum > dotNum - except) {
					action = false;
				}
			}
			super.act(delta);
		}

	}

	/**
	 * updatePostion runs one step for MOVE, keeps decaying disY for FLING, and moves nothing for
	 * STOP.
	 */
	private static final int STOP = -1;
	private static final int MOVE = 1;
	private static final int FLING = 2;
	private int state = STOP;
	/**
	 * Sized from the rank positions list; initRanks fills 48 entries, so the list needs at least
	 * 48 positions.
	 */
	private RankItem[] items = new RankItem[CommonUtils.rankPosition.get(3).size()];
	private int opendRank;
	private int opendChapter;
	private int selectRank;
	private int selectChapter;
	private Image bottomMask;
	private TextureAtlas ATLASBG;
	private TextureAtlas ATLASRankSelect;
	private GParticleSprite pStar;
	private Image keyBg;
	private GNumSprite keyNum;
	private int paddingTop;

	private void test() {
		DotLine tmp = new DotLine(ATLASRankSelect.findRegion("1112"), 100, 100,
				400, 600);
		addActor(tmp);

	}

	private ChapterLock lock;

	private void initChapterLock() {
		// A lock appears only when the highest rank is the first of an 8-rank chapter after the
		// first: rank 9 gives chapter 9/8+1 = 2. It is centred on that item using half of its 128
		// by 122 bounds, and under newRank it stays invisible until the line animation in
		// initRanks fades it in.
		if (GUserData.getUserData().getMaxRank() % 8 == 1
				&& GUserData.getUserData().getMaxRank() != 1) {
			lock = new ChapterLock(
					GUserData.getUserData().getMaxRank() / 8 + 1);
			rankMaps.get(3).addActor(lock);
			lock.setPosition(items[GUserData.getUserData().getMaxRank() - 1]
					.getX(Align.center) - 64, items[GUserData.getUserData().getMaxRank() - 1]
					.getY(Align.center) - 61);
			if(newRank){
				CommonUtils.setAlpha(lock, 0);
			}
		}
	}

	/**
	 * While its chapter is still locked, shows the lock animation and opens the unlock dialog on
	 * tap. Otherwise it stays an empty actor.
	 */
	class ChapterLock extends ManageGroup {
		private GSimpleAnimation lock;
		private int chapter;

		public ChapterLock(int chapter) {
			this.chapter = chapter;
			if (!GUserData.getUserData().isChapterUnlock(chapter)) {
				initUI();
				setTouchable(Touchable.enabled);
				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						GStage.addToLayer(GLayer.top, new OpenUI());
						super.clicked(event, x, y);
					}
				});
			}
		}

		private void initUI() {
			GAnimationManager.loadBin("pointlock");
			lock = new GSimpleAnimation("pointlock", "g_0");
			addActor(lock);
			lock.setTouchable(Touchable.disabled);

			setBounds(0, 0, 128, 122);
			lock.setPosition(64, 61);

		}

		public void openChapter() {
			// On code 200 the lock plays its opening animation. 0.9 s later the highest rank is
			// whitened and marked, the key count is redrawn and the lock removes itself; other
			// codes change nothing here.
			NetUtil.Request request = new NetUtil.Request();
			request.openChapter((byte) chapter);
			request.addListener(new NetUtil.RequestListener() {
				@Override
				public void response(int code) {
					if (code == 200) {
						lock.changeAnimation("g_1");
						System.out.println(GUserData.getUserData().getKeyNum());

						addAction(Actions.sequence(
								Actions.delay(0.9f),
								new Action() {
									@Override
									public boolean act(float delta) {
										items[GUserData.getUserData().getMaxRank() - 1]
												.setWhite();
										items[GUserData.getUserData().getMaxRank() - 1]
												.setParticles();
										updatekeyNumUI();
										
										System.err.println("end");
										return true;
									}
								}, Actions.removeActor()));

						super.response(code);
					}
				}
			});
		}

		/**
		 * Unlock dialog with a fading mask and a panel that grows in; tapping the mask or cancel
		 * closes it.
		 */
		class OpenUI extends ManageGroup {
			private Actor mask;
			private UI ui;

			public OpenUI() {
				initOpenUI();
				initActions();
			}

			private void initActions() {
				mask.addAction(Actions.alpha(0.8f, 0.2f));
				CommonUtils.setOrigin(ui, 0, 0);
				ui.setScaleY(0.2f);
				ui.addAction(Actions.scaleTo(1, 1, 0.1f));
			}

			private void initOpenUI() {
				mask = CommonUtils.createImgMask(0);
				addActor(mask);
				CommonUtils.fullScreen(this);
				CommonUtils.fullScreen(mask);
				mask.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						exitAction();
						super.clicked(event, x, y);
					}
				});

				ui = new UI();
				addActor(ui);
				CoordTools.center(ui);
			}

			/**
			 * Collapses toward the bottom-edge origin set in initActions, and removes the dialog
			 * after 0.3 s.
			 */
			protected void exitAction() {
				mask.addAction(Actions.alpha(0, 0.2f));
				ui.addAction(Actions.scaleTo(1, 0, 0.1f));

				addAction(Actions.sequence(Actions.delay(0.3f),
						Actions.removeActor()));
			}

			class UI extends Group implements BtnClickListener {

				private SimpleButton btnCancle;
				private SimpleButton btnSure;

				public UI() {
					GUserData data = GUserData
							.getUserData();
					// Two layouts. With enough keys only the cost is shown; otherwise the panel
					// adds the shortfall and ten times the shortfall. For example, a cost of 5
					// with 3 keys held gives leftNum 2, drawn as 2 and 20.
					if (data.getKeyNum() >= data
							.getChapterUnlockKeys()) {
						Image imgBg = new Image(ATLASRankSelect.findRegion("46"));
						addActor(imgBg);

						GNumSprite num = new GNumSprite(
								ATLASRankSelect.findRegion("45"),
								RankInfo.getChapterUnlockKeys(chapter),
								-2);
						addActor(num);
						num.setPosition(287, 37);
						CommonUtils.fill(this, imgBg);
					} else {
						Image imgBg = new Image(ATLASRankSelect.findRegion("46-2"));
						addActor(imgBg);

						GNumSprite keynum = new GNumSprite(
								ATLASRankSelect.findRegion("45"),
								RankInfo.getChapterUnlockKeys(chapter),
								-2);
						addActor(keynum);
						keynum.setPosition(287, 37);
						
						int leftNum = data.getChapterUnlockKeys()
								- data.getKeyNum();
						GNumSprite zuanshinum = new GNumSprite(
								ATLASRankSelect.findRegion("45"),
								leftNum * 10,
								-2);
						addActor(zuanshinum);
						zuanshinum.setPosition(176, 73);

						GNumSprite leftnum = new GNumSprite(
								ATLASRankSelect.findRegion("45"),
								leftNum,
								-2);
						addActor(leftnum);
						leftnum.setPosition(317, 73);

						CommonUtils.fill(this, imgBg);
					}

					btnCancle = new SimpleButton(ATLASRankSelect.findRegion("47")).create().addListener(
							this);
					btnSure = new SimpleButton(ATLASRankSelect.findRegion("48")).create().addListener(
							this);
					addActor(btnCancle);
					addActor(btnSure);
					btnCancle.setPosition(30, 100);
					btnSure.setPosition(230, 100);
				}

				@Override
				public void onDown(InputEvent event) {
				}

				@Override
				public void onUp(InputEvent event) {
				}

				@Override
				public void onClick(InputEvent event) {
					// Sure closes the dialog and sends the unlock request.
					if (event.getTarget().equals(btnSure)) {
						exitAction();
						openChapter();
					}
					if (event.getTarget().equals(btnCancle)) {
						exitAction();
					}
				}
			}
		}
	}

	private void initMaskBottom() {
		// Added to this group after the layers, so it draws above them and does not scroll.
		bottomMask = new Image(ATLASRankSelect.findRegion("201"));
		addActor(bottomMask);
		bottomMask.setWidth(480);
		CoordTools.MarginScreenBottom(bottomMask, 0);
	}

	/**
	 * Puts all four layers back at y 0, the state that initPosition and the restore path in
	 * initFrame assume.
	 */
	public void resetPos() {
		for (int i = 0; i < rankMaps.size(); i++) {
			rankMaps.get(i).setPosition(0, 0);
		}
	}

	/**
	 * 滚动地图,使指定关卡位于 y=300 处
	 */
	public void initPosition(int rank) {
		// Item y is in rank-layer coordinates and layers start at 0, so this move puts the item at
		// screen y 300 unless it is clamped. For example, an item at 1500 gives disY -1200.
		posY = 300 - items[rank - 1].getY();
		disY = posY;
		state=1;
		updatePostion();
		System.err.println("!!"+disY);
		disY=0;
	}

	private void initStarParticles() {
	}

	private void initCons() {
		// Images are picked from cons by position index, so at most six positions are supported.
		String[] cons = { "54", "55", "56", "57", "58", "59" };
		ArrayList<Vector2> ConsPosition = CommonUtils.rankPosition.get(1);
		for (int i = 0; i < ConsPosition.size(); i++) {

			Image con = new Image(ATLASRankSelect.findRegion(cons[i]));
			rankMaps.get(2).addActor(con);
			con.setPosition(ConsPosition.get(i).x, ConsPosition.get(i).y);
			con.addAction(new Action() {

				@Override
				public boolean act(float delta) {
					// 离屏幕中心越远,越不可见
					float alpha = 1f
							- Math.abs(actor.getY(Align.center)
									+ actor.getParent().getY() - GMain
										.gameHeight() / 2)
									/ (GMain.gameHeight() / 2);
					CommonUtils.setAlpha(actor, alpha);
					return false;
				}
			});
		}
	}

	private void initStars() {
		// The ring particle is centred horizontally at 240, halfway up layer 1.
		pStar = GData.getNewParticleSprite("UI40_MAP_ring");
		pStar.setCenterPosition(240, hs[1] / 2);
		rankMaps.get(1).addActor(pStar);

		String[] stars = { "111", "115", "114" };
		ArrayList<Vector2> names = CommonUtils.rankPosition.get(0);
		for (int i = 0; i < names.size(); i++) {

			Image name = new Image(ATLASRankSelect.findRegion(stars[i]));
			rankMaps.get(1).addActor(name);
			name.setPosition(names.get(i).x, names.get(i).y);
		}
	}

	private void initChapterName() {

		ArrayList<Vector2> names = CommonUtils.rankPosition.get(4);
		for (int i = 0; i < names.size(); i++) {

			Image name = new Image(ATLASRankSelect.findRegion(chapterNames[i]));
			rankMaps.get(3).addActor(name);
			name.setPosition(names.get(i).x, names.get(i).y);
		}
	}

	private void initMap() {
		paddingTop = 100;
		// The rank layer height includes paddingTop, so the strip that initMap3Pos leaves empty is
		// still inside the layer.
		hs = new int[] { 1024, 2000, 4600, paddingTop + 5088 };

		for (int i = 0; i < 4; i++) {
			ManageGroup rankMap = new ManageGroup();
			rankMaps.add(rankMap);
			addActor(rankMap);
			rankMap.setBounds(0, 0, GMain.gameWidth(), hs[i]);
		}

		mapH = GMain.gameHeight();
		bgF = (hs[0] - mapH) / (hs[3] - mapH);
		starF = (hs[1] - mapH) / (hs[3] - mapH);
		consF = (hs[2] - mapH) / (hs[3] - mapH);
		// Always 1; the rank layer moves by disY directly.
		rankF = (hs[3] - mapH) / (hs[3] - mapH);
		/***
		 * 地图背景
		 */
		rankMaps.get(0).addActor(new Image(ATLASBG.findRegion("1")));
		// The background layer is cut to screen height after bgF has been taken from its full
		// height.
		rankMaps.get(0).setBounds(0, 0, GMain.gameWidth(), mapH);
		/***
		 * 粒子
		 */
		pMap = GData.getNewParticleSprite("UI40_MAP_ditu");
		PEffectGroup egroup = new PEffectGroup();
		// The map particle is wrapped in a PEffectGroup with additive blending off and centred on
		// the background layer's full height.
		pMap.setAdditive(false);
		egroup.addActor(pMap);
		egroup.setCenterPosition(240, hs[0] / 2f);
		rankMaps.get(0).addActor(egroup);

	}

	/**
	 * Clamps disY and then applies it to all four layers. Returns true while a fling is still
	 * running. MOVE applies one step and stops. FLING applies the step, shrinks disY by 1 toward
	 * 0, and stops once the sign flips or reaches 0: disY 3.5 moves by 3.5, 2.5, 1.5 and 0.5, then
	 * stops.
	 */
	private boolean updatePostion() {
		checkBounds();
		switch (state) {
		case STOP:
			disY = 0;
			break;
		case MOVE:
			rankMaps.get(0).moveBy(0, disY * bgF);
			rankMaps.get(1).moveBy(0, disY * starF);
			rankMaps.get(2).moveBy(0, disY * consF);
			rankMaps.get(3).moveBy(0, disY);
			state = -1;
			break;
		case FLING:
			rankMaps.get(0).moveBy(0, disY * bgF);
			rankMaps.get(1).moveBy(0, disY * starF);
			rankMaps.get(2).moveBy(0, disY * consF);
			rankMaps.get(3).moveBy(0, disY);

			float tmpDis = disY;
			if (disY < 0) {
				disY += 1f;
			} else if (disY > 0) {
				disY -= 1f;
			}

			if ((tmpDis >= 0 && disY <= 0)
					|| (tmpDis <= 0 && disY >= 0)) {
				state = -1;
			}

			break;
		default:
			break;
		}

		System.err.println(state + "--------" + disY);
		return !(state == -1);
	}

	/**
	 * Keeps the rank layer's bottom at or below y 0 and its top at or above the screen height; the
	 * lower layers follow through their factors. For example, y -50 with disY 80 gives disY 50,
	 * which lands at 0.
	 */
	private void checkBounds() {
		if (disY > 0) {
			if (rankMaps.get(3).getY()+disY > 0) {
				disY = -rankMaps.get(3).getY();
			}
		} else if (disY < 0) {
			float y = rankMaps.get(3).getY();
			if (rankMaps.get(3).getHeight() + y + disY < GMain
					.gameHeight()) {
				disY = GMain.gameHeight()
						- rankMaps.get(3).getY()
						- rankMaps.get(3)
								.getHeight();
			}
		}
	}

	public void initListener() {
		super.initListener();
		addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// disY still holds the last pan delta, and this action runs every frame until
				// updatePostion reports the fling done.
				state = FLING;
				canClick = true;
				addAction(new Action() {
					@Override
					public boolean act(float delta) {
						return !updatePostion();
					}
				});
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {

				super.pan(event, x, y, deltaX, deltaY);
				// Each pan frame moves the map by exactly its own deltaY through one MOVE step.
				canClick = false;
				disY = deltaY;
				if (disY == 0) {
					state=STOP;
				} else {
					state = MOVE;
				}

				updatePostion();
			}
		});

	}

	public void act(float delta) {
		super.act(delta);
	}

	private void initKeys() {
		// The key counter is added to this group, not to a layer, so it stays fixed while the map
		// scrolls.
		keyBg = new Image(ATLASRankSelect.findRegion("44"));
		addActor(keyBg);
		keyBg.setPosition(-2, 150);
		keyNum = new GNumSprite(ATLASRankSelect.findRegion("45"),
				GUserData.getUserData().getKeyNum(), -3);
		addActor(keyNum);
		CoordTools.locateTo(keyBg, keyNum, 45, 13);
	}

	private void updatekeyNumUI() {
		keyNum.setNum(GUserData.getUserData().getKeyNum());
	}

	private void initRanks() {
		System.out.println();
		RankInfo[] rankInfos = GUserData.getUserData().getRankInfo();
		int i;
		for (i = 0; i < 48; i++) {
			items[i] = new RankItem();
			// Rank infos are read from index 1, so items[i] holds rank i+1.
			items[i].create(rankInfos[i + 1]);
			Vector2 tmp = CommonUtils.rankPosition.get(3).get(i);
			items[i].setPosition(tmp.x, tmp.y);
			
		}
		
		// The highest rank stays grey while a reveal is pending or its chapter is locked.
		// Otherwise it gets its particles now.
		if(newRank){
			items[GUserData.getUserData().getMaxRank()-1].setBlack();
		}else if(!GUserData.getUserData().isChapterUnlockByRank(GUserData.getUserData().getMaxRank())){
			items[GUserData.getUserData().getMaxRank()-1].setBlack();
		}else{
			items[GUserData.getUserData().getMaxRank()-1].setParticles();
		}

		// 关卡连线
		for (i = 0; i < 48; i++) {
			if (i < 47) {
				// Line i runs from rank i+1 to rank i+2, 10 above the centres.
				DotLine dotline = new DotLine(
						ATLASRankSelect.findRegion("1112"), items[i].getX(Align.center),
						items[i].getY(Align.center) + 10, items[i + 1].getX(Align.center),
						items[i + 1].getY(Align.center) + 10);
				rankMaps.get(3).addActor(dotline);
				// A line is greyed when its destination rank is above the highest opened one. With
				// a highest rank of 5, lines from index 4 on are grey.
				if (i + 1 >= GUserData.getUserData().getMaxRank()) {
					dotline.setBlack();
				}
				// Under newRank, the line into the new rank starts grey and its reveal is
				// sequenced before the follow-up below.
				if (newRank && i + 2 == GUserData.getUserData().getMaxRank()) {
					dotline.setBlack();

					addAction(Actions.sequence(dotline.openAction(),
							new Action() {

								@Override
								public boolean act(float delta) {
									// This is the same condition under which initChapterLock
									// created lock, so the lock fades in instead of the item
									// lighting up.
									if (GUserData.getUserData().getMaxRank() % 8 == 1
											&& GUserData.getUserData()
													.getMaxRank() != 1) {

										lock.addAction(Actions.alpha(1, 0.3f));
									} else {
										items[GUserData.getUserData().getMaxRank() - 1]
												.setWhite();
										items[GUserData.getUserData().getMaxRank() - 1]
												.setParticles();
									}
									// Cleared after setParticles has run, so that call still
									// attaches pActived with its 0.7 s delay.
									newRank=false;
									return true;
								}
							}));
				}

			} else {
				// The last rank gets a grey line running 300 downward from it.
				DotLine dotline = new DotLine(
						ATLASRankSelect.findRegion("1112"),
						items[i].getX(Align.center), items[i].getY(Align.center) + 10,
						items[i].getX(Align.center), items[i].getY(Align.center) - 300);
				dotline.setBlack();
				rankMaps.get(3).addActor(dotline);
			}

		}
		// 关卡
		for (i = 0; i < 48; i++) {
			// Items are added after all lines, so they draw on top of them.
			rankMaps.get(3).addActor(items[i]);
		}
		pTop = GData.getNewParticleSprite("maptop");
		rankMaps.get(3).addActor(pTop);
		
	}

	public void initButton() {
		super.initButton();
	}

	public void initParticles() {
		super.initParticles();
	}

	public void initAction() {
		super.initAction();
	}

	public void initConfig() {
		super.initConfig();
		// Clears the screen background, hides the bottom image, and leaves the treasure, VIP,
		// option and message buttons visible.
		this.setUIID(MainUI.RANKSELECT);
		screen.getMessageBtn().setVisible(false);
		screen.setImgBg(null);
		screen.getImgBottom().setVisible(false);

		screen.getTreasureBtn().setVisible(true);
		screen.getVipBtn().setVisible(true);
		screen.getOptionBtn().setVisible(true);
		screen.getMessageBtn().setVisible(true);
	}

	@Override
	public void whenRemove() {
		
		// The saved offset is capped so that on return the highest opened rank sits no higher than
		// screen y 300.
		if (!isFirst) {//计算posY
			posY = rankMaps.get(3).getY();
			if(posY>300-items[GUserData.getUserData().getMaxRank() - 1].getY()){
				posY=300-items[GUserData.getUserData().getMaxRank() - 1].getY();
			}
		}
		System.err.println("whenRemove");
	}

	public void initTeach() {
		// Shows the first-time guide pointing at rank 2 when the highest rank is 2, and at rank 3
		// when it is 3, each only if that guide has not been shown yet.
		if (GUserData.getUserData().getMaxRank() == 2) {
			if (UITeach.hasTeach(0)) {
				return;
			}
			UITeach teach = new UITeach(0);
			teach.begin();
			teach.delay(0.5f);
			teach.blackBg();
			teach.pointTo(items[1]);
			teach.end();
		}
		if (GUserData.getUserData().getMaxRank() == 3) {
			if (!UITeach.hasTeach(2)) {
				UITeach teach = new UITeach(2);
				teach.begin();
				teach.delay(0.5f);
				teach.blackBg();
				teach.pointTo(items[2]);
				teach.end();
			}

		}
	}

}
