package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.AwardUI;
import com.sg.cyvidex.gameLogic.scene.group.BroadcastGroup;
import com.sg.cyvidex.gameLogic.scene.group.LoginGroup;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/**
 * Job 4: the main menu shows the notice, the player's id and the tasks tip; gold "+" buys gold from
 * its list (the power shown stays the client's own), energy "+" buys energy; a bottom button opens its screen once its rank is reached, and
 * Home shows the 7-day sign-in; the back key asks before it exits.
 */
public class MainMenuTest extends GameTestBase {

    /** The field name of each actor under root whose class is named type, in stage order. Call on the GL thread. */
    static Array<Actor> parts(Actor root, String type, String name) throws Exception {
        Array<Actor> all = new Array<Actor>(), found = new Array<Actor>();
        all.add(root);
        for (int i = 0; i < all.size; i++) {
            Actor a = all.get(i);
            if (a.getClass().getSimpleName().equals(type)) found.add((Actor) field(a, name));
            if (a instanceof Group) all.addAll(((Group) a).getChildren());
        }
        return found;
    }

    static void settled() throws Exception {
        waitFor(() -> find(NetView.class) == null, 10);
        Thread.sleep(600);
    }

    @Test
    public void topBarBottomBarAndExit() throws Exception {
        enterMainMenu();
        GUserData user = gl(GUserData::getUserData);
        UIFrameImpl frame = gl(() -> (UIFrameImpl) screen());

        // the notice of the day comes first, from the file the title screen downloaded
        waitFor(() -> find(BroadcastGroup.class) != null && shows("欢迎来到本地测试服务器"), 10);
        Thread.sleep(1000);
        tap((Actor) field(gl(() -> find(BroadcastGroup.class)), "btn"));
        waitFor(() -> find(BroadcastGroup.class) == null, 5);
        assertTrue(gl(() -> shows(String.valueOf(user.getId()))));
        // the Rewards button's tip counts what is ready to claim: nothing, until a supply bought
        // reaches a daily goal; its claim's activity points then reach the first tier
        assertFalse(frame.getTips()[5].isVisible());
        gl(() -> { new NetUtil.Request().endlessProp((short) 1); return null; });
        waitFor(() -> frame.getTips()[5].isVisible() && frame.getTips()[5].getNum() == 1, 10);
        gl(() -> { new NetUtil.Request().CompleteTask(4); return null; });
        waitFor(() -> GTask.getCompleteTaskCount(GTask.TYPE_DALIY) == 0, 10);
        assertEquals(1, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));

        // gold "+" -> the gold list -> 800 gold for 10 diamonds
        int gold = user.getGold(), diamond = user.getDiamond();
        tap((Actor) field(frame, "buyGold"));
        waitFor(() -> find(DialogManager.ListDialog.class) != null, 5);
        Thread.sleep(500);
        tap(gl(() -> parts(find(DialogManager.ListDialog.class), "BuyItem", "btn").first())); // 800 for 10
        waitFor(() -> shows("X800"), 10);
        assertEquals(gold + 800, user.getGold());
        assertEquals(diamond - 10, user.getDiamond());
        // the top bar's power after the purchase is the client's own figure
        int power = user.getPower();
        gl(() -> { user.updateValue(); return null; });
        assertEquals(user.getPower(), power);
        tap((Actor) field(field(gl(() -> find(DialogManager.ListDialog.class)), "ui"), "btnClose"));
        waitFor(() -> find(DialogManager.ListDialog.class) == null, 5);

        // energy "+": refused while full; after a rank's fee it buys 100 for 50 diamonds
        tap((Actor) field(frame, "buyEnergy"));
        waitFor(() -> shows("体力已达上限"), 5);
        assertNull(gl(() -> find(DialogManager.SimpleDialog.class)));
        gl(() -> { new NetUtil.Request().storyAttack((byte) 1); return null; });
        settled();
        assertTrue(user.getEnergy() < user.getEnergyMax());
        tap((Actor) field(frame, "buyEnergy"));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        Thread.sleep(300);
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnBuy()));
        waitFor(() -> shows("X100"), 10);
        assertEquals(diamond - 10 - 50, user.getDiamond());
        assertEquals(user.getEnergyMax(), user.getEnergy());
        assertEquals(2, user.getBuyEnegyLeftToday());
        settled();

        // bottom bar at rank 5 (as developer key P raises it): Pilots opens; Home again brings the 7-day sign-in
        gl(() -> { while (user.getMaxRank() < 5) user.maxRankUp(); return null; });
        tap(frame.getBtns()[1]);
        waitFor(() -> frame.getMainUI() == MainUI.CHARACTORS, 5);
        assertTrue(frame.getBtns()[1].isChecked());
        settled();
        tap(frame.getBtns()[0]);
        waitFor(() -> frame.getMainUI() == MainUI.MAINMENU && find(LoginGroup.class) != null, 10);

        Thread.sleep(600);
        int goldBefore = user.getGold();
        for (Actor claim : gl(() -> parts(find(LoginGroup.class), "BuyItem", "btnGet")))
            if (claim.isVisible()) tap(claim);
        waitFor(() -> find(AwardUI.class) != null && find(LoginGroup.class) == null, 10);
        assertTrue(user.getGold() > goldBefore);
        Thread.sleep(500);
        tap((Actor) field(gl(() -> find(AwardUI.class)), "mask"));
        waitFor(() -> find(AwardUI.class) == null, 5);

        // back: the exit dialog; cancel keeps the game, OK ends it
        settled();
        key(Input.Keys.ESCAPE);
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null && shows("是否退出游戏"), 5);
        Thread.sleep(300);
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnCancle()));
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);
        assertFalse(UIFrameImpl.exitIsShow);
        key(Input.Keys.ESCAPE);
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        Thread.sleep(300);
        Thread game = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("game")).findFirst().get();
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnBuy()));
        game.join(30000);
        assertFalse(game.isAlive());
    }
}
