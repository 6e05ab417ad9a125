package com.sg.cyvidex.gameLogic.flyer.goods;

import com.badlogic.gdx.math.MathUtils;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * An item in GScene's goods group: it pops out, drifts down, is drawn to the user plane when
 * close and is picked up on contact; it frees itself below the screen.
 */
public abstract class Goods extends Flyer {
    private static final float MAGNET = 120, MAGNET_SPEED = 500, FALL = 120;

    private float vx, vy;

    public Goods() {
        hitArea = new int[][]{{-16, -16, 32, 32, 0, 0}};
        GMath.getR(hitArea[0]);
    }

    public void init(int model) {
        vx = MathUtils.random(-80f, 80f);
        vy = MathUtils.random(-200f, -100f);
    }

    public void run(float delta) {
        super.run(delta);
        UserPlane user = GScene.getUserPlane();
        boolean live = user != null && user.isAlive() && user.getParent() != null;
        float dx = live ? user.getX() - getX() : 0, dy = live ? user.getY() - getY() : 0;
        float dis = (float) Math.sqrt(dx * dx + dy * dy);
        if (live && dis < MAGNET && dis > 0) {
            moveBy(dx / dis * Math.min(dis, MAGNET_SPEED * delta), dy / dis * Math.min(dis, MAGNET_SPEED * delta));
        } else {
            vy = Math.min(vy + 300 * delta, FALL);
            moveBy(vx * delta, vy * delta);
            vx *= 0.97f;
            setX(MathUtils.clamp(getX(), 10, GMain.gameWidth() - 10));
        }
        if (live && hit(user)) {
            onPick(user);
            free();
        } else if (getY() > GMain.gameHeight() + 50) {
            free();
        }
    }

    /** the effect of picking this up */
    protected abstract void onPick(UserPlane user);
}
