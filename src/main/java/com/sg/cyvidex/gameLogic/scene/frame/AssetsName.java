/*
 * Holds shared constants: texture atlas pack paths under ui/ that screens load by name, a
 * user-facing notice string, a network timeout and URL field, and the task-system XML file names.
 * Every field is static final, so callers read them directly without creating an instance.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

public class AssetsName {

	public static final String ATLAS_UI_MENU_BG = "ui/ui_mainbg.pack";// 菜单界面背景

	/**
	 * Each ATLAS_ value is a relative pack path handed to asset loading. The _BG entries are
	 * separate pack files from the atlas they share a prefix with.
	 */
	public static final String ATLAS_ACCOUNT = "ui/ui_account.pack";
	public static final String ATLAS_UI_BROTHERS = "ui/ui_brothers.pack";
	public static final String ATLAS_FRIEND = "ui/friends.pack";
	public static final String ATLAS_EMAIL = "ui/email.pack";
	public static final String ATLAS_BLESSING = "ui/ui_blessing.pack";
	public static final String ATLAS_RANKINGS = "ui/ui_ranking.pack";
	public static final String ATLAS_REWARD = "ui/ui_reward.pack";
	public static final String ATLAS_RANK_SELECT = "ui/ui_ranselect.pack";
	public static final String ATLAS_BOSSRANK = "ui/bossrank.pack";
	public static final String ATLAS_SPECIALRANK = "ui/ui_specialrank.pack";
	public static final String ATLAS_WAREHOUSE = "ui/ui_warehouse.pack";
	public static final String ATLAS_VIP = "ui/vip.pack";
	public static final String ATLAS_MAIN_MENU = "ui/menu.pack";
	public static final String ATLAS_BLACKSHOP = "ui/ui_blackshop.pack";
	public static final String ATLAS_DIALOG = "ui/dialog.pack";
	public static final String ATLAS_ADVANCE = "ui/ui_advance.pack";
	public static final String ATLAS_ICON = "ui/ui_icon.pack";
	public static final String ATLAS_ITEMINFO = "ui/ui_iteminfo.pack";
	public static final String ATLAS_TREASURE = "ui/ui_treasure.pack";
	public static final String ATLAS_TREASURE_BG = "ui/ui_treasure_bg.pack";
	public static final String ATLAS_RANKSELECT_BG = "ui/ui_rankbg.pack";
	public static final String ATLAS_RANK_INFO = "ui/ui_rankinfo.pack";
	public static final String ATLAS_ADVANCE_BG = "ui/ui_advance_bg.pack";
	public static final String ATLAS_MY_PLANE = "ui/ui_myplane.pack";
	public static final String ATLAS_MY_PLANE_BG = "ui/ui_myplane_bg.pack";
	public static final String ATLAS_ACCOUNT_BG = "ui/ui_account_bg.pack";
	public static final String ATLAS_WORLDPK = "ui/ui_pk.pack";
	public static final String ATLAS_UI_TEACH = "ui/ui_jiaoxue.pack";

	public static final String ATLAS_UI_FRAME = "ui/main.pack";// 主界面
	
	public static final String ATLAS_LOADING = "ui/ui_loading.pack"; // 加载界面
	public static final String ATLAS_LOGINGOODS = "ui/ui_login.pack";
	public static final String ATLAS_OPENSCREEN = "ui/ui_openbg.pack";
	public static final String ATLAS_UI_FRAME_BG = "ui/frame_bg.pack";// 主界面背景
	public static final String ATLAS_OPTIONS = "ui/ui_options.pack";// 设置界面
	public static final String ATLAS_CAST = "ui/ui_notice.pack";// 播報
	public static final String ATLAS_OPEN = "ui/ui_open.pack";
	public static final String ATLAS_BROTHERS_BG = "ui/ui_brother_bg.pack";
	
	/**
	 * A message shown to the user, not an asset path.
	 */
	public static final String NOTOPEN = "暂未开启";

	/**
	 * 网络请求
	 */
	public static final int TIMEOUT = 2000;

	/**
	 * Declared as a blank final, so it can be assigned only once, in the static block below; as
	 * written, every read yields null.
	 */
	public static final String URL;

	static {
		URL = null;
	}

	/**
	 * 任务系统
	 */
	public static final String XML_AWARDCONFIFG = "awardConfig.xml";
	/**
	 * Has both a leading and a trailing slash, so a file name can be appended directly: XML_DIR +
	 * XML_LAND gives /taskxml/taskLandConfig.xml.
	 */
	public static final String XML_DIR = "/taskxml/";
	public static final String XML_LAND = "taskLandConfig.xml";
	public static final String XML_PARAMCONFIG = "taskParamConfig.xml";
	public static final String XML_SIGN = "taskSignConfig.xml";

}
