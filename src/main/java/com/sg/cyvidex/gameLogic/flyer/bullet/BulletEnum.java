/*
 * Names each bullet class and its pool cap; GPool uses getClassType to build instances and
 * getPoolMaxSize to bound the pool.
 */
package com.sg.cyvidex.gameLogic.flyer.bullet;

import com.sg.cyvidex.gameLogic.flyer.base.FlyerType;

/** bullet kinds in ChildShooter bulletType order */
public enum BulletEnum implements FlyerType {
    /**
     * Caps are 300 ordinary bullets, 6 straight lasers and 10 slant lasers.
     */
    bullet(Bullet.class, 300), straightLaser(StraightLaser.class, 6), slantLaser(SlantLaser.class, 10);

    private final Class type;
    private final int max;

    BulletEnum(Class type, int max) {
        this.type = type;
        this.max = max;
    }

    public Class getClassType() {
        return type;
    }

    public int getPoolMaxSize() {
        return max;
    }
}
