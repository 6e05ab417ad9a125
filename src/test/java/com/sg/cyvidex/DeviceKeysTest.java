/*
 * Checks two device keys on the running game. Q must add a screenshot PNG under the local
 * screenshots folder whose size matches the back buffer. Escape must do nothing on the title, open
 * a single exit dialog on the main menu that Cancel closes, and pause play inside a rank. countIn
 * walks the stage tree to prove that a second Escape adds no second dialog.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager.SimpleDialog;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/** Job 14: Q saves a screenshot of the window; Back (Escape on desktop) does what each screen gives it. */
public class DeviceKeysTest extends GameTestBase {

    @Test
    public void qSavesTheScreen() throws Exception {
        File dir = new File(gl(() -> Gdx.files.local("screenshots").file().getAbsolutePath()));
        // A missing folder counts as empty, so every file found afterwards is treated as new.
        Set<String> before = new HashSet<>(Arrays.asList(dir.exists() ? dir.list() : new String[0]));
        key(Input.Keys.Q);
        waitFor(() -> dir.exists() && dir.list().length > before.size(), 5);
        for (File f : dir.listFiles())
            if (!before.contains(f.getName())) {
                Thread.sleep(200);
                try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                    in.skipBytes(16); // PNG signature, IHDR length and type
                    // DataInputStream reads big-endian ints, the byte order PNG uses for the IHDR
                    // width and height.
                    assertEquals((int) gl(() -> Gdx.graphics.getBackBufferWidth()), in.readInt());
                    assertEquals((int) gl(() -> Gdx.graphics.getBackBufferHeight()), in.readInt());
                }
                assertTrue(f.delete());
            }
        // The folder is removed only when the test found it empty or absent; File.delete succeeds
        // only on an empty directory.
        if (before.isEmpty()) dir.delete();
    }

    @Test
    public void backOnEachScreen() throws Exception {
        // the title takes no Back
        key(Input.Keys.ESCAPE);
        assertTrue(gl(() -> screen() instanceof OpenScreen && find(SimpleDialog.class) == null));
        enterMainMenu();

        // the main menu asks whether to leave, once; Cancel closes it and Back asks again
        key(Input.Keys.ESCAPE);
        SimpleDialog exit = gl(() -> find(SimpleDialog.class));
        assertTrue(gl(() -> shows("是否退出游戏？")));
        key(Input.Keys.ESCAPE);
        // The second Escape must not stack another dialog: exactly one SimpleDialog may exist
        // anywhere under the root.
        assertEquals(1, (int) gl(() -> countIn(GStage.getStage().getRoot())));
        tap(exit.getBtnCancle());
        waitFor(() -> exit.getStage() == null && !UIFrameImpl.exitIsShow, 5);
        key(Input.Keys.ESCAPE);
        SimpleDialog again = gl(() -> find(SimpleDialog.class));
        tap(again.getBtnCancle());
        waitFor(() -> again.getStage() == null, 5);

        // in a rank Back pauses the game (what the rank info's attack opens)
        gl(() -> { CommonUtils.enterRank(1); return null; });
        // Escape is sent only once the main scene is up and no tutorial is running.
        waitFor(() -> screen() instanceof GMainScene && !Teach.isTeach(), 30);
        key(Input.Keys.ESCAPE);
        assertTrue(gl(() -> GScene.isGamePause() && find(GPlayUI.PauseUI.class) != null));
    }

    static int countIn(Actor a) {
        // Counts this actor if it is a dialog, then recurses into its children, so a dialog nested
        // in another dialog is counted too.
        int n = a instanceof SimpleDialog ? 1 : 0;
        if (a instanceof Group)
            for (Actor c : ((Group) a).getChildren())
                n += countIn(c);
        return n;
    }
}
