/*
 * Holds one emitter pattern read from a tagged binary format and fires it. readFile builds the
 * patterns; a caller copies one, calls reset, then calls run each frame with the owning Shooter,
 * and run calls fire once per shot that is due. fire turns the owner's position, the offsets and
 * the transform bits into a muzzle point and an angle, creates num bullets through
 * Flyer.createFlyer and adds them to GScene, then turns the emitter.
 */
package com.sg.cyvidex.gameLogic.flyer.base;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GTools;
import com.sg.cyvidex.gameLogic.flyer.bullet.Bullet;
import com.sg.cyvidex.gameLogic.flyer.bullet.BulletEnum;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One bullet emitter: after delay, every interval it fires num bullets spread by angleStep around
 * angle (turning by angleSpeed per shot), times shots (0 = endless). The read values are the
 * pattern; a copy per Shooter carries the timers. Angles: 0 right, 90 up.
 */
public class ChildShooter implements Cloneable {
    public String name;
    public byte bulletType;               // 0 Bullet, 1 StraightLaser, 2 SlantLaser
    public byte drawType = GData.TYPE_IMAGE;
    public String drawPack, drawName;     // animation pack/name, particle name, or atlas/region
    public int x, y;
    public float delay, interval = 1;
    public int times, num = 1;
    public float angle = 90, angleStep, angleSpeed;
    public float speed = 300, accel, maxSpeed;
    public boolean aim;
    public float trackRate;               // degrees per second towards the target
    public int attackPer = 100;
    public boolean through;
    public boolean canHited, hitedDisappear;
    public int hp = 1;
    public int[][] hitArea = new int[0][];
    public String hitEffect, fireEffect;
    public boolean rotateToDir = true;
    public float lifeTime;
    public int length, width;             // lasers
    public float hitInterval, warnTime;   // lasers

    private TextureRegion region;
    private float time, next, curAngle;
    private int count;

    /**
     * Object.clone is shallow, so a copy shares hitArea, the strings and any cached region with
     * its pattern, while the timer fields become its own.
     */
    public ChildShooter copy() {
        try {
            return (ChildShooter) clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run before the first run call; on a fresh instance next and curAngle stay 0, so the
     * first shot would fire at once at angle 0.
     */
    public void reset() {
        time = 0;
        next = delay;
        count = 0;
        curAngle = angle;
    }

    public void run(float delta, Shooter owner) {
        time += delta;
        // Catches up on every shot due this frame: with delay 0.5, interval 0.2 and times 3, a
        // jump from time 0.4 to 0.9 fires all three shots (due at 0.5, 0.7 and 0.9) in one call.
        while (time >= next && (times == 0 || count < times)) {
            fire(owner);
            count++;
            // An interval of zero or less fires once, because next moves out of reach.
            next = interval > 0 ? next + interval : Float.MAX_VALUE;
        }
    }

    /** the image of image-drawn bullets, looked up once */
    public TextureRegion getRegion() {
        if (region == null) {
            // Looked up on the first call only; drawPack names the atlas and drawName the region.
            region = GAssetsManager.getAtlasRegion(drawPack, drawName);
        }
        return region;
    }

    public void fire(Shooter owner) {
        Flyer src = owner.getFlyer();
        byte trans = owner.getTrans();
        float ox = owner.getData().x + x;
        float oy = owner.getData().y + y;
        float a = curAngle;
        // Bit 1 mirrors across the vertical axis: the offset flips sign, and angle 60 becomes 120.
        if ((trans & 1) != 0) {
            ox = -ox;
            a = 180 - a;
        }
        // Bit 2 mirrors across the horizontal axis: the offset flips sign, and angle 60 becomes
        // -60.
        if ((trans & 2) != 0) {
            oy = -oy;
            a = -a;
        }
        float bx = src.getX() + ox, by = src.getY() + oy;
        // The angle to the target from GScene.getTrackTarget, asked with the inverse of the
        // source's friend flag, replaces the mirrored angle; with no target the mirrored angle
        // stays.
        if (aim) {
            Flyer target = GScene.getTrackTarget(!src.isFriend());
            if (target != null) {
                a = GMath.getDegree(bx, by, target.getX(), target.getY());
            }
        }
        // Centres the spread on a: num 3, angleStep 15 and a 90 give bullets at 75, 90 and 105.
        a -= angleStep * (num - 1) / 2;
        for (int i = 0; i < num; i++) {
            // bulletType is used as an index into BulletEnum.values(), so it must lie within that
            // range.
            Bullet bullet = (Bullet) Flyer.createFlyer(BulletEnum.values()[bulletType]);
            bullet.init(this, owner, bx, by, a + angleStep * i);
            GScene.addBullet(bullet);
        }
        // Only the unmirrored curAngle turns, so the transform bits are applied again on each
        // shot.
        curAngle += angleSpeed;
        // The effect is placed at the muzzle point only when a name is set and GData returns a
        // sprite.
        GParticleSprite sprite = fireEffect == null ? null : GData.getParticleSprite(fireEffect);
        if (sprite != null) {
            sprite.setPosition(bx, by);
            GScene.getPEffectFG().addActor(sprite);
        }
    }

    public static ChildShooter[] readFile(FileHandle file) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(file.read());
            return readFile(dis);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the trace is printed and null is returned; the stream is closed
            // either way.
            return null;
        } finally {
            StreamUtils.closeQuietly(dis);
        }
    }

    /**
     * One entry: chars 'c','s','d', int version, int count, then per emitter a name and tagged
     * values ended by tag -1 (see the tags below).
     */
    public static ChildShooter[] readFile(DataInputStream dis) throws IOException {
        // The non-short-circuit | reads all three chars even when the first one differs.
        if (dis.readChar() != 'c' | dis.readChar() != 's' | dis.readChar() != 'd') {
            throw new IOException("child shooter data format error");
        }
        dis.readInt();
        // Each emitter starts from the field defaults above, so a tag missing from the file keeps
        // its default.
        ChildShooter[] cs = new ChildShooter[dis.readInt()];
        for (int i = 0; i < cs.length; i++) {
            ChildShooter c = cs[i] = new ChildShooter();
            c.name = GTools.readString(dis);
            // Tags may come in any order, and a repeated tag overwrites the earlier value.
            for (byte tag = dis.readByte(); tag != -1; tag = dis.readByte()) {
                switch (tag) {
                case 0:
                    c.bulletType = dis.readByte();
                    break;
                case 1:
                    c.drawType = dis.readByte();
                    c.drawPack = GTools.readString(dis);
                    c.drawName = GTools.readString(dis);
                    break;
                case 2:
                    c.x = dis.readInt();
                    c.y = dis.readInt();
                    break;
                case 3:
                    c.delay = dis.readFloat();
                    break;
                case 4:
                    c.interval = dis.readFloat();
                    break;
                case 5:
                    c.times = dis.readInt();
                    break;
                case 6:
                    c.num = dis.readInt();
                    break;
                case 7:
                    c.angle = dis.readFloat();
                    c.angleStep = dis.readFloat();
                    c.angleSpeed = dis.readFloat();
                    break;
                case 8:
                    c.speed = dis.readFloat();
                    c.accel = dis.readFloat();
                    c.maxSpeed = dis.readFloat();
                    break;
                case 9:
                    c.aim = dis.readBoolean();
                    break;
                case 10:
                    c.trackRate = dis.readFloat();
                    break;
                case 11:
                    c.attackPer = dis.readInt();
                    break;
                case 12:
                    c.through = dis.readBoolean();
                    break;
                case 13:
                    c.canHited = dis.readBoolean();
                    c.hp = dis.readInt();
                    c.hitedDisappear = dis.readBoolean();
                    break;
                case 14:
                    // Each row has six slots; the file supplies the first four, and GMath.getR is
                    // then given the whole row.
                    c.hitArea = new int[dis.readInt()][6];
                    for (int[] area : c.hitArea) {
                        for (int j = 0; j < 4; j++) {
                            area[j] = dis.readInt();
                        }
                        GMath.getR(area);
                    }
                    break;
                case 15:
                    c.hitEffect = GTools.readString(dis);
                    break;
                case 16:
                    c.fireEffect = GTools.readString(dis);
                    break;
                case 18:
                    c.rotateToDir = dis.readBoolean();
                    break;
                case 19:
                    c.lifeTime = dis.readFloat();
                    break;
                case 20:
                    c.length = dis.readInt();
                    c.width = dis.readInt();
                    c.hitInterval = dis.readFloat();
                    c.warnTime = dis.readFloat();
                    break;
                }
            }
        }
        return cs;
    }
}
