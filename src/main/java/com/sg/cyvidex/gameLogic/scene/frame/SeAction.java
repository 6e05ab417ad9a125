/*
 * A CombAction that runs the given actions one after another, in argument order.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.Action;

public class SeAction extends CombAction {
    public SeAction() {
    }

    public SeAction(Action... actions) {
        for (Action action : actions)
            addAction(action);
    }
}
