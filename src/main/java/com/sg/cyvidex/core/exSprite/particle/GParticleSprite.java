package com.sg.cyvidex.core.exSprite.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * One running particle effect from a GParticleSystem, updated in act. With transform on (the Group
 * default) the effect sits at the actor's origin and moves, scales and turns with it; with
 * transform off it is placed at the actor's position each frame, so particles already emitted stay
 * behind as a trail. Nothing is drawn while the alpha is 0.
 */
public class GParticleSprite extends Group {
    private final GParticleSystem system;
    private PooledEffect effect;
    private final boolean autoFree;
    private boolean additive, mirrorX, mirrorY;

    GParticleSprite(GParticleSystem system, PooledEffect effect, boolean autoFree) {
        this.system = system;
        this.effect = effect;
        this.autoFree = autoFree;
        this.additive = system.additive;
        effect.start();
    }

    /** Obtained, not freed, and the effect has not completed. */
    public boolean isActive() {
        return effect != null && !effect.isComplete();
    }

    /** Removes the sprite and gives the effect back to the pool with the prototype's settings. */
    public void free() {
        remove();
        if (effect == null)
            return;
        system.active.removeValue(this, true);
        Array<ParticleEmitter> emitters = effect.getEmitters(), proto = system.prototype.getEmitters();
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).setContinuous(proto.get(i).isContinuous());
            emitters.get(i).setAdditive(proto.get(i).isAdditive());
        }
        if (mirrorX)
            mirrorX();
        if (mirrorY)
            effect.flipY();
        effect.free();
        effect = null;
    }

    public void setLoop(boolean loop) {
        for (ParticleEmitter emitter : effect.getEmitters())
            emitter.setContinuous(loop);
    }

    public void setAdditive(boolean additive) {
        this.additive = additive;
        for (ParticleEmitter emitter : effect.getEmitters())
            emitter.setAdditive(additive);
    }

    /** Whether this sprite belongs to the additive group (drawn in the additive pass). */
    public boolean isAdditive() {
        return additive;
    }

    /**
     * Scales the particle size by |sx|, |sy| and the motion by |sx|; a negative factor mirrors the
     * effect on that axis.
     */
    public void scaleEffect(float sx, float sy) {
        if (sx < 0 != mirrorX)
            mirrorX();
        if (sy < 0 != mirrorY) {
            effect.flipY();
            mirrorY = !mirrorY;
        }
        effect.scaleEffect(Math.abs(sx), Math.abs(sy), Math.abs(sx));
    }

    /**
     * Mirrors the motion left-right (angle, rotation, wind, x offset); like ParticleEffect.flipY,
     * doing it twice undoes it.
     */
    private void mirrorX() {
        mirrorX = !mirrorX;
        for (ParticleEmitter e : effect.getEmitters()) {
            ParticleEmitter.ScaledNumericValue v = e.getAngle();
            v.setHigh(180 - v.getHighMin(), 180 - v.getHighMax());
            v.setLow(180 - v.getLowMin(), 180 - v.getLowMax());
            for (ParticleEmitter.ScaledNumericValue n : new ParticleEmitter.ScaledNumericValue[]{e.getRotation(), e.getWind()}) {
                n.setHigh(-n.getHighMin(), -n.getHighMax());
                n.setLow(-n.getLowMin(), -n.getLowMax());
            }
            e.getXOffsetValue().setLow(-e.getXOffsetValue().getLowMin(), -e.getXOffsetValue().getLowMax());
        }
    }

    public void setCenterPosition(float x, float y) {
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (effect == null)
            return;
        // Where drawChildren will draw: the origin with transform on, else the position plus that
        // of the parents that draw without transform.
        float x = 0, y = 0;
        if (!isTransform()) {
            x = getX();
            y = getY();
            for (Group p = getParent(); p != null && !p.isTransform(); p = p.getParent()) {
                x += p.getX();
                y += p.getY();
            }
        }
        effect.setPosition(x, y);
        effect.update(delta);
        if (autoFree && effect.isComplete())
            free();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getColor().a * parentAlpha == 0)
            return;
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        if (effect != null)
            effect.draw(batch);
        super.drawChildren(batch, parentAlpha);
    }
}
