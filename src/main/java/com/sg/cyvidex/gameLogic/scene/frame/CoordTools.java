/*
 * Positions actors against the game screen, their parent or another actor. Each ...To helper first
 * calls box(), which leaves the reference box's origin in bx and by, then adds sizes and margins
 * to it. The Screen helpers use the game size directly, with the margin measured from that edge.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;

/**
 * Layout helpers, y-down: "top" is the smaller y. ref is the reference actor, a the one moved. The
 * reference box is taken in a's parent space: (0,0,w,h) when ref is a's parent (minus the offsets
 * of the groups between when ref is a farther ancestor), otherwise ref's own x, y, w, h.
 */
public class CoordTools {
    /**
     * Scratch outputs of box(), read right after each call; every helper that uses them calls
     * box() first, so no value carries over between helpers.
     */
    private static float bx, by;

    private static void box(Actor ref, Actor a) {
        bx = ref.getX();
        by = ref.getY();
        // Example: ref is a's grandparent and a's parent sits at (30, 40) inside it; the loop
        // gives (-30, -40), which is ref's origin seen from a's parent.
        if (a.getParent() != null && ref.isAscendantOf(a.getParent())) {
            bx = 0;
            by = 0;
            for (Actor p = a.getParent(); p != ref; p = p.getParent()) {
                bx -= p.getX();
                by -= p.getY();
            }
        }
    }

    public static void center(Actor a) {
        // Example: game width 800 and a 200 wide gives x = 300; the values become a's own
        // position, which is relative to a's parent.
        a.setPosition((GMain.gameWidth() - a.getWidth()) / 2, (GMain.gameHeight() - a.getHeight()) / 2);
    }

    public static void horizontalCenter(Actor a) {
        a.setX((GMain.gameWidth() - a.getWidth()) / 2);
    }

    public static void centerInnerParent(Actor a) {
        // a must already have a parent; only the parent's size is used, as a's position is
        // relative to it.
        a.setPosition((a.getParent().getWidth() - a.getWidth()) / 2, (a.getParent().getHeight() - a.getHeight()) / 2);
    }

    public static void centerTo(Actor ref, Actor a) {
        horizontalCenterTo(ref, a);
        verticalCenterTo(ref, a);
    }

    public static void horizontalCenterTo(Actor ref, Actor a) {
        box(ref, a);
        a.setX(bx + (ref.getWidth() - a.getWidth()) / 2);
    }

    public static void verticalCenterTo(Actor ref, Actor a) {
        box(ref, a);
        a.setY(by + (ref.getHeight() - a.getHeight()) / 2);
    }

    public static void centerOffestTo(Actor ref, Actor a, float dx, float dy) {
        centerTo(ref, a);
        a.moveBy(dx, dy);
    }

    public static void locateTo(Actor ref, Actor a, float dx, float dy) {
        box(ref, a);
        a.setPosition(bx + dx, by + dy);
    }

    public static void locateToByCenter(Actor ref, Actor a, float cx, float cy) {
        box(ref, a);
        a.setPosition(bx + cx - a.getWidth() / 2, by + cy - a.getHeight() / 2);
    }

    public static void MarginLeftTo(Actor ref, Actor a, float m) {
        box(ref, a);
        // a's right edge ends m before ref's left edge; a bar at x 130, a 30-wide actor and m 10
        // give x = 90.
        a.setX(bx - a.getWidth() - m);
    }

    public static void MarginRightTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setX(bx + ref.getWidth() + m);
    }

    public static void MarginTopTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setY(by - a.getHeight() - m);
    }

    public static void MarginBottomTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setY(by + ref.getHeight() + m);
    }

    public static void MarginInnerLeftTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setX(bx + m);
    }

    public static void MarginInnerRightTo(Actor ref, Actor a, float m) {
        box(ref, a);
        // Example: ref box at 0 and 400 wide, a 100 wide, m 10 gives x = 290, leaving a 10-unit
        // gap to ref's right edge.
        a.setX(bx + ref.getWidth() - a.getWidth() - m);
    }

    public static void MarginInnerTopTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setY(by + m);
    }

    public static void MarginInnerBottomTo(Actor ref, Actor a, float m) {
        box(ref, a);
        a.setY(by + ref.getHeight() - a.getHeight() - m);
    }

    public static void MarginScreenLeft(Actor a, float m) {
        a.setX(m);
    }

    public static void MarginScreenRight(Actor a, float m) {
        a.setX(GMain.gameWidth() - a.getWidth() - m);
    }

    public static void MarginScreenTop(Actor a, float m) {
        a.setY(m);
    }

    public static void MarginScreenBottom(Actor a, float m) {
        a.setY(GMain.gameHeight() - a.getHeight() - m);
    }

    /** Puts the particle at the centre of the target's box, plus (dx, dy). */
    public static void setParticleToCenter(Actor target, GParticleSprite p, float dx, float dy) {
        box(target, p);
        // Unlike locateToByCenter, p's own size is not subtracted: p's position is set to the
        // centre point itself.
        p.setPosition(bx + target.getWidth() / 2 + dx, by + target.getHeight() / 2 + dy);
    }
}
