/*
 * Runs rules that need GL inside a real game window started on the hit-debug test screen, with
 * play data loaded once through GShooterTest.loadData. Each step that touches the stage, the scene
 * or a pool is wrapped in gl(...), and the value it returns is checked on the test thread. waitFor
 * polls conditions that need frames to pass. The tests share one window, so any services or pooled
 * effects they create are removed or freed before they end.
 */
package com.sg.cyvidex.gameLogic.scene.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSystem;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.goods.DropGoods;
import com.sg.cyvidex.gameLogic.flyer.goods.Gem;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.flyer.plane.PlaneEnum;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GDropGoodsData;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GMapPlaneData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Rules of parts that need GL, in a window started as a test screen (hit debug) with the play data
 * loaded: update services, particle pooling, digit strips, what a killed enemy drops.
 */
public class GlRulesTest extends TestScreenBase {

    @BeforeClass
    public static void startGame() throws Exception {
        start(GMain.TEST_HIT_DEBUG);
        gl(() -> {
            GShooterTest.loadData(true);
            return null;
        });
    }

    /**
     * The digit test binds this by the method name "getV", and it drives the sprite's value by
     * setting v.
     */
    public static class Counter {
        public int v;

        public int getV() {
            return v;
        }
    }

    @Test
    public void servicesRunEachFrameUntilTheyReturnTrueAndANameHoldsOne() throws Exception {
        // One counter per service: the one that finishes, the replaced one, its replacement, and
        // the service swapped in during its own update.
        int[] n = new int[4];
        gl(() -> {
            // Returns true on its third call, so it runs exactly three times and is then dropped.
            GStage.registerUpdateService("done", d -> ++n[0] == 3);
            // The counter never goes negative, so this never finishes by itself; it is replaced
            // before any frame runs, so n[1] stays 0.
            GStage.registerUpdateService("name", d -> ++n[1] < 0);
            GStage.registerUpdateService("name", d -> ++n[2] < 0);   // replaces the first
            // replaced by a new one during its own update, then finished: the new one stays
            GStage.registerUpdateService("swap", d -> {
                // Registers the new service under the same name and then returns true; the new one
                // must keep running, so finishing the old one must not remove it.
                GStage.registerUpdateService("swap", e -> ++n[3] < 0);
                return true;
            });
            return null;
        });
        waitFor(() -> n[2] > 10 && n[3] > 5, 5);
        assertEquals(3, n[0]);
        assertEquals(0, n[1]);
        gl(() -> {
            GStage.removeUpdateService("name");
            GStage.removeUpdateService("swap");
            return null;
        });
        // Counts taken after removal; 300 ms later they must be unchanged, so removed services no
        // longer run.
        int a = n[2], b = n[3];
        Thread.sleep(300);
        assertArrayEquals(new int[]{a, b}, new int[]{n[2], n[3]});
    }

    @Test
    public void freedParticlesGoBackToThePoolAsTheyWere() throws Exception {
        // The pool is private, so it is read by reflection to get its free count.
        Field f = GParticleSystem.class.getDeclaredField("pool");
        f.setAccessible(true);
        ParticleEffectPool pool = (ParticleEffectPool) f.get(GData.getParticleSystem("boom_s"));
        // free count: at start, taken, freed, after the second one ended by itself; then which survive freeAll
        int[] free = gl(() -> {
            int[] r = new int[5];
            // Taking one effect and freeing it at once makes the first count a baseline with that
            // effect in the pool.
            GData.getParticleSprite("boom_s").free();
            r[0] = pool.getFree();
            GParticleSprite s = GData.getParticleSprite("boom_s");
            r[1] = pool.getFree();
            GScene.getPEffectFG().addActor(s);
            s.setLoop(true);
            s.free();
            // -1 marks an effect that is still active or still attached; a looping effect must
            // stop and leave its parent when freed.
            r[2] = s.isActive() || s.getParent() != null ? -1 : pool.getFree();
            GParticleSprite again = GData.getParticleSprite("boom_s");   // the same effect, not looping
            GScene.getPEffectFG().addActor(again);
            // Up to 30 steps of 0.1 s give the effect time to end by itself; it must then leave
            // its parent and return to the pool.
            for (int i = 0; i < 30 && again.isActive(); i++)
                again.act(0.1f);
            r[3] = again.isActive() || again.getParent() != null ? -1 : pool.getFree();
            GParticleSprite made = GData.getParticleSprite("boom_s");
            GParticleSprite kept = GData.getParticleSystem("boom_s").getNewObject();
            GParticleSystem.freeAll();                                 // frees create()d ones only
            // 1 counts the create()d sprite as active and 2 counts the getNewObject one; the
            // expected value is 2.
            r[4] = (made.isActive() ? 1 : 0) + (kept.isActive() ? 2 : 0);
            // Freed here so that the test leaves no effect out of the pool.
            kept.free();
            return r;
        });
        assertArrayEquals(new int[]{free[0], free[0] - 1, free[0], free[0], 2}, free);
    }

    @Test
    public void digitsSitInEqualCellsAroundTheAnchor() throws Exception {
        List<float[]> drawn = new ArrayList<float[]>();
        float[] got = gl(() -> {
            // The asserts show the strip is 120 pixels wide.
            TextureRegion strip = GAssetsManager.getTextureAtlas("ui/play.pack").findRegion("num_yellow");
            // Cells 0 to 9 hold the digits and the extra characters follow, so ':' is cell 10 and
            // '%' is cell 11. The skipped x leaves five glyphs: 5 * 10 plus 4 gaps of 2 = 58.
            GNumSprite s = new GNumSprite(strip, "12:5%x", ":%", 2, 4); // 12 cells of 10; x is not in the strip
            s.setCenterPosition(100, 50);
            float w = s.getWidth(), x = s.getX();
            s.draw(new PolygonSpriteBatch() {
                public void draw(TextureRegion r, float x, float y, float ox, float oy, float w, float h, float sx,
                        float sy, float rot) {
                    // Records the glyph's offset in the strip, its x and y, and its drawn width.
                    drawn.add(new float[]{r.getRegionX() - strip.getRegionX(), x, y, w});
                }
            }, 1);
            // After this call, setCenterPosition gives x = 100 - 58 / 2 = 71 and y = 41.
            s.setAnchor(0);
            s.setCenterPosition(100, 50);
            // With no extra characters the 120-pixel strip splits into 10 cells of 12, and a
            // spacing of -1 gives 1234 a width of 4 * 12 - 3 = 45.
            GNumSprite n = new GNumSprite(strip, 0, -1);
            Counter c = new Counter();
            int[] changes = new int[1];
            n.bindIntValue(c, "getV", null, (sprite, value) -> changes[0]++);
            c.v = 1234;
            n.act(0);
            // The second act sees the same 1234, so the listener must fire only once, when the
            // value changes.
            n.act(0);
            return new float[]{strip.getRegionWidth(), w, x, s.getX(), s.getY(), n.getWidth(), changes[0]};
        });
        assertArrayEquals(new float[]{120, 5 * 10 + 4 * 2, 100, 71, 41, 4 * 12 - 3, 1}, got, 0.01f);
        // Glyph offsets 10, 20, 100, 50, 110 spell 1, 2, :, 5, %; x steps by 12 (cell 10 plus gap
        // 2) from 71.
        float[][] want = {{10, 71, 41, 10}, {20, 83, 41, 10}, {100, 95, 41, 10}, {50, 107, 41, 10}, {110, 119, 41, 10}};
        assertEquals(5, drawn.size());
        for (int i = 0; i < 5; i++)
            assertArrayEquals(want[i], drawn.get(i), 0.5f);
    }

    @Test
    public void aKilledEnemyDropsItsTableAndItsGems() throws Exception {
        // Read outside gl so that the expected gem count and score come from the same formula as
        // the enemy's.
        GFormula.EnemyFormula f = GFormula.getEnemyFormula(1);
        // drops, gems, goods added, score added, kills added, map enemies left, still on stage
        int[] got = gl(() -> {
            // One enemy of model 1 at (240, 300) with its own drop table.
            GMapPlaneData d = new GMapPlaneData();
            d.setName("e");
            d.setModel(1);
            d.setNum(1);
            d.setX(240);
            d.setY(300);
            GDropGoodsData drop = new GDropGoodsData();
            drop.setItems(new GDropGoodsData.DropItem[]{new GDropGoodsData.DropItem(2, 3, 100),
                    new GDropGoodsData.DropItem(0, 5, 0)});
            d.setDropItem(drop);
            EnemyPlane e = (EnemyPlane) Flyer.createFlyer(PlaneEnum.enemy);
            e.init(d, 0);
            GScene.addEnemyPlane(e);
            // Baselines taken before the kill, so the results are differences and do not depend on
            // what earlier tests left behind.
            int score = GPlayData.getScore(), kills = GMap.getKillNum(), goods = GScene.getGoods().getChildren().size;
            e.reduceHp(e.getHp());
            int[] r = new int[7];
            for (Actor a : GScene.getGoods().getChildren()) {
                r[0] += a instanceof DropGoods ? 1 : 0;
                r[1] += a instanceof Gem ? 1 : 0;
            }
            // The total must equal 3 + gems, so nothing else is added to the goods layer.
            r[2] = GScene.getGoods().getChildren().size - goods;
            r[3] = GPlayData.getScore() - score;
            r[4] = GMap.getKillNum() - kills;
            r[5] = GScene.mapEnemyCount();
            r[6] = e.getParent() == null ? 0 : 1;
            return r;
        });
        int gems = f.getGemS() + f.getGemM() + f.getGemL();
        assertTrue(gems > 0);
        // 3 shields at 100 %, no power-ups at 0 %
        assertArrayEquals(new int[]{3, gems, 3 + gems, GPlayData.getScorePer() * f.getScore() / 100, 1, 0, 0}, got);
    }
}
