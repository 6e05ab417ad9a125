/*
 * update builds the entities by reflection, then routes them. A single-entity type goes to apply,
 * which dispatches by instanceof to GUserData; UserShop goes to the black shop instead. An array
 * type goes to applyArray, which matches the exact array class and may go to GTask or GFriend.
 * Types with no route are only logged.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.utils.Array;
import com.sg.garrobex.entity.FriendView;
import com.sg.garrobex.entity.UserActive;
import com.sg.garrobex.entity.UserData;
import com.sg.garrobex.entity.UserDayStatistics;
import com.sg.garrobex.entity.UserDepotEquipment;
import com.sg.garrobex.entity.UserDepotMaterial;
import com.sg.garrobex.entity.UserDepotResource;
import com.sg.garrobex.entity.UserEndless;
import com.sg.garrobex.entity.UserEndlessGoods;
import com.sg.garrobex.entity.UserEquipment;
import com.sg.garrobex.entity.UserMedal;
import com.sg.garrobex.entity.UserPlaneShopStatus;
import com.sg.garrobex.entity.UserShop;
import com.sg.garrobex.entity.UserSign7;
import com.sg.garrobex.entity.UserStory;
import com.sg.garrobex.entity.UserStoryPattern;
import com.sg.garrobex.entity.UserTaskProgress;
import com.sg.garrobex.entity.UserTeamer;
import com.sg.garrobex.entity.UserVip;

/**
 * Turns the entity strings of a server answer into game state. Each entity is built with its
 * (String) constructor; an array class builds one element per string. Null or empty strings are
 * skipped, and a bad entity is logged and dropped, so nothing is thrown into the network callback.
 */
public class GEntityManager {

	public static void update(Class<?> type, String... messages) {
		if (messages == null)
			return;
		// For UserTeamer[].class the component class UserTeamer is the one whose String
		// constructor builds each element.
		Class<?> cls = type.isArray() ? type.getComponentType() : type;
		Array<Object> list = new Array<Object>();
		for (String message : messages) {
			if (message == null || message.isEmpty())
				continue;
			try {
				// getConstructor finds only a public constructor taking exactly one String; a
				// missing or throwing constructor lands in the catch and that string is dropped.
				list.add(cls.getConstructor(String.class).newInstance(message));
			} catch (Exception e) {
				System.err.println("bad " + cls.getSimpleName() + ": " + message);
				e.printStackTrace();
			}
		}
		// Exceptions from the update methods are caught here as well.
		try {
			if (type.isArray()) {
				// Array.newInstance makes a real typed array, so the casts in applyArray succeed
				// where a plain Object[] would fail them. Its length is the count of entities that
				// were built, so it can be shorter than messages or empty.
				Object[] array = (Object[]) java.lang.reflect.Array.newInstance(cls, list.size);
				for (int i = 0; i < array.length; i++)
					array[i] = list.get(i);
				// Arrays are applied even when empty, so an answer with no valid entities still
				// reaches the update.
				applyArray(type, array);
			} else if (list.size > 0) {
				// A single type applies only the first entity built; later strings are built and
				// then ignored.
				apply(list.first());
			}
		} catch (Exception e) {
			System.err.println("update " + type.getSimpleName() + " failed");
			e.printStackTrace();
		}
	}

	/**
	 * Each single entity class has its own branch; UserShop is the one not passed to
	 * GUserData.updateData.
	 */
	private static void apply(Object e) {
		GUserData user = GUserData.getUserData();
		if (e instanceof UserData)
			user.updateData((UserData) e);
		else if (e instanceof UserActive)
			user.updateData((UserActive) e);
		else if (e instanceof UserVip)
			user.updateData((UserVip) e);
		else if (e instanceof UserEndless)
			user.updateData((UserEndless) e);
		else if (e instanceof UserEndlessGoods)
			user.updateData((UserEndlessGoods) e);
		else if (e instanceof UserStory)
			user.updateData((UserStory) e);
		else if (e instanceof UserEquipment)
			user.updateData((UserEquipment) e);
		else if (e instanceof UserPlaneShopStatus)
			user.updateData((UserPlaneShopStatus) e);
		else if (e instanceof UserTeamer)
			user.updateData((UserTeamer) e);
		else if (e instanceof UserDepotEquipment)
			user.updateData((UserDepotEquipment) e);
		else if (e instanceof UserSign7)
			user.updateData((UserSign7) e);
		else if (e instanceof UserDayStatistics)
			user.updateData((UserDayStatistics) e);
		else if (e instanceof UserShop)
			user.getBlackShop().update((UserShop) e);
		else if (e instanceof UserMedal)
			user.updateData((UserMedal) e);
		else
			System.err.println("no update for " + e.getClass().getSimpleName());
	}

	private static void applyArray(Class<?> type, Object[] array) {
		GUserData user = GUserData.getUserData();
		// The match is by exact class, so update must be called with the array class itself to
		// reach these branches.
		if (type == UserStoryPattern[].class)
			user.updateData((UserStoryPattern[]) array);
		else if (type == UserTeamer[].class)
			user.updateData((UserTeamer[]) array);
		else if (type == UserDepotEquipment[].class)
			user.updateData((UserDepotEquipment[]) array);
		else if (type == UserDepotMaterial[].class)
			user.updateData((UserDepotMaterial[]) array);
		else if (type == UserDepotResource[].class)
			user.updateData((UserDepotResource[]) array);
		else if (type == UserTaskProgress[].class) {
			// Task progress is applied one entity at a time.
			for (Object e : array)
				GTask.update((UserTaskProgress) e);
		} else if (type == FriendView[].class)
			GFriend.updateData((FriendView[]) array);
		else
			System.err.println("no update for " + type.getSimpleName());
	}
}
