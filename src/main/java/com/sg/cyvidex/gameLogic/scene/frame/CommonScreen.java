package com.sg.cyvidex.gameLogic.scene.frame;

import com.sg.cyvidex.core.util.GScreen;

/** Base of the loading screen and the UI frame screens. */
public class CommonScreen extends GScreen {
    @Override
    public void init() {
    }
}
