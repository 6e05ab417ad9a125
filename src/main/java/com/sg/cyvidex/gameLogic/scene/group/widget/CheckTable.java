package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The grid of one pager page. Clicks are left to the pager, which does the selection. The stage is
 * y-down, so the cells Table lays out are mirrored: the first row and top() are at the top.
 */
public class CheckTable extends Table {
	@Override
	public void layout() {
		super.layout();
		for (Cell c : getCells()) {
			Actor a = c.getActor();
			if (a != null) a.setY(getHeight() - a.getY() - a.getHeight());
		}
	}

	public void setMode(int mode) {
		for (Actor a : getChildren())
			if (a instanceof AbsCheckTableItem) ((AbsCheckTableItem) a).setMode(mode);
	}
}
