package com.sg.cyvidex.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An Action written inline: subclasses implement act(delta) and read the inherited actor. It ends
 * on the frame act returns true.
 */
public abstract class GSimpleAction extends Action {

    public interface ActInterface {
        boolean act(float delta, Actor actor);
    }

    /** An action whose act hands the delta and its actor to i. */
    public static Action simpleAction(final ActInterface i) {
        return new GSimpleAction() {
            @Override
            public boolean act(float delta) {
                return i.act(delta, actor);
            }
        };
    }
}
