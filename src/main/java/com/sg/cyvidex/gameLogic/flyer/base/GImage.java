package com.sg.cyvidex.gameLogic.flyer.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a region with its origin point at (x,y), so an origin of half the size centres it. A clip
 * draws only a sub-rectangle of the region (progress bars). The region is a private copy, so flip
 * never changes the shared atlas region.
 */
public class GImage extends Actor {
    private final TextureRegion region = new TextureRegion();
    private final TextureRegion sub = new TextureRegion();
    private boolean clip;
    private int clipX, clipY, clipW, clipH;

    public GImage(TextureRegion region) {
        setRegion(region);
    }

    public void setRegion(TextureRegion region) {
        this.region.setRegion(region);
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public int getRegionWidth() {
        return region.getRegionWidth();
    }

    public int getRegionHeight() {
        return region.getRegionHeight();
    }

    public void setClip(int x, int y, int w, int h) {
        clip = true;
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    public void clearClip() {
        clip = false;
    }

    public void flip(boolean x, boolean y) {
        region.flip(x, y);
    }

    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float ox = getOriginX(), oy = getOriginY();
        int w = region.getRegionWidth(), h = region.getRegionHeight();
        if (!clip) {
            batch.draw(region, getX() - ox, getY() - oy, ox, oy, w, h, getScaleX(), getScaleY(), getRotation());
            return;
        }
        if (clipW <= 0 || clipH <= 0) {
            return;
        }
        // The drawn left edge is u and the drawn top edge is v2 (y-down), also for flipped regions.
        float u = region.getU(), du = region.getU2() - u;
        float v2 = region.getV2(), dv = region.getV() - v2;
        sub.setTexture(region.getTexture());
        sub.setRegion(u + du * clipX / w, v2 + dv * (clipY + clipH) / h, u + du * (clipX + clipW) / w, v2 + dv * clipY / h);
        batch.draw(sub, getX() - ox + clipX, getY() - oy + clipY, ox - clipX, oy - clipY, clipW, clipH,
                getScaleX(), getScaleY(), getRotation());
    }
}
