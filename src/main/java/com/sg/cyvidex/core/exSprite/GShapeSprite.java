package com.sg.cyvidex.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.core.util.GShapeTools;

/**
 * A rectangle in the actor's colour (a dim mask, a flash). Nothing is drawn until createRectangle
 * has set the shape.
 */
public class GShapeSprite extends Actor {
    private boolean created, filled;
    private final Color drawColor = new Color();

    public GShapeSprite createRectangle(boolean filled, float x, float y, float w, float h) {
        this.created = true;
        this.filled = filled;
        setBounds(x, y, w, h);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!created)
            return;
        drawColor.set(getColor()).a *= parentAlpha;
        GShapeTools.drawRectangle(batch, drawColor, getX(), getY(), getWidth(), getHeight(), getOriginX(), getOriginY(), getRotation(), filled);
    }
}
