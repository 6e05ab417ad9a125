/*
 * Loads the game's data through GAssetsManager custom loaders and keeps static lookup tables for
 * action scripts, particle systems, bullet pattern data, map data and equipment effect resources.
 * Most load methods only queue a path together with a GDataAssetLoad callback, and the callback
 * parses the file later. The matching init and get methods read the results back after loading has
 * finished. Every pak file shares one header layout, read by openPack into the static files and
 * offsetArray fields; each pak reader uses that header and then nulls it, so two pak reads must
 * not overlap. Particles need loadParticles to queue their atlases before initParticles builds the
 * systems and fills particalMap.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.core.action.GActionScript;
import com.sg.cyvidex.core.animation.GAnimationManager;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.gameLogic.flyer.base.ChildShooter;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.game.item.CurrencyItem;
import com.sg.cyvidex.gameLogic.game.item.EndlessItem;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.KeyItem;
import com.sg.cyvidex.gameLogic.game.item.Resource;
import com.sg.cyvidex.gameLogic.scene.group.EquipRankGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GData {
	public static final byte TYPE_ANIMATION = 0;
	public static final byte TYPE_PARTICAL = 1;
	public static final byte TYPE_IMAGE = 2;

	/**
	 * Ignores the file handle and loads the animation by name into GAnimationManager, which keeps
	 * it. The callback returns Boolean true, not the animation.
	 */
	static final GAssetsManager.GDataAssetLoad animationAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			GAnimationManager.load(name);
			return true;
		}
	};

	/**
	 * Same as animationAssetLoad, but uses GAnimationManager's binary loader.
	 */
	static final GAssetsManager.GDataAssetLoad animationBinAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			GAnimationManager.loadBin(name);
			return true;
		}
	};

	/**
	 * Reads dir/list.txt one line at a time, trims each line and drops any line that is blank
	 * after the trim. When extension is false, only the text after the last dot is removed, so
	 * "boom.px" becomes "boom" and "a.b.px" becomes "a.b". On an IOException the stack trace is
	 * printed and null is returned, and callers in this class then iterate that null.
	 */
	public static String[] loadList(String dir, boolean extension) {
		InputStream is = null;
		try {
			FileHandle fileHandle = GRes.openFileHandle(dir + "/list.txt");
			is = fileHandle.read();
			BufferedReader bis = new BufferedReader(new InputStreamReader(is), 512);
			Array<String> array = new Array<String>();
			String cache;

			while ((cache = bis.readLine()) != null) {
				cache = cache.trim();
				if (!extension) {
					int pos = cache.lastIndexOf(".");
					if (pos >= 0) {
						cache = cache.substring(0, pos);
					}
				}
				if (!cache.equals("")) {
					array.add(cache);
				}
			}

			return (String[]) array.toArray(String.class);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure; closeQuietly also copes with a null stream if
			// opening the handle threw.
			StreamUtils.closeQuietly(is);
		}

		return null;
	}

	/**
	 * Keeps file extensions, which initSound and loadUIParticles rely on.
	 */
	public static String[] loadList(String dir) {
		return loadList(dir, true);
	}

	/**
	 * Names that GAnimationManager already holds are skipped, so calling this again for the same
	 * name does not queue a second load.
	 */
	public static void loadAnimation(String... list) {
		for (String name : list) {
			if (!GAnimationManager.isExist(name))
				GAssetsManager.loadCustomData(name, animationAssetLoad);
		}
	}

	public static void loadAnimationBin(String... list) {
		for (String name : list) {
			if (!GAnimationManager.isExist(name))
				GAssetsManager.loadCustomData(name, animationBinAssetLoad);
		}
	}

	/**
	 * Only names that GAnimationManager reports as existing are unloaded; any other name is
	 * ignored.
	 */
	public static void unloadAnimation(String... list) {
		for (String name : list) {
			if (GAnimationManager.isExist(name)) {
				GAnimationManager.unload(name);
			}
		}
	}

	/**
	 * Only queues db.pak; the tables are filled when the asset manager runs dbAssetLoad.
	 */
	public static void loadDB() {

		GAssetsManager.loadCustomData(GRes.getDataPath("db.pak"), dbAssetLoad);

	}

	/**
	 * Reads db.pak in one pass. After openPack reads the header, the sections follow in directory
	 * order, and each known section name hands the shared stream to its table loader, which must
	 * consume exactly its own bytes or every later section is misread. An exception stops the
	 * remaining sections and is printed, yet the callback still returns true and the header fields
	 * are still cleared.
	 */
	private static GAssetsManager.GDataAssetLoad dbAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(file.read());
				openPack(dis);
				
				for (int i = 0; i < files.length; i++) {
					System.out.println("loading " + files[i] + "...");
					if(files[i].equals("bless")){
						
						GPlayData.Bless.load(dis);
					}else if (files[i].equals("boss")) {
						EquipRankGroup.BossInfo.loadDb(dis);
					}else if(files[i].equals("chapter")){
						
						RankInfo.RankData.loadKeys(dis);
					}else if(files[i].equals("character")){
						
						GCharacter.GCharacterData.load(dis);
					}else if(files[i].equals("charaSkill")){
						
						GCharacter.GCharacterData.loadSkill(dis);
					}else if(files[i].equals("currencyItem")){
						
						CurrencyItem.CurrencyItemData.load(dis);
					}else if(files[i].equals("endlessItem")){
						
						EndlessItem.EndlessItemData.load(dis);
					}else if(files[i].equals("equip")){
						
						Equip.EquipData.load(dis);
					}else if(files[i].equals("equipSkill")){
						
						Equip.EquipData.loadSkill(dis);
					}else if(files[i].equals("expItem")){
						
						ExpItem.ExpItemData.load(dis);
					}else if(files[i].equals("formula")){
						
						GFormula.loadEnemyFormula(dis);
					}else if(files[i].equals("goldExchange")){
						
						GoldExchangeData.load(dis);
					}else if(files[i].equals("keyItem")){
						
						KeyItem.KeyItemData.load(dis);
					}else if(files[i].equals("planeShop")){
						
						GShopPlaneData.load(dis);
					}else if(files[i].equals("rank")){
						
						RankInfo.RankData.load(dis);
					}else if(files[i].equals("resource")){
						
						Resource.ResourceData.load(dis);
					}else{
						
						// offsetArray holds the cumulative end offset of each section, so a
						// section's length is its end minus the previous end (zero for the first).
						// For offsets {120, 300, 450}, an unknown section at index 1 skips 300 -
						// 120 = 180 bytes.
						int start = i == 0 ? 0 : offsetArray[i - 1];
						int end = offsetArray[i];
						int len = end - start;
						dis.skipBytes(len);
					}
				}
				
			} catch (Exception e) {
				System.out.println("read db error!!");
				e.printStackTrace();
			} finally {
				StreamUtils.closeQuietly(dis);
			}

			// Releases the shared header so that the next pak read starts from its own openPack.
			files = null;
			offsetArray = null;

			return true;
		}
	};

	/**
	 * Header state from the most recent openPack: section names, and their cumulative end offsets
	 * in the same order.
	 */
	static String[] files;
	static int[] offsetArray;

	/**
	 * 打开pak文件 不要关闭is
	 * 
	 * @return file数量 -1为失败
	 * @throws Exception
	 */
	public static int openPack(DataInputStream is) throws Exception {
		// Pak layout: a 2-byte marker that must equal the char 'A', a short count, then count
		// names (each a single unsigned length byte followed by that many UTF-8 bytes, so at most
		// 255 bytes), then count int offsets. On a bad marker it returns -1 and leaves files
		// unchanged. After an earlier reader has cleared it, files is null, so the callers' loops
		// throw and end up in their catch blocks.
		char cache = (char) is.readShort();
		if (cache == 'A') {
			short len = is.readShort();
			files = new String[len];
			offsetArray = new int[len];
			for (int i = 0; i < len; i++) {
				// read() gives 0 to 255, or -1 at end of stream; -1 makes the array allocation
				// below throw.
				int nameLen = is.read();
				byte[] contentBuff = new byte[nameLen];
				is.readFully(contentBuff);
				files[i] = new String(contentBuff, "UTF-8");
			}

			for (int i = 0; i < len; i++) {
				int offset = is.readInt();
				offsetArray[i] = offset;
			}

			return len;
		} else {
			System.out.println("file format error");
		}
		return -1;
	}

	/**
	 * Script name without its ".json" suffix, mapped to the parsed script; filled only by
	 * initActionScript.
	 */
	private static HashMap<String, GActionScript> actionMap = new HashMap<String, GActionScript>();
	private static GAssetsManager.GDataAssetLoad actionAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			return new GActionScript(file);
		}
	};

	/**
	 * Only queues the file. After loading completes, initActionScript must be called with the same
	 * name before getAction can find the script.
	 */
	public static void loadActionScript(String name) {
		String fullName = GRes.getActionPath(name);
		GAssetsManager.loadCustomData(fullName, actionAssetLoad);
	}

	public static void initActionScript(String name) {
		GActionScript action = (GActionScript) GAssetsManager.getCustomData(GRes.getActionPath(name), actionAssetLoad);
		// Removes the last five characters without checking them, so the name must end in ".json":
		// "ui.json" is stored as "ui".
		actionMap.put(name.substring(0, name.length() - 5), action);
	}

	/**
	 * Returns null when the script was never initialised; otherwise the key lookup is left to the
	 * script.
	 */
	public static Action getAction(String file, String key) {
		GActionScript action = actionMap.get(file);
		return action != null ? action.getAction(key) : null;
	}

	public static String[] getActionList(String file) {
		GActionScript action = actionMap.get(file);
		return action != null ? action.getKeys() : null;
	}

	public static void unloadActionScript(String name) {
		// Accepts both "ui" and "ui.json", because actionMap keys carry no suffix.
		name = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
		GActionScript script = actionMap.get(name);

		if (script != null) {
			// The asset is unloaded through the script object itself, not through its path.
			GAssetsManager.unload(script);
			actionMap.remove(name);
		}
	}

	/**
	 * Maps a particle name to its ".px" path. getParticleSystem uses that path as the key into
	 * GParticleSystem's own lookup, so a name with no entry here cannot be found, even if its
	 * system exists.
	 */
	public static HashMap<String, String> particalMap = new HashMap<String, String>();

	/**
	 * particleDir, particleAtlas and particleAdditive are parallel arrays indexed by particle
	 * group; only group 0 is additive.
	 */
	private static final String[] particleDir = new String[] { "p0", "p1", "p2", "p3" };
	private static final String[] particleAtlas = new String[] { "p0", "p1", "p2", "p3" };
	private static final boolean[] particleAdditive = new boolean[] { true, false, false, false };

	/**
	 * One flat list per group, alternating a name String and an Integer pool size. For example,
	 * "boom_s", 10 gives a system created with both sizes set to 10. Group 1 is empty here and is
	 * rebuilt by loadParticles.
	 */
	private static final Object[][] particleDat = new Object[][] { {
			"boom_s", 10,
					"boom_m", 5,
					"boom_l", 3,
					"boss_death", 1,
					"rush", 1,
					"shield", 1,
					"popo_powerUp", 3, "popo_powerMax", 1,
					"popo_life", 1,
					"popo_shield", 1,
					"bulletDisappear", 50,
					"bomb", 1,
					"shield_bom", 1,
					"hpBar", 1,
					"scanLine1", 1,
					"scanLine2", 1,
					"scanLine3", 1,
					"bossfire1", 10,
					"daodanxiaoshi", 4,
					"diji_daodan", 4,
					"treasure", 1,
					"face_burst", 1,
					"bossJGZD01", 1,
					"fuwuqi1jz1", 10, "fuwuqi1jz2", 10,
					"fuwuqi1bg1", 10, "fuwuqi1bg2", 10, }, new Object[] {}, new Object[] { 
					"x2", 5,
							"word_life", 1,
							"word_powerUp", 2,
							"word_shield", 1,
							"word_burst", 1,
							"word_treasure", 1,
							"hitPoint", 1,
							"warningline", 4, "UI40_MAP_ring", 1,
							"word_good", 1,
							"word_great", 1,
							"word_perfect", 1,
							"cadan", 3,
							"xiaodiandian", 5 }, new Object[] {
			"warning", 1,
					"countDown", 1,
					"pause1", 1,
					"pause2", 1,
					"victory", 1,// 胜利退出场景的光效
					"ui_jiaoxue_jiantou2", 1,// 教学箭头的光效
					"teach_burst", 1,// 教学爆炸的光效
					"yanshi_fuwuqi", 1,// 展示服务器（我的战机）的光效
					"yanshi_liaoji", 1,// 展示僚机（我的战机）的光效
					"anniu13_wodezhanji", 1,// 我的战机等级节点的光效
					"anniu15_BOSSmoshi", 1,// 战机升级界面BOSS模式按钮光效
					"ui_AnNiu_JinJie", 1,// 我的战机等级节点光效
					"ui_anniu2_zhanjishenji", 1,// 我的战机战机升级界面的锁
					"anniu2_chuzhan", 1,// 我的战机出战的光效
					"ui_TTXD_jiantou_L", 1,// 我的战机箭头的光效
					"ui_TTXD_jiantou_R", 1,// 我的战机箭头的光效
					"AnNiu_wodezhanji_jinjie", 1,// 我的战机突破等级
					"AnNiu_wodezhanji_qianghua", 1,// 我的战机强化
					"ui_wodezhanji_jiantou_L", 1,// 我的战机向左箭头的光效
					"ui_zhujidi_anniu_BOSSxunLian", 1,// boss训练的光效
					"ui_zhujidi_anniu_ChuangGuang", 1,// 闯关按钮
					"ui_zhujidi_anniu_ShangRen", 1,// 商店按钮
					"ui_zhujidi_anniu_TeShu", 1,// 特殊按钮
					"ui_zhujidi_anniu_WuJin", 1,// 无尽按钮
					"ui_zhujidi_anniu_XunBao", 1,// 寻宝按钮
					"anniu9_zhaungbeibaohu", 1,// 装备保护
					"ui_zhujidi_anniu_PaiHang", 1,//排行榜光效
					"ui_xuanguan_JiHuo3", 4,//激活成就
					"ui_xuanguan_JiHuo4", 2,//激活三档
					"ui_xuanguan_JiHuo2_BOSS", 2,//boss光效
					"ui_kaibaoxiang",1,//开宝箱
					"ui_kaibaoxiang_Z",1,
					"ui_jiashiyuanjinjie",1,
					"UI41_XuanGuan_saodang",1,
					"UI41_XuanGuan_saodang01",1}, };
	/**
	 * File handles gathered by loadUIParticles and getPX.
	 */
	private static List<FileHandle> uiParticlefileList = new ArrayList<FileHandle>();

	/**
	 * Rebuilds group 1 from p1/list.txt and then queues every group's ".px" file against that
	 * group's atlas. After that it queues the effects of each equipment and boss animation name,
	 * and initParticles must follow with the same names once loading is done.
	 */
	public static void loadParticles() {
		String[] p1List = loadList(GRes.getParticlePath("p1"));
		particleDat[1] = new Object[p1List.length * 2];
		for (int i = 0; i < p1List.length; i++) {
			// Removes the last three characters, the ".px" extension ("glow.px" becomes "glow"),
			// and gives each entry a pool size of 1.
			particleDat[1][i * 2] = p1List[i].substring(0, p1List[i].length() - 3);
			particleDat[1][i * 2 + 1] = 1;
		}

		for (int i = 0; i < particleDir.length; i++) {
			String dir = particleDir[i];
			Object[] list = particleDat[i];
			String atlasName = particleAtlas[i] + ".pack";
			for (int j = 0; j < list.length; j += 2) {
				String name = list[j].toString();
				GAssetsManager.loadParticleEffectAsTextureAtlas(dir + "/" + name + ".px", atlasName);
			}
		}
		// Six rarities by four qualities give 48 names each for zhuji and liaoji, for example
		// zhuji11 to zhuji64, plus six fuwuqi names. These follow the same scheme as loadEquipRes.
		for (int i = 1; i <= 6; i++) {
			for (int j = 1; j <= 4; j++) {
				loadAnimationParticles("zhuji" + i + j);
				loadAnimationParticles("liaoji" + i + j);
			}
			loadAnimationParticles("fuwuqi" + i);
		}

		// boss
		loadAnimationParticles("bigboss01");
		loadAnimationParticles("bigboss02");
		loadAnimationParticles("bigboss03");
		loadAnimationParticles("bigboss04");
		loadAnimationParticles("bigboss06");
		loadAnimationParticles("bigboss08");
		loadAnimationParticles("bigboss10");
		loadAnimationParticles("bigboss12");
		loadAnimationParticles("duohunzheB");
		loadAnimationParticles("zhongzhuangB");
		loadAnimationParticles("xiongniaoB");
		loadAnimationParticles("mengqinB");
		loadAnimationParticles("xiyiB");
		loadAnimationParticles("wanglingRB");
		loadAnimationParticles("wanglingSB");
	}

	/**
	 * Must run after the atlases queued by loadParticles have loaded, and after loadParticles has
	 * filled group 1; otherwise group 1 stays empty. Each entry gets a particalMap path and a new
	 * system whose initial and maximum sizes are both the pool size.
	 */
	public static void initParticles() {
		for (int i = 0; i < particleDir.length; i++) {
			String dir = particleDir[i];
			Object[] list = particleDat[i];
			String atlasName = particleAtlas[i] + ".pack";
			boolean isAdditive = particleAdditive[i];

			for (int j = 0; j < list.length; j += 2) {
				String name = list[j].toString();
				int max = (Integer) list[j + 1];
				String path = dir + "/" + name + ".px";
				particalMap.put(name, path);
				// The system is not kept here; getParticleSystem later fetches it by path through
				// GParticleSystem.getGParticleSystem.
				GParticleSystem ps = new GParticleSystem(path, atlasName, max, max);
				ps.setToAdditiveGroup(isAdditive);
			}
		}
		for (int i = 1; i <= 6; i++) {
			for (int j = 1; j <= 4; j++) {
				initAnimationParticles("zhuji" + i + j);
				initAnimationParticles("liaoji" + i + j);
			}
			initAnimationParticles("fuwuqi" + i);
		}

		// boss
		initAnimationParticles("bigboss01");
		initAnimationParticles("bigboss02");
		initAnimationParticles("bigboss03");
		initAnimationParticles("bigboss04");
		initAnimationParticles("bigboss06");
		initAnimationParticles("bigboss08");
		initAnimationParticles("bigboss10");
		initAnimationParticles("bigboss12");
		initAnimationParticles("duohunzheB");
		initAnimationParticles("zhongzhuangB");
		initAnimationParticles("xiongniaoB");
		initAnimationParticles("mengqinB");
		initAnimationParticles("xiyiB");
		initAnimationParticles("wanglingRB");
		initAnimationParticles("wanglingSB");
	}

	/**
	 * Does nothing when GResourceManager has no effect set under this name. Each effect's atlas is
	 * named after its directory, for example "p0/x.px" with "p0.pack".
	 */
	public static void loadAnimationParticles(String name) {
		GResourceManager.AnimationEffect aEffect = GResourceManager.getAnimationEffect(name);
		if (aEffect != null) {
			for (GResourceManager.EffectInfo info : aEffect.getEffects()) {
				GAssetsManager.loadParticleEffectAsTextureAtlas(info.getDir() + "/" + info.getName() + ".px", info.getDir() + ".pack");
			}
		}
	}

	/**
	 * Skips effects that are already registered, so an effect listed under several names is built
	 * only once. Only effects from the p0 directory are made additive, which matches
	 * particleAdditive.
	 */
	public static void initAnimationParticles(String name) {
		GResourceManager.AnimationEffect aEffect = GResourceManager.getAnimationEffect(name);
		if (aEffect != null) {
			for (GResourceManager.EffectInfo info : aEffect.getEffects()) {
				String key = info.getName();
				if (getParticleSystem(key) == null) {
					String dir = info.getDir();
					String path = dir + "/" + key + ".px";
					String atlas = dir + ".pack";
					int max = info.getMax();
					particalMap.put(key, path);
					GParticleSystem ps = new GParticleSystem(path, atlas, max, max);
					if ("p0".equals(dir)) {
						ps.setToAdditiveGroup(true);
					}
				}
			}
		}
	}

	/**
	 * Each listed effect that is registered is disposed and its particalMap entry removed, so
	 * getParticleSystem returns null for it afterwards.
	 */
	public static void unloadAnimationParticles(String name) {
		GResourceManager.AnimationEffect aEffect = GResourceManager.getAnimationEffect(name);
		if (aEffect != null) {
			for (GResourceManager.EffectInfo info : aEffect.getEffects()) {
				GParticleSystem ps = getParticleSystem(info.getName());
				if (ps != null) {
					ps.dispose();
					particalMap.remove(info.getName());
				}
			}
		}
	}

	/**
	 * Adds a handle for every entry of particle/p1/list.txt, then builds a system for every
	 * collected handle, using dir without its first character. With dir "/p1", "glow.px" becomes
	 * atlas "p1.pack", path "p1/glow.px" and name "glow", where the name is everything before the
	 * first dot.
	 */
	public static void loadUIParticles(String dir, boolean additive, int max) {
		String[] paths = loadList("particle/p1", true);
		for (int i = 0; i < paths.length; i++) {
			uiParticlefileList.add(Gdx.files.internal(paths[i]));
		}
		for (FileHandle uiFile : uiParticlefileList) {
			String atlasName = dir.substring(1) + ".pack";
			String name = uiFile.name().substring(0, uiFile.name().indexOf('.'));
			String path = dir.substring(1) + "/" + uiFile.name();
			particalMap.put(name, path);
			GParticleSystem ps = new GParticleSystem(path, atlasName, max, max);
			ps.setToAdditiveGroup(additive);
			GAssetsManager.loadParticleEffectAsTextureAtlas(path, atlasName);
		}
	}

	/**
	 * Walks the directory tree depth-first, adds every non-directory file to uiParticlefileList,
	 * and prints the list size to stderr after each directory.
	 */
	private static void getPX(FileHandle file) {
		FileHandle[] tmpList = file.list();
		int count = tmpList.length;
		for (int i = 0; i < count; i++) {
			FileHandle tmpfile = tmpList[i];
			if (tmpfile.isDirectory()) {
				getPX(tmpfile);
			} else {
				uiParticlefileList.add(tmpfile);
			}
		}
		System.err.println(uiParticlefileList.size());
	}

	/**
	 * Prints every collected path, marking directories with a prefix.
	 */
	private static void showPx() {
		for (FileHandle file : uiParticlefileList) {
			if (file.isDirectory()) {
				System.out.println("dir------" + file.path());
			} else {
				System.out.println(file.path());
			}
		}
	}

	/**
	 * Registers each name under the path name + ".px" and builds it with pool size 5 and no atlas
	 * argument; every such system is additive.
	 */
	public static void initParticle(String... list) {
		for (String name : list) {
			String path = name + ".px";
			particalMap.put(name, path);
			new GParticleSystem(path, 5, 5).setToAdditiveGroup(true);
		}
	}

	/**
	 * Two-step lookup from name to path to system; it yields null if either step has no entry.
	 */
	public static GParticleSystem getParticleSystem(String name) {
		String key = particalMap.get(name);
		return key == null ? null : GParticleSystem.getGParticleSystem(key);
	}

	/**
	 * Builds the sprite with create(), whereas getNewParticleSprite uses getNewObject(); both
	 * switch transform off. A missing name is reported on stderr and gives null, so callers must
	 * check the result.
	 */
	public static GParticleSprite getParticleSprite(String name) {
		GParticleSprite ps;
		GParticleSystem gps = getParticleSystem(name);
		if (gps != null) {
			ps = gps.create();
			ps.setTransform(false);
		} else {
			ps = null;
			System.err.println("can't find particle [" + name + "]");
		}

		return ps;
	}

	public static GParticleSprite getNewParticleSprite(String name) {
		GParticleSprite ps;
		GParticleSystem gps = getParticleSystem(name);
		if (gps != null) {
			ps = gps.getNewObject();
			ps.setTransform(false);
		} else {
			ps = null;
			System.err.println("can't find particle [" + name + "]");
		}

		return ps;
	}

	// 子弹相关数据 ChildShooter
	private static HashMap<String, ChildShooter[]> childShooterMap = new HashMap<String, ChildShooter[]>();

	/**
	 * Parses one bullet file and stores it under the file name without its extension, which is the
	 * key that getChildShooter and unloadChildShooter(String...) use.
	 */
	static final GAssetsManager.GDataAssetLoad childShooterAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			ChildShooter[] cs = ChildShooter.readFile(file);
			childShooterMap.put(file.nameWithoutExtension(), cs);
			return cs;
		}
	};

	/**
	 * Returns null until a per-file load, the pak read or putChildShooter has supplied the name.
	 */
	public static ChildShooter[] getChildShooter(String name) {

		return childShooterMap.get(name);
	}

	public static void loadChildShooter(String... files) {
		for (String string : files) {
			String fullName = GRes.getChildShooterPath(string);
			GAssetsManager.loadCustomData(fullName, childShooterAssetLoad);
		}
	}

	/**
	 * Unloads each asset by its full path and drops the map entry by its short name.
	 */
	public static void unloadChildShooter(String... files) {
		for (String string : files) {
			String fullName = GRes.getChildShooterPath(string);
			GAssetsManager.unload(fullName);
			childShooterMap.remove(string);
		}
	}

	/**
	 * Entries read from the pak have no per-file asset, so each path is unloaded only if it is
	 * loaded, and then the pak asset itself is unloaded. The map is cleared last, which also
	 * removes entries added with putChildShooter.
	 */
	public static void unloadChildShooter() {
		for (String name : childShooterMap.keySet()) {
			String fullName = GRes.getChildShooterPath(name);
			if (GAssetsManager.isLoaded(fullName)) {
				GAssetsManager.unload(fullName);
			}
		}
		if (GAssetsManager.isLoaded(CSPAK_PATH)) {
			GAssetsManager.unload(CSPAK_PATH);
		}

		childShooterMap.clear();
	}

	/**
	 * Read only when a method runs, so its position after the methods that use it causes no
	 * problem.
	 */
	static final String CSPAK_PATH = GRes.getDataPath("childShooter.pak");

	static final GAssetsManager.GDataAssetLoad childShooterPakAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			readChildShooterPak(file);
			return true;
		}
	};

	/** 加载全部子弹 */
	public static void loadChildShooterPak() {
		GAssetsManager.loadCustomData(CSPAK_PATH, childShooterPakAssetLoad);
	}

	/**
	 * Unlike db.pak, the sections are read back to back with no skipping and the offsets are
	 * unused, so ChildShooter.readFile must consume exactly one section per name. If it fails
	 * partway, entries stored before the failure remain in the map.
	 */
	public static void readChildShooterPak(FileHandle file) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(file.read());
			openPack(dis);
			for (String name : files) {
				ChildShooter[] cs = ChildShooter.readFile(dis);
				childShooterMap.put(name, cs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}

		files = null;
		offsetArray = null;
	}

	/**
	 * Adds or replaces an entry without any file, so unloadChildShooter() finds no asset to unload
	 * for it.
	 */
	public static void putChildShooter(String name, ChildShooter[] childShooter) {

		childShooterMap.put(name, childShooter);
	}

	/**
	 * Reports whether an entry existed before removal.
	 */
	public static boolean removeChildShooter(String name) {

		return childShooterMap.remove(name) != null;
	}

	// 子弹相关数据 Shooter
	private static HashMap<String, Shooter.ShooterData[]> shooterMap = new HashMap<String, Shooter.ShooterData[]>();

	/**
	 * Stores each parsed shooter file under its file name without extension, the key getShooter
	 * uses.
	 */
	static final GAssetsManager.GDataAssetLoad shooterAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			Shooter.ShooterData[] sd = Shooter.ShooterData.readFile(file);
			shooterMap.put(file.nameWithoutExtension(), sd);
			return sd;
		}
	};

	public static void loadShooter(String... files) {
		for (String string : files) {
			String fullName = GRes.getShooterPath(string);
			GAssetsManager.loadCustomData(fullName, shooterAssetLoad);
		}
	}

	public static void unloadShooter(String... files) {
		for (String string : files) {
			String fullName = GRes.getShooterPath(string);
			GAssetsManager.unload(fullName);
			shooterMap.remove(string);
		}
	}

	public static Shooter.ShooterData[] getShooter(String name) {
		return shooterMap.get(name);
	}

	/**
	 * Same order as unloadChildShooter(): per-file assets that are loaded, then the shooter pak,
	 * then the map is cleared.
	 */
	public static void unloadShooter() {
		for (String name : shooterMap.keySet()) {
			String fullName = GRes.getShooterPath(name);
			if (GAssetsManager.isLoaded(fullName)) {
				GAssetsManager.unload(fullName);
			}
		}
		if (GAssetsManager.isLoaded(SHOOTERPAK_PATH)) {
			GAssetsManager.unload(SHOOTERPAK_PATH);
		}
		shooterMap.clear();
	}

	static final String SHOOTERPAK_PATH = GRes.getDataPath("shooter.pak");

	static final GAssetsManager.GDataAssetLoad shooterPakAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			readShooterPak(file);
			return true;
		}
	};

	public static void loadShooterPak() {
		GAssetsManager.loadCustomData(SHOOTERPAK_PATH, shooterPakAssetLoad);
	}

	/**
	 * Reads the shooter pak section after section in header order, with the same
	 * one-section-per-name rule and partial-failure behaviour as readChildShooterPak.
	 */
	public static void readShooterPak(FileHandle file) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(file.read());
			openPack(dis);
			for (String name : files) {
				Shooter.ShooterData[] sd = Shooter.ShooterData.readFile(dis);
				shooterMap.put(name, sd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}

		files = null;
		offsetArray = null;
	}

	/**
	 * The parsed GMapPlaneData array is the asset's value, so getMapData can fetch it by the same
	 * path.
	 */
	public static GAssetsManager.GDataAssetLoad mapAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			return GMapPlaneData.readFile(file);
		}
	};

	public static void loadMapData(String name) {
		String path = GRes.getMapPath(name);
		GAssetsManager.loadCustomData(path, mapAssetLoad);
	}

	public static GMapPlaneData[] getMapData(String name) {
		String path = GRes.getMapPath(name);
		return (GMapPlaneData[]) GAssetsManager.getCustomData(path, mapAssetLoad);
	}

	public static void unloadMapData(String name) {
		String path = GRes.getMapPath(name);
		GAssetsManager.unload(path);
	}

	/**
	 * Uses the same map path as mapAssetLoad but parses with GMapPlaneData.loadWithRes.
	 */
	public static GAssetsManager.GDataAssetLoad mapResAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			return GMapPlaneData.loadWithRes(file);
		}
	};

	public static void loadMapDataWithRes(String name) {
		String path = GRes.getMapPath(name);
		GAssetsManager.loadCustomData(path, mapResAssetLoad);
	}

	public static void unloadMapDataWithRes(String name) {
		String path = GRes.getMapPath(name);

		// The resources are released before the asset is unloaded, while getMapData can still
		// return the data.
		GMapPlaneData.unloadRes(getMapData(name));
		GAssetsManager.unload(path);
	}

	private static GAssetsManager.GDataAssetLoad decAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String name, FileHandle file) {
			return GMap.MapDec.loadDecData(file);
		}
	};

	public static void loadDecData(int pageIndex, char side) {
		// The file name is the page number, a dash and the side character; page 3 with side 'L'
		// gives "3-L".
		String path = GRes.getDecPath(pageIndex + "-" + side);
		GAssetsManager.loadCustomData(path, decAssetLoad);
	}

	public static GMap.MapDec getDecData(int pageIndex, char side) {
		String path = GRes.getDecPath(pageIndex + "-" + side);
		return ((GMap.MapDec) GAssetsManager.getCustomData(path, decAssetLoad));
	}

	public static void unloadDecData(int pageIndex, char side) {
		String path = GRes.getDecPath(pageIndex + "-" + side);
		GAssetsManager.unload(path);
	}

	/** 装备动画资源 <equipId, resName> */

	private static HashMap<Integer, String> equipRes = new HashMap<Integer, String>();

	/**
	 * Builds a resource name from the type and the 1-based rarity and quality; type 0 with rare 1
	 * and quality 2 gives "zhuji23". Type 1 uses rarity only and loads particles but no animation.
	 * Equipment ids already recorded are skipped, so calling this again for the same equipment
	 * does nothing.
	 */
	public static void loadEquipRes(Equip... list) {
		for (Equip equip : list) {
			int id = equip.getId();
			if (equipRes.get(id) == null) {
				String name = "";
				int rare = equip.getRare() + 1;
				int quality = equip.getQuality() + 1;
				switch (equip.getType()) {
				case 0:
					name = "zhuji" + rare + quality;
					loadAnimationBin(name);
					break;
				case 1:
					name = "fuwuqi" + rare ;
					break;
				case 2:
					name = "liaoji" + rare + quality;
					loadAnimationBin(name);
					break;
				}

				initAnimationParticles(name);
				equipRes.put(id, name);
			}
		}
	}

	/**
	 * Rebuilds the name from the equipment's current fields rather than reading the stored name,
	 * then unloads the animation and particles and forgets the id.
	 */
	public static void unloadEquipRes(Equip... list) {
		for (Equip equip : list) {
			int id = equip.getId();
			if (equipRes.get(id) != null) {
				String name = "";
				int rare = equip.getRare() + 1;
				int quality = equip.getQuality() + 1;
				switch (equip.getType()) {
				case 0:
					name = "zhuji" + rare + quality;
					unloadAnimation(name);
					break;
				case 1:
					name = "fuwuqi" + rare ;
					break;
				case 2:
					name = "liaoji" + rare + quality;
					unloadAnimation(name);
					break;
				}

				unloadAnimationParticles(name);
				equipRes.remove(id);
			}
		}
	}

	/**
	 * Uses the stored names. unloadAnimation ignores names that were never loaded as animations,
	 * such as fuwuqi names.
	 */
	public static void clearEquipRes() {
		for (String resName : equipRes.values()) {
			unloadAnimation(resName);
			unloadAnimationParticles(resName);
		}
		equipRes.clear();
	}

	/**
	 * Every entry in the sound directory's list.txt is passed to GSound.initSound with its
	 * extension kept.
	 */
	public static void initSound() {
		String[] list = loadList(GRes.getSoundPath(""));
		for (String string : list) {
			GSound.initSound(string);
		}
	}
}
