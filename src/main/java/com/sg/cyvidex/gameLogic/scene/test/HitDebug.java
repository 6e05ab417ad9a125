/*
 * Developer screen that draws the hit rectangle and both radii of two Flyers. Each box holds a
 * reference to the other, which draw() passes to Flyer.hit() every frame to choose the colour.
 * Input moves, turns or scales only box b, so the test can be repeated against the fixed, rotated
 * box a.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GShapeTools;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.game.GMath;

/**
 * Developer screen: the hit rectangles and R/r circles of two flyers, red while Flyer.hit finds
 * them touching. Touch or drag moves the second one; LEFT/RIGHT turn it, UP/DOWN scale it.
 */
public class HitDebug extends GScreen {
    /**
     * Box a is 120x40 and box b is 60x60, so a rectangle and a square are tested against each
     * other.
     */
    private final Box a = new Box(120, 40), b = new Box(60, 60);

    public void init() {
        // Each box needs the other for the hit test in draw().
        a.other = b;
        b.other = a;
        a.setPosition(GMain.centerX(), GMain.centerY());
        a.setRotation(30);
        b.setPosition(GMain.centerX(), GMain.centerY() - 150);
        GStage.addToLayer(GLayer.sprite, a);
        GStage.addToLayer(GLayer.sprite, b);
    }

    public boolean gKeyDown(int keycode) {
        switch (keycode) {
        case Keys.LEFT:
            b.rotateBy(-15);
            break;
        case Keys.RIGHT:
            b.rotateBy(15);
            break;
        case Keys.UP:
            // Each UP press multiplies the scale by 1.25, and DOWN divides it by the same factor,
            // so the two undo each other.
            b.setScale(b.getScaleX() * 1.25f);
            break;
        case Keys.DOWN:
            b.setScale(b.getScaleX() / 1.25f);
            break;
        }
        return true;
    }

    public boolean gTouchDown(int x, int y, int pointer, int button) {
        b.setPosition(x, y);
        return true;
    }

    public boolean gTouchDragged(int x, int y, int pointer) {
        b.setPosition(x, y);
        return true;
    }

    private static class Box extends Flyer {
        private final Polygon polygon = new Polygon(new float[8]);
        Box other;

        Box(int w, int h) {
            // One row {x, y, w, h, R, r} centred on the actor. For 120x40 this is {-60, -20, 120,
            // 40, 0, 0}.
            hitArea = new int[][]{{-w / 2, -h / 2, w, h, 0, 0}};
            // The row is handed to GMath.getR. Its slots 4 and 5 are the ones draw() scales into
            // circle radii.
            GMath.getR(hitArea[0]);
        }

        public void draw(Batch batch, float parentAlpha) {
            // Recomputed every frame, so the colour follows the latest position, rotation and
            // scale.
            Color c = hit(other) ? Color.RED : Color.GREEN;
            for (int[] area : hitArea) {
                // The vertices are cloned because the Polygon keeps the array it is given and the
                // temp area is reused on later calls.
                polygon.setVertices(GMath.getHitRect(this, area, getTempArea()).clone());
                GShapeTools.drawPolygon(batch, c, polygon, 0, 0, 0, 0, 1, 1, 0);
                // Both circles are centred on the actor position and scaled by scaleX only.
                GShapeTools.drawCircle(batch, c, getX(), getY(), area[4] * getScaleX(), false);
                GShapeTools.drawCircle(batch, c, getX(), getY(), area[5] * getScaleX(), false);
            }
        }
    }
}
