package com.sg.cyvidex.core.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Blends the outgoing screen's image into the incoming one over duration seconds. The textures are
 * frame buffer colour buffers, so they are upside down.
 */
public abstract class GTransition {

    public float duration;

    public GTransition(float duration) {
        this.duration = duration;
    }

    /** alpha runs from 0 (only current) to 1 (only next). */
    public abstract void render(SpriteBatch batch, Texture current, Texture next, float alpha);

    public static GTransition fade(float duration) {
        return new GTransition(duration) {
            @Override
            public void render(SpriteBatch batch, Texture current, Texture next, float alpha) {
                int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
                Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
                batch.getProjectionMatrix().setToOrtho2D(0, 0, w, h);
                batch.begin();
                batch.setColor(Color.WHITE);
                batch.draw(current, 0, 0, w, h, 0, 0, current.getWidth(), current.getHeight(), false, true);
                batch.setColor(1, 1, 1, alpha);
                batch.draw(next, 0, 0, w, h, 0, 0, next.getWidth(), next.getHeight(), false, true);
                batch.end();
                batch.setColor(Color.WHITE);
            }
        };
    }
}
