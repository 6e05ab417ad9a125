/*
 * Pool types for goods: each constant names the Flyer class to build and its pool's maximum size,
 * 20 dropped items and 150 gems.
 */
package com.sg.cyvidex.gameLogic.flyer.goods;

import com.sg.cyvidex.gameLogic.flyer.base.FlyerType;

public enum GoodsEnum implements FlyerType {
    dropGoods(DropGoods.class, 20), gem(Gem.class, 150);

    private final Class type;
    private final int max;

    GoodsEnum(Class type, int max) {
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
