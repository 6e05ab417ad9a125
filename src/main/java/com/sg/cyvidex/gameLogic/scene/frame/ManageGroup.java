/*
 * Base Group for dialogs: it draws without its own transform and passes touches only to its
 * children.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ManageGroup extends Group {

	public ManageGroup() {
		super();
		setTransform(false);
		setTouchable(Touchable.childrenOnly);
	}

}
