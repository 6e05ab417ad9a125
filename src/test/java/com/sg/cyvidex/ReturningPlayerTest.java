package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/**
 * Job 3: the login keeps the server's user id; signing in again reaches the same server user, who goes to the main
 * menu once rank 1 is passed (NetUtil.jump: max rank 1 means a first entry). Title key R forgets the user.
 */
public class ReturningPlayerTest extends GameTestBase {

    static int userid() throws Exception {
        return gl(() -> Gdx.app.getPreferences("prefbs").getInteger("userid", -1));
    }

    static void login() throws Exception {
        tap(gl(() -> find(SimpleButton.class)));
    }

    @Test
    public void sameUserReturnsToMainMenuAfterRankOne() throws Exception {
        login();
        waitFor(() -> screen() instanceof CGScreen, 30);
        int first = userid();
        assertEquals(first, (int) gl(() -> GUserData.getUserData().getId()));

        // a new player who has not passed rank 1 sees the intro again
        gl(() -> { GMain.me.setScreen(new OpenScreen()); return null; }); // as the options' change account does
        login();
        waitFor(() -> screen() instanceof CGScreen, 30);
        assertEquals(first, userid());

        // rank 1 won: the result the rank sends (as GPlayData.accountRank does)
        gl(() -> { new NetUtil.Request().storyAccount((byte) 1, 0, 0, 3, 5000); return null; });
        waitFor(() -> find(NetView.class) == null, 10);
        assertEquals(1, (int) gl(() -> GUserData.getUserData().getMaxRank())); // the login brings the new rank
        gl(() -> { GMain.me.setScreen(new OpenScreen()); return null; });
        login();
        waitFor(() -> screen() instanceof MainMenuScreen, 30);
        assertEquals(first, userid());
        assertEquals(2, (int) gl(() -> GUserData.getUserData().getMaxRank()));

        // the main menu's R goes to the title, whose R forgets the user: the next login makes a new one
        key(Input.Keys.R);
        waitFor(() -> screen() instanceof OpenScreen, 10);
        key(Input.Keys.R);
        login();
        waitFor(() -> screen() instanceof CGScreen, 30);
        assertNotEquals(first, userid());
        assertEquals(1, (int) gl(() -> GUserData.getUserData().getMaxRank()));
    }
}
