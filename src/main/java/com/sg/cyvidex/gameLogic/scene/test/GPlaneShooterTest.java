/*
 * Developer screen that cycles the entries of shooter.pak on one Weapon placed at 70% of the
 * screen height. Key and tap handlers only change index, level or trans. select() then wraps and
 * clamps those values and restarts the shooter with them, so the three fields are the whole state
 * between presses.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.Weapon;

/**
 * Developer screen: a plane firing one entry of shooter.pak. LEFT/RIGHT or a tap: next name;
 * UP/DOWN: power level 0-4; T: mirrored (right wing) or not.
 */
public class GPlaneShooterTest extends GScreen {
    private String[] names;
    private int index, level;
    private byte trans;
    private final Weapon plane = new Weapon();
    private Label label;

    public void init() {
        GShooterTest.loadData(false);
        names = GShooterTest.packNames("shooter.pak");
        label = GShooterTest.label();
        plane.setPosition(GMain.centerX(), GMain.percentY(0.7f));
        GStage.addToLayer(GLayer.sprite, plane);
        select();
    }

    private void select() {
        // Wraps one step past either end, for example index -1 with 10 names gives 9.
        index = (index + names.length) % names.length;
        // Clamps the power level to 0..4.
        level = Math.max(0, Math.min(level, 4));
        // trans is passed as the mirroring flag, so the same entry can be fired from the other
        // wing.
        plane.initShooter(names[index], trans);
        plane.startShoot(level);
        label.setText(names[index] + "  level " + level + "  trans " + trans);
    }

    public boolean gKeyDown(int keycode) {
        switch (keycode) {
        case Keys.LEFT:
            index--;
            break;
        case Keys.RIGHT:
            index++;
            break;
        case Keys.UP:
            level++;
            break;
        case Keys.DOWN:
            level--;
            break;
        case Keys.T:
            // Toggles between 0 and 1.
            trans = (byte) (1 - trans);
            break;
        }
        // Runs on every key, so even an unhandled key restarts the current shooter.
        select();
        return true;
    }

    public boolean gTouchDown(int x, int y, int pointer, int button) {
        index++;
        select();
        return true;
    }
}
