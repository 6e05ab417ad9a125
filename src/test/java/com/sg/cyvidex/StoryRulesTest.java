package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.RankInfo;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.group.AcountGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankInfoGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankSelectGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/**
 * Job 5, rules of a rank: the boss warning and the boss HP bar, death and revive at 20 then 40 diamonds and a bomb
 * bought for 10 (charged by the server when the rank is settled), quitting as a loss; a chapter opened for the keys its dialog shows; the
 * server's refusals of an attack shown (attempts used up, too little energy) without entering the rank.
 */
public class StoryRulesTest extends GameTestBase {

    @Test
    public void bossReviveQuitChapterAndRefusedAttacks() throws Exception {
        toMainMenu();
        GUserData user = gl(GUserData::getUserData);
        // ranks 2 and 3 won, as those ranks send their results; the local max rank follows as the P key raises it
        result(2);
        result(3);
        gl(() -> { user.maxRankUp(); user.maxRankUp(); return null; });
        int diamond = user.getDiamond();

        // rank 4, a boss rank: its story, then its info
        RankSelectGroup map = StoryTest.openRankMap();
        RankInfoGroup info = StorySweepTest.open(map, 3);
        tap(info.getBtnAttack());
        waitFor(() -> screen() instanceof GMainScene, 10);
        GPlayUI ui = gl(GPlayUI::getUI);
        Actor warning = (Actor) field(ui, "warningInfo"), bar = (Actor) field(ui, "bossHpBar");
        waitFor(() -> warning.getStage() != null, 60);
        UserPlane plane = gl(GScene::getUserPlane);
        assertFalse(plane.isCanShoot());
        assertTrue(bar.getStage() == null);
        // after the warning the bar shows the boss's HP as the player's fire takes it
        Boss boss = gl(GPlayData::getCurBoss);
        waitFor(() -> bar.getStage() != null && (Float) field(ui, "hpBarTime") >= 1 && boss.getHp() < boss.getHpMax(), 20);
        GPlayUI.PauseUI pause = StoryTest.pause();
        assertEquals(boss.getHpPercent(), (Float) field(bar, "value"), 1e-4);
        assertTrue(boss.getHpPercent() < boss.getMaxHpPercent());
        tap((Actor) field(pause, "btnContinue"));
        waitFor(() -> !GScene.isGamePause(), 5);

        // death, revive for 20 diamonds; death, revive for 40; the third revive would cost 60
        for (int cost = 20; cost <= 40; cost += 20) {
            waitFor(() -> plane.isUserCtrl(), 5);
            gl(() -> { while (plane.isAlive()) plane.reduceHp(plane.getHpMax()); return null; });
            waitFor(() -> find(GPlayUI.ReviveUI.class) != null, 5);
            assertEquals(cost, GPlayData.getReviveDiamond());
            tap((Actor) field(gl(() -> find(GPlayUI.ReviveUI.class)), "btnRevive"));
            waitFor(() -> find(GPlayUI.ReviveUI.class) == null && plane.isAlive(), 5);
        }
        assertEquals(60, GPlayData.getReviveDiamond());
        assertEquals(1, GPlayData.getReviveLast());

        // with no bomb in stock, one is bought for 10 diamonds and goes off; its cooldown starts
        waitFor(() -> plane.isCanShoot() && plane.isUserCtrl(), 5);
        tap(gl(() -> find(GPlayUI.BombButton.class)));
        waitFor(() -> find(DialogManager.SimpleDialog.class) != null, 5);
        tap(gl(() -> find(DialogManager.SimpleDialog.class)).getBtnBuy());
        waitFor(() -> GPlayData.getBombCount() == 1 && !GPlayData.canUseBomb(), 5);
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);

        // quitting settles the rank as lost; the server charges the two revives and the bomb
        tap((Actor) field(StoryTest.pause(), "btnExit"));
        waitFor(() -> find(AcountGroup.class) != null, 10);
        assertEquals(0, (int) (Integer) field(gl(() -> find(AcountGroup.class)), "numStar"));
        assertEquals(diamond - 60 - 10, user.getDiamond());
        assertEquals(0, user.getRankInfo(4).getStarNum());
        assertEquals(4, user.getMaxRank());

        // ranks 4-8 won, so rank 9 opens: the map shows chapter 2's lock, which opens for the keys its dialog shows
        for (int r = 4; r <= 8; r++) result(r);
        gl(() -> { for (int i = 0; i < 5; i++) user.maxRankUp(); return null; });
        int keys = user.getKeyNum();
        Actor next = (Actor) field(gl(() -> find(AcountGroup.class)), "btnContinue");
        waitFor(() -> next.isTouchable(), 5);
        tap(next);
        waitFor(() -> find(RankSelectGroup.class) != null, 10);
        RankSelectGroup map9 = gl(() -> find(RankSelectGroup.class));
        Actor lock = (Actor) field(map9, "lock");
        waitFor(() -> lock.getColor().a == 1 && lock.getActions().size == 0, 10);
        tap(lock);
        Class<? extends Actor> dialog = Class.forName(RankSelectGroup.class.getName() + "$ChapterLock$OpenUI").asSubclass(Actor.class);
        waitFor(() -> find(dialog) != null, 5);
        Actor open = gl(() -> find(dialog));
        settle((Group) open);
        tap((Actor) field(field(open, "ui"), "btnSure"));
        waitFor(() -> user.getMaxChapter() == 2, 10);
        assertEquals(keys - RankInfo.getChapterUnlockKeys(2), user.getKeyNum());
        Actor rank9 = ((Actor[]) field(map9, "items"))[8];
        waitFor(rank9::isTouchable, 5);

        // a flick up scrolls the map down to ranks 1-4
        Group ranks = (Group) ((List<?>) field(map9, "rankMaps")).get(3);
        StoryTest.drag(new Vector2(240, 500), 0, -300, 10);
        waitFor(() -> ranks.getY() <= GMain.gameHeight() - ranks.getHeight() + 1, 10);

        // rank 2's four attempts of the day used up: the server refuses, the refusal is shown, the rank not entered
        result(2);
        result(2);
        result(2);
        int energy = user.getEnergy();
        info = StorySweepTest.open(map9, 1);
        tap(info.getBtnAttack());
        waitFor(() -> shows("次数用完:314"), 10);
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(energy, user.getEnergy());
        waitFor(() -> !shows("次数用完:314"), 10); // the toast lies over the close button
        tap((Actor) field(info, "btnClose"));
        waitFor(() -> find(RankInfoGroup.class) == null, 5);

        // energy spent (rank 4 attacks of 20 each): the refusal offers to buy energy
        while (user.getEnergy() >= 20) {
            gl(() -> { new NetUtil.Request().storyAttack((byte) 4); return null; });
            waitFor(() -> find(NetView.class) == null, 10);
        }
        info = StorySweepTest.open(map9, 3);
        tap(info.getBtnAttack());
        waitFor(() -> shows("购买体力"), 10);
        assertTrue(screen() instanceof MainMenuScreen);
    }

    /** A won result of the rank with 3 stars, as the rank sends it when it ends. */
    static void result(int rank) throws Exception {
        gl(() -> { new NetUtil.Request().storyAccount((byte) rank, 0, 0, 3, 5000); return null; });
        waitFor(() -> find(NetView.class) == null, 10);
    }
}
