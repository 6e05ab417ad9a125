package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/** A BtnClickListener that does nothing; override what is needed. */
public class BtnClickAdapter implements BtnClickListener {
    public void onClick(InputEvent event) {
    }

    public void onDown(InputEvent event) {
    }

    public void onUp(InputEvent event) {
    }
}
