/*
 * Builds the loading screen: centred particle effects, a progress bar clipped to the current
 * percentage with a number sprite and percent sign, and a LoadingGroup whose listener does the
 * real work. The group calls begin() to queue atlases, animations, particles, data and font,
 * reports progress through update(), and calls end() to load scripts, the save record, network,
 * sound and tasks before switching to OpenScreen. initColor registers named colours that text
 * markup can refer to by name.
 */
package com.sg.cyvidex.gameLogic.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.garrobex.HttpClient;
import com.sg.garrobex.entity.Time;
import com.sg.garrobex.entity.UserShop;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRecord;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.game.GDailyAwards;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GTimeManager;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.CommonScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.OtherData;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;

public class LoadingScreen extends CommonScreen {
	private Image imgLoadingBG;
	private GImage imgLoading;
	private Image baifenhao;
	private GNumSprite num;
	private LoadingGroup loadingGroup;
	private TextureAtlas ATLAS;
	private String[] talks;
	private Label text;

	/**
	 * Order matters: initUI must run before initLoadingGroup, because the listener's update()
	 * calls updateProgressUI, which uses the atlas and images created in initUI.
	 */
	@Override
	public void init() {
		super.init();

		initData();
		initUI();
		initLoadingGroup();
		initColor();
	}

	/**
	 * Each name goes into the libGDX Colors table, so text markup such as [keyColour] resolves to
	 * these values; putting a name that already exists replaces its colour.
	 */
	private void initColor() {
		// 初始化标题（绿）
		Colors.put("BtitleColour", new Color(getColor(0, 255, 0)));
		// 初始化副标题（蓝）
		Colors.put("StitleColour", new Color(getColor(0, 186, 255)));
		// 初始化正文（白）
		Colors.put("contentColour", new Color(getColor(255, 255, 255)));
		// 初始化关键内容（绿）
		Colors.put("keyColour", new Color(getColor(0, 252, 0)));
		// 初始化时间（黄）
		Colors.put("timeColour", new Color(getColor(255, 238, 0)));
		// 初始化礼品（绿）
		Colors.put("giftColour", new Color(getColor(0, 252, 0)));
		// 初始化其他特殊颜色（紫）
		Colors.put("otherColour", new Color(getColor(192, 0, 255)));
	}

	/**
	 * Packs the channels into the RGBA8888 int that Color(int) expects, with alpha always 255; for
	 * (0, 186, 255): 0x00 << 24 | 0xBA << 16 | 0xFF << 8 | 0xFF gives 0x00BAFFFF. A red value of
	 * 128 or more sets the sign bit, but the bit pattern is still correct.
	 */
	private int getColor(int r, int g, int b) {
		int color = (r << 24) | (g << 16) | (b << 8) | 0xff;
		return color;
	}

	private void initData() {
		talks = new String[] {
				"提升驾驶员等级，可使用更高等级的战机和战机装备。",
				"战机和战机装备的材料可在关卡中获得。",
				"可聘请不同类型的驾驶员，配合战机使用，会有意向不到的效果。",
				"进阶装备可大幅提升装备能力。",
				"获得驾驶员碎片可对驾驶员进行进阶，按百分比提升驾驶员的能力。",
				"汪涵----幽默、睿智、宇宙联盟特级战斗指导员，并被指派各危险任务",
				"欧弟----年仅16岁就被选拔进入宇宙联盟，学习能力超强，悟性极高",
				"田源----机智，果敢，具有非凡的勇气",
				"加载条是不是很烦人呢，据说读完我，加载就结束了！"
		};

	}

	private void initUI() {
		ATLAS = getTextureAtlas("ui/ui_loading.pack");

		// 中心粒子效果
		GParticleSprite pCenter = new GParticleSystem("loading/jiazai2_p2.px", 1, 1).create(0, 0);
		// Both centre effects are added before the bar images, so the bar images are added after
		// them in the same ui layer.
		addToLayer(GLayer.ui, pCenter);
		CoordTools.center(pCenter);

		GParticleSprite pCenterOuter = new GParticleSystem("loading/jiazai2_p1.px", 1, 1).create(0, 0);
		addToLayer(GLayer.ui, pCenterOuter);
		CoordTools.center(pCenterOuter);

		imgLoadingBG = new Image(ATLAS.findRegion("08"));
		addToLayer(GLayer.ui, imgLoadingBG);
		CoordTools.center(imgLoadingBG);
		// The bar background and the clipped bar share the same centre and offset, so the clipped
		// fill lines up over the background.
		imgLoadingBG.moveBy(0, 100);

		imgLoading = new GImage(ATLAS.findRegion("07"));
		addToLayer(GLayer.ui, imgLoading);
		CoordTools.center(imgLoading);
		imgLoading.moveBy(0, 100);

		baifenhao = new Image(ATLAS.findRegion("05"));
		addToLayer(GLayer.ui, baifenhao);

		// Draws the 0% state at once, so the number and percent sign are placed before the first
		// progress callback.
		updateProgressUI(0);
	}

	// 更新进度条的NumSprite和image
	private void updateProgressUI(int progress) {
		// A new number sprite is built on every call, so the previous one has to be removed first
		// or the digits would pile up.
		if (num != null) {
			num.remove();
		}
		// The cast does nothing here because progress is already an int.
		num = new GNumSprite(ATLAS.findRegion("06"), (int) progress, -1);
		addToLayer(GLayer.ui, num);
		CoordTools.center(num);
		num.moveBy(-10, 135);

		// 更新进度条(修剪)
		imgLoading.setClip(0, 0, (int) (progress / 100f * (imgLoading.getWidth())),
				(int) (imgLoading.getHeight()));

		// The percent sign is placed against the number's right edge and centred on it vertically
		// each time, so it follows the number as the number's width changes, then shifts 3 units
		// on y.
		CoordTools.MarginRightTo(num, baifenhao, 0);
		CoordTools.verticalCenterTo(num, baifenhao);
		baifenhao.moveBy(0, 3);
	}

	private void initLoadingGroup() {
		loadingGroup = new LoadingGroup();
		loadingGroup.addLoadingListener(new LoadingGroup.LoadingListener() {

			// Runs the asset loading that the group tracks; it only queues and loads files and
			// does not touch the UI.
			@Override
			public void begin() {
				// 加载其他图集
				loadOtherATLAS();
				// 加载所有动画
				loadAllAnimation();

				// 加载所有粒子
				loadAllParticles();
				// 加载所有数据
				loadAllData();

				CommonUtils.loadFont();
			}

			@Override
			public void end() {

				// This runs once loading is done; each step uses loaded assets, and the screen
				// switch comes last so everything below is ready before OpenScreen starts.
				CommonUtils.loadRankJson();
				loadJuqingUI();
				// The local save, after db.pak; the server's entities replace it at login.
				GRecord.readRecord(0);
				// 加载网络
				NetUtil.initNet();
				GData.initParticles();
				// 加载声音
				loadAllSound();
				GParticleSprite pCenter = new GParticleSystem("loading/jiazai2_p3.px", 1, 1).create(0, 0);
				addToLayer(GLayer.ui, pCenter);
				CoordTools.center(pCenter);
				System.out.println("--------------");
				// 声音管理器
				SoundManager.initSoundManager();

				// Server update handlers are registered before leaving this screen, so entity
				// updates that arrive afterwards are handled.
				registerEntity();
				GTask.initTask();
				GDailyAwards.init();
				SoundManager.mainBgm();

				// 设置到OPEN
				setScreen(new OpenScreen());
			}

			@Override
			public void update(float progress) {
				// The float percentage is truncated, so 99.7 shows as 99.
				updateProgressUI((int) progress);
			}
		});
		addToLayer(GLayer.ui, loadingGroup);
	}

	/**
	 * Each handler is keyed by entity class; HttpClient passes it the matching entity it receives.
	 */
	protected void registerEntity() {
		HttpClient.registUpdateEntity(Time.class, new HttpClient.UpdateEntity<Time>() {
			@Override
			public void update(Time t) {
				GTimeManager.updateTime(t.getTime());
			}
		});
		HttpClient.registUpdateEntity(UserShop.class, new HttpClient.UpdateEntity<UserShop>() {
			@Override
			public void update(UserShop u) {
				GUserData.getUserData().updateData(u);
				GUserData.getUserData().getBlackShop().shopShow();
				OtherData.instance().setShowShopTip(true);
			}
		});
	}

	protected void loadJuqingUI() {
		System.out.println("加载Ui剧情....");
		// The script is loaded before it is initialised from the same file.
		GData.loadActionScript("juqing.json");
		GData.initActionScript("juqing.json");
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Queues the UI atlases by path through GAssetsManager.
	 */
	private void loadAllUIATLAS() {
		GAssetsManager.loadTextureAtlas("ui/ui_account.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_account_bg.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_advance.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_advance_bg.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_icon.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_iteminfo.pack");
		GAssetsManager.loadTextureAtlas("ui/menu.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_myplane.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_myplane_bg.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_rankinfo.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_ranselect.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_rankbg.pack");
		GAssetsManager.loadTextureAtlas("ui/main.pack");
		GAssetsManager.loadTextureAtlas("ui/frame_bg.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_jiaoxue.pack");
		GAssetsManager.loadTextureAtlas("ui/ui_warehouse.pack");
	}

	private void loadOtherATLAS() {
		GAssetsManager.loadTextureAtlas("sucai.pack");
		GAssetsManager.loadTextureAtlas("p0.pack");
		GAssetsManager.loadTextureAtlas("p1.pack");
		GAssetsManager.loadTextureAtlas("p2.pack");
		GAssetsManager.loadTextureAtlas("p3.pack");
	}

	private void loadAllParticles() {
		GData.loadParticles();
	}

	private void loadAllData() {
		// The database is loaded first, then the child shooter and shooter packs.
		GData.loadDB();
		GData.loadChildShooterPak();
		GData.loadShooterPak();
	}

	private void loadAllSound() {
		GData.initSound();
	}

	private void loadAllAnimation() {
		// Lists the files under animation/ and loads each as animation binary data.
		GData.loadAnimationBin(GData.loadList("animation/", false));
	}

}
