/*
 * Starts the game on the hit-debug test screen, where the first two sprite-layer children are
 * boxes. The test moves and turns the second box with the base class's drag and key helpers, and
 * reads a.hit(b) through gl(...) after each move.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;

/** Job 15, hit debug: touches and keys move and turn the second box; hit follows the overlap. */
public class HitDebugScreenTest extends TestScreenBase {

    @BeforeClass
    public static void startGame() throws Exception {
        start(GMain.TEST_HIT_DEBUG);
    }

    @Test
    public void touchAndKeysMoveTheBoxIntoAHit() throws Exception {
        assertTrue(screen() instanceof HitDebug);
        // a stays in place; b is the box that touches and keys move.
        Flyer a = gl(() -> (Flyer) GLayer.sprite.getGroup().getChildren().get(0));
        Flyer b = gl(() -> (Flyer) GLayer.sprite.getGroup().getChildren().get(1));
        assertFalse(gl(() -> a.hit(b)));
        // The drag leaves b's x at the drag's end point, within 1, where it overlaps a.
        drag(100, 100, a.getX() + 40, a.getY() - 20);
        assertEquals(a.getX() + 40, b.getX(), 1);
        assertTrue(gl(() -> a.hit(b)));
        // hit must be false here, so the rectangle check decides even where the circles alone
        // would count as a hit.
        drag(300, 300, a.getX() + 60, a.getY() - 84);     // circles overlap, rectangles miss
        assertFalse(gl(() -> a.hit(b)));
        // The asserts show that one RIGHT press turns b to 15 degrees and one UP press sets its
        // scale to 1.25.
        key(Input.Keys.RIGHT);
        key(Input.Keys.UP);
        assertEquals(15, b.getRotation(), 0);
        assertEquals(1.25f, b.getScaleX(), 0);
    }
}
