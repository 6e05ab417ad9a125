/*
 * Checks sign-in, activity, task and friend rules in one headless application where the database,
 * assets and task table are loaded once. Each test writes server-format strings through
 * GUserData.updateData or GTask.update and then reads the derived state back. GUserData, GTask and
 * GFriend are static or singleton state that every test shares.
 */
package com.sg.cyvidex.gameLogic.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.garrobex.entity.FriendView;
import com.sg.garrobex.entity.UserActive;
import com.sg.garrobex.entity.UserSign7;
import com.sg.garrobex.entity.UserTaskProgress;

/** Rules the rewards and friends screens rest on: sign-in day, activity tiers, task goals, friend ranking. */
public class RewardFriendRulesTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86400000L;
    private static HeadlessApplication app;
    private static GUserData user;

    @BeforeClass
    public static void load() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        GData.loadDB();
        GAssetsManager.finishLoading();
        // getAllTask, getCurTask and getCompleteTaskCount read the task table that this call
        // builds.
        GTask.initTask();
        user = GUserData.getUserData();
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    @Test
    public void signInDayFollowsTheStreakAndBreaksAfterADayOff() {
        // Subtracting the time manager's offset and adding half a day puts now in the middle of a
        // day, so now - DAY falls on the previous day and now - 2 * DAY on the day before that,
        // with no boundary nearby.
        long now = 20000 * DAY - GTimeManager.TIME_OFFSET + DAY / 2;
        GTimeManager.setLastTime(now);
        // A streak of 3 last signed yesterday keeps 3 and still leaves today to sign.
        user.updateData(new UserSign7("3$" + (now - DAY)));
        assertEquals(3, user.getLoginDays());
        assertFalse(user.isLoginToday());
        user.updateData(new UserSign7("3$" + now));
        assertEquals(3, user.getLoginDays());
        assertTrue(user.isLoginToday());
        // A streak of 7 signed yesterday reads as 0, so the week starts over.
        user.updateData(new UserSign7("7$" + (now - DAY)));
        assertEquals(0, user.getLoginDays());
        // A missed day breaks the streak: 4 days last signed two days ago reads as 0.
        user.updateData(new UserSign7("4$" + (now - 2 * DAY)));
        assertEquals(0, user.getLoginDays());
        assertFalse(user.isLoginToday());
    }

    @Test
    public void activityTiersOpenEveryTwentyPointsAndCountOnlyUnclaimed() {
        // At 19 points no tier is open yet.
        user.updateData(new UserActive("19$0"));
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
        // 45 points opens the tiers at 20 and 40; bit 0 marks tier 0 as claimed, so one unclaimed
        // tier is counted.
        user.updateData(new UserActive("45$1"));
        assertTrue(user.getActiveStatus(0));
        assertFalse(user.getActiveStatus(1));
        assertEquals(1, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
        // 45 + 15 = 60 opens a third tier, which brings the unclaimed count to 2.
        user.addActivePoint(15);
        assertEquals(2, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
        // 31 sets bits 0 to 4, so all five tiers open at 100 points are already claimed.
        user.updateData(new UserActive("100$31"));
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_ACTIVE));
    }

    @Test
    public void taskGoalProgressClaimAndFinish() {
        GTask task = GTask.getAllTask(GTask.TYPE_ACHIEVE).get(0);
        int id = task.getId(), max = task.getGoalMax();
        GTask.update(new UserTaskProgress(id + "$0$0$" + max / 2));
        // The expected value uses the same integer math as the task, so truncation matches; for
        // example, a goal of 7 gives 3 * 100 / 7 = 42.
        assertEquals(max / 2 * 100 / max, task.getProgress());
        assertFalse(task.isComplete());
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_ACHIEVE));
        // Progress past the goal reads as 100, and the task then counts as complete but unclaimed.
        GTask.update(new UserTaskProgress(id + "$0$0$" + (max + 5)));
        assertEquals(100, task.getProgress());
        assertEquals(1, GTask.getCompleteTaskCount(GTask.TYPE_ACHIEVE));
        String title = task.getTitle();
        // Moving the second and third fields to 1 moves the task on to a new goal with a new title
        // and clears what there was to claim.
        GTask.update(new UserTaskProgress(id + "$1$1$0"));
        assertNotEquals(title, task.getTitle());
        assertEquals(0, GTask.getCompleteTaskCount(GTask.TYPE_ACHIEVE));
        // At the last count the task is finished: progress reads 0 even with 999, and the task
        // leaves the current list, which is checked by identity.
        GTask.update(new UserTaskProgress(id + "$" + (task.getCountMax() - 1) + "$" + task.getCountMax() + "$999"));
        assertTrue(task.isFinish());
        assertEquals(0, task.getProgress());
        assertFalse(GTask.getCurTask(GTask.TYPE_ACHIEVE).contains(task, true));
    }

    @Test
    public void friendsRankByWeekScoreThenPowerWithThePlayerIncluded() {
        // Week score ranks first: friend 2 has 900; friends 3 and 1 tie at 500, so power puts 3
        // (300) ahead of 1 (100). initFriendRank adds the player, who ranks last here.
        GFriend.updateData(view(1, 500, 100), view(2, 900, 50), view(3, 500, 300));
        GFriend.initFriendRank();
        assertEquals(4, GFriend.friendCount());
        int[] order = {2, 3, 1, user.getId()};
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], GFriend.getFriend(i).getUserId());
        // With friend 3 removed, friend 1 moves up to index 1.
        assertEquals(1, GFriend.removeFriend(3));
        assertEquals(1, GFriend.getFriend(1).getUserId());
    }

    /** A FriendView as the server writes it: id, name, power, pilot, three equips (+1 unused), scores, rank, medals. */
    private static FriendView view(int id, int week, int power) {
        // The week value fills two fields in a row; the fixed fields are the same for every
        // friend, so only week score and power tell them apart.
        return new FriendView(id + "$P" + id + "$" + power + "$0$1$0$0$1$0$0$1$0$0$1$0$0$0$0$" + week + "$" + week
                + "$1$0$0$0");
    }
}
