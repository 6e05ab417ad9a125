package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.group.BlessGroup;
import com.sg.cyvidex.gameLogic.scene.group.EndlessAcountGroup;
import com.sg.cyvidex.gameLogic.scene.group.LeaderboardGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;
import com.sg.cyvidex.gameLogic.scene.group.TreasureHuntGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * Job 6: the endless button (open from rank 5) shows the week leaderboard; its button leads to the
 * bless screen, where a bless, a bomb and props are bought until the server refuses for want of
 * gold; attack starts the run; a bomb, a death, a paid revive, a second death and give up lead to
 * the endless result, whose score reaches the server and the leaderboard. A run left from the pause
 * menu goes back to the main menu and leaves the week score alone.
 */
public class EndlessTest extends GameTestBase {

    @Test
    public void blessRunResultLeaderboard() throws Exception {
        toMainMenu();
        Thread.sleep(1000);
        GUserData user = gl(GUserData::getUserData);
        MainMenuGroup menu = gl(() -> find(MainMenuGroup.class));
        tap((Actor) field(menu, "btnEndless"));
        waitFor(() -> shows("第四关后开启"), 5);
        assertNull(gl(() -> find(LeaderboardGroup.class)));
        gl(() -> { for (int i = 0; i < 3; i++) user.maxRankUp(); return null; });

        LeaderboardGroup board = openBoard(menu);
        tap((Actor) field(board, "btn"));
        waitFor(() -> find(BlessGroup.class) != null, 10);
        BlessGroup bless = gl(() -> find(BlessGroup.class));
        settle(bless);
        List<?> rows = (List<?>) field(bless, "blessItems");
        Label text = (Label) field(bless, "lable");
        assertEquals(-1, user.getBlessId());
        assertEquals("", gl(() -> text.getText().toString()));

        // A bless for 300 gold: its text shows; a bomb for 10 diamonds.
        int gold = user.getGold(), diamond = user.getDiamond();
        tap(buy(rows, 0));
        waitFor(() -> user.getBlessId() >= 0, 10);
        assertEquals(gold - 300, user.getGold());
        waitFor(() -> text.getText().toString().equals(GPlayData.Bless.getInfo(user.getBlessId())), 5);
        assertTrue(((Actor) field(bless, "imgTxtbg")).isVisible());
        tap(buy(rows, 4));
        waitFor(() -> user.getBombNum() == 1, 10);
        assertEquals(diamond - 10, user.getDiamond());

        // Props for 500 gold each until the gold runs short: then the server refuses and nothing changes.
        int props = 0;
        while (gl(() -> find(DialogManager.SimpleDialog.class)) == null) {
            int g = user.getGold(), n = props;
            tap(buy(rows, 2));
            waitFor(() -> user.getProp5Num() > n || find(DialogManager.SimpleDialog.class) != null, 10);
            if (user.getProp5Num() > n) {
                assertEquals(g - 500, user.getGold());
                props++;
            }
        }
        assertTrue(gl(() -> shows("金币[RED]不足")));
        assertEquals(gold - 300 - 500 * props, user.getGold());
        assertTrue(user.getGold() < 500);
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnCancle()));
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);

        // Attack: the endless run starts; once it scores and the bomb can go, it goes (from the stock).
        gold = user.getGold();
        diamond = user.getDiamond();
        tap((Actor) field(bless, "btnAttack"));
        waitFor(() -> screen() instanceof GMainScene, 20);
        assertEquals(GPlayData.MODE_ENDLESS, GPlayData.getGameMode());
        waitFor(() -> GPlayData.getScore() > 0 && !GMap.isRush() && GScene.getUserPlane().isUserCtrl()
                && GScene.getUserPlane().isCanShoot() && GPlayData.canUseBomb(), 90);
        tap(gl(() -> find(GPlayUI.BombButton.class)));
        waitFor(() -> GPlayData.getBombCount() == 1, 5);
        assertEquals(0, user.getBombNum());

        // A box picked up, as a boss's dropped box gives it.
        gl(() -> {
            GScene.getUserPlane().getTreasure();
            return null;
        });

        // Shot down (after the end rush a bless or prop may give): revive for 20 diamonds, shot down again, give up.
        hit();
        tap((Actor) field(gl(() -> find(GPlayUI.ReviveUI.class)), "btnRevive"));
        waitFor(() -> find(GPlayUI.ReviveUI.class) == null && GScene.getUserPlane().isAlive(), 10);
        assertEquals(1, GPlayData.getReviveCount());
        hit();
        tap((Actor) field(gl(() -> find(GPlayUI.ReviveUI.class)), "btnBack"));
        waitFor(() -> find(EndlessAcountGroup.class) != null, 20);

        // The result: the run's score and its gold (score/100); the server has the week score and took
        // the revive's diamonds and the stock bomb; the bless is used up.
        int score = GPlayData.getScore();
        EndlessAcountGroup result = gl(() -> find(EndlessAcountGroup.class));
        assertEquals(score, (int) field(result, "numAccount"));
        assertEquals(score / 100, (int) field(result, "numCoin"));
        assertEquals(score, user.getWeekScore());
        assertEquals(score, user.getHighScore());
        assertEquals(score, (int) field(serverUser(user), "week"));
        assertEquals(diamond - 20, user.getDiamond());
        assertEquals(0, user.getBombNum());
        assertEquals(-1, user.getBlessId());
        // The boxes (a boss may have dropped more) open on top: every third from the first is 200 gold;
        // the day's count holds them once.
        int boxes = GPlayData.getTreasureCount();
        assertTrue(boxes >= 1);
        assertEquals(gold + score / 100 + 200 * ((boxes + 2) / 3), user.getGold());
        assertEquals(boxes, user.getTreasureToday());
        waitFor(() -> find(TreasureHuntGroup.GetItemGroup.class) != null
                && (boolean) field(find(TreasureHuntGroup.GetItemGroup.class), "canTouch"), 10);
        assertEquals(boxes, ((Object[]) field(gl(() -> find(TreasureHuntGroup.GetItemGroup.class)), "items")).length);
        tap((Actor) field(gl(() -> find(TreasureHuntGroup.GetItemGroup.class)), "mask"));
        waitFor(() -> find(TreasureHuntGroup.GetItemGroup.class) == null, 5);

        // Continue: the leaderboard shows the player's row with the run's score.
        tap((Actor) field(result, "btnContinue"));
        waitFor(() -> find(LeaderboardGroup.class) != null && field(find(LeaderboardGroup.class), "items") != null, 10);
        board = gl(() -> find(LeaderboardGroup.class));
        List<?> ranked = (List<?>) field(board, "items");
        assertEquals(1, ranked.size());
        GFriend me = (GFriend) field(ranked.get(0), "data");
        assertEquals(user.getId(), me.getUserId());
        assertEquals(score, me.getWeekScore());

        // A second run left from the pause menu: back to the main menu, the week score stays.
        settle(board);
        tap((Actor) field(board, "btn"));
        waitFor(() -> find(BlessGroup.class) != null, 10);
        BlessGroup bless2 = gl(() -> find(BlessGroup.class));
        settle(bless2);
        assertFalse(((Actor) field(bless2, "imgTxtbg")).isVisible());
        tap((Actor) field(bless2, "btnAttack"));
        waitFor(() -> screen() instanceof GMainScene, 20);
        Thread.sleep(2000);
        tap(gl(() -> {
            for (Actor a : GLayer.ui.getGroup().getChildren())
                if (a.getClass() == ImageButton.class) return a;
            return null;
        }));
        waitFor(() -> find(GPlayUI.PauseUI.class) != null, 10);
        GPlayUI.PauseUI pause = gl(() -> find(GPlayUI.PauseUI.class));
        settle(pause);
        tap((Actor) field(pause, "btnExit"));
        waitFor(() -> find(MainMenuGroup.class) != null, 20);
        assertEquals(score, user.getWeekScore());
        assertEquals(score, (int) field(serverUser(user), "week"));
    }

    private static LeaderboardGroup openBoard(MainMenuGroup menu) throws Exception {
        noToast();
        tap((Actor) field(menu, "btnEndless"));
        waitFor(() -> find(LeaderboardGroup.class) != null && field(find(LeaderboardGroup.class), "items") != null, 10);
        LeaderboardGroup board = gl(() -> find(LeaderboardGroup.class));
        settle(board);
        return board;
    }

    /** A row's buy button, once no toast covers the rows. */
    private static Actor buy(List<?> rows, int id) throws Exception {
        noToast();
        return (Actor) field(rows.get(id), "btnBuy");
    }

    /** A deadly hit, as an enemy's bullet gives it; waits for the revive screen. */
    private static void hit() throws Exception {
        gl(() -> {
            GScene.getUserPlane().reduceHp(1000000);
            return null;
        });
        waitFor(() -> find(GPlayUI.ReviveUI.class) != null, 60);
        settle(gl(() -> find(GPlayUI.ReviveUI.class)));
    }

    private static Object serverUser(GUserData user) throws Exception {
        return ((Map<?, ?>) field(server, "users")).get(user.getId());
    }
}
