/*
 * Starts the game on the child-shooter test screen and reads its label to check which shooter
 * fires and for which side: first userBullet1_0 as friend, then bossSpiral3 as enemy after LEFT
 * and SPACE, then userBullet1_0 again, still as enemy, after a tap.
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

/** Job 15, shooter test: each child shooter of the pack fires from the centre, on either side. */
public class ShooterTestScreenTest extends TestScreenBase {

    @BeforeClass
    public static void startGame() throws Exception {
        // Uses TestScreenBase.start, which sets GMain.isTest and the test type before the desktop
        // launch and then waits until a screen exists.
        start(GMain.TEST_CHILD_SHOOTER);
    }

    @Test
    public void keysAndTapsCycleShootersAndSides() throws Exception {
        assertTrue(screen() instanceof GShooterTest);
        // Waits until user bullets exist, so the first shooter has fired before its label is read.
        waitFor(() -> GScene.getUserBullets().size > 0, 10);
        assertEquals("userBullet1_0  friend", gl(() -> find(Label.class).getText().toString()));
        key(Input.Keys.LEFT);
        key(Input.Keys.SPACE);
        assertEquals("bossSpiral3  enemy", gl(() -> find(Label.class).getText().toString()));
        // More than five enemy bullets show that the chosen shooter fires on the enemy side before
        // the tap is sent.
        waitFor(() -> GScene.getEnemyBullets().size > 5, 10);
        // A drag that starts and ends at stage point (100, 100) acts as a tap. It brings back
        // userBullet1_0 and keeps the enemy side.
        drag(100, 100, 100, 100);
        assertEquals("userBullet1_0  enemy", gl(() -> find(Label.class).getText().toString()));
    }
}
