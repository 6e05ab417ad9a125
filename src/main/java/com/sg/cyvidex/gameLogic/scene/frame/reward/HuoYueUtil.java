/*
 * Tracks daily activity points and the point-threshold rewards they unlock. loadData builds the
 * tasks and the reward exchanges from JSON. Each task listens to GameCounter, caps its matching
 * today count at its limit, and then makes every exchange recheck whether the summed points reach
 * its condition. Exchange states are mirrored into a five-slot array that readState and writeState
 * persist. initHuoYue copies that array onto the first five exchanges, so loadData must have
 * created at least five of them.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.gameLogic.game.item.Item;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HuoYueUtil {

	private static ArrayList<ActiveTask> tasks = new ArrayList<ActiveTask>();
	private static ArrayList<ActiveExchange> rewards = new ArrayList<ActiveExchange>();

	/**
	 * One slot per exchange id, so exchange ids must lie in 0 to 4.
	 */
	private static int[] states = new int[5];

	public static void initHuoYue() {
		for (int i = 0; i < states.length; i++) {
			rewards.get(i).setState(states[i]);
		}
	}
	
	/**
	 * curTime stays 0 until GameCounter next notifies, through addTodayCount or readData;
	 * construction does not read the current counts.
	 */
	static class ActiveTask implements GameCounter.CountListener {
		private int type;
		private int challengeMax;
		private int curTime = 0;
		private int activePoint;
		private String intro;

		public ActiveTask(int type, int challengeMax, int activePoint, String intro) {
			super();
			this.type = type;
			this.challengeMax = challengeMax;
			this.activePoint = activePoint;
			this.intro = intro;
			GameCounter.getInstance().addListener(this);
			GameCounter.getInstance();
		}

		public int getCurTime() {
			return curTime;
		}
		
		@SuppressWarnings("unused")
		private void setCurTime(int curTime) {
			System.err.println("challengeMax:"+challengeMax);
			// Counts above the limit are capped: 5 with challengeMax 3 stores 3, so a task adds at
			// most activePoint * challengeMax points.
			if (curTime <= challengeMax) {
				this.curTime = curTime;
			} else {
				this.curTime = challengeMax;
			}
			updateRewards();
		}
		
		private void updateRewards() {
			for (ActiveExchange activeExchange : rewards) {
				activeExchange.checkState();
			}
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getChallengeMax() {
			return challengeMax;
		}

		public void setChallengeMax(int challengeMax) {
			this.challengeMax = challengeMax;
		}

		public int getActivePoint() {
			return activePoint;
		}

		public void setActivePoint(int activePoint) {
			this.activePoint = activePoint;
		}

		@Override
		public void handle(int[][] count) {
			updateData(count);

		}

		/**
		 * Type 2 adds the ZBJINJIE and ZBSHENGJI counts; types outside 0 to 3 leave curTime
		 * unchanged.
		 */
		private void updateData(int[][] count) {
			switch (type) {
			case 0:
				setCurTime(count[GameCounter.TODAY][GameCounter.CHUANGGUAN]);
				break;
			case 1:
				setCurTime(count[GameCounter.TODAY][GameCounter.WUJIN]);
				break;
			case 2:
				setCurTime(count[GameCounter.TODAY][GameCounter.ZBJINJIE]
						+ count[GameCounter.TODAY][GameCounter.ZBSHENGJI]);
				System.err.println(count[GameCounter.TODAY][GameCounter.ZBJINJIE]+"---"+count[GameCounter.TODAY][GameCounter.ZBSHENGJI]);
				break;
			case 3:
				setCurTime(count[GameCounter.TODAY][GameCounter.ZHANQIANBUJI]);
				System.out.println(count[GameCounter.TODAY][GameCounter.ZHANQIANBUJI]);
				break;
			default:
				break;
			}
			System.err.println(type+"@@@curtime~~~~~"+curTime);
		}

	}

	static class ActiveExchange {

		private int id;
		private int condition;
		private int state;

		private ArrayList<Array<Item>> rewards = new ArrayList<>();

		public ActiveExchange(int id, int condition,
				ArrayList<Array<Item>> rewards) {
			super();
			this.id = id;
			this.condition = condition;
			this.rewards = rewards;
			System.out.println("state-----"+state);
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
			states[id] = state;
		}
		/**
		 * Falling below the condition resets the state to 0, and reaching it moves 0 to 1. Any
		 * other state, such as one set through setState, is kept while the points still suffice,
		 * and the result is always mirrored into states[id].
		 */
		public void checkState() {
			System.out.println("state=="+state);
			if (pointCount() < this.condition) {
				state = 0;
			} 
			if (state == 0 && pointCount() >= this.condition) {
				state = 1;
			} 
			states[id] = state;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getCondition() {
			return condition;
		}

		public void setCondition(int condition) {
			this.condition = condition;
		}

		public ArrayList<Array<Item>> getRewards() {
			return rewards;
		}

		public void setRewards(ArrayList<Array<Item>> rewards) {
			this.rewards = rewards;
		}

		public String getRewardInfo() {
			StringBuffer sb = new StringBuffer();
			// Within each group, the first item of type 7 ends that group's listing, so it and the
			// items after it are left out; an empty result makes deleteCharAt(-1) throw.
			for (int i = 0; i < rewards.size(); i++) {
				for (int j = 0; j < rewards.get(i).size; j++) {
					if (rewards.get(i).get(j).getItemType() != 7) {
						sb.append(rewards.get(i).get(j).getName()+"*"+rewards.get(i).get(j).getNum()+",");
					} else {
						break;
					}
				}
			}
			return sb.deleteCharAt(sb.length()-1).toString();
		}

		public void addReward2Bag() {
			for (Array<Item> array : rewards) {
				for (Item item : array) {
					item.add2Bag();
				}
			}
		}

	}

	public static ArrayList<ActiveTask> getTasks() {
		return tasks;
	}

	public static ArrayList<ActiveExchange> getRewards() {
		return rewards;
	}

	public static void loadData() {
		JsonReader reader = new JsonReader();
		JsonValue value = reader.parse(Gdx.files
				.internal("data/tasks/huoyue.json"));

		loadTask(value.get(0));
		loadRewards(value.get(1));
	}

	/**
	 * Each task entry is [type, challengeMax, activePoint, intro].
	 */
	private static void loadTask(JsonValue value) {
		for (int i = 0; i < value.size; i++) {
			JsonValue task = value.get(i);
			tasks.add(new ActiveTask(task.getInt(0), task.getInt(1), task
					.getInt(2), task.getString(3)));
		}
	}

	/**
	 * Each entry is [id, condition, list of int triples], and every triple becomes one item group
	 * through Item.newItems.
	 */
	private static void loadRewards(JsonValue value) {
		for (int i = 0; i < value.size; i++) {
			JsonValue item = value.get(i);
			int id = item.getInt(0);
			int condition = item.getInt(1);
			JsonValue reward = item.get(2);

			ArrayList<Array<Item>> tmpRewards = new ArrayList<>();

			for (int j = 0; j < reward.size; j++) {
				JsonValue tmp = reward.get(j);
				tmpRewards.add(Item.newItems(tmp.getInt(0), tmp.getInt(1), tmp
						.getInt(2)));
			}

			rewards.add(new ActiveExchange(id, condition, tmpRewards));
		}
	}

	/**
	 * Only the static array is cleared; the exchanges keep their own state until setState or
	 * checkState runs.
	 */
	public static void resetState() {
		for (int i = 0; i < states.length; i++) {
			states[i] = 0;
		}
	}

	public static void readState(DataInputStream dis) throws IOException {
		for (int i = 0; i < states.length; i++) {
			states[i] = dis.readInt();
		}
	}

	public static void writeState(DataOutputStream dos) throws IOException {
		for (int state : states) {
			dos.writeInt(state);
		}
	}

	/**
	 * Sums activePoint times curTime over all tasks, so a 5-point task at 3 and a 10-point task at
	 * 1 give 25.
	 */
	public static int pointCount() {
		int num = 0;
		for (ActiveTask item : tasks) {
			num += item.getActivePoint()*item.curTime;
		}
		return num;
	}
}
