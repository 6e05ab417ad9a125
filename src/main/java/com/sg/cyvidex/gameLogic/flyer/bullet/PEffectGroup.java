package com.sg.cyvidex.gameLogic.flyer.bullet;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Layer for particles (and particle-drawn bullets). Children are drawn in the parent's space, and
 * each additive particle sets its own blend function while it draws.
 */
public class PEffectGroup extends Group {
    public PEffectGroup() {
        setTransform(false);
    }

    public void setCenterPosition(float x, float y) {
        setPosition(x, y, Align.center);
    }
}
