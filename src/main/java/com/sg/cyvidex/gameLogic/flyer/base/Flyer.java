package com.sg.cyvidex.gameLogic.flyer.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPool;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Base of everything that flies: planes, bullets and goods. (x,y) is the centre; width, height
 * and origin stay 0 so GMath maps hit areas with rotation and scale. A flyer updates itself in
 * act: actions, then run (animation, shooters, follow effects).
 */
public abstract class Flyer extends Actor {
    private static final float[] tempArea = new float[8];
    private static final float[] area1 = new float[8], area2 = new float[8];

    protected Actor drawActor;
    protected String nextAnimation;
    /** each area is {x, y, w, h, R, r} relative to (x,y); R and r come from GMath.getR */
    protected int[][] hitArea = new int[0][];
    protected boolean isFriend;
    protected int hp = 1, hpMax = 1;
    /** seconds since start or the last status change; negative while waiting to appear */
    protected float runTime;
    protected boolean canShoot = true;
    protected Array<Shooter> shooters = new Array<Shooter>();
    protected int attack;

    private FlyerType type;
    private boolean paused;
    private final Array<GParticleSprite> followEffects = new Array<GParticleSprite>();

    /** takes a flyer of this type from its pool */
    public static Flyer createFlyer(FlyerType t) {
        Flyer flyer = GPool.<Flyer>get(t).obtain();
        flyer.type = t;
        flyer.resetValue();
        return flyer;
    }

    /** shared scratch buffer for GMath.getHitRect */
    public static float[] getTempArea() {
        return tempArea;
    }

    /** init by a table id; goods override it */
    public void init(int id) {
    }

    public void act(float delta) {
        if (paused) {
            return;
        }
        super.act(delta);
        run(delta);
    }

    public void run(float delta) {
        runTime += delta;
        if (drawActor != null) {
            drawActor.act(delta);
            if (nextAnimation != null && drawActor instanceof GSimpleAnimation
                    && ((GSimpleAnimation) drawActor).isAnimationFinished()) {
                ((GSimpleAnimation) drawActor).changeAnimation(nextAnimation, (byte) 2);
                nextAnimation = null;
            }
        }
        if (canShoot && isAlive()) {
            for (int i = 0; i < shooters.size; i++) {
                shooters.get(i).run(delta);
            }
        }
        for (int i = followEffects.size - 1; i >= 0; i--) {
            GParticleSprite sprite = followEffects.get(i);
            if (sprite.isActive()) {
                sprite.setPosition(getX(), getY());
            } else {
                followEffects.removeIndex(i);
            }
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        if (drawActor == null) {
            return;
        }
        drawActor.setPosition(getX(), getY());
        drawActor.setRotation(getRotation());
        drawActor.setColor(getColor());
        drawActor.draw(batch, parentAlpha);
    }

    /** pack null removes the drawing; mode is an Animation.PlayMode ordinal (2 LOOP) */
    public void initAnimation(String pack, String anim, byte mode) {
        nextAnimation = null;
        drawActor = pack == null ? null : new GSimpleAnimation(pack, anim, mode);
    }

    /** played (looping) once the current animation has finished a cycle; null clears */
    public void setNextAnimation(String name) {
        nextAnimation = name;
    }

    public int getHp() {
        return hp;
    }

    public int getHpMax() {
        return hpMax;
    }

    public void reduceHp(int value) {
        if (!isAlive()) {
            return;
        }
        hp -= value;
        if (hp <= 0) {
            hp = 0;
            destroy();
        }
    }

    public boolean isAlive() {
        return hp > 0;
    }

    /** called once when hp reaches 0 */
    public void destroy() {
        free();
    }

    public void hited() {
        hited(null);
    }

    public void hited(String hitEffect) {
        addPEffect(hitEffect);
    }

    /** whether this flyer can take part in a collision now */
    protected boolean canHit() {
        return isAlive();
    }

    public boolean hit(Flyer o) {
        if (!canHit() || !o.canHit()) {
            return false;
        }
        float dx = o.getX() - getX();
        float dy = o.getY() - getY();
        float dis = dx * dx + dy * dy;
        float s1 = Math.max(Math.abs(getScaleX()), Math.abs(getScaleY()));
        float s2 = Math.max(Math.abs(o.getScaleX()), Math.abs(o.getScaleY()));
        float m1 = Math.min(Math.abs(getScaleX()), Math.abs(getScaleY()));
        float m2 = Math.min(Math.abs(o.getScaleX()), Math.abs(o.getScaleY()));
        for (int[] a : hitArea) {
            for (int[] b : o.hitArea) {
                float R = a[4] * s1 + b[4] * s2;
                if (dis > R * R) {
                    continue;
                }
                float r = a[5] * m1 + b[5] * m2;
                if (dis < r * r || overlap(GMath.getHitRect(this, a, area1), GMath.getHitRect(o, b, area2))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** separating axis test of two quads given as 4 x,y pairs */
    private static boolean overlap(float[] p, float[] q) {
        return !separated(p, q) && !separated(q, p);
    }

    private static boolean separated(float[] p, float[] q) {
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float nx = p[j * 2 + 1] - p[i * 2 + 1];
            float ny = p[i * 2] - p[j * 2];
            float min1 = Float.MAX_VALUE, max1 = -Float.MAX_VALUE, min2 = Float.MAX_VALUE, max2 = -Float.MAX_VALUE;
            for (int k = 0; k < 4; k++) {
                float d1 = p[k * 2] * nx + p[k * 2 + 1] * ny;
                float d2 = q[k * 2] * nx + q[k * 2 + 1] * ny;
                min1 = Math.min(min1, d1);
                max1 = Math.max(max1, d1);
                min2 = Math.min(min2, d2);
                max2 = Math.max(max2, d2);
            }
            if (max1 < min2 || max2 < min1) {
                return true;
            }
        }
        return false;
    }

    public int[][] getHitArea() {
        return hitArea;
    }

    public int getAttack() {
        return attack;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public boolean isFriend() {
        return isFriend;
    }

    /** starts the shooters of this power level and those for every level, stops the others */
    public void startShoot(int level) {
        for (int i = 0; i < shooters.size; i++) {
            Shooter shooter = shooters.get(i);
            if (shooter.getLevel() < 0 || shooter.getLevel() == level) {
                shooter.start();
            } else {
                shooter.stop();
            }
        }
    }

    /** bullets already fired fly on */
    public void stopShoot() {
        for (int i = 0; i < shooters.size; i++) {
            shooters.get(i).stop();
        }
    }

    public void setCanShoot(boolean canShoot) {
        this.canShoot = canShoot;
    }

    public boolean isCanShoot() {
        return canShoot;
    }

    public void clearShooter() {
        for (int i = 0; i < shooters.size; i++) {
            shooters.get(i).free();
        }
        shooters.clear();
    }

    /** a text particle ("word_*") following this flyer */
    public void addEffect(String name) {
        addFollowEffect(GData.getParticleSprite(name), GScene.getEffectFG());
    }

    /** a one-shot particle at the current position */
    public void addPEffect(String name) {
        GParticleSprite sprite = name == null ? null : GData.getParticleSprite(name);
        if (sprite != null) {
            sprite.setPosition(getX(), getY());
            GScene.getPEffectFG().addActor(sprite);
        }
    }

    public void addFollowEffect(GParticleSprite sprite, Group group) {
        if (sprite == null) {
            return;
        }
        group.addActor(sprite);
        sprite.setPosition(getX(), getY());
        followEffects.add(sprite);
    }

    public void removeFollowEffect(GParticleSprite sprite) {
        if (sprite != null && followEffects.removeValue(sprite, true)) {
            sprite.free();
        }
    }

    public void clearFollowEffect() {
        for (int i = 0; i < followEffects.size; i++) {
            if (followEffects.get(i).isActive()) {
                followEffects.get(i).free();
            }
        }
        followEffects.clear();
    }

    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }

    /** back to the start state; hp is left alone */
    public void resetValue() {
        runTime = 0;
        paused = false;
        canShoot = true;
        setRotation(0);
        setScale(1);
        setColor(Color.WHITE);
    }

    /** while paused: no actions, no run, no shooting, still drawn */
    public void pause(boolean pause) {
        paused = pause;
    }

    public boolean isPause() {
        return paused;
    }

    public float getRunTime() {
        return runTime;
    }

    public void setRunTime(float runTime) {
        this.runTime = runTime;
    }

    /** leaves the scene and goes back to its pool (flyers built with new only leave the scene) */
    public void free() {
        clearShooter();
        clearFollowEffect();
        clearActions();
        remove();
        if (type != null) {
            FlyerType t = type;
            type = null;
            GPool.<Flyer>get(t).free(this);
        }
    }
}
