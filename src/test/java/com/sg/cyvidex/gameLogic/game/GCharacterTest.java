/*
 * Checks pilot rules in a headless libGDX application after the database, assets and award
 * handlers are loaded once for the class. Most tests build GCharacter objects from id, level and
 * star and compare them with the copies that getLevelUpCharacter and getUpgradeCharacter derive.
 * The last test feeds server strings through the GUserData singleton and awards through GameAward,
 * then reads the same GCharacter object again, so that object is updated in place.
 */
package com.sg.cyvidex.gameLogic.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.garrobex.entity.UserTeamer;

/** Pilot rules the pilots screen rests on: level and star caps, costs, chips from awards, server pilot state. */
public class GCharacterTest {
    /**
     * Kept so that exit can shut the application down after the last test.
     */
    private static HeadlessApplication app;

    @BeforeClass
    public static void loadDb() {
        // An empty adapter is enough, because the headless backend only has to give the loaders
        // their libGDX services without a window.
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        GData.loadDB();
        GAssetsManager.finishLoading();
        // Registered before any test so that addAward in the last test has a handler for
        // "fragment" awards.
        GameAward.registAwardHandler();
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    @Test
    public void levelStopsAtTheCap() {
        // Level 89 is one below the cap: one level-up reaches 90, and past that
        // getLevelUpCharacter returns null.
        GCharacter c = new GCharacter(1, 89, 0);
        GCharacter up = c.getLevelUpCharacter();
        assertEquals(90, up.getLevel());
        assertNull(up.getLevelUpCharacter());
        assertEquals(GCharacter.getLevelMax(), up.getLevel());
        // setLevelStar clamps both values into range: 500 becomes 90 and 9 becomes 5; 0 becomes 1
        // and -1 becomes 0.
        c.setLevelStar(500, 9);
        assertEquals(90, c.getLevel());
        assertEquals(5, c.getStar());
        c.setLevelStar(0, -1);
        assertEquals(1, c.getLevel());
        assertEquals(0, c.getStar());
    }

    @Test
    public void starStopsAtTheCapAndNeedsNoMoreChips() {
        GCharacter c = new GCharacter(2, 10, 4);
        c.setChip(7);
        // An upgrade below the star cap costs chips, yet the upgraded copy still holds all 7, so
        // deriving it spends nothing.
        assertTrue(c.getUpgradeChip() > 0);
        GCharacter up = c.getUpgradeCharacter();
        assertEquals(5, up.getStar());
        assertEquals(10, up.getLevel());
        assertEquals(7, up.getChip());
        assertNull(up.getUpgradeCharacter());
        assertEquals(0, up.getUpgradeChip());
        assertTrue(up.getHp() > c.getHp());
        // The skill text follows the star: at star 4 it contains "Lv.5", and at star 5 it is the
        // same text with "Lv.6".
        assertEquals(up.getSkillWithLv(), c.getSkillWithLv().replace("Lv.5", "Lv.6"));
    }

    @Test
    public void trainingCostsMoreGoldEachLevel() {
        GCharacter c = new GCharacter(0, 1, 0);
        int first = c.getLevelUpGold();
        assertTrue(first > 0);
        assertEquals(0, c.getLevelUpDiamond());
        // Gold grows in step with level: level 7 costs exactly seven times what level 1 costs.
        assertEquals(first * 7, new GCharacter(0, 7, 0).getLevelUpGold());
        assertTrue(c.getLevelUpCharacter().getUserPower() > c.getUserPower());
    }

    @Test
    public void chipAwardsAndServerStateReachThePilot() {
        GUserData user = GUserData.getUserData();
        // From the asserts: pilot 3, level 4, star 2, 6 chips, and a last field of 1, which leaves
        // the pilot unlocked.
        user.updateData(new UserTeamer("3$4$2$6$1"));
        GCharacter c = user.getCharacter(3);
        assertFalse(c.isLock());
        assertEquals(4, c.getLevel());
        assertEquals(2, c.getStar());
        // Five chips for pilot 3 reach the existing object: 6 + 5 = 11.
        GameAward.addAward(new String[] {"fragment:3:5"});
        Item chip = GameAward.getAwardItems().get(0);
        assertEquals(3, chip.getId());
        assertEquals(11, c.getChip());
        // The same string with 0 as its last field locks the pilot that the test already holds.
        user.updateData(new UserTeamer("3$4$2$6$0"));
        assertTrue(c.isLock());
    }
}
