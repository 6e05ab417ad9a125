package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Callbacks of a SimpleButton: onDown on press, onUp on release, onClick on a release inside the
 * button. event.getTarget() is the button.
 */
public interface BtnClickListener {
    void onClick(InputEvent event);

    void onDown(InputEvent event);

    void onUp(InputEvent event);
}
