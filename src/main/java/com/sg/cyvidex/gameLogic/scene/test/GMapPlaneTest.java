/*
 * Developer screen that runs the enemy script and plane data of one numbered map against a user
 * plane built from fixed equipment. init() loads the full game data, creates and shields the
 * plane, loads map 1 and registers run() as a per-frame service. select() clears enemies and
 * bullets before loading the next map's data. Keys and completed maps change the map, and touch
 * drags move the plane. dispose() removes the service under the same key that init() used.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Developer screen: plays the enemies of one story map against a shielded user plane (drag to
 * move). LEFT/RIGHT: previous or next map; a finished map goes on to the next one.
 */
public class GMapPlaneTest extends GScreen {
    /**
     * 1-based map number, kept in 1..48 by select().
     */
    private int rank = 1;
    private float downX, downY;
    private UserPlane user;
    private Label label;

    public void init() {
        // true also loads the db, animations and sounds, which map play needs on top of the
        // shooter packs.
        GShooterTest.loadData(true);
        label = GShooterTest.label();
        user = new UserPlane();
        user.setUserData(new GUserData(new Equip((byte) 0, 1, (byte) 0, 0, 1), new Equip((byte) 1, 1, (byte) 0, 0, 1),
                new Equip((byte) 2, 1, (byte) 0, 0, 1)));
        GScene.addRolePlane(user);
        user.reborn();
        // Keeps the plane alive so that every map can be watched to its end.
        user.debugShield();
        GMap.setGameMode((byte) 0);
        // A step of 0 loads the current rank, so the first map shown is 1.
        select(0);
        // Registered under "runScreen", the key that dispose() removes.
        GStage.registerUpdateService("runScreen", new GStage.GUpdateService() {
            public boolean update(float delta) {
                run(delta);
                return false;
            }
        });
    }

    private void select(int step) {
        // Wraps in both directions. Rank 1 with step -1 gives (0-1+48)%48+1 = 48, and rank 48 with
        // step 1 gives 48%48+1 = 1.
        rank = (rank - 1 + step + 48) % 48 + 1;
        GScene.clearEnemyPlane();
        GScene.clearEnemyBullet();
        // The script file and the map data key are both taken from the rank, for example "7.json"
        // and "7".
        GData.initActionScript(rank + ".json");
        GMap.setPlaneData(GData.getMapData(rank + ""));
        user.setCanShoot(true);
        label.setText("map " + rank);
    }

    public void run(float delta) {
        // A true result means the map has finished, so play moves on to the next one.
        if (GMap.runMapPlane(delta)) {
            select(1);
        }
        GScene.run(delta);
    }

    public void dispose() {
        GStage.removeUpdateService("runScreen");
    }

    public boolean gKeyDown(int keycode) {
        if (keycode == Keys.LEFT || keycode == Keys.RIGHT) {
            select(keycode == Keys.LEFT ? -1 : 1);
        }
        return true;
    }

    public boolean gTouchDown(int x, int y, int pointer, int button) {
        downX = x;
        downY = y;
        return true;
    }

    public boolean gTouchDragged(int x, int y, int pointer) {
        // Moves by the offset since the last touch point, not to the touch point itself.
        user.move(x - downX, y - downY);
        downX = x;
        downY = y;
        return true;
    }
}
