/*
 * Developer screen for one child shooter at a time, and a home for the helpers that the other test
 * screens share. loadData() prepares packs, particles and the scene groups, packNames() lists the
 * entries of a pack, and label() adds the status text. select() replaces the firing plane with a
 * new enemy or friendly plane whose only shooter data names one child.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.flyer.plane.Plane;
import com.sg.cyvidex.gameLogic.flyer.plane.Weapon;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Developer screen: one child shooter of childShooter.pak fired from the screen centre.
 * LEFT/RIGHT or a tap: next name; SPACE: friend or enemy side.
 */
public class GShooterTest extends GScreen {
    private String[] names;
    private int index;
    private boolean enemy;
    private Plane plane;
    private Label label;

    /** what LoadingScreen loads for play; all adds the db, animations and sounds */
    static void loadData(boolean all) {
        // The packs are loaded first. Particles are then queued, finishLoading() blocks until the
        // queued assets are ready, and only after that can initParticles() and initGroup() use
        // them.
        GData.loadChildShooterPak();
        GData.loadShooterPak();
        if (all) {
            GData.loadDB();
            GData.loadAnimationBin(GData.loadList("animation/", false));
            GData.initSound();
        }
        GData.loadParticles();
        GAssetsManager.finishLoading();
        GData.initParticles();
        GScene.initGroup();
    }

    /** entry names of a data pack, in pack order */
    static String[] packNames(String pack) {
        // Layout read: one short that is skipped, a short count, then for each entry a length byte
        // (0-255) followed by that many UTF-8 bytes. For example 5 followed by "boss1".
        DataInputStream dis = new DataInputStream(GRes.openFileHandle(GRes.getDataPath(pack)).read());
        try {
            dis.readShort();
            String[] names = new String[dis.readShort()];
            for (int i = 0; i < names.length; i++) {
                byte[] b = new byte[dis.read()];
                dis.readFully(b);
                names[i] = new String(b, "UTF-8");
            }
            return names;
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        } finally {
            // Closes the stream on success and on failure alike.
            StreamUtils.closeQuietly(dis);
        }
    }

    static Label label() {
        // Uses font1.fnt, which must already be loaded by loadData().
        Label label = new Label("", new Label.LabelStyle(GAssetsManager.getBitmapFont("font1.fnt"), Color.WHITE));
        label.setPosition(10, 10);
        GStage.addToLayer(GLayer.ui, label);
        return label;
    }

    public void init() {
        loadData(false);
        names = packNames("childShooter.pak");
        label = label();
        select(0);
    }

    private void select(int i) {
        // Wraps one step past either end of the name list.
        index = (i + names.length) % names.length;
        if (plane != null) {
            // Frees the previous plane so that only one shooter fires at a time.
            plane.free();
        }
        plane = enemy ? new EnemyPlane() : new Weapon();
        plane.setPosition(GMain.centerX(), GMain.centerY());
        GStage.addToLayer(GLayer.sprite, plane);
        Shooter.ShooterData data = new Shooter.ShooterData();
        // A ShooterData with just this child name, so the plane fires only that child.
        data.children = new String[]{names[index]};
        plane.initShooter(new Shooter.ShooterData[]{data});
        plane.startShoot(0);
        label.setText(names[index] + (enemy ? "  enemy" : "  friend"));
    }

    public boolean gKeyDown(int keycode) {
        if (keycode == Keys.SPACE) {
            // Flipping the side rebuilds the plane at the same index.
            enemy = !enemy;
        }
        select(index + (keycode == Keys.LEFT ? -1 : keycode == Keys.RIGHT ? 1 : 0));
        return true;
    }

    public boolean gTouchDown(int x, int y, int pointer, int button) {
        select(index + 1);
        return true;
    }
}
