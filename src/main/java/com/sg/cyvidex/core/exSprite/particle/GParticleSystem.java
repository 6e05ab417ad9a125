package com.sg.cyvidex.core.exSprite.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRes;

import java.util.HashMap;
import java.util.HashSet;

/**
 * A pool of copies of one particle effect (path below particle/, e.g. "p0/boom_s.px"), registered
 * by path. create() hands out sprites that free themselves when their effect completes and that
 * freeAll() returns; getNewObject() hands out one that stays until its own free().
 */
public class GParticleSystem {

    private static final HashMap<String, GParticleSystem> systems = new HashMap<String, GParticleSystem>();
    /** Prototypes already turned for the y-down world. */
    private static final HashSet<ParticleEffect> prepared = new HashSet<ParticleEffect>();

    private final String path;
    final ParticleEffect prototype;
    final ParticleEffectPool pool;
    final Array<GParticleSprite> active = new Array<GParticleSprite>();
    boolean additive;

    public GParticleSystem(String path, int initial, int max) {
        this(path, null, initial, max);
    }

    /** atlasName: the atlas that holds the effect's images; null reads them from the effect's folder. */
    public GParticleSystem(String path, String atlasName, int initial, int max) {
        this.path = path;
        ParticleEffect effect = GAssetsManager.getRes(GRes.getParticlePath(path), ParticleEffect.class);
        if (effect == null) {
            if (atlasName != null)
                GAssetsManager.loadParticleEffectAsTextureAtlas(path, atlasName);
            else
                GAssetsManager.loadParticleEffect(path);
            GAssetsManager.finishLoading();
            effect = GAssetsManager.getRes(GRes.getParticlePath(path), ParticleEffect.class);
        }
        if (prepared.add(effect)) {
            GAssetsManager.initParticle(effect);
            effect.flipY();
        }
        prototype = effect;
        pool = new ParticleEffectPool(effect, initial, max);
        systems.put(path, this);
    }

    public static GParticleSystem getGParticleSystem(String path) {
        return systems.get(path);
    }

    /** Whether this system's sprites start in the additive group (see GParticleSprite.isAdditive). */
    public GParticleSystem setToAdditiveGroup(boolean additive) {
        this.additive = additive;
        return this;
    }

    public GParticleSprite create() {
        GParticleSprite sprite = new GParticleSprite(this, pool.obtain(), true);
        active.add(sprite);
        return sprite;
    }

    public GParticleSprite create(float x, float y) {
        GParticleSprite sprite = create();
        sprite.setPosition(x, y);
        return sprite;
    }

    /** A sprite that is not freed automatically nor by freeAll. */
    public GParticleSprite getNewObject() {
        return new GParticleSprite(this, pool.obtain(), false);
    }

    private void freeActive() {
        while (active.size > 0)
            active.peek().free();
    }

    /** Frees every sprite handed out by create() of every system. */
    public static void freeAll() {
        for (GParticleSystem system : systems.values())
            system.freeActive();
    }

    public void dispose() {
        freeActive();
        if (systems.get(path) == this)
            systems.remove(path);
        prepared.remove(prototype);
        GAssetsManager.unloadParticleEffect(path);
    }
}
