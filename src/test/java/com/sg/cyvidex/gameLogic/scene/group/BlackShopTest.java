/*
 * Checks GBlackShop and the black shop's sell-item data in a headless application with the
 * database loaded and the game clock fixed at NOW. The shop helper builds UserShop strings from
 * bought bits, refreshes left, a refresh time one hour after NOW and an end time, so each test
 * chooses only the fields it checks. The first test moves the clock and then sets it back to NOW,
 * and the second test depends on that.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.game.GBlackShop;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GTimeManager;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.garrobex.entity.StaticShopGoods;
import com.sg.garrobex.entity.UserShop;

/** The black shop's rules: shown only while open, bought slots from the status bits, goods slots from the server list. */
public class BlackShopTest {
    /**
     * NOW is a fixed clock value in milliseconds, so every time-left value is exact; HOUR is one
     * hour in milliseconds.
     */
    private static final long NOW = 1700000000000L, HOUR = 3600000L;
    private static HeadlessApplication app;

    @BeforeClass
    public static void loadDb() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        GData.loadDB();
        GAssetsManager.finishLoading();
        // Setting the game clock here makes getShowTimeLeft and getRefreshTimeLeft count from NOW.
        GTimeManager.updateTime(NOW);
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    private static UserShop shop(int bought, int left, long end) {
        return new UserShop(bought + "$" + left + "$" + (NOW + HOUR) + "$" + end);
    }

    @Test
    public void shownOnlyWhileOpen() {
        GBlackShop s = new GBlackShop();
        // The end time is already 1 ms past, so shopShow does not make the shop shown.
        s.update(shop(0, 3, NOW - 1));
        s.shopShow();
        assertFalse(s.isShow());
        // With the end two hours away the shop is shown; refresh time left is one hour because the
        // helper puts the refresh at NOW + HOUR.
        s.update(shop(0, 3, NOW + 2 * HOUR));
        assertTrue(s.isShow());
        assertEquals(2 * HOUR, s.getShowTimeLeft());
        assertEquals(HOUR, s.getRefreshTimeLeft());
        // At the end time itself the shop closes, and time left reads 0.
        GTimeManager.updateTime(NOW + 2 * HOUR);
        assertFalse(s.isShow());
        assertEquals(0, s.getShowTimeLeft());
        // Sets the clock back for the next test.
        GTimeManager.updateTime(NOW);
    }

    @Test
    public void goodsSlotsFollowTheServerList() {
        // 0b100101 sets bits 0, 2 and 5, which are the slots that the bought array expects;
        // refreshes left is 2.
        GUserData.getUserData().getBlackShop().update(shop(0b100101, 2, NOW + HOUR));
        ArrayList<StaticShopGoods> goods = new ArrayList<StaticShopGoods>();
        // The first fields run 0, 1, 2, 3, 5, 6, yet getId gives 0 to 5, so slot ids come from
        // list position. From the asserts, the third field is the count, the fourth is the price
        // type and the last is the price.
        for (String g : new String[] {"0$5$1$1$200", "1$0$1$0$500", "2$3$5$0$300", "3$1$1$0$200", "5$0$2$1$50", "6$1$5$1$80"})
            goods.add(new StaticShopGoods(g));
        BlackShopGroup.SellItemDataUtil.initData(goods);
        BlackShopGroup.SellItemData[] d = BlackShopGroup.SellItemDataUtil.getDatas();
        boolean[] bought = {true, false, true, false, false, true};
        for (int i = 0; i < 6; i++) {
            assertEquals(i, d[i].getId());
            assertEquals(bought[i], d[i].isHasBuy());
        }
        assertTrue(d[0].getItem() instanceof Equip);
        assertEquals(1, d[0].getPriceType());
        assertEquals(500, d[1].getPrice());
        assertEquals(0, d[1].getPriceType());
        assertEquals(5, d[2].getNum());
        assertTrue(d[5].getItem() instanceof GCharacter);
        assertEquals(1, ((GCharacter) d[5].getItem()).getId());
        assertEquals(2, GUserData.getUserData().getBlackShop().getRefreshLeft());
    }
}
