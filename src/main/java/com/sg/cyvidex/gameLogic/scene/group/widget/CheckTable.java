package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** The grid of one pager page. Clicks are left to the pager, which does the selection. */
public class CheckTable extends Table {
	public void setMode(int mode) {
		for (Actor a : getChildren())
			if (a instanceof AbsCheckTableItem) ((AbsCheckTableItem) a).setMode(mode);
	}
}
