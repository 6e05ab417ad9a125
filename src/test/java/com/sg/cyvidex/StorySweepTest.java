package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.RankInfoGroup;
import com.sg.cyvidex.gameLogic.scene.group.RankSelectGroup;

/**
 * Job 5, sweep: a 3-star rank is swept with a sweep card once rank 32 is reached; the card count, energy and gold
 * follow on the client and the server; no cards, too few stars or too low a rank are refused.
 */
public class StorySweepTest extends GameTestBase {

    @Test
    public void threeStarRankIsSweptWhileCardsLast() throws Exception {
        toMainMenu(); // rank 1 won with 3 stars
        GUserData user = gl(GUserData::getUserData);
        RankSelectGroup map = StoryTest.openRankMap();
        RankInfoGroup info = open(map, 0);
        sweepRefused(info, "32关后开启扫荡");
        // as the frame's developer key P does: the local max rank goes up to 32
        gl(() -> { for (int i = 0; i < 30; i++) user.maxRankUp(); return null; });
        for (int cards = 4; cards >= 0; cards--) {
            int energy = user.getEnergy(), gold = user.getGold();
            tap((Actor) field(info, "btnKillPass"));
            waitFor(() -> find(RankInfoGroup.WipeoutUI.class) != null, 10);
            assertEquals(cards, user.getKillCardNum());
            assertEquals("x" + cards, ((Label) field(info, "numKillCord")).getText().toString());
            assertEquals(energy - 6, user.getEnergy());
            assertEquals(gold + 60, user.getGold());
            StoryTest.drag(new Vector2(240, 150), 0, 0, 1); // a tap on the mask above the result
            waitFor(() -> find(RankInfoGroup.WipeoutUI.class) == null, 5);
        }
        int energy = user.getEnergy();
        sweepRefused(info, "扫荡卡不足");
        assertEquals(energy, user.getEnergy());
        tap((Actor) field(info, "btnClose"));
        waitFor(() -> find(RankInfoGroup.class) == null, 5);
        sweepRefused(open(map, 1), "不到三星，无法扫荡");

        // the server counted the cards too
        gl(() -> { GMain.me.setScreen(new OpenScreen()); return null; });
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof MainMenuScreen, 30);
        assertEquals(0, (int) gl(user::getKillCardNum));
    }

    /** Taps the rank on the map once it opens; the story told before a newly reached rank is tapped through. */
    static RankInfoGroup open(RankSelectGroup map, int index) throws Exception {
        Actor item = ((Actor[]) field(map, "items"))[index];
        waitFor(item::isTouchable, 10);
        tap(item);
        for (int i = 0; i < 100 && gl(() -> find(RankInfoGroup.class)) == null; i++) {
            Teach.TalkUI talk = gl(() -> find(Teach.TalkUI.class));
            if (talk != null) tap(talk);
            Thread.sleep(200);
        }
        RankInfoGroup info = gl(() -> find(RankInfoGroup.class));
        settle(info);
        return info;
    }

    /** The sweep button only shows the refusal: no request, no result. */
    static void sweepRefused(RankInfoGroup info, String toast) throws Exception {
        Callable<Boolean> shown = () -> shows(toast);
        tap((Actor) field(info, "btnKillPass"));
        waitFor(shown, 5);
        assertNull(gl(() -> find(RankInfoGroup.WipeoutUI.class)));
        waitFor(() -> !shows(toast), 10);
    }
}
