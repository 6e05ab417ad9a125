package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Jobs 1-3: the game loads to its title screen; the login button signs a new player in to the intro clips, the
 * training rank and then the main menu.
 */
public class SignInTest extends GameTestBase {

    @Test
    public void newPlayerSignsInToIntroThenTraining() throws Exception {
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof CGScreen, 30);
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof GMainScene, 30);
        playTraining();
        assertEquals(1, (int) gl(() -> GUserData.getUserData().getMaxRank()));
    }

    /**
     * Training rank 0, from its start: the talks (tapped through), the hit lesson, which pauses the game and waits for
     * its OK, then the wingmen leave, one wave flies and the rank ends in the main menu.
     */
    static void playTraining() throws Exception {
        for (int i = 0; i < 200 && gl(() -> find(Teach.HitTeach.class)) == null; i++) {
            Teach.TalkUI talk = gl(() -> find(Teach.TalkUI.class));
            if (talk != null) tap(talk); // a tap shows the whole line, the next tap moves on
            Thread.sleep(200);
        }
        Thread.sleep(1000);
        Teach.HitTeach hit = gl(() -> find(Teach.HitTeach.class));
        assertTrue(hit != null && gl(GScene::isGamePause));
        tap((Actor) field(hit, "btnOK"));
        waitFor(() -> !GScene.isGamePause(), 5);
        waitFor(() -> screen() instanceof MainMenuScreen, 60);
    }
}
