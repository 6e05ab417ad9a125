/*
 * Reads the debug flag from GMain and times code: timeBegin stores the start in one static field,
 * timeEnd prints the milliseconds since then.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.sg.cyvidex.GMain;

public class DebugTools {
    private static long begin;

    public static boolean isDebug() {
        return GMain.isDebug;
    }

    public static void timeBegin() {
        begin = System.currentTimeMillis();
    }

    public static void timeEnd() {
        System.out.println("time: " + (System.currentTimeMillis() - begin) + " ms");
    }
}
