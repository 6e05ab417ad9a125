package com.sg.cyvidex;

import static com.sg.cyvidex.FriendsTest.field;
import static com.sg.cyvidex.FriendsTest.settle;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.group.BlessGroup;
import com.sg.cyvidex.gameLogic.scene.group.BroadcastGroup;
import com.sg.cyvidex.gameLogic.scene.group.LeaderboardGroup;
import com.sg.cyvidex.gameLogic.scene.group.MainMenuGroup;

public class EndlessTest extends GameTestBase {

    @Test
    public void blessAttackResult() throws Exception {
        enterMainMenu();
        waitFor(() -> find(BroadcastGroup.class) != null, 10);
        tap((Actor) field(gl(() -> find(BroadcastGroup.class)), "btn"));
        Thread.sleep(1000);
        GUserData user = gl(GUserData::getUserData);
        gl(() -> { for (int i = 0; i < 3; i++) user.maxRankUp(); return null; });
        tap((Actor) field(gl(() -> find(MainMenuGroup.class)), "btnEndless"));
        waitFor(() -> find(LeaderboardGroup.class) != null, 10);
        LeaderboardGroup board = gl(() -> find(LeaderboardGroup.class));
        settle(board);
        System.out.println("SHOT leaderboard"); Thread.sleep(8000);
        tap((Actor) field(board, "btn"));
        waitFor(() -> find(BlessGroup.class) != null, 10);
        BlessGroup bless = gl(() -> find(BlessGroup.class));
        settle(bless);
        java.util.List<?> items = (java.util.List<?>) field(bless, "blessItems");
        int gold = user.getGold(), diamond = user.getDiamond();
        tap((Actor) field(items.get(0), "btnBuy"));
        waitFor(() -> user.getGold() == gold - 300, 10);
        Thread.sleep(1500);
        System.out.println("SHOT bless " + user.getBlessId()); Thread.sleep(6000);
        tap((Actor) field(items.get(4), "btnBuy"));
        waitFor(() -> user.getDiamond() == diamond - 10, 10);
        tap((Actor) field(items.get(1), "btnBuy"));
        waitFor(() -> user.getGold() == gold - 500, 10);
        Thread.sleep(500);
        System.out.println("SHOT bless2"); Thread.sleep(6000);
        tap((Actor) field(bless, "btnAttack"));
        waitFor(() -> screen() instanceof com.sg.cyvidex.gameLogic.scene.GMainScene, 20);
        System.out.println("SHOT play"); Thread.sleep(6000);
        for (int k = 0; k < 12 && gl(() -> com.sg.cyvidex.gameLogic.scene.mainScene.GMap.isRush()); k++) {
            System.out.println("SHOT rush" + k + " " + gl(() -> com.sg.cyvidex.gameLogic.scene.mainScene.GMap.getDataIndex()) + " " + gl(() -> com.sg.cyvidex.gameLogic.scene.mainScene.GScene.mapEnemyCount()));
            Thread.sleep(5000);
        }
        System.out.println("SHOT play2 " + com.sg.cyvidex.gameLogic.game.GPlayData.getScore());
        tap(gl(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.BombButton.class)));
        Thread.sleep(300);
        System.out.println("SHOT bomb " + com.sg.cyvidex.gameLogic.game.GPlayData.getBombCount()+" "+user.getBombNum());
        Thread.sleep(3000);
        gl(() -> { com.sg.cyvidex.gameLogic.scene.mainScene.GScene.getUserPlane().reduceHp(1000000); return null; });
        waitFor(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.ReviveUI.class) != null, 20);
        System.out.println("SHOT revive"); Thread.sleep(5000);
        tap((Actor) field(gl(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.ReviveUI.class)), "btnRevive"));
        Thread.sleep(4000);
        System.out.println("SHOT revived"); Thread.sleep(4000);
        gl(() -> { com.sg.cyvidex.gameLogic.scene.mainScene.GScene.getUserPlane().reduceHp(1000000); return null; });
        waitFor(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.ReviveUI.class) != null, 20);
        int d2 = user.getDiamond(), g2 = user.getGold();
        System.out.println("SCORE " + com.sg.cyvidex.gameLogic.game.GPlayData.getScore()+" d "+d2+" g "+g2);
        tap((Actor) field(gl(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.ReviveUI.class)), "btnBack"));
        waitFor(() -> find(com.sg.cyvidex.gameLogic.scene.group.EndlessAcountGroup.class) != null, 20);
        System.out.println("SCORE2 " + com.sg.cyvidex.gameLogic.game.GPlayData.getScore()+" d "+user.getDiamond()+" g "+user.getGold()+" week "+user.getWeekScore()+" hi "+user.getHighScore());
        Thread.sleep(2000);
        System.out.println("SHOT result"); Thread.sleep(5000);
        tap((Actor) field(gl(() -> find(com.sg.cyvidex.gameLogic.scene.group.EndlessAcountGroup.class)), "btnContinue"));
        waitFor(() -> find(LeaderboardGroup.class) != null, 10);
        LeaderboardGroup board2 = gl(() -> find(LeaderboardGroup.class));
        waitFor(() -> field(board2, "items") != null, 10);
        settle(board2);
        System.out.println("SHOT board2"); Thread.sleep(4000);
        tap((Actor) field(board2, "btn"));
        waitFor(() -> find(BlessGroup.class) != null, 10);
        BlessGroup bless3 = gl(() -> find(BlessGroup.class));
        settle(bless3);
        System.out.println("SHOT bless3 " + user.getBlessId()); Thread.sleep(4000);
        tap((Actor) field(bless3, "btnAttack"));
        waitFor(() -> screen() instanceof com.sg.cyvidex.gameLogic.scene.GMainScene, 20);
        Thread.sleep(3000);
        tap(gl(() -> { for (Actor a : com.sg.cyvidex.core.util.GLayer.ui.getGroup().getChildren()) if (a.getClass() == com.badlogic.gdx.scenes.scene2d.ui.ImageButton.class) return a; return null; }));
        waitFor(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.PauseUI.class) != null, 10);
        Thread.sleep(1500);
        System.out.println("SHOT pause"); Thread.sleep(4000);
        tap((Actor) field(gl(() -> find(com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI.PauseUI.class)), "btnExit"));
        waitFor(() -> find(MainMenuGroup.class) != null, 20);
        Thread.sleep(1500);
        System.out.println("SHOT menu " + user.getWeekScore()); Thread.sleep(4000);
    }
}
