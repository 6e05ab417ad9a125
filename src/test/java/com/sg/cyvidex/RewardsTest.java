package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GDailyAwards;
import com.sg.cyvidex.gameLogic.game.GTask;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.reward.ChengjiuGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.HuodongGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.HuoyueGroup;
import com.sg.cyvidex.gameLogic.scene.frame.reward.RichangGroup;
import com.sg.cyvidex.gameLogic.scene.group.AwardUI;
import com.sg.cyvidex.gameLogic.scene.group.LoginGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;
import com.sg.cyvidex.gameLogic.scene.group.RewardGroup;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/**
 * Job 13: reach the goals through the game's requests (a claim before is refused), then claim every daily task (its award arrives, the claimable count drops, activity points
 * add up), every activity tier (paying what it shows), an activity task's way to its screen, an achievement goal (the next goal follows) and an event; then the
 * day's 7-day sign-in, once: a second claim is refused and the popup stays away.
 */
public class RewardsTest extends GameTestBase {

    @Test
    public void claimTasksTiersAchievementEventAndSignIn() throws Exception {
        toMainMenu();
        GUserData user = gl(GUserData::getUserData);
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_DALIY));
        send(r -> r.CompleteTask(4));
        waitFor(() -> shows(null, ":332"), 10);
        // ranks 2-8 won (rank 1 was; the event's and the achievement's goals too), three upgrades
        // fed with their materials, an endless run, a supply and a treasure hunt bought
        for (int rank = 2; rank <= 8; rank++) {
            byte b = (byte) rank;
            send(r -> r.storyAccount(b, 0, 0, 3, 5000));
        }
        int plane = gl(() -> user.getEquip((byte) 0).getFlag());
        Array<Item> fodder = gl(() -> user.getBagExp(user.getEquip((byte) 0)));
        for (int i = 0; i < 3; i++) {
            int inc = fodder.get(i).getFlag();
            send(r -> r.equipmentLevelup(plane, new int[] {inc}));
        }
        send(r -> r.endlessAccount(0, 0, 1000, new int[0]));
        send(r -> r.endlessProp((short) 1));
        send(r -> r.treasureHunt1(1));
        gl(() -> {
            for (int i = 0; i < 3; i++)
                user.maxRankUp();
            return null;
        });
        Thread.sleep(1000);
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[5]));
        waitFor(() -> find(RichangGroup.class) != null, 10);
        Object[] tabs = (Object[]) field(gl(() -> find(RewardGroup.class)), "checkItems");

        // Daily tasks: each claim pays its award and leaves the list.
        List<?> daily = rows(gl(() -> find(RichangGroup.class)));
        int n = daily.size(), point = user.getActivePoint();
        assertTrue(n > 0);
        assertEquals(n, GTask.getCompleteTaskCount(GTask.TYPE_DALIY));
        for (int i = 0; i < n; i++) {
            int money = user.getGold() + user.getDiamond(), left = daily.size();
            GTask task = (GTask) field(daily.get(0), "task");
            tap((Actor) field(daily.get(0), "btnGet"));
            waitFor(() -> daily.size() == left - 1, 10);
            closeAward();
            assertTrue(task.isFinish());
            assertTrue(user.getGold() + user.getDiamond() > money);
            assertEquals(left - 1, GTask.getCompleteTaskCount(GTask.TYPE_DALIY));
        }
        assertEquals(100, user.getActivePoint() - point);

        // Activity tiers 20..100: every one is claimable now, and each once.
        assertEquals(5, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
        tap((Actor) tabs[1]);
        waitFor(() -> find(HuoyueGroup.class) != null, 10);
        Group top = (Group) field(gl(() -> find(HuoyueGroup.class)), "top");
        HuoyueGroup active = gl(() -> find(HuoyueGroup.class));
        settle(active);
        int money = user.getGold() + user.getDiamond(), shown = 0;
        for (int tier = 0; tier < 5; tier++) {
            shown += money(GDailyAwards.getActiveAwardsItem(tier));
            Group row = (Group) top.getChild(5 - tier); // after the background, rows 0..4 hold tiers 4..0
            final int t = tier;
            tap((Actor) field(row, "end"));
            waitFor(() -> user.getActiveStatus(t), 10);
            closeAward();
            assertFalse(field(row, "end") instanceof SimpleButton);
        }
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
        assertEquals(money + shown, user.getGold() + user.getDiamond());

        // An activity task's "go" button leads to its screen.
        tap((Actor) field(((List<?>) field(active, "items")).get(0), "imgGo"));
        waitFor(() -> find(RewardGroup.class) == null, 10);
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[5]));
        waitFor(() -> find(RichangGroup.class) != null, 10);
        Object[] tabs2 = (Object[]) field(gl(() -> find(RewardGroup.class)), "checkItems");

        // Achievement: the claimed goal gives way to the next one.
        tap((Actor) tabs2[2]);
        waitFor(() -> find(ChengjiuGroup.class) != null, 10);
        Object goal = rows(gl(() -> find(ChengjiuGroup.class))).get(0);
        GTask achieve = (GTask) field(goal, "task");
        String title = achieve.getTitle();
        int diamond = user.getDiamond();
        tap((Actor) field(goal, "btnGet"));
        waitFor(() -> achieve.getCount() == 1, 10);
        closeAward();
        assertTrue(user.getDiamond() > diamond);
        assertNotEquals(title, achieve.getTitle());
        assertFalse(achieve.isFinish() || achieve.isComplete());

        // Event: claimed once, it leaves the list.
        tap((Actor) tabs2[3]);
        waitFor(() -> find(HuodongGroup.class) != null, 10);
        List<?> events = rows(gl(() -> find(HuodongGroup.class)));
        int e = events.size();
        tap((Actor) field(events.get(0), "btnGet"));
        waitFor(() -> events.size() == e - 1, 10);
        closeAward();

        // 7-day sign-in: the main menu offers it (from rank 5); claimed once, then refused.
        assertFalse(user.isLoginToday());
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[0]));
        waitFor(() -> find(LoginGroup.class) != null, 10);
        LoginGroup login = gl(() -> find(LoginGroup.class));
        settle((Group) field(login, "ui"));
        int before = user.getGold() + user.getDiamond();
        tap(gl(() -> inside(login, SimpleButton.class)));
        waitFor(() -> user.isLoginToday() && find(LoginGroup.class) == null, 10);
        closeAward();
        assertEquals(before + money(GDailyAwards.getWeekAwardsItem(0)), user.getGold() + user.getDiamond());
        int after = user.getGold() + user.getDiamond();
        gl(() -> {
            new NetUtil.Request().land7();
            return null;
        });
        waitFor(() -> shows(null, ":331"), 10);
        assertEquals(after, user.getGold() + user.getDiamond());
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[5]));
        waitFor(() -> find(RewardGroup.class) != null, 10);
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[0]));
        waitFor(() -> find(MainMenuGroup.class) != null, 10);
        assertTrue(gl(() -> find(LoginGroup.class) == null));
    }

    /** Sends a request as the game does, on the GL thread, and waits for its answer. */
    private static void send(Consumer<NetUtil.Request> request) throws Exception {
        gl(() -> {
            request.accept(new NetUtil.Request());
            return null;
        });
        waitFor(() -> find(NetView.class) == null, 10);
    }

    /** Gold and diamonds among the shown award items. */
    private static int money(Array<Item> items) {
        int m = 0;
        for (Item i : items)
            if (i.getItemType() == 4 && i.getId() < 2) m += i.getNum();
        return m;
    }

    /** The rows of a reward panel's list. */
    private static List<?> rows(Object panel) throws Exception {
        return (List<?>) field(field(panel, "list"), "items");
    }

    private static void closeAward() throws Exception {
        waitFor(() -> find(AwardUI.class) != null, 10);
        tap(gl(() -> inside(find(AwardUI.class), SimpleButton.class)));
        waitFor(() -> find(AwardUI.class) == null, 10);
    }

    /** The first visible descendant of the type. Call on the GL thread. */
    private static <T extends Actor> T inside(Group root, Class<T> type) {
        for (Actor a : root.getChildren()) {
            if (!a.isVisible()) continue;
            if (type.isInstance(a)) return type.cast(a);
            if (a instanceof Group) {
                T t = inside((Group) a, type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
