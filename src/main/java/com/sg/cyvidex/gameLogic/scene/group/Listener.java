package com.sg.cyvidex.gameLogic.scene.group;

/** Page changes of the Plans carousel: 0 is the player's own plane, 1..5 the shop planes. */
public interface Listener {
	void onChanged(int id);

	/** Leaving page 0 for a shop page. */
	void toDo1();

	/** Coming back to page 0. */
	void toDo2();
}
