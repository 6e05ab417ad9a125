package com.sg.cyvidex.gameLogic.scene.test;

import java.nio.file.Files;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.sg.cyvidex.DesktopLauncher;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.GameTestBase;
import com.sg.cyvidex.core.util.GStage;

/**
 * Starts the game as a developer starts a test screen: GMain.isTest and testType set before the
 * desktop start. Each subclass shadows GameTestBase.startGame with a start(type) of its own.
 */
public abstract class TestScreenBase extends GameTestBase {

    static void start(int type) throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("cyvidex-home").toString());
        GMain.isTest = true;
        GMain.testType = type;
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
        game.setDaemon(true);
        game.start();
        waitFor(() -> screen() != null, 90);
    }

    /** touches stage point (x, y), drags to (x2, y2) and lets go, through the input processor */
    static void drag(float x, float y, float x2, float y2) throws Exception {
        gl(() -> {
            Vector2 p = GStage.getStage().stageToScreenCoordinates(new Vector2(x, y));
            Vector2 q = GStage.getStage().stageToScreenCoordinates(new Vector2(x2, y2));
            InputProcessor in = Gdx.input.getInputProcessor();
            in.touchDown((int) p.x, (int) p.y, 0, 0);
            in.touchDragged((int) q.x, (int) q.y, 0);
            in.touchUp((int) q.x, (int) q.y, 0, 0);
            return null;
        });
    }
}
