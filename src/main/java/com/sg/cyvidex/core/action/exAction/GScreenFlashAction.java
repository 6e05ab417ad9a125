package com.sg.cyvidex.core.action.exAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Flashes its target (a full-screen shape): each of max(loop,1) rounds shows it and fades its alpha
 * from the starting value to 0 over flashTime, then hides it for waitTime. At the end the alpha is
 * restored and the target stays hidden.
 */
public class GScreenFlashAction extends Action {
    private float flashTime, waitTime, time, alpha;
    private int loop;
    private boolean began;

    public static Action screenFlash(float flashTime, float waitTime, int loop) {
        GScreenFlashAction action = new GScreenFlashAction();
        action.flashTime = flashTime;
        action.waitTime = waitTime;
        action.loop = Math.max(loop, 1);
        return action;
    }

    @Override
    public boolean act(float delta) {
        Color color = target.getColor();
        if (!began) {
            began = true;
            alpha = color.a;
        }
        time += delta;
        float round = flashTime + waitTime;
        if (time >= round * loop) {
            color.a = alpha;
            target.setVisible(false);
            return true;
        }
        float t = time % round;
        target.setVisible(t < flashTime);
        if (t < flashTime)
            color.a = alpha * (1 - t / flashTime);
        return false;
    }

    @Override
    public void restart() {
        time = 0;
        began = false;
    }
}
