/*
 * Tracks purchases of items with ids 0–15 and turns payment results into actions on the game loop.
 * The success and fail callbacks only set sendST. A GStage update service registered in the static
 * block reads sendST on each update, runs sendSuccess or sendFail, and resets it to empty.
 * Purchased flags and the cost counter are written and read by writeMessageData and
 * readMessageData, and sendSuccess saves record 0. BUY_INFO, BUY_NAME, BUY_PRICE, payCode and
 * isBuyed are parallel arrays of 16 entries, indexed by the same item id.
 */
package com.sg.cyvidex.core.util;

import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.game.GAchieveData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 付费界面
 * 
 */
public class GMessage {

	static {
		// Handles the stored result inside the update loop rather than inside the callback that
		// delivered it.
		GStage.registerUpdateService("messageUpdate", new GStage.GUpdateService() {

			@Override
			public boolean update(float delta) {
				switch (sendST) {
				case SEED_ST_FAIL:
					sendFail();
					break;
				case SEED_ST_SUCCESS:
					sendSuccess();
					break;
				default:
					break;
				}
				// Resetting after each tick makes every stored result run exactly once.
				sendST = SEED_ST_EMPTY;
				return false;
			}
		});
	}

	public static final byte MAGIC_SCREEN = 0;

	public static final byte EVALUATE_SCREEN = 1;
	/**
	 * boss第一次出现
	 */
	public static final byte BOSS_START_SCREEN = 2;
	/**
	 * 排行榜第一次出现
	 */
	public static final byte RANK_START_SCREEN = 3;
	/**
	 * 开启排行榜
	 */
	public static final byte PP_OPENRANK = 0;
	/**
	 * 魔装机神
	 */
	public static final byte PP_MAGICPLANE = 1;
	/**
	 * 机械风暴
	 */
	public static final byte PP_BOMB = 2;
	/**
	 * 护盾
	 */
	public static final byte PP_SHIERD = 3;
	/**
	 * 死亡复活
	 */
	public static final byte PP_REBORN = 4;
	/**
	 * 钻石
	 */
	public static final byte PP_MONEY = 5;
	/**
	 * 升到满级
	 */
	public static final byte PP_BUYMAX = 6;

	public static final byte PP_SUPPY_SUPERGIFTS = 12;

	public static final byte PP_MONEY_SUPERGIFTS = 14;

	public static final byte PP_PAUSE_SUPERGIFTS = 13;

	public static final byte PP_GIFTS = 15;

	/**
	 * 发送结果－无效-还需要发送
	 */
	public static final int SEED_ST_EMPTY = -1;
	/**
	 * 发送结果－失败
	 */
	public static final int SEED_ST_FAIL = 0;
	/**
	 * 发送结果－成功
	 */
	public static final int SEED_ST_SUCCESS = 1;

	/**
	 * The item id that the next success or failure applies to; set by send.
	 */
	public static int payIndex;
	public static int buyID;

	/**
	 * One flag per item id 0–15.
	 */
	public static boolean[] isBuyed = new boolean[16];
	/**
	 * 是否显示付费动画
	 */
	public static boolean isShowPayCg = true;

	public static boolean isShowPay = false;

	private static AndroidMessage message;

	/**
	 * Running counter raised by sendSuccess and saved as a 16-bit short.
	 */
	private static int cost;

	public static void setMessage(AndroidMessage message) {
		GMessage.message = message;
	}

	public static final String BUY_INFO[] = new String[] {
			"开启全部关卡,赠送机甲风暴*1, 量子护盾*1, 宝石*1000", "提前开启魔装机神", "获得机甲风暴X5", "获得量子护盾X5", "玩家原地复活，并额外获得两条生命",
			"宝石x10000", "宝石转化回收功能升到满级5级", "僚机支援功能升到满级5级", "粒子光炮功能升到满级5级", "魔神机甲功能升到满级5级", "量子护盾功能升到满级5级",
			"机甲风暴功能升到满级5级", "超值礼包", "超值礼包", "超值礼包", "土豪金礼包" };

	public static final String[] BUY_NAME = { "开启全部关卡", "魔装机神", "机甲风暴",
			"量子护盾", "死亡复活", "宝石", "升至满级（宝石转化）", "升至满级（僚机支援）",
			"升至满级（粒子光炮）", "升至满级（魔神机甲）", "升至满级（量子护盾）",
			"升至满级（机甲风暴）", "超值礼包", "超值礼包", "超值礼包", "土豪金礼包" };
	public static final String[] BUY_PRICE = { "4", "4", "2", "2", "2", "2", "2",
			"2", "2", "2", "2", "2", "15", "15", "15", "29" };

	public static final String payCode[] = { "140325030155", "140325030156", 
		"140325030157", "140325030158",// 2
		"140325030159", "140325030160",// 3
		"140325030161", "140325030162",// 4
		"140325030163", "140325030164",// 5
		"140325030165", "140325030166",// 6
		"140325030167", "140325030167", "140325030167", "140325030167" };

	/**
	 * -1表示刚开始且没结果
	 */
	public static int sendST = SEED_ST_EMPTY;

	/**
	 * 回调函数--成功
	 */
	public static void success() {
		sendST = SEED_ST_SUCCESS;
	}

	/**
	 * 回调函数--失败
	 */
	public static void fail() {
		sendST = SEED_ST_FAIL;
	}

	/**
	 * Stores id as payIndex, so a later result applies to this item. An item that is already
	 * bought goes straight to sendSuccess. An id outside 0–15 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void send(int id) {
		payIndex = id;
		if (isBuyed[payIndex]) {
			sendSuccess();
			return;
		}
		System.out.println("????");
	}

	public static int getCost() {
		return cost;
	}

	public static void sendSuccess() {
		// Every success adds 2, and id 0 adds 2 more. For example, buying item 0 moves cost from 0
		// to 4, and buying item 3 moves it from 0 to 2.
		cost += 2;
		// Only ids 0 and 1 set their own isBuyed flag here.
		switch (payIndex) {
		case 0:
			cost += 2;
			getOpenRankSuccess();
			isBuyed[payIndex] = true;
			break;
		case 1:
			isBuyed[payIndex] = true;
			GAchieveData.complete(8);
			break;

		case 15:
			GAchieveData.complete(7);
			break;
		default:
		}
		// Saves record 0 after every success, including successes from repeat sends of items
		// already bought.
		GRecord.writeRecord(0);
	}

	public static void sendFail() {
		switch (payIndex) {
		// Failure on item 14 falls back to send(5), which succeeds immediately only if item 5 is
		// already bought.
		case 14:
			send(5);
			break;

		case 15:
			// On screen 7, a failed item 15 unpauses the scene and restarts the music.
			if (GMain.screenId == 7) {
				GScene.pauseGame(false);
				GSound.playMusic();
			}
			break;
		default:
		}
	}

	public static void setbuyScreenID(int id) {
		buyID = id;
	}

	public interface AndroidMessage {
		void send();
	}

	public static void getOpenRankSuccess() {
		switch (GMain.screenId) {
		default:
			break;
		}
	}

	public static void getOpenRankFailure() {
		switch (GMain.screenId) {
		default:
			break;
		}

	}

	public boolean getIsBuy(int id) {
		return isBuyed[id];
	}

	/**
	 * Writes 16 booleans and then cost as a short; readMessageData must read the same order and
	 * count.
	 */
	public static void writeMessageData(DataOutputStream dos) throws IOException {
		for (int i = 0; i < isBuyed.length; i++) {
			dos.writeBoolean(isBuyed[i]);
		}
		dos.writeShort(cost);
	}

	public static void readMessageData(DataInputStream dis) throws IOException {
		for (int i = 0; i < isBuyed.length; i++) {
			isBuyed[i] = dis.readBoolean();
		}
		// readShort sign-extends, so the value read back is always between -32768 and 32767.
		cost = dis.readShort();

	}

	public static boolean getIsBuyed(int id) {
		return isBuyed[id];
	}

}
