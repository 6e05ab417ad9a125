package com.sg.cyvidex.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Triangles cut from a region: vertices are x,y pairs in region pixels (y-down, from the region's
 * top-left) and triangles index them. Drawn at the actor's position, origin, scale, rotation and
 * colour.
 */
public class GPolygonTextureSprite extends Actor {
    private final PolygonSprite sprite;

    public GPolygonTextureSprite(TextureRegion region, float[] vertices, short[] triangles) {
        sprite = new PolygonSprite(new PolygonRegion(region, vertices, triangles));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sprite.setPosition(getX(), getY());
        sprite.setOrigin(getOriginX(), getOriginY());
        sprite.setScale(getScaleX(), getScaleY());
        sprite.setRotation(getRotation());
        Color c = getColor();
        sprite.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        if (batch instanceof PolygonSpriteBatch) {
            sprite.draw((PolygonSpriteBatch) batch);
            return;
        }
        // Other batches draw quads only: each triangle goes as a quad with its last corner twice.
        float[] v = sprite.getVertices();
        short[] t = sprite.getRegion().getTriangles();
        float[] quad = new float[20];
        for (int i = 0; i < t.length; i += 3) {
            for (int k = 0; k < 4; k++)
                System.arraycopy(v, t[i + Math.min(k, 2)] * 5, quad, k * 5, 5);
            batch.draw(sprite.getRegion().getRegion().getTexture(), quad, 0, 20);
        }
    }
}
