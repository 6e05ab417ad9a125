package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the screen as screenshots/shot_&lt;time&gt;.png (local storage). The back buffer is read after
 * the next frame is drawn, since during input handling its content is undefined.
 */
public final class GScreenshotFactory {

    private static boolean requested;

    public static void saveScreenshot() {
        requested = true;
    }

    /** Called by GStage at the end of each frame. */
    static void capture() {
        if (!requested)
            return;
        requested = false;
        int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight();
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
        for (int i = 3; i < pixels.length; i += 4)
            pixels[i] = (byte) 255;
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        String name = "screenshots/shot_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
        PixmapIO.writePNG(Gdx.files.local(name), pixmap);
        pixmap.dispose();
        Gdx.app.log("GScreenshotFactory", "saved " + name);
    }
}
