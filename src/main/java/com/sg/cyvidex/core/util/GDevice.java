/*
 * Keeps one static listener and a list of custom key codes, and routes key presses to them through
 * a single shared InputAdapter. setDeviceKeyListener replaces both and tells Gdx.input whether
 * back and menu are caught by the app. Vibration calls go straight to Gdx.input.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

/**
 * Device keys (back, menu and a few custom keys) and vibration. The key processor comes first in
 * GStage's input chain.
 */
public final class GDevice {

    public abstract static class GDeviceKeyListener {
        /**
         * When a flag is false, that key is not handled as back or menu and can still match a
         * custom key or fall through.
         */
        final boolean catchMenuKey, catchBackKey;

        public GDeviceKeyListener(boolean catchMenuKey, boolean catchBackKey) {
            this.catchMenuKey = catchMenuKey;
            this.catchBackKey = catchBackKey;
        }

        public abstract void runCustomKey(int keyCode);

        public abstract void runMenuKey();

        public abstract void runBackKey();
    }

    private static int[] customKeys = {};
    private static GDeviceKeyListener listener;

    private static final InputProcessor inputProcessor = new InputAdapter() {
        @Override
        public boolean keyDown(int keycode) {
            // Returning false passes the key on to the next processor in the chain.
            if (listener == null)
                return false;
            // ESCAPE is the desktop's back key.
            if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && listener.catchBackKey) {
                listener.runBackKey();
                return true;
            }
            if (keycode == Keys.MENU && listener.catchMenuKey) {
                listener.runMenuKey();
                return true;
            }
            // The first matching custom key consumes the event.
            for (int key : customKeys) {
                if (key == keycode) {
                    listener.runCustomKey(keycode);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The listener's flags are read here, so a null listener throws; the array is kept as the same
     * reference.
     */
    public static void setDeviceKeyListener(int[] customKeys, GDeviceKeyListener listener) {
        GDevice.customKeys = customKeys;
        GDevice.listener = listener;
        Gdx.input.setCatchKey(Keys.BACK, listener.catchBackKey);
        Gdx.input.setCatchKey(Keys.MENU, listener.catchMenuKey);
    }

    public static InputProcessor getInputProcessor() {
        return inputProcessor;
    }

    public static void vibrate(int milliseconds) {
        Gdx.input.vibrate(milliseconds);
    }

    public static void vibrate(long[] pattern, int repeat) {
        Gdx.input.vibrate(pattern, repeat);
    }

    public static void stopVibrate() {
        Gdx.input.cancelVibrate();
    }
}
