package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.FriendGroup;
import com.sg.cyvidex.gameLogic.scene.group.LeaderboardGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;
import com.sg.cyvidex.gameLogic.scene.group.PlayerinfoGroup;

/**
 * Job 12: recommend and add a friend (after a look at the friends tab), search one by id and add it from its player info, the
 * friends tab reloads both from the server, delete one, then the endless leaderboard ranks the
 * friends and the player by week score, top row first. Searching oneself or an unknown id shows the
 * server's refusal; an empty id asks for one.
 */
public class FriendsTest extends GameTestBase {

    @Test
    public void recommendAddSearchDeleteAndLeaderboard() throws Exception {
        toMainMenu();
        Thread.sleep(1000);
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[4]));
        waitFor(() -> find(FriendGroup.class) != null, 10);
        FriendGroup friends = gl(() -> find(FriendGroup.class));
        Group tabs = (Group) field(friends, "checkGroup");
        Object addPage = field(friends, "addFriend"), myPage = field(friends, "myFriendPage");
        FriendGroup.FriendSearch search = (FriendGroup.FriendSearch) field(addPage, "fs");

        // Recommend; a look at the (empty) friends tab and back; add the first with its row's
        // button: the row leaves the list.
        Group pages = (Group) field(friends, "scroll");
        tap(tabs.getChild(1));
        settle(pages);
        tap((Actor) field(search, "btnRecommend"));
        List<?> rows = (List<?>) field(addPage, "items");
        waitFor(() -> rows.size() == 5, 10);
        tap(tabs.getChild(0));
        waitFor(() -> GFriend.friendCount() == 0, 10);
        settle(pages);
        tap(tabs.getChild(1));
        settle(pages);
        int first = data(rows.get(0)).getUserId();
        tap((Actor) field(rows.get(0), "btnAddFriend"));
        waitFor(() -> rows.size() == 4, 10);

        // Search by id (the text input answered as the input listener does), add from player info.
        int second = data(rows.get(1)).getUserId();
        type(search, "" + second);
        tap((Actor) field(search, "btnSearch"));
        waitFor(() -> rows.size() == 1 && data(rows.get(0)).getUserId() == second, 10);
        tap((Actor) field(rows.get(0), "imgIcon"));
        waitFor(() -> find(PlayerinfoGroup.class) != null, 5);
        PlayerinfoGroup info = gl(() -> find(PlayerinfoGroup.class));
        Group panel = (Group) field(info, "ui");
        // a new panel replaces this one once the answer comes
        settle(info);
        assertTrue(gl(() -> shows(panel, "Player" + second)));
        tap(gl(() -> button(panel, field(panel, "btnClose"))));
        waitFor(() -> rows.isEmpty(), 10);
        tap((Actor) field(field(info, "ui"), "btnClose"));
        waitFor(() -> find(PlayerinfoGroup.class) == null, 5);

        // Refusals: oneself and an unknown id (each toast is let go, as it takes taps).
        int me = GUserData.getUserData().getId();
        type(search, "" + me);
        tap((Actor) field(search, "btnSearch"));
        waitFor(() -> shows(null, ":336"), 10);
        waitFor(() -> !shows(null, ":336"), 10);
        type(search, "4242");
        tap((Actor) field(search, "btnSearch"));
        waitFor(() -> shows(null, ":333"), 10);
        waitFor(() -> !shows(null, ":333"), 10);
        // An empty answer asks for an id, as no answer does, and the game goes on.
        type(search, "");
        tap((Actor) field(search, "btnSearch"));
        waitFor(() -> shows(null, "请输入用户id"), 10);
        waitFor(() -> !shows(null, "请输入用户id"), 10);

        // The friends tab loads both from the server; delete the first through its player info.
        tap(tabs.getChild(0));
        List<?> mine = (List<?>) field(myPage, "items");
        waitFor(() -> mine.size() == 2, 10);
        settle(pages);
        assertEquals(first, data(mine.get(0)).getUserId());
        assertEquals(second, data(mine.get(1)).getUserId());
        tap((Actor) field(mine.get(0), "imgIcon"));
        waitFor(() -> find(PlayerinfoGroup.class) != null, 5);
        PlayerinfoGroup info2 = gl(() -> find(PlayerinfoGroup.class));
        Group panel2 = (Group) field(info2, "ui");
        settle(info2);
        tap(gl(() -> button(panel2, field(panel2, "btnClose"))));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnBuy()));
        waitFor(() -> mine.size() == 1 && find(DialogManager.SimpleDialog.class) == null, 10);
        tap((Actor) field(field(info2, "ui"), "btnClose"));
        waitFor(() -> find(PlayerinfoGroup.class) == null, 5);
        tap(tabs.getChild(1));
        settle(pages);
        tap(tabs.getChild(0));
        waitFor(() -> GFriend.friendCount() == 1 && GFriend.getFriend(0).getUserId() == second, 10);

        // Leaderboard (endless mode opens after rank 4): the friend and the player, best week score on top.
        tap(gl(() -> ((UIFrameImpl) screen()).getBtns()[0]));
        waitFor(() -> find(MainMenuGroup.class) != null, 10);
        Thread.sleep(1000);
        gl(() -> {
            for (int i = 0; i < 3; i++)
                GUserData.getUserData().maxRankUp();
            return null;
        });
        tap((Actor) field(gl(() -> find(MainMenuGroup.class)), "btnEndless"));
        waitFor(() -> find(LeaderboardGroup.class) != null, 10);
        LeaderboardGroup board = gl(() -> find(LeaderboardGroup.class));
        waitFor(() -> field(board, "items") != null && ((List<?>) field(board, "items")).size() == 2, 10);
        List<?> ranked = (List<?>) field(board, "items");
        GFriend top = data(ranked.get(0)), next = data(ranked.get(1));
        assertTrue(top.getWeekScore() >= next.getWeekScore());
        assertTrue(top.getUserId() == second && next.getUserId() == me || top.getUserId() == me && next.getUserId() == second);
        assertTrue(gl(() -> stageY((Actor) ranked.get(0)) < stageY((Actor) ranked.get(1))));
    }

    private static GFriend data(Object row) throws Exception {
        return (GFriend) field(row, "data");
    }

    /** Answers the search text input as the cross interface's listener does. */
    private static void type(FriendGroup.FriendSearch search, String text) throws Exception {
        gl(() -> {
            search.setSearchName(text);
            search.updateUI();
            return null;
        });
    }

    /** The panel's action button: the visible SimpleButton that is not the close button. */
    private static Actor button(Group panel, Object close) {
        for (Actor a : panel.getChildren())
            if (a instanceof SimpleButton && a != close && a.isVisible()) return a;
        return null;
    }

    private static float stageY(Actor a) {
        return a.localToStageCoordinates(new Vector2()).y;
    }
}
