package com.sg.cyvidex;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.quaroro.NetUtil;

/** Helpers of the plane, warehouse and advance job tests. */
public abstract class DepotJobBase extends GameTestBase {

    /**
     * The main menu with the broadcast read, the max rank raised past the screens' gates as the
     * frame's key P does, and the ten equipment and one material of a ten-draw in the depot.
     */
    protected static void menuWithDepot() throws Exception {
        toMainMenu();
        int size = gl(() -> {
            for (int i = 0; i < 2; i++)
                GUserData.getUserData().maxRankUp();
            new NetUtil.Request().treasureHunt10();
            return GUserData.getUserData().getBag().size;
        });
        waitFor(() -> GUserData.getUserData().getBag().size == size + 11, 30);
    }

    /** Taps bottom-bar button i of the main-menu frame. */
    protected static void menuButton(int i) throws Exception {
        press(gl(() -> ((UIFrameImpl) screen()).getBtns()[i]));
    }

    protected static float stageY(Actor a) throws Exception {
        return gl(() -> a.localToStageCoordinates(new Vector2()).y);
    }
}
