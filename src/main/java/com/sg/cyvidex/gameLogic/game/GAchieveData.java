package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.utils.IntArray;

/** Achievements reached by the player, each kept once. */
public class GAchieveData {
	private static final IntArray completed = new IntArray();

	public static void complete(int achievementId) {
		if (!completed.contains(achievementId))
			completed.add(achievementId);
	}
}
