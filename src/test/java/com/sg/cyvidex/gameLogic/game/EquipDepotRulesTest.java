/*
 * Checks equipment level-up, advance, selling, depot size and fodder selection against the loaded
 * database, all through one shared GUserData. emptyDepot runs before each test: it clears the bag,
 * empties slots 0..2, zeroes gold, diamonds and resources 0..11, and sets the bag size to 50.
 * Items go into the bag through bagEquip or addBagItem before any call that checks bag membership,
 * because sold and consumed items are expected to leave it.
 */
package com.sg.cyvidex.gameLogic.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.ExpItem;
import com.sg.cyvidex.gameLogic.game.item.Item;

/** Equipment and depot rules the warehouse, level-up and advance screens rest on. */
public class EquipDepotRulesTest {
    private static HeadlessApplication app;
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

    @Before
    public void emptyDepot() {
        user.getBag().clear();
        // Empties slots 0..2 so an equip worn in one test is not still worn in the next.
        user.unequip((byte) 0, (byte) 1, (byte) 2);
        user.setGold(0);
        user.setDiamond(0);
        user.setBagMax(50);
        // Resources 0..11 are zeroed because advance costs draw on them.
        for (int i = 0; i < 12; i++)
            user.getResource(i).setNum(0);
    }

    /**
     * Constructor order is type, rare, quality, star, level, as the getters in the tests confirm.
     * The new equip also goes into the bag.
     */
    private static Equip bagEquip(int type, int rare, int quality, int star, int level) {
        Equip e = new Equip((byte) type, rare, (byte) quality, star, level);
        user.addBagItem(e);
        return e;
    }

    @Test
    public void levelUpCarriesExpAndStopsAtTheCap() {
        // white is reused across the calls, so getLevelUpEquip leaves it at level 1 and returns
        // the levelled equip separately.
        Equip white = new Equip((byte) 0, 0, (byte) 0, 0, 1);
        // Level 2 needs 80 exp and level 3 a further 166. 79 stays at 1, 80 reaches 2 with 0 over,
        // and 251 reaches 3 with 5 over. A huge amount stops at cap 25 with current and next exp
        // both 0.
        assertEquals(1, white.getLevelUpEquip(79).getLevel());
        Equip two = white.getLevelUpEquip(80);
        assertEquals(2, two.getLevel());
        assertEquals(0, two.getCurExp());
        Equip three = white.getLevelUpEquip(80 + 166 + 5);
        assertEquals(3, three.getLevel());
        assertEquals(5, three.getCurExp());
        Equip max = white.getLevelUpEquip(1000000);
        assertEquals(25, max.getLevel());
        assertEquals(0, max.getCurExp());
        assertEquals(0, max.getNextExp());
    }

    @Test
    public void levelUpCostsGoldPerFodderAndIsRefusedWhenShort() {
        Array<Item> two = new Array<Item>(new Item[] { new ExpItem(0), new ExpItem(1) });
        // The gold per fodder item depends on the target's level: 49 at 29, 50 at 30 and 110 at
        // 60, each times the two items.
        assertEquals(2 * 49, bagEquip(0, 0, 2, 0, 29).getLevelUpGold(two));
        assertEquals(2 * 50, bagEquip(0, 0, 2, 0, 30).getLevelUpGold(two));
        assertEquals(2 * 110, bagEquip(0, 0, 2, 0, 60).getLevelUpGold(two));
        Equip target = bagEquip(0, 0, 0, 0, 1);
        for (Item i : two)
            user.addBagItem(i);
        assertFalse(target.checkLevelUp(new Array<Item>()));
        // Two items at 21 each make 42 for a level-1 target, so 41 is short.
        user.setGold(41);
        assertFalse(target.checkLevelUp(two));
        // A refused level-up changes neither the level nor the bag.
        assertFalse(target.levelUp(two));
        assertEquals(1, target.getLevel());
        assertTrue(user.getBag().contains(two.get(0), true));
        user.setGold(42);
        assertTrue(target.levelUp(two));
        assertEquals(0, user.getGold());
        assertEquals(3, target.getLevel());
        // The two items give 500 exp: 80 to reach level 2, 166 to reach level 3, and 254 left
        // over.
        assertEquals(500 - 80 - 166, target.getCurExp());
        assertFalse(user.getBag().contains(two.get(1), true));
    }

    @Test
    public void whiteAdvanceChecksLevelGoldThenResources() {
        // checkUpgrade returns 1 when below the level cap, 2 when short of the 500 gold, 3 when
        // short of resources 0..3, and 0 when ready. 4 appears later for a three-star purple.
        Equip white = bagEquip(0, 1, 0, 0, 24);
        user.setGold(500);
        assertEquals(1, white.checkUpgrade());
        white.setLevel(25);
        user.setGold(499);
        assertEquals(2, white.checkUpgrade());
        user.setGold(500);
        for (int i = 0; i < 3; i++)
            user.getResource(i).setNum(1);
        assertEquals(3, white.checkUpgrade());
        user.getResource(3).setNum(1);
        assertEquals(0, white.checkUpgrade());
        // Advancing to quality 1 spends the 500 gold and one of each resource 0..3. It keeps level
        // 25 and lifts the cap to 30.
        assertTrue(white.upgrade());
        assertEquals(1, white.getQuality());
        assertEquals(1, white.getRare());
        assertEquals(25, white.getLevel());
        assertEquals(30, white.getLevelMax());
        assertEquals(0, user.getGold());
        for (int i = 0; i < 4; i++)
            assertEquals(0, user.getResource(i).getNum());
    }

    @Test
    public void blueStarNeedsUnequippedCopiesAndPurpleStopsAtThreeStars() {
        // copy is an unequipped star-0 match, worn is equipped, and the extra has star 1. With
        // only copy counted the blue is not ready; one more star-0 copy makes it ready.
        Equip blue = bagEquip(1, 2, 2, 1, 65);
        Equip copy = bagEquip(1, 2, 2, 0, 1);
        Equip worn = bagEquip(1, 2, 2, 0, 1);
        user.setEquip(worn);
        bagEquip(1, 2, 2, 1, 1);
        user.setGold(100);
        assertEquals(3, blue.checkUpgrade());
        Equip copy2 = bagEquip(1, 2, 2, 0, 1);
        assertEquals(0, blue.checkUpgrade());
        // The star rises to 2 with level 65 kept and the cap at 70. Both copies are used up, and
        // the worn one stays.
        assertTrue(blue.upgrade());
        assertEquals(2, blue.getStar());
        assertEquals(65, blue.getLevel());
        assertEquals(70, blue.getLevelMax());
        assertFalse(user.getBag().contains(copy, true));
        assertFalse(user.getBag().contains(copy2, true));
        assertTrue(user.getBag().contains(worn, true));

        // A three-star blue turns purple with stars reset to 0 and level kept.
        Equip blue3 = new Equip((byte) 0, 0, (byte) 2, 3, 75).getUpgradeEquip();
        assertEquals(3, blue3.getQuality());
        assertEquals(0, blue3.getStar());
        assertEquals(75, blue3.getLevel());
        Equip purple = bagEquip(0, 0, 3, 3, 90);
        // A three-star purple reports 4 and has no next form.
        assertEquals(4, purple.checkUpgrade());
        assertNull(purple.getUpgradeEquip());
    }

    @Test
    public void sellPaysOnlyForItemsThatLeaveTheBag() {
        Equip e = bagEquip(0, 0, 0, 0, 10);
        ExpItem m = new ExpItem(1);
        user.addBagItem(m);
        Equip elsewhere = new Equip((byte) 0, 0, (byte) 0, 0, 10);
        user.setGold(7);
        // elsewhere was never in the bag, so only e (60) and m (200) are paid for.
        int paid = user.sellBagItem(new Array<Item>(new Item[] { e, m, elsewhere }));
        assertEquals(e.getPrice() + m.getPrice(), paid);
        assertEquals(60 + 200, paid);
        assertEquals(7 + paid, user.getGold());
        assertEquals(0, user.getBag().size);
    }

    @Test
    public void depotGrowsByTenForFiftyDiamondsUpToThreeHundred() {
        // Each step spends 50 diamonds for 10 slots. It returns 2 when diamonds are short, 0 on
        // success, and 1 at the 300 cap.
        user.setBagMax(290);
        user.setDiamond(49);
        assertEquals(2, user.bagMaxup());
        assertEquals(290, user.getBagMax());
        user.setDiamond(50);
        assertEquals(0, user.bagMaxup());
        assertEquals(300, user.getBagMax());
        assertEquals(0, user.getDiamond());
        user.setDiamond(500);
        assertEquals(1, user.bagMaxup());
        assertEquals(300, user.getBagMax());
        // The bag counts as full only once it holds bagMax items: 299 is not full and 300 is.
        for (int i = 0; i < 299; i++)
            user.addBagItem(new ExpItem(0));
        assertFalse(user.isBagFull());
        user.addBagItem(new ExpItem(0));
        assertTrue(user.isBagFull());
    }

    @Test
    public void fodderLeavesOutTargetEquippedAndLocked() {
        // The target, the worn equip and the locked equip are left out, leaving 4 items. ExpItem 3
        // comes before ExpItem 0, then the equips from level 9 down to level 1.
        Equip target = bagEquip(0, 0, 0, 0, 5);
        Equip worn = bagEquip(1, 0, 0, 0, 5);
        user.setEquip(worn);
        Equip locked = bagEquip(2, 0, 0, 0, 5);
        locked.lock();
        Equip low = bagEquip(2, 1, 0, 0, 1);
        Equip high = bagEquip(2, 1, 0, 0, 9);
        ExpItem small = new ExpItem(0), big = new ExpItem(3);
        user.addBagItem(small);
        user.addBagItem(big);
        Array<Item> fodder = user.getBagExp(target);
        assertEquals(4, fodder.size);
        assertSame(big, fodder.get(0));
        assertSame(small, fodder.get(1));
        assertSame(high, fodder.get(2));
        assertSame(low, fodder.get(3));
    }

    @Test
    public void autoSelectTakesTheSmallestOvershoot() {
        ExpItem a = new ExpItem(0), b = new ExpItem(1), c = new ExpItem(2);
        user.addBagItem(a);
        user.addBagItem(b);
        user.addBagItem(c);
        user.addBagItem(new ExpItem(0));
        // 450 is met by a two-item set totalling 500, the least total above it. 600 is matched
        // exactly, and 5000 takes all four items for 2200.
        Array<Item> pick = user.autoSelectExpItem(450);
        assertEquals(2, pick.size);
        assertEquals(500, Item.getTotalExp(pick));
        assertEquals(600, Item.getTotalExp(user.autoSelectExpItem(600)));
        assertEquals(2200, Item.getTotalExp(user.autoSelectExpItem(5000)));
    }
}
