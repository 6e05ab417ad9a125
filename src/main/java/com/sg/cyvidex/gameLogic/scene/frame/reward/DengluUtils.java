/*
 * Holds the login reward table and the claim state as static data for the login panel.
 * initDengluRewards fills the per-day reward lists from JSON. getDengluDayNum also sets the claim
 * state as a side effect.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Item;

import java.util.ArrayList;

public class DengluUtils {
	private static int day;
	private static int GiftState = 1;; //1可以领取奖励,2不可领取奖励
	private static  ArrayList<ArrayList<Array<Item>>> dengluRewards = new ArrayList<ArrayList<Array<Item>>>();

	public static int getDengluDayNum() {
		// A result of -1 sets state 2 and falls back to the login-day count; any other result is
		// kept with state 1.
		day = GUserData.getUserData().checkLoginGiftDay();
		if (day == -1) {
			GiftState =  2; 
			System.err.println("day:"+day);
			day = GUserData.getUserData().getLoginDays();
		} else {
			GiftState = 1;
		}
		System.err.println("day:"+day);
		return day;
	}
	
	public static void setDengluNum(int num) {
		day = num;
	}

	public static int getGiftState() {
		return GiftState;
	}
	
	public static void setGiftState(int giftState) {
		GiftState = giftState;
	}
	
	public static void getDengluRewards(int day) {
		ArrayList<Array<Item>> rewards = getDengluRewardsByDay(day);
		for (Array<Item> reward : rewards) {
			for (Item item : reward) {
				item.add2Bag();
			}
		}
		GiftState = 2;
	}

	public static ArrayList<Array<Item>> getDengluRewardsByDay(int day) {
		// Days are 1-based; day 0 or a day past the loaded entries throws
		// IndexOutOfBoundsException.
		return dengluRewards.get(day - 1);
	}

	public static void initDengluRewards() {
		ArrayList<ArrayList<int[]>> awards = new ArrayList<ArrayList<int[]>>();
		JsonReader reader = new JsonReader();
		JsonValue datas = reader.parse(Gdx.files.internal("data/tasks/denglu.json"));
		System.err.println(datas.size);
		// Each top-level entry keeps its rewards at index 1, each an int triple for Item.newItems;
		// results are appended, so a second call duplicates the table.
		for (int i = 0; i < datas.size; i++) {
			JsonValue reward = datas.get(i).get(1);
			awards.add(new ArrayList<int[]>());
			for (int j = 0; j < reward.size; j++) {
				JsonValue tmp = reward.get(j);
				awards.get(i).add(
						new int[] { tmp.getInt(0), tmp.getInt(1), tmp.getInt(2) });
			}
		}

		for (int i = 0; i < awards.size(); i++) {
			dengluRewards.add(new ArrayList<Array<Item>>());
			for (int j = 0; j < awards.get(i).size(); j++) {
				System.out.println(i+","+j);
				dengluRewards.get(i).add(
						Item.newItems(awards.get(i).get(j)[0],
								awards.get(i).get(j)[1],
								awards.get(i).get(j)[2]));
			}
		}
		System.out.println(dengluRewards);
	}

	public static StringBuffer getIntro(int day){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getDengluRewardsByDay(day).size(); i++) {
			for (int j = 0; j < getDengluRewardsByDay(day).get(i).size; j++) {
				sb.append(getDengluRewardsByDay(day).get(i).get(j).getName()+"*"+getDengluRewardsByDay(day).get(i).get(j).getNum()+",");
			}
		}
		// Gives "name*num" pairs joined by commas, with the last comma removed; a day without
		// items leaves the buffer empty and deleteCharAt(-1) throws.
		return sb.deleteCharAt(sb.length()-1);
	}
}
