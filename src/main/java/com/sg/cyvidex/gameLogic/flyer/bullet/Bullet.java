/*
 * Bullet.init takes its per-shot values from the ChildShooter data and the firing shooter's flyer,
 * then picks the drawing by data.drawType. Each act calls Flyer.run and then move, which steers
 * towards a target, applies acceleration and moves along the angle. A bullet frees itself once its
 * life time is over or it is more than MARGIN beyond an edge. Hit bookkeeping in hitFlyers and
 * hitTimes decides whether a contact may deal damage again. free takes the bullet out of both
 * scene bullet lists, clears its references and returns it to its pool through Flyer.free.
 */
package com.sg.cyvidex.gameLogic.flyer.bullet;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.flyer.base.ChildShooter;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * A bullet fired by a ChildShooter. It flies by speed and angle (0 right, 90 up), may accelerate
 * and turn towards a target, and frees itself off screen or after its life time.
 */
public class Bullet extends Flyer {
    /**
     * A bullet is freed only after its centre is more than this many pixels past a screen edge.
     */
    private static final int MARGIN = 100;

    protected ChildShooter data;
    protected Shooter shooter;
    /**
     * This is the shooter's start count when the bullet was fired, and isShooterOn compares it.
     */
    protected int startCount;
    protected Flyer src;
    /**
     * Offset from the source flyer at fire time, which the lasers use to stay attached to it.
     */
    protected float ox, oy;
    protected float speed, angle;
    protected boolean active;
    protected GImage image;
    private Flyer target;
    /**
     * Parallel to hitTimes: hitTimes[i] is the runTime when hitFlyers[i] last took damage.
     */
    private final Array<Flyer> hitFlyers = new Array<Flyer>();
    private final FloatArray hitTimes = new FloatArray();

    public void init(ChildShooter data, Shooter shooter, float x, float y, float angle) {
        this.data = data;
        this.shooter = shooter;
        startCount = shooter.getStartCount();
        src = shooter.getFlyer();
        ox = x - src.getX();
        oy = y - src.getY();
        isFriend = src.isFriend();
        // Integer maths truncates, e.g. attack 25 and attackPer 150 give 3750 / 100 = 37.
        attack = src.getAttack() * data.attackPer / 100;
        hp = hpMax = data.hp;
        speed = data.speed;
        this.angle = angle;
        active = true;
        target = null;
        hitArea = data.hitArea;
        setPosition(x, y);
        // Turns a flight angle into actor rotation: angle 90 gives rotation 0, angle 0 gives 90.
        setRotation(data.rotateToDir ? 90 - angle : 0);
        switch (data.drawType) {
        case GData.TYPE_ANIMATION:
            initAnimation(data.drawPack, data.drawName, (byte) 2);
            break;
        case GData.TYPE_PARTICAL:
            GParticleSprite sprite = GData.getParticleSprite(data.drawName);
            if (sprite != null) {
                // The sprite may be null, and then draw returns early and the bullet is invisible.
                sprite.setLoop(true);
            }
            drawActor = sprite;
            break;
        default:
            TextureRegion region = data.getRegion();
            // The GImage is kept across pool reuse and only gets a new region.
            if (image == null) {
                image = new GImage(region);
            } else {
                image.setRegion(region);
            }
            // GImage draws its origin at (x,y), so a half-size origin centres the region on the
            // bullet.
            image.setOrigin(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
            image.setScale(1);
            drawActor = image;
            break;
        }
    }

    public void run(float delta) {
        super.run(delta);
        // src is null after free, so a freed bullet does not move.
        if (src != null) {
            move(delta);
        }
    }

    protected void move(float delta) {
        if (data.trackRate > 0) {
            if (target == null || !target.isAlive() || target.getParent() == null) {
                target = GScene.getTrackTarget(!isFriend);
            }
            if (target != null && target.isAlive()) {
                float to = GMath.getDegree(getX(), getY(), target.getX(), target.getY());
                // Wraps the difference into -180..180 so the bullet turns the short way; Java %
                // keeps the sign, hence +540. For example, to 10 and angle 350 give -340, then
                // 200, then 20.
                float turn = ((to - angle) % 360 + 540) % 360 - 180;
                // The turn is limited to trackRate degrees per second.
                angle += MathUtils.clamp(turn, -data.trackRate * delta, data.trackRate * delta);
            }
        }
        speed += data.accel * delta;
        // A maxSpeed of 0 means no cap.
        if (data.maxSpeed > 0) {
            speed = Math.min(speed, data.maxSpeed);
        }
        moveBy(MathUtils.cosDeg(angle) * speed * delta, -MathUtils.sinDeg(angle) * speed * delta);
        if (data.rotateToDir) {
            setRotation(90 - angle);
        }
        float x = getX(), y = getY();
        // A lifeTime of 0 means no time limit.
        if ((data.lifeTime > 0 && runTime >= data.lifeTime) || x < -MARGIN || y < -MARGIN
                || x > GMain.gameWidth() + MARGIN || y > GMain.gameHeight() + MARGIN) {
            free();
        }
    }

    /** whether the shooter that fired this is still in the same shooting run */
    protected boolean isShooterOn() {
        // A pooled shooter may be reused by another flyer or restarted, so all three must match.
        return shooter.getFlyer() == src && shooter.isShooting() && shooter.getStartCount() == startCount;
    }

    public byte getDrawType() {
        return data.drawType;
    }

    public boolean isActive() {
        return active;
    }

    protected boolean canHit() {
        return active && isAlive();
    }

    public boolean isThrough() {
        return data.through;
    }

    /** true when this flyer may take damage from this bullet now: once, or once per hit interval */
    public boolean addHitFlyer(Flyer flyer) {
        int i = hitFlyers.indexOf(flyer, true);
        if (i < 0) {
            hitFlyers.add(flyer);
            hitTimes.add(runTime);
            return true;
        }
        // With hitInterval 0 only the first contact counts. With 0.5, a hit at 1.0 blocks 1.3 and
        // allows 1.6, which becomes the new stamp.
        if (data.hitInterval > 0 && runTime - hitTimes.get(i) >= data.hitInterval) {
            hitTimes.set(i, runTime);
            return true;
        }
        return false;
    }

    public String getHitEffectName() {
        return data.hitEffect;
    }

    public void end() {
        free();
    }

    public boolean isCanHited() {
        return data.canHited;
    }

    public boolean isHitedDisappear() {
        return data.hitedDisappear;
    }

    public void destroy() {
        addPEffect("bulletDisappear");
        free();
    }

    public Flyer getSrcFlyer() {
        return src;
    }

    public void free() {
        GScene.getUserBullets().removeValue(this, true);
        GScene.getEnemyBullets().removeValue(this, true);
        hitFlyers.clear();
        hitTimes.clear();
        active = false;
        // A particle drawing goes back to its own pool, while image is kept for reuse.
        if (drawActor instanceof GParticleSprite) {
            ((GParticleSprite) drawActor).free();
        }
        drawActor = null;
        src = null;
        shooter = null;
        target = null;
        super.free();
    }
}
