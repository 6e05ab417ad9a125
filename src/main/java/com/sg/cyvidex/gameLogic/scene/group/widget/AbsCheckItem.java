package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

/** One tab of a CheckGroup, which names it by index and checks one tab at a time. */
public abstract class AbsCheckItem extends ManageGroup {
	public void setChecked(boolean b) {
		if (b) checked();
		else unChecked();
	}

	public abstract void checked();

	public abstract void unChecked();
}
