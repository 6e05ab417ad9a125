/*
 * Starts the game on the shooter-data test screen and checks that keys change the shooter, level
 * and trans values that the label shows, and that firing goes on after each change.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/** Job 15, plane shooter test: a plane fires each shooter of shooter.pak at each power level. */
public class PlaneShooterTestScreenTest extends TestScreenBase {

    @BeforeClass
    public static void startGame() throws Exception {
        start(GMain.TEST_SHOOTER_DATA);
    }

    @Test
    public void keysPickShooterLevelAndMirror() throws Exception {
        assertTrue(screen() instanceof GPlaneShooterTest);
        // The default shooter must fire before any key is pressed.
        waitFor(() -> GScene.getUserBullets().size > 0, 10);
        // After five UP presses the label reads level 4, and T sets trans to 1.
        for (int k : new int[]{Input.Keys.UP, Input.Keys.UP, Input.Keys.UP, Input.Keys.UP, Input.Keys.UP, Input.Keys.T})
            key(k);
        assertEquals("user1_1  level 4  trans 1", gl(() -> find(Label.class).getText().toString()));
        gl(() -> {
            // Clearing the bullets means that the count awaited next comes only from the level 4
            // shooter.
            GScene.clearUserBullet();
            return null;
        });
        waitFor(() -> GScene.getUserBullets().size > 20, 10);     // the burst gun fires wide volleys
        // RIGHT moves to the next shooter; the label shows that level 4 and trans 1 carry over to
        // it.
        key(Input.Keys.RIGHT);
        drag(100, 100, 100, 100);
        assertEquals("fuwuqi1_1  level 4  trans 1", gl(() -> find(Label.class).getText().toString()));
    }
}
