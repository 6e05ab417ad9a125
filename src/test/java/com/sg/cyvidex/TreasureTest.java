/*
 * Drives the treasure hunt and the black shop through taps and direct requests, checking diamonds,
 * gold, the bag and the shop state in GUserData after each step. The hunt is first shown refused
 * behind its rank gate, then one local rank-up opens it for a one draw and a ten draw. Three-star
 * results are sent for ranks 2 to 4 until the shop is shown, and the shop is then entered from the
 * hunt's first slot. One gold good is bought, then refreshes are made until the diamonds run
 * short; a diamond award is granted, and a last refresh uses the final one. openHunt, dismissAward
 * and refresh hold the repeated tap-and-wait steps.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.GameAward;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.BlackShopGroup;
import com.sg.cyvidex.gameLogic.scene.group.TreasureHuntGroup;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/**
 * Job 11: one and ten draws spend diamonds and fill the depot; the black shop, opened by every third
 * 3-star result, sells, refreshes, and refuses a refresh without diamonds or without refreshes left.
 */
public class TreasureTest extends GameTestBase {

    @Test
    public void drawsThenBlackShop() throws Exception {
        toMainMenu();
        GUserData user = gl(GUserData::getUserData);
        UIFrameImpl frame = gl(() -> (UIFrameImpl) screen());

        // Gated until rank 3.
        tap(frame.getTreasureBtn());
        waitFor(() -> shows("第二关后开启"), 5);
        assertNull(gl(() -> find(TreasureHuntGroup.class)));
        gl(() -> { user.maxRankUp(); return null; });

        Actor[] hunts = openHunt(frame);
        // The first hunt slot is the black shop entry and stays off the stage until the shop is
        // open.
        assertNull(hunts[0].getStage());
        int diamond = user.getDiamond(), equips = user.getBagEquip().size, exps = user.getBagExpItem().size;
        tap(hunts[1]);
        dismissAward();
        // A one draw costs 280 diamonds and adds one equipment and one exp item.
        assertEquals(diamond - 280, user.getDiamond());
        assertEquals(equips + 1, user.getBagEquip().size);
        assertEquals(exps + 1, user.getBagExpItem().size);
        tap(hunts[2]);
        dismissAward();
        // A ten draw costs 2500 more and adds ten equipments and one more exp item, so the totals
        // are equips + 11 and exps + 2.
        assertEquals(diamond - 280 - 2500, user.getDiamond());
        assertEquals(equips + 11, user.getBagEquip().size);
        assertEquals(exps + 2, user.getBagExpItem().size);
        // The close button belongs to the group's ui object, so it is reached through two
        // reflective reads.
        tap((Actor) field(field(gl(() -> find(TreasureHuntGroup.class)), "ui"), "btnClose"));
        waitFor(() -> find(TreasureHuntGroup.class) == null, 5);

        // 3-star results, sent as the result screen sends them: the third pushes the opened shop.
        assertFalse(user.getBlackShop().isShow());
        // Stops as soon as the shop shows, so at most three results are sent. Each waits for its
        // request view to leave before the next is sent.
        for (int rank = 2; rank <= 4 && !user.getBlackShop().isShow(); rank++) {
            byte r = (byte) rank;
            gl(() -> { new NetUtil.Request().storyAccount(r, 0, 0, 3, 1000); return null; });
            waitFor(() -> find(NetView.class) == null, 10);
        }
        assertTrue(user.getBlackShop().isShow());
        hunts = openHunt(frame);
        tap(hunts[0]);
        waitFor(() -> find(BlackShopGroup.class) != null && find(TreasureHuntGroup.class) == null, 10);
        BlackShopGroup shop = gl(() -> find(BlackShopGroup.class));
        settle(shop);

        // Buy the first good paid in gold: the price is taken, the good is awarded, the slot is marked bought.
        Object[] datas = BlackShopGroup.SellItemDataUtil.getDatas();
        // Scans for the first slot priced in gold (priceType 0); it expects at least one such slot
        // among the data.
        int slot = 0;
        while ((int) field(datas[slot], "priceType") != 0) slot++;
        Object data = datas[slot];
        // Shop cells are children of the tab group in the same order as the data slots.
        Group cell = (Group) ((Group) field(shop, "tab")).getChildren().get(slot);
        int gold = user.getGold(), price = (int) field(data, "price");
        Item good = (Item) field(data, "item");
        tap((Actor) field(cell, "btnBuy"));
        waitFor(() -> (boolean) field(data, "hasBuy"), 10);
        assertEquals(gold - price, user.getGold());
        // The bought good is the first entry of the award list and must match in both class and
        // id.
        Item got = gl(() -> GameAward.getAwardItems().get(0));
        assertEquals(good.getClass(), got.getClass());
        assertEquals(good.getId(), got.getId());
        assertFalse(((Actor) field(cell, "btnBuy")).isVisible());

        // Refresh for 100 diamonds while refreshes and diamonds last.
        assertEquals(3, user.getBlackShop().getRefreshLeft());
        refresh(shop);
        waitFor(() -> user.getBlackShop().getRefreshLeft() == 2, 10);
        // 2880 = 280 + 2500 for the draws + 100 for this refresh. The refresh also clears the
        // bought mark of the earlier slot.
        assertEquals(diamond - 2880, user.getDiamond());
        assertFalse((boolean) field(BlackShopGroup.SellItemDataUtil.getDatas()[slot], "hasBuy"));
        refresh(shop);
        waitFor(() -> user.getBlackShop().getRefreshLeft() == 1, 10);
        // The second refresh leaves fewer than 100 diamonds, so the third one shows the shortage
        // toast and keeps one refresh left.
        assertTrue(user.getDiamond() < 100);
        refresh(shop);
        waitFor(() -> shows("钻石[RED]不足"), 5);
        assertEquals(1, user.getBlackShop().getRefreshLeft());
        // Cancels open dialogs one at a time, looking again every 400 ms until none is found.
        for (DialogManager.SimpleDialog d; (d = gl(() -> find(DialogManager.SimpleDialog.class))) != null; Thread.sleep(400))
            tap(d.getBtnCancle());
        // Grants 100 diamonds so that the remaining refresh can be paid for.
        gl(() -> { new NetUtil.Request().GainAward(new String[] {"diamond:100"}); return null; });
        waitFor(() -> user.getDiamond() >= 100, 10);
        refresh(shop);
        waitFor(() -> user.getBlackShop().getRefreshLeft() == 0, 10);
        noToast();
        // With no refreshes left, the tap shows the used-up toast and opens no price dialog.
        tap((Actor) field(shop, "btnRefresh"));
        waitFor(() -> shows("刷新次数已经用完"), 5);
        assertNull(gl(() -> find(DialogManager.SimpleDialog.class)));
    }

    private static Actor[] openHunt(UIFrameImpl frame) throws Exception {
        tap(frame.getTreasureBtn());
        waitFor(() -> find(TreasureHuntGroup.class) != null, 5);
        TreasureHuntGroup hunt = gl(() -> find(TreasureHuntGroup.class));
        settle(hunt);
        return (Actor[]) field(hunt, "hunts");
    }

    /** Waits for the award popup, then taps its mask beside the icons once it takes touches. */
    private static void dismissAward() throws Exception {
        waitFor(() -> find(TreasureHuntGroup.GetItemGroup.class) != null, 10);
        Object award = gl(() -> find(TreasureHuntGroup.GetItemGroup.class));
        // The mask tap is sent only once the popup's canTouch flag is true.
        waitFor(() -> (boolean) field(award, "canTouch"), 10);
        gl(() -> {
            // The stage point (240, 800) lies on the mask beside the award icons.
            Vector2 p = GStage.getStage().stageToScreenCoordinates(new Vector2(240, 800));
            InputProcessor in = Gdx.input.getInputProcessor();
            in.touchDown((int) p.x, (int) p.y, 0, 0);
            in.touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
        waitFor(() -> find(TreasureHuntGroup.GetItemGroup.class) == null, 5);
    }

    /** Taps refresh; when the price dialog opens, confirms it. */
    private static void refresh(BlackShopGroup shop) throws Exception {
        noToast();
        tap((Actor) field(shop, "btnRefresh"));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        // Confirms the price through the buy button of the first dialog found.
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnBuy()));
    }
}
