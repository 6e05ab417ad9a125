package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.AcountGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankInfoGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankSelectGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Job 5: a new player, after the training, picks rank 1 on the rank map, attacks, plays it (auto fire; a drag moves
 * the plane; pause and continue), sees the result screen and finds rank 2 open, on the client and on the server.
 */
public class StoryTest extends GameTestBase {

    @Test
    public void rankOneIsPlayedAndOpensRankTwo() throws Exception {
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof CGScreen, 30);
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof GMainScene, 30);
        SignInTest.playTraining();
        closeNotice();
        GUserData user = gl(GUserData::getUserData);

        RankSelectGroup map = openRankMap();
        tap(((Actor[]) field(map, "items"))[0]);
        waitFor(() -> find(RankInfoGroup.class) != null, 10);
        RankInfoGroup info = gl(() -> find(RankInfoGroup.class));
        settle(info);
        int energy = user.getEnergy(), gold = user.getGold();
        tap(info.getBtnAttack());
        waitFor(() -> screen() instanceof GMainScene, 10);
        assertEquals(energy - 6, user.getEnergy());

        // a drag moves the plane by the finger's way
        UserPlane plane = gl(GScene::getUserPlane);
        waitFor(() -> plane.isUserCtrl() && plane.getActions().size == 0, 10);
        float x = plane.getX();
        drag(new Vector2(240, 650), -100, 0, 10);
        waitFor(() -> Math.abs(plane.getX() - (x - 100)) < 2, 2);
        // pause: quitting is shut until rank 4; continue counts down and plays on
        GPlayUI.PauseUI pause = pause();
        assertTrue(((ImageButton) field(pause, "btnExit")).isDisabled());
        tap((Actor) field(pause, "btnContinue"));
        waitFor(() -> !GScene.isGamePause(), 5);

        waitFor(() -> find(AcountGroup.class) != null, 90);
        AcountGroup result = gl(() -> find(AcountGroup.class));
        int star = (Integer) field(result, "numStar");
        assertTrue(star >= 1 && star <= 3 && GPlayData.getScore() > 0);
        assertEquals(60, (int) (Integer) field(result, "numCoin")); // 50 + 10 per rank, from the server
        assertEquals(gold + 60, user.getGold());
        assertTrue(GPlayData.getRankPassAward().size > 0);
        assertEquals(2, user.getMaxRank());
        assertEquals(star, user.getRankInfo(1).getStarNum());

        Actor next = (Actor) field(result, "btnContinue");
        waitFor(() -> next.isTouchable(), 5);
        tap(next);
        waitFor(() -> find(RankSelectGroup.class) != null, 10);
        assertFalse(user.getRankInfo(2).isLock());

        // the server has rank 2 open too: signing in again goes to the main menu, not to the intro
        gl(() -> { GMain.me.setScreen(new OpenScreen()); return null; });
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof MainMenuScreen, 30);
        assertEquals(2, (int) gl(user::getMaxRank));
        assertEquals(star, (int) gl(() -> user.getRankInfo(1).getStarNum()));
    }

    /** The main menu's story button opens the rank map. */
    static RankSelectGroup openRankMap() throws Exception {
        waitFor(() -> find(MainMenuGroup.class) != null, 10);
        MainMenuGroup menu = gl(() -> find(MainMenuGroup.class));
        settle(menu);
        tap((Actor) field(menu, "btnStory"));
        waitFor(() -> find(RankSelectGroup.class) != null, 10);
        return gl(() -> find(RankSelectGroup.class));
    }

    /** The pause button in the rank's top bar opens the pause panel and stops the game. */
    static GPlayUI.PauseUI pause() throws Exception {
        tap(gl(() -> {
            for (Actor a : GLayer.ui.getGroup().getChildren())
                if (a.getClass() == ImageButton.class) return a;
            return null;
        }));
        waitFor(() -> find(GPlayUI.PauseUI.class) != null && GScene.isGamePause(), 5);
        GPlayUI.PauseUI pause = gl(() -> find(GPlayUI.PauseUI.class));
        settle(pause);
        return pause;
    }

    /** A finger put down at the stage point, moved by (dx, dy) in even steps, one per frame, and lifted. */
    static void drag(Vector2 at, float dx, float dy, int steps) throws Exception {
        Vector2 p = gl(() -> GStage.getStage().stageToScreenCoordinates(at.cpy()));
        Vector2 q = gl(() -> GStage.getStage().stageToScreenCoordinates(at.cpy().add(dx, dy)));
        InputProcessor in = Gdx.input.getInputProcessor();
        gl(() -> in.touchDown((int) p.x, (int) p.y, 0, 0));
        for (int i = 1; i <= steps; i++) {
            int sx = (int) (p.x + (q.x - p.x) * i / steps), sy = (int) (p.y + (q.y - p.y) * i / steps);
            gl(() -> in.touchDragged(sx, sy, 0));
        }
        gl(() -> in.touchUp((int) q.x, (int) q.y, 0, 0));
    }
}
