/*
 * Checks the endless-mode rules in GPlayData and GMap under a headless libGDX app with the game
 * database loaded. Each run feeds GEntityManager a $-separated goods string and then calls
 * GPlayData.initEndlessMode. The tests then read score bonus, power percent, rush waves, revive
 * price and diamond checks from GPlayData. The stage test resets GMap's private static fields
 * through reflection and calls changeRank repeatedly. It expects normal, boss and bonus stages in
 * turn, with levels that rise each cycle.
 */
package com.sg.cyvidex.gameLogic.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.garrobex.entity.UserEndlessGoods;

/** Rules the endless run rests on: bless and prop effects, score per kill, revive price, stage levels. */
public class EndlessRulesTest {
    private static HeadlessApplication app;
    /**
     * The user data object the tests read from and write to. It is fetched once after the database
     * loads.
     */
    private static GUserData user;

    @BeforeClass
    public static void loadDb() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        GData.loadDB();
        GAssetsManager.finishLoading();
        user = GUserData.getUserData();
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    /** Starts a run with the endless goods as the server sends them: bless$startRush$prop5$endRush$bomb. */
    private static void run(String goods) {
        // The goods are set before initEndlessMode so the new run picks up this bless and these
        // props.
        GEntityManager.update(UserEndlessGoods.class, goods);
        GPlayData.initEndlessMode();
    }

    @Test
    public void blessesAndPropsSetUpTheRun() {
        // The user's own score bonus, which the props never change.
        int base = user.getScorePer();
        // With bless -1 and no props, power stays at 100 and both rushes are 0.
        run("-1$0$0$0$0");
        assertEquals(-1, user.getBlessId());
        assertEquals(base, GPlayData.getScorePer());
        assertEquals(100, GPlayData.getPropPer());
        assertEquals(0, GPlayData.getStartRush());
        assertEquals(0, GPlayData.getEndRush());

        // The props alone: +5% power, 6 waves of start rush, 6 waves of rush at death.
        run("-1$1$1$1$0");
        assertEquals(base, GPlayData.getScorePer());
        assertEquals(105, GPlayData.getPropPer());
        assertEquals(6, GPlayData.getStartRush());
        assertEquals(6, GPlayData.getEndRush());

        // Each bless (db: +10% score, +10% power, 3 start waves, 2 end waves) replaces its own prop only.
        run("0$1$1$1$0");
        assertEquals(base + 10, GPlayData.getScorePer());
        assertEquals(105, GPlayData.getPropPer());
        // Bless 1000 raises power to 110 instead of adding to the prop's 105, and the score bonus
        // returns to base.
        run("1000$1$1$1$0");
        assertEquals(base, GPlayData.getScorePer());
        assertEquals(110, GPlayData.getPropPer());
        assertEquals(6, GPlayData.getStartRush());
        // Bless 3000 sets start rush to 3 in place of the prop's 6. End rush and power keep their
        // prop values.
        run("3000$1$1$1$0");
        assertEquals(3, GPlayData.getStartRush());
        assertEquals(6, GPlayData.getEndRush());
        assertEquals(105, GPlayData.getPropPer());
        // Bless 4000 likewise sets end rush to 2, while start rush keeps the prop's 6.
        run("4000$1$1$1$0");
        assertEquals(6, GPlayData.getStartRush());
        assertEquals(2, GPlayData.getEndRush());
        assertEquals("死亡后冲刺2波", GPlayData.Bless.getInfo(4000));
    }

    @Test
    public void killsScoreTheFormulaScoreWithTheScoreBonus() {
        run("0$0$0$0$0");
        // Bless 0 adds 10 to the score bonus. Formula 26 is the one the stage test expects for
        // normal enemies.
        int per = GPlayData.getScorePer(), small = GFormula.getEnemyFormula(26).getScore();
        assertEquals(user.getScorePer() + 10, per);
        GPlayData.addScore(small);
        GPlayData.addScore(small);
        // Each kill is scaled and cut to an int on its own before it is added.
        assertEquals(2 * (small * per / 100), GPlayData.getScore());
        // the bonus is cut to whole points per kill
        GPlayData.setScore(0);
        GPlayData.setScorePer(110);
        // 15 x 110 / 100 = 16.5, which is cut to 16 per kill, so two kills give 32, not 33.
        GPlayData.addScore(15);
        GPlayData.addScore(15);
        assertEquals(32, GPlayData.getScore());
        // a new run starts from 0
        run("-1$0$0$0$0");
        assertEquals(0, GPlayData.getScore());
    }

    @Test
    public void reviveCountsTheDiamondsAlreadySpentThisRun() {
        run("-1$0$0$0$0");
        user.setDiamond(50);
        // A fresh run prices a revive at 20 diamonds with 3 revives left.
        assertEquals(20, GPlayData.getReviveDiamond());
        assertEquals(3, GPlayData.getReviveLast());
        assertTrue(GPlayData.checkDiamondEnough(20));
        // After 20 are spent, 50 diamonds cover 30 more but not 40, because the check counts what
        // this run has already spent.
        GPlayData.addCostDiamond(20);
        assertFalse(GPlayData.checkDiamondEnough(40));
        assertTrue(GPlayData.checkDiamondEnough(30));
        // A new run resets the spent count, so all 50 are available again.
        run("-1$0$0$0$0");
        assertTrue(GPlayData.checkDiamondEnough(50));
    }

    @Test
    public void stagesCycleNormalBossBonusWithRisingLevels() throws Exception {
        // Puts GMap in endless mode and, through reflection, resets its stage status, level, boss
        // index and both name lists before the cycle starts.
        GMap.setGameMode(GPlayData.MODE_ENDLESS);
        set("endlessStatus", 2);
        set("endlessRankLevel", 0);
        set("endlessBossId", 0);
        for (String list : new String[] {"endlessRank", "endlessBoss"}) {
            Array<?> a = (Array<?>) get(list);
            a.clear();
            a.add(null);
        }
        GMap.initEndlessRankArray();
        GMap.initEndlessBossArray();
        // Expected boss level for each of the 13 cycles.
        int[] bossLevels = {12, 25, 30, 60, 65, 70, 75, 80, 85, 90, 99, 109, 119};
        for (int k = 0; k < bossLevels.length; k++) {
            // Normal stage: level 100 per finished cycle, formula 25 for middle planes and 26 for
            // the rest.
            GMap.changeRank();
            GMapPlaneData[] normal = (GMapPlaneData[]) get("planeData");
            int waves = 0;
            for (GMapPlaneData d : normal) {
                assertEquals(100 * k, GMap.getEnemyLevel(d));
                assertEquals(d.getType() == GMapPlaneData.TYPE_MIDDLE ? 25 : 26, GMap.getEnemyFormula(d));
                if (d.isNewWave()) waves++;
            }
            // a rush counts the new waves after a stage's first, so each stage needs more than one
            assertTrue(waves > 1);

            GMap.changeRank();
            GMapPlaneData boss = ((GMapPlaneData[]) get("planeData"))[0];
            assertEquals(bossLevels[k], GMap.getEnemyLevel(boss));
            // The boss formula depends on cycle parity and rises a tier every 6 cycles, capped at
            // the third tier. Cycle 7 (odd, tier 1) expects 19, and cycle 12 (even, tier 2)
            // expects 17.
            int tier = Math.min(k / 6, 2);
            assertEquals(k % 2 == 0 ? new int[] {9, 16, 17}[tier] : new int[] {18, 19, 20}[tier], GMap.getEnemyFormula(boss));
            assertTrue(boss.isNewWave());

            // Bonus stage: one of the four wujinjiangli scripts, with its first record delayed by
            // 3.
            GMap.changeRank();
            assertTrue(((String) get("endlessBonus")).matches("wujinjiangli[1-4]"));
            assertEquals(3, ((GMapPlaneData[]) get("planeData"))[0].getDelay(), 0);
        }
        // the name lists are refilled before they run short, so later stages keep loading
        for (int k = 0; k < 3 * 30; k++)
            GMap.changeRank();
    }

    /**
     * Reads a private static field of GMap. null is passed because the field is static.
     */
    private static Object get(String name) throws Exception {
        Field f = GMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Writes an int into a private static field of GMap, the same way get reads one.
     */
    private static void set(String name, int value) throws Exception {
        Field f = GMap.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(null, value);
    }
}
