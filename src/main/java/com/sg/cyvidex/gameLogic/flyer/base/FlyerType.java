package com.sg.cyvidex.gameLogic.flyer.base;

/**
 * A kind of pooled flyer: the class GPool builds and the size of its pool.
 */
public interface FlyerType {
    Class getClassType();

    int getPoolMaxSize();
}
