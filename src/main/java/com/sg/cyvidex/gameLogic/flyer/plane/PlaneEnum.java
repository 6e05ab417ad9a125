/*
 * Pool types for planes: each constant names the class to build and its pool's maximum size, 40
 * enemies and 2 bosses.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.sg.cyvidex.gameLogic.flyer.base.FlyerType;

public enum PlaneEnum implements FlyerType {
    enemy(EnemyPlane.class, 40), boss(Boss.class, 2);

    private final Class type;
    private final int max;

    PlaneEnum(Class type, int max) {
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
