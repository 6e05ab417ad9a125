/*
 * Starts the game on the map test screen and checks the screen from end to end through the base
 * class's helpers. The label names the current map, enemies appear and get shot down, the user
 * plane follows a drag, and the arrow keys step through the maps. Spawning, kills and movement
 * need frames to pass, so they are awaited with waitFor instead of being read once.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/** Job 15, map plane test: a map's enemies fly against the shielded plane, which shoots them down. */
public class MapPlaneTestScreenTest extends TestScreenBase {

    @BeforeClass
    public static void startGame() throws Exception {
        start(GMain.TEST_MAP);
    }

    @Test
    public void enemiesComeAndFallAndKeysChangeTheMap() throws Exception {
        assertTrue(screen() instanceof GMapPlaneTest);
        // The screen opens on map 1.
        assertEquals("map 1", gl(() -> find(Label.class).getText().toString()));
        waitFor(() -> GScene.getEnemy().size > 0, 10);
        waitFor(() -> GMap.getKillNum() > 0, 30);
        UserPlane user = gl(GScene::getUserPlane);
        float x = user.getX();
        drag(x, user.getY(), x - 60, user.getY());
        // The plane moves toward the drag's end and must settle within 2 units of x - 60.
        waitFor(() -> Math.abs(user.getX() - (x - 60)) < 2, 5);
        assertTrue(user.isAlive());
        // LEFT from map 1 wraps to map 48, and two RIGHT presses go from 48 to 1 and then to 2.
        key(Input.Keys.LEFT);
        assertEquals("map 48", gl(() -> find(Label.class).getText().toString()));
        key(Input.Keys.RIGHT);
        key(Input.Keys.RIGHT);
        assertEquals("map 2", gl(() -> find(Label.class).getText().toString()));
        // Enemies must appear again on the newly chosen map.
        waitFor(() -> GScene.getEnemy().size > 0, 10);
    }
}
