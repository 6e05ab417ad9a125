package com.sg.cyvidex;

import org.junit.Test;

import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;

/** Jobs 1-3: the game loads to its title screen; the login button signs a new player in to the intro clips. */
public class SignInTest extends GameTestBase {

    @Test
    public void newPlayerSignsInToIntroThenTraining() throws Exception {
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof CGScreen, 30);
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof GMainScene, 30);
    }
}
