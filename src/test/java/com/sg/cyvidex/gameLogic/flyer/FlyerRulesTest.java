/*
 * Exercises the shooting rules without a window: hit tests between flyers, hp loss, the shooter
 * packs, how a Weapon fires, bullet damage in GScene's collision passes, and map record round
 * trips. load() builds two small packs in memory in the tagged binary format and wraps each in a
 * pak file via pak(). It then hands them to GData, so the tests can look up cs1/cs2 and sh1/sh2.
 * GScene's bullet and enemy lists are static and shared, so tests clear them before use. The cs2
 * record is changed in place by one test and stays changed for the rest of the run.
 */
package com.sg.cyvidex.gameLogic.flyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.core.util.GTools;
import com.sg.cyvidex.gameLogic.flyer.base.ChildShooter;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.flyer.bullet.Bullet;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.flyer.plane.Weapon;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GDropGoodsData;
import com.sg.cyvidex.gameLogic.game.GMapPlaneData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Rules of the shooting game without a window: hit tests, hp, the shooter packs, firing patterns,
 * bullet damage in the scene's collision passes, map records with drop tables.
 */
public class FlyerRulesTest {
    private static HeadlessApplication app;

    /** a flyer with one w x h hit area centred on it (plus more areas given as x,y,w,h) */
    static class Box extends Flyer {
        /**
         * Counts destroy() calls, so a test can see that reaching 0 hp kills the flyer exactly
         * once.
         */
        int deaths;

        Box(float x, float y, int... a) {
            // Each hit area is six ints: the four given values x, y, w, h, then two slots left at
            // zero for GMath.getR to fill in.
            hitArea = new int[a.length / 4][6];
            for (int i = 0; i < hitArea.length; i++) {
                System.arraycopy(a, i * 4, hitArea[i], 0, 4);
                GMath.getR(hitArea[i]);
            }
            setPosition(x, y);
            // hp and hpMax start at 100, so losses trace simply: 100 - 30 = 70, then a 500 hit
            // floors at 0.
            hp = hpMax = 100;
        }

        /**
         * Counts instead of doing any real teardown, so a test can check hp at 0 triggers it once
         * only.
         */
        public void destroy() {
            deaths++;
        }
    }

    /**
     * An enemy plane with a 40x40 area centred on it and the given hp. It is used where GScene's
     * enemy list or enemy firing is needed.
     */
    static class Target extends EnemyPlane {
        Target(float x, float y, int hp) {
            this.hp = hpMax = hp;
            hitArea = new int[][]{{-20, -20, 40, 40, 0, 0}};
            GMath.getR(hitArea[0]);
            setPosition(x, y);
        }
    }

    @BeforeClass
    public static void load() throws IOException {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        // The game database and queued assets are loaded before the test packs below are read into
        // GData.
        GData.loadDB();
        GAssetsManager.finishLoading();
        GPlayData.setPower(1000000);      // no power revise: a bullet does its own attack
        // Child shooter record: the chars csd, two ints, the name spread, then fields written as a
        // tag byte followed by its values, ended by tag -1. Tag 1 carries the draw type and two
        // null strings. Tag 13 carries two booleans around an int. Tag 14 gives a count of hit
        // areas and then four ints per area.
        ByteArrayOutputStream cs = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(cs);
        d.writeChars("csd");
        d.writeInt(1);
        d.writeInt(1);
        GTools.writeString(d, "spread");
        d.writeByte(1); d.writeByte(GData.TYPE_ANIMATION); GTools.writeString(d, null); GTools.writeString(d, null);
        d.writeByte(2); d.writeInt(10); d.writeInt(-4);
        d.writeByte(4); d.writeFloat(0.5f);
        d.writeByte(5); d.writeInt(2);
        d.writeByte(6); d.writeInt(3);
        d.writeByte(7); d.writeFloat(60); d.writeFloat(10); d.writeFloat(5);
        d.writeByte(8); d.writeFloat(100); d.writeFloat(0); d.writeFloat(0);
        d.writeByte(11); d.writeInt(50);
        d.writeByte(13); d.writeBoolean(true); d.writeInt(150); d.writeBoolean(true);
        d.writeByte(14); d.writeInt(1); d.writeInt(-4); d.writeInt(-8); d.writeInt(8); d.writeInt(16);
        d.writeByte(15); GTools.writeString(d, "user_hit1");
        d.writeByte(-1);
        // Shooter file with two entries, gun and burst. gun writes tag 1 (x=5 and 0) and tag 3
        // (one child, cs1) but no tag 0. burst writes tag 0 with level 4 and tag 3 with children
        // cs1 and cs2.
        ByteArrayOutputStream sh = new ByteArrayOutputStream();
        d = new DataOutputStream(sh);
        d.writeChars("shd");
        d.writeInt(1);
        d.writeInt(2);
        GTools.writeString(d, "gun");
        d.writeByte(1); d.writeInt(5); d.writeInt(0);
        d.writeByte(3); d.writeInt(1); GTools.writeString(d, "cs1");
        d.writeByte(-1);
        GTools.writeString(d, "burst");
        d.writeByte(0); d.writeByte(4);
        d.writeByte(3); d.writeInt(2); GTools.writeString(d, "cs1"); GTools.writeString(d, "cs2");
        d.writeByte(-1);
        // two entries each, read back to back: the second shows the first was read exactly
        GData.readChildShooterPak(pak("cs1", "cs2", cs.toByteArray(), cs.toByteArray()));
        GData.readShooterPak(pak("sh1", "sh2", sh.toByteArray(), sh.toByteArray()));
    }

    /**
     * Writes a pak file in this order: a short holding 'A', then the entry count 2, then each name
     * as a length byte plus its bytes. After that come the cumulative end offsets a.length and
     * a.length + b.length, and finally both data blocks back to back.
     */
    static FileHandle pak(String n1, String n2, byte[] a, byte[] b) throws IOException {
        File f = File.createTempFile("test", ".pak");
        f.deleteOnExit();
        DataOutputStream d = new DataOutputStream(Files.newOutputStream(f.toPath()));
        d.writeShort('A');
        d.writeShort(2);
        for (String n : new String[]{n1, n2}) {
            d.writeByte(n.length());
            d.writeBytes(n);
        }
        d.writeInt(a.length);
        d.writeInt(a.length + b.length);
        d.write(a);
        d.write(b);
        d.close();
        return new FileHandle(f);
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    @Test
    public void hitNeedsOverlappingRectanglesNotJustCircles() {
        // a is a 120x40 bar spanning x 140..260 and y 180..220. Placed at (280,245), b spans
        // 250..310 by 215..275, so the corner region 250..260 by 215..220 overlaps.
        Box a = new Box(200, 200, -60, -20, 120, 40);
        Box b = new Box(280, 245, -30, -30, 60, 60);
        assertTrue(a.hit(b) && b.hit(a));
        b.setPosition(285, 255);            // within R+R, but the rectangles miss
        assertFalse(a.hit(b) || b.hit(a));
        b.setPosition(200, 280);            // above the long side
        assertFalse(a.hit(b));
        a.setRotation(90);                  // turned upright it reaches b
        assertTrue(a.hit(b));
        a.setRotation(0);
        b.setPosition(200, 270);
        assertFalse(a.hit(b));
        // b at (200,270) spans y 240..300 and misses a's top edge at 220 by 20. At scale 2 its
        // area reaches down to y 210.
        b.setScale(2);
        assertTrue(a.hit(b));
        // an area beside the centre: R reaches its far corner, the other side misses
        Box c = new Box(200, 200, 20, -10, 40, 20);
        // c's only area spans x 220..260. The box at 262 begins at 258 and overlaps it. The box at
        // 135 ends at 139, on the side where c has no area.
        assertTrue(c.hit(new Box(262, 200, -4, -4, 8, 8)));
        assertFalse(c.hit(new Box(135, 200, -4, -4, 8, 8)));
        // any pair of areas counts
        Box two = new Box(200, 200, -10, -10, 20, 20, 100, -10, 20, 20);
        // The second area spans x 300..320. The box at 310 spans 305..315, so it overlaps only
        // that area.
        assertTrue(two.hit(new Box(310, 200, -5, -5, 10, 10)));
        // squared distance to a 10x10 rectangle: 0 inside, 25 beside a side, 50 off a corner
        assertEquals(0, GMath.getPoint2RectDis(5, 5, 0, 0, 10, 0, 10, 10, 0, 10), 0);
        assertEquals(25, GMath.getPoint2RectDis(15, 5, 0, 0, 10, 0, 10, 10, 0, 10), 0);
        assertEquals(50, GMath.getPoint2RectDis(15, 15, 0, 0, 10, 0, 10, 10, 0, 10), 0);
    }

    @Test
    public void hpFallsToZeroOnceAndDeadWaitingOrInactiveFlyersAreNotHit() {
        Box a = new Box(200, 200, -30, -30, 60, 60), dead = new Box(200, 200, -30, -30, 60, 60);
        // reduceHp clamps at 0 and calls destroy once. The further 10 after death changes neither
        // hp nor the death count.
        dead.reduceHp(30);
        assertEquals(70, dead.getHp());
        dead.reduceHp(500);
        dead.reduceHp(10);
        assertArrayEquals(new int[]{0, 1}, new int[]{dead.getHp(), dead.deaths});
        // dead overlaps a completely but has 0 hp, and the test expects no hit.
        assertFalse(a.hit(dead));
        Target t = new Target(200, 200, 10);
        assertTrue(a.hit(t));
        t.setRunTime(-1);                   // still waiting to appear
        assertFalse(a.hit(t) || t.hit(a));
        assertFalse(new Bullet().hit(a));   // a bullet not fired or already ended
    }

    @Test
    public void packsReadBackEveryTag() {
        ChildShooter c = GData.getChildShooter("cs2")[0];
        assertEquals("spread", c.name);
        assertEquals(GData.TYPE_ANIMATION, c.drawType);
        assertNull(c.drawPack);
        assertNull(c.fireEffect);
        assertEquals("user_hit1", c.hitEffect);
        assertTrue(c.canHited && c.hitedDisappear);
        // Expected values follow the tags. Tag 2 gives x and y, 4 the interval, 5 times, 6 num, 7
        // angle, angleStep and angleSpeed, 8 speed (its two zeros unchecked), 11 attackPer and 13
        // hp.
        assertArrayEquals(new float[]{10, -4, 0.5f, 2, 3, 60, 10, 5, 100, 50, 150}, new float[]{c.x, c.y, c.interval,
                c.times, c.num, c.angle, c.angleStep, c.angleSpeed, c.speed, c.attackPer, c.hp}, 0);
        assertArrayEquals(new int[]{-4, -8, 8, 16, 8, 4}, c.hitArea[0]);   // R and r worked out
        Shooter.ShooterData[] s = GData.getShooter("sh2");
        // gun wrote no tag 0, so its level reads -1. burst's tag 0 gives 4.
        assertArrayEquals(new int[]{2, -1, 5, 4}, new int[]{s.length, s[0].level, s[0].x, s[1].level});
        assertArrayEquals(new String[]{"cs1", "cs2"}, s[1].children);
    }

    @Test
    public void shooterFiresItsPatternFromTheFlyer() {
        // The user bullet list is static and shared, so it is emptied first to make the counts
        // belong to this test.
        GScene.clearUserBullet();
        Weapon w = new Weapon();
        w.setPosition(200, 400);
        w.setAttack(200);
        w.initShooter("sh1", (byte) 1);      // mirrored: x offset 5+10 to the left, angle 60 -> 120
        w.startShoot(0);                     // the level-4 gun stays off
        w.act(0);
        // The Array returned here is the live list. Later size checks on b see bullets added after
        // this call and removals made by clearUserBullet.
        Array<Bullet> b = GScene.getUserBullets();
        assertEquals(3, b.size);
        float[] rot = new float[3];
        for (int i = 0; i < 3; i++) {
            assertEquals(185, b.get(i).getX(), 0.01f);
            assertEquals(396, b.get(i).getY(), 0.01f);
            assertEquals(100, b.get(i).getAttack());        // 50 % of the plane's
            assertEquals(150, b.get(i).getHp());
            rot[i] = b.get(i).getRotation();
        }
        assertArrayEquals(new float[]{-20, -30, -40}, rot, 0.01f);   // 110, 120, 130 degrees
        Bullet first = b.get(0);
        first.act(0.1f);                     // 10 px along 110 degrees: up and a little left
        assertEquals(185 - 3.42f, first.getX(), 0.01f);
        assertEquals(396 - 9.40f, first.getY(), 0.01f);
        // Another 0.4 s brings the time to 0.4 s, still under the 0.5 s interval, so no second
        // volley fires.
        w.act(0.4f);
        assertEquals(3, b.size);
        w.act(0.1f);                         // every 0.5 s, two volleys in all
        assertEquals(6, b.size);
        // times is 2, so after two volleys another 2 s adds nothing.
        w.act(2);
        assertEquals(6, b.size);
        w.startShoot(4);                     // both guns: 3 + 2 x 3
        w.act(0);
        assertEquals(15, b.size);
        // With shooting turned off, startShoot(4) and act add no bullets.
        w.setCanShoot(false);
        w.startShoot(4);
        w.act(0);
        assertEquals(15, b.size);
        GScene.clearUserBullet();
        assertEquals(0, b.size);
    }

    @Test
    public void bulletsDamageEnemiesAndCancelEnemyBullets() {
        // Both shared lists start empty, so hp and bullet counts come only from this test.
        GScene.clearUserBullet();
        GScene.clearEnemyPlane();
        Target t = new Target(240, 300, 1000);
        GScene.addEnemyPlane(t);
        Weapon w = new Weapon();
        // Without mirroring, the +5 and +10 x offsets and the -4 y offset put the bullets at
        // (240,300), the target's centre.
        w.setPosition(225, 304);             // bullets start on the enemy
        w.setAttack(200);
        w.initShooter("sh1");
        w.startShoot(0);
        w.act(0);
        GScene.checkHitEnemy();
        assertEquals(700, t.getHp());        // three bullets of 100, each ended by its hit
        assertEquals(0, GScene.getUserBullets().size);
        // A shooter whose only setting is one child, cs2.
        Shooter.ShooterData pierce = new Shooter.ShooterData();
        pierce.children = new String[]{"cs2"};
        // This changes the record GData hands out, so cs2 stays piercing for later tests in this
        // run.
        GData.getChildShooter("cs2")[0].through = true;
        w.initShooter(new Shooter.ShooterData[]{pierce});
        w.startShoot(0);
        w.act(0);
        // Two passes over the same overlap cost only one round of 300, taking hp from 700 to 400.
        // The three bullets stay alive.
        GScene.checkHitEnemy();
        GScene.checkHitEnemy();
        assertEquals(400, t.getHp());        // piercing bullets hurt each enemy once
        assertEquals(3, GScene.getUserBullets().size);
        GScene.clearUserBullet();
        t.setPosition(240, -1);              // enemies off screen are not hit
        w.setPosition(225, -5);
        // Half a second reaches the 0.5 s interval, so the next volley fires at y -9 onto a target
        // sitting above the screen at y -1.
        w.act(0.5f);
        GScene.checkHitEnemy();
        assertEquals(400, t.getHp());
        GScene.clearUserBullet();

        // enemy missiles (hp 150) lose hp to player bullets of 100, which end on them
        t.setPosition(240, 300);
        // Run time 0 marks the target as already appeared, unlike the -1 used in the hp test.
        t.setRunTime(0);
        t.setAttack(10);
        t.initShooter("sh1");
        t.act(0);                            // starts shooting
        // The second act fires the first volley of three enemy bullets, each with hp 150 from cs1.
        t.act(0);
        assertEquals(3, GScene.getEnemyBullets().size);
        assertFalse(GScene.getEnemyBullets().first().isFriend());
        w.setPosition(240, 300);
        w.initShooter("sh1");
        w.startShoot(0);
        w.act(0);
        // Each player bullet of 100 ends on the enemy bullet it hits. Two of them remove one enemy
        // bullet's 150 hp, and the third leaves another at 50. The sum below is therefore 150 +
        // 50.
        GScene.checkHitBullet();
        assertEquals(0, GScene.getUserBullets().size);
        assertEquals(2, GScene.getEnemyBullets().size);
        int left = 0;
        for (Bullet e : GScene.getEnemyBullets())
            left += e.getHp();
        assertEquals(150 - 100, left - 150);  // one missile taken by two bullets, one hurt by the third
        GScene.clearEnemyPlane();
    }

    @Test
    public void mapRecordsKeepTheirDropTable() throws IOException {
        // Two records are written into one stream and read back in order. The final read of -1
        // shows each readData consumed exactly what writeData wrote.
        GMapPlaneData a = new GMapPlaneData();
        a.setName("a");
        a.setNum(2);
        a.setHitArea(new int[][]{{-10, -10, 20, 20, 0, 0}});
        GDropGoodsData drop = new GDropGoodsData();
        // DropItem arguments are id, num and rate, in the order the getters check below.
        drop.setItems(new GDropGoodsData.DropItem[]{new GDropGoodsData.DropItem(0, 2, 100),
                new GDropGoodsData.DropItem(3, 1, 25)});
        a.setDropItem(drop);
        GMapPlaneData b = new GMapPlaneData();
        b.setName("b");
        b.setNum(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        a.writeData(new DataOutputStream(out));
        b.writeData(new DataOutputStream(out));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        a = new GMapPlaneData();
        a.readData(in);
        b = new GMapPlaneData();
        b.readData(in);
        GDropGoodsData.DropItem[] items = a.getDropItem().getItems();
        assertEquals(2, items.length);
        assertArrayEquals(new int[]{0, 2, 100, 3, 1, 25}, new int[]{items[0].getId(), items[0].getNum(),
                items[0].getRate(), items[1].getId(), items[1].getNum(), items[1].getRate()});
        assertEquals("b", b.getName());
        assertNull(b.getDropItem());         // an empty table reads as none
        assertEquals(-1, in.read());
    }

    @Test
    public void shippedPacksReadWholeAndNameWhatExists() throws Exception {
        for (boolean child : new boolean[]{true, false}) {
            // Each shipped pack is read entry by entry, with openPack giving the count. A reader
            // that over- or under-reads leaves bytes behind or fails on the next entry.
            DataInputStream dis = new DataInputStream(
                    GRes.openFileHandle(GRes.getDataPath(child ? "childShooter.pak" : "shooter.pak")).read());
            for (int i = GData.openPack(dis); i > 0; i--)
                assertNotNull(child ? ChildShooter.readFile(dis) : Shooter.ShooterData.readFile(dis));
            assertEquals(-1, dis.read());   // each entry read exactly, back to back
            dis.close();
        }
        // Loaded again for name lookups, every child named by the listed shooters must exist.
        GData.readChildShooterPak(GRes.openFileHandle(GRes.getDataPath("childShooter.pak")));
        GData.readShooterPak(GRes.openFileHandle(GRes.getDataPath("shooter.pak")));
        List<String> names = new ArrayList<String>(Arrays.asList("enemy_s", "enemy_m", "enemy_l", "enemy_boss"));
        for (String kind : new String[]{"user", "liaoji", "fuwuqi"})
            for (int i = 0; i < 24; i++)
                names.add(kind + (i / 4 + 1) + "_" + (i % 4 + 1));
        for (String name : names)
            for (Shooter.ShooterData d : GData.getShooter(name))
                for (String child : d.children)
                    assertNotNull(name + " " + child, GData.getChildShooter(child));
    }
}
