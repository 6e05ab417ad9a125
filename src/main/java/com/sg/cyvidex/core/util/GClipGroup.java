/*
 * Group that limits drawing of itself and its children to a rectangle through scene2d's scissor
 * clipping, and that ignores touches outside it. A zero width or height turns clipping off. draw
 * wraps the normal group draw between begin and end, which flush the batch so only the children's
 * drawing is clipped.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class GClipGroup extends Group {

    float clipX;
    float clipY;
    float clipW;
    float clipH;
    private boolean isClipSuccess = false;

    private boolean isFollow = true;

    public GClipGroup() {
    }

    public GClipGroup(boolean follow) {
        this.isFollow = follow;
    }

    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    public boolean isClipping() {
        return (this.clipW != 0 && this.clipH != 0);
    }

    public void resetClipArea() {
        clipX = clipY = clipW = clipH = 0;
    }

    public void setClipArea(float x, float y, float w, float h) {
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    public void begin(Batch batch) {
        if (isClipping()) {
            batch.end();
            batch.begin();
            // The flush keeps earlier batched drawing unclipped. With follow on, the rectangle
            // moves with the group: clipX 10 and x 100 clip from 110. A false result makes end
            // skip clipEnd.
            isClipSuccess = clipBegin(clipX + (isFollow ? getX() : 0), clipY + (isFollow ? getY() : 0), clipW, clipH);
        }
    }

    public void end(Batch batch) {
        if (isClipping() && isClipSuccess) {
            clipEnd();
            batch.end();
            batch.begin();
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        boolean hitOK = false;
        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        if (isClipping()) {
            // True when the local point lies outside the clip rectangle; points on its edges count
            // as inside.
            hitOK = x < clipX || y < clipY || x > clipX + clipW || y > clipY + clipH;
        }
        if(hitOK)
        {
            return null;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        begin(batch);
        super.draw(batch, parentAlpha);
        end(batch);
    }
}
