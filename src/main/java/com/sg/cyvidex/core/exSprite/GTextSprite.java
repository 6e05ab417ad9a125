package com.sg.cyvidex.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.core.util.GAssetsManager;

/**
 * One line of text at a pixel size. No TrueType renderer is in the build, so the text is drawn with
 * the bitmap font font1.fnt scaled to the size; the font file name is kept only.
 */
public class GTextSprite extends Actor {
    private String text;
    private final String fontFile;
    private final int size;

    public GTextSprite(String text, String fontFile, int size, Color color) {
        this.text = text;
        this.fontFile = fontFile;
        this.size = size;
        setColor(color);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
        float sx = font.getData().scaleX, sy = font.getData().scaleY;
        Color old = new Color(font.getColor());
        font.getData().setScale(size / (font.getLineHeight() / sy));
        Color c = getColor();
        font.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        font.draw(batch, text, getX(), getY());
        font.getData().setScale(sx, sy);
        font.setColor(old);
    }
}
