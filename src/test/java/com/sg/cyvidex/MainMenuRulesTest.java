/*
 * Tests of the main-menu frame that run in name order and share one signed-in session, which the
 * class setup reaches once and whose user and frame it keeps in static fields. Each test starts
 * from the state the one before left: rank set by the first, diamonds and gold spent by the
 * second, developer-key screens opened by the third. The last one switches account and ends on the
 * title screen, so it has to stay last in name order. Dialog buttons are pressed through a
 * fixed-delay helper, and stage actors are counted by type and by field value.
 */
package com.sg.cyvidex;

import static com.sg.cyvidex.MainMenuTest.parts;
import static com.sg.cyvidex.MainMenuTest.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.EMailGroup;
import com.sg.cyvidex.gameLogic.scene.group.OptionGroup;
import com.sg.cyvidex.gameLogic.scene.group.VIPGroup;
import com.sg.cyvidex.gameLogic.scene.group.Tip;

/** Rules of the main-menu frame: the rank gates, the refusals of the buy buttons, the developer keys, the options. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuRulesTest extends GameTestBase {

    /**
     * Changed through gl on the GL thread (setMaxRank, setEnergy, maxRankUp) but read directly
     * from the test thread.
     */
    static GUserData user;
    static UIFrameImpl frame;

    @BeforeClass
    public static void menu() throws Exception {
        // Also closes the broadcast notice, so the first tap reaches the bottom bar.
        toMainMenu();
        user = gl(GUserData::getUserData);
        frame = gl(() -> (UIFrameImpl) screen());
    }

    /** Taps a dialog's button once its opening animation is over. */
    static void press(DialogManager.SimpleDialog d, boolean buy) throws Exception {
        // A fixed pause stands in for the opening animation; unlike GameTestBase.press it does not
        // check actions or toasts.
        Thread.sleep(300);
        tap(buy ? d.getBtnBuy() : d.getBtnCancle());
        // Returns only once no SimpleDialog is visible, so the next find cannot pick up the dialog
        // just answered.
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);
    }

    /** How many actors on the stage are of the type (with a field name: holding value there). Call on the GL thread. */
    static int count(Class<?> type, String name, Object value) throws Exception {
        // Walks the stage breadth-first like find, but counts hidden actors too.
        Array<Actor> all = new Array<Actor>();
        all.add(GStage.getStage().getRoot());
        int n = 0;
        for (int i = 0; i < all.size; i++) {
            Actor a = all.get(i);
            // Every actor of the type must have the named field, or field throws; value is boxed,
            // so count(ListDialog.class, "type", 1) matches only a field that reads back as
            // Integer 1.
            if (type.isInstance(a) && (name == null || value.equals(field(a, name)))) n++;
            if (a instanceof Group) all.addAll(((Group) a).getChildren());
        }
        return n;
    }

    @Test
    public void a_bottomBarOpensEachScreenAboveItsRank() throws Exception {
        // {rank, bottom button, opens}: Pilots (1) and Warehouse (3) above rank 2, My plane (2) above 1,
        // Friends (4) always, Rewards (5) above 4
        int[][] taps = {{1, 2, 0}, {1, 4, 1}, {2, 1, 0}, {2, 3, 0}, {2, 2, 1}, {3, 1, 1}, {3, 3, 1}, {4, 5, 0}, {5, 5, 1}};
        MainUI[] uis = {MainUI.MAINMENU, MainUI.CHARACTORS, MainUI.MYPLANE, MainUI.WAREHOUSE, MainUI.FRIEND, MainUI.REWARD};
        // The loop below only raises the rank, so the rows are sorted by rank and start from 1.
        gl(() -> { user.setMaxRank(1); return null; });
        for (int[] t : taps) {
            while (user.getMaxRank() < t[0]) gl(() -> { user.maxRankUp(); return null; });
            MainUI before = frame.getMainUI();
            tap(frame.getBtns()[t[1]]);
            settled();
            // With t[2] == 0 the screen must not change; for example {1, 2, 0} taps My plane at
            // rank 1 and MAINMENU stays shown.
            assertEquals("rank " + t[0] + " button " + t[1], t[2] == 1 ? uis[t[1]] : before, frame.getMainUI());
            // a refusal leaves the button of the shown screen checked
            assertTrue(frame.getBtns()[Arrays.asList(uis).indexOf(frame.getMainUI())].isChecked());
        }
    }

    @Test
    public void b_buyButtonsRefuse() throws Exception {
        // energy: three buys a day; the fourth is refused before any dialog
        for (int n = 0; n < 3; n++) {
            gl(() -> { user.setEnergy(50); return null; });
            tap((Actor) field(frame, "buyEnergy"));
            waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
            press(gl(() -> find(DialogManager.SimpleDialog.class)), true);
            settled();
        }
        // After three confirmed buys, today's count is used up.
        assertEquals(0, user.getBuyEnegyLeftToday());
        gl(() -> { user.setEnergy(50); return null; });
        tap((Actor) field(frame, "buyEnergy"));
        waitFor(() -> shows("体力购买次数已达上限"), 5);
        assertNull(gl(() -> find(DialogManager.SimpleDialog.class)));

        // gold: a row dearer than the diamonds left is refused by the server and offers the diamond list
        tap((Actor) field(frame, "buyGold"));
        waitFor(() -> find(DialogManager.ListDialog.class) != null, 5);
        Thread.sleep(500);
        // The last BuyItem button in the list is used.
        Actor dearest = gl(() -> parts(find(DialogManager.ListDialog.class), "BuyItem", "btn").peek()); // 300000 for 2000
        int diamond = user.getDiamond();
        // There are enough diamonds for one buy but not two; with 3000 the first leaves 1000, and
        // the second, needing 2000, is refused.
        assertTrue(diamond >= 2000 && diamond < 4000);
        tap(dearest);
        settled();
        assertEquals(diamond - 2000, user.getDiamond());
        int gold = user.getGold();
        tap(dearest);
        // The refused buy leaves gold unchanged and asks whether to buy diamonds instead.
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null && shows("是否购买钻石"), 10);
        assertEquals(gold, user.getGold());
        press(gl(() -> find(DialogManager.SimpleDialog.class)), true);
        // Confirming opens a diamond list, type 1, above the gold list that is still open.
        waitFor(() -> count(DialogManager.ListDialog.class, "type", 1) == 1, 5);
        // Each pass closes the first visible list and waits for the total to drop, first to 1,
        // then to 0.
        for (int n = 2; n > 0; n--) {
            Thread.sleep(300);
            tap((Actor) field(field(gl(() -> find(DialogManager.ListDialog.class)), "ui"), "btnClose"));
            int left = n - 1;
            waitFor(() -> count(DialogManager.ListDialog.class, null, null) == left, 5);
        }
    }

    @Test
    public void c_developerKeys() throws Exception {
        // X opens the gold-buy question; confirming it opens the gold list, which is then closed.
        key(Input.Keys.X);
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null && shows("是否购买金币"), 5);
        press(gl(() -> find(DialogManager.SimpleDialog.class)), true);
        waitFor(() -> find(DialogManager.ListDialog.class) != null, 5);
        Thread.sleep(300);
        tap((Actor) field(field(gl(() -> find(DialogManager.ListDialog.class)), "ui"), "btnClose"));

        key(Input.Keys.T);
        key(Input.Keys.T);
        key(Input.Keys.T);
        assertEquals(1, ((Tip) field(frame, "tip")).getNum());

        // S, D and A each switch the frame to a different screen, each checked through getMainUI.
        key(Input.Keys.S);
        waitFor(() -> frame.getMainUI() == MainUI.ACCOUNT, 5);
        key(Input.Keys.D);
        waitFor(() -> frame.getMainUI() == MainUI.ENDLESS_ACOUNT, 5);
        key(Input.Keys.A);
        waitFor(() -> frame.getMainUI() == MainUI.WORLDPK, 5);

        // DEL (like back) opens one exit dialog at a time
        key(Input.Keys.DEL);
        // The second DEL arrives while the exit dialog shows, and the count below proves it adds
        // none.
        key(Input.Keys.DEL);
        waitFor(() -> shows("是否退出游戏"), 5);
        assertEquals(1, (int) gl(() -> count(DialogManager.SimpleDialog.class, null, null)));
        press(gl(() -> find(DialogManager.SimpleDialog.class)), false);
        assertFalse(UIFrameImpl.exitIsShow);
    }

    @Test
    public void d_optionsVipAndMail() throws Exception {
        gl(() -> { user.setMaxRank(4); return null; });
        tap(frame.getBtns()[0]);
        waitFor(() -> frame.getMainUI() == MainUI.MAINMENU, 5);
        settled();

        // VIP and mail are not open yet: a toast, no panel
        tap(frame.getVipBtn());
        waitFor(() -> shows("暂未开启"), 5);
        // The first toast has to go before the mail tap, or the same text would already be
        // showing.
        waitFor(() -> !shows("暂未开启"), 5);
        tap(frame.getMessageBtn());
        waitFor(() -> shows("暂未开启"), 5);
        // count ignores visibility, so a hidden panel would fail this too.
        assertEquals(0, (int) gl(() -> count(VIPGroup.class, null, null) + count(EMailGroup.class, null, null)));

        // options: music and sound switch off and are kept; the notice opens; change account goes to the title
        tap(frame.getOptionBtn());
        waitFor(() -> find(OptionGroup.class) != null, 5);
        Thread.sleep(500);
        Object ui = field(gl(() -> find(OptionGroup.class)), "ui");
        tap((Actor) field(ui, "imgMusic"));
        tap((Actor) field(ui, "imgSound"));
        assertFalse(SoundManager.isMusic() || SoundManager.isSound());
        // Read with a default of true, so a key that was never saved also fails.
        assertFalse(gl(() -> CommonUtils.getPrefbs().getBoolean("music", true) || CommonUtils.getPrefbs().getBoolean("sound", true)));
        tap((Actor) field(ui, "btnCast"));
        closeNotice();
        tap((Actor) field(ui, "btnChangeID"));
        // Change account ends the session on the title screen.
        waitFor(() -> screen() instanceof OpenScreen, 10);
    }
}
