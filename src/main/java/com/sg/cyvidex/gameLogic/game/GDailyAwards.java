package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.gameLogic.game.item.Item;

/**
 * Display lists of the 7-day login awards (tasks/denglu.json: [name, [[type,id,num],...]] per day)
 * and of the 5 activity tiers (element 1 of tasks/huoyue.json: [tier, points, [[type,id,num],...]]).
 * Every day and tier has its own list of its own items. Claiming goes through the server.
 */
public class GDailyAwards {
	private static final Array<String> weekNames = new Array<String>();
	private static final Array<Array<Item>> weekAwards = new Array<Array<Item>>();
	private static final Array<Array<Item>> activeAwards = new Array<Array<Item>>();

	public static void init() {
		JsonReader reader = new JsonReader();
		weekNames.clear();
		weekAwards.clear();
		activeAwards.clear();
		for (JsonValue day : reader.parse(GRes.openFileHandle(GRes.getTaskPath("denglu.json")))) {
			weekNames.add(day.getString(0));
			weekAwards.add(items(day.get(1)));
		}
		for (JsonValue tier : reader.parse(GRes.openFileHandle(GRes.getTaskPath("huoyue.json"))).get(1))
			activeAwards.add(items(tier.get(2)));
	}

	private static Array<Item> items(JsonValue list) {
		Array<Item> items = new Array<Item>();
		for (JsonValue v : list)
			items.addAll(Item.newItems(v.getInt(0), v.getInt(1), v.getInt(2)));
		return items;
	}

	/** day 0..6 */
	public static Array<Item> getWeekAwardsItem(int day) {
		return weekAwards.get(day);
	}

	public static String getWeekName(int day) {
		return weekNames.get(day);
	}

	/** tier 0..4 = 20, 40, 60, 80, 100 activity points */
	public static Array<Item> getActiveAwardsItem(int tier) {
		return activeAwards.get(tier);
	}
}
