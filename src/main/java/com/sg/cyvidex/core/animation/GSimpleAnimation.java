package com.sg.cyvidex.core.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays one animation of a pack (see GAnimationManager). The frame is drawn centred on
 * (getX(), getY()) and scaled and rotated about that point. The play mode byte indexes
 * Animation.PlayMode: 0 NORMAL, 1 REVERSED, 2 LOOP (the default), 3 LOOP_REVERSED. getName() is the
 * current animation.
 */
public class GSimpleAnimation extends Actor {
    private final String pack;
    private Animation<TextureRegion> animation;
    private float stateTime;

    public GSimpleAnimation(String pack, String animName) {
        this(pack, animName, (byte) 2);
    }

    public GSimpleAnimation(String pack, String animName, byte playMode) {
        this.pack = pack;
        changeAnimation(animName, playMode);
    }

    public void changeAnimation(String animName) {
        changeAnimation(animName, (byte) 2);
    }

    public void changeAnimation(String animName, byte playMode) {
        setName(animName);
        animation = GAnimationManager.getAnimation(pack, animName, Animation.PlayMode.values()[playMode]);
        stateTime = 0;
    }

    /** True once one full pass has played since the last change. */
    public boolean isAnimationFinished() {
        return animation == null || animation.isAnimationFinished(stateTime);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (animation == null)
            return;
        TextureRegion frame = animation.getKeyFrame(stateTime);
        float w = frame.getRegionWidth(), h = frame.getRegionHeight();
        // Atlases are loaded flipped, which turns an AtlasRegion's offsetY into the gap above the frame.
        float left = -w / 2, top = -h / 2;
        if (frame instanceof AtlasRegion) {
            AtlasRegion r = (AtlasRegion) frame;
            left = r.offsetX - r.originalWidth / 2f;
            top = r.offsetY - r.originalHeight / 2f;
        }
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(frame, getX() + left, getY() + top, -left, -top, w, h, getScaleX(), getScaleY(), getRotation());
    }
}
