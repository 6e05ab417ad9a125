package com.sg.cyvidex.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A layer of the stage. While paused its children and actions do not act, but they are still drawn
 * and touchable; speed scales the delta they get.
 */
public class GLayerGroup extends Group {

    private boolean pause;
    private float speed = 1;

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public void act(float delta) {
        if (pause)
            return;
        super.act(delta * speed);
    }
}
