package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

/** A cell of a pager grid. Mode 1 is single selection, mode 2 check boxes (sell or pick). */
public abstract class AbsCheckTableItem extends ManageGroup {
	protected int mode = 1;
	protected boolean isChecked;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/** Toggles the check. */
	public void setChecked() {
		if (isChecked) unChecked();
		else checked();
	}

	public abstract void checked();

	public abstract void unChecked();
}
