package com.sg.cyvidex.gameLogic.flyer.bullet;

import com.sg.cyvidex.gameLogic.flyer.base.ChildShooter;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.game.GMath;

/**
 * An enemy beam fired at an angle from its source: a thin, faint warning line for warnTime, then
 * the damaging beam until lifeTime. It follows its source and passes through what it hits.
 */
public class SlantLaser extends Bullet {
    private final int[][] area = {new int[6]};

    public void init(ChildShooter data, Shooter shooter, float x, float y, float angle) {
        super.init(data, shooter, x, y, angle);
        hitArea = area;
        setRotation(90 - angle);
        area[0][0] = -data.width / 2;
        area[0][1] = -data.length;
        area[0][2] = data.width;
        area[0][3] = data.length;
        GMath.getR(area[0]);
        if (drawActor == image) {
            image.setOrigin(image.getRegionWidth() / 2, image.getRegionHeight());
            image.setScaleY((float) data.length / image.getRegionHeight());
        }
        move(0);
    }

    protected void move(float delta) {
        if (src.getParent() == null || !src.isAlive() || (data.lifeTime > 0 && runTime >= data.lifeTime)) {
            end();
            return;
        }
        setPosition(src.getX() + ox, src.getY() + oy);
        active = runTime >= data.warnTime;
        if (drawActor == image) {
            image.setScaleX(active ? 1 : 0.2f);
        }
        setAlpha(active ? 1 : 0.5f);
    }
}
