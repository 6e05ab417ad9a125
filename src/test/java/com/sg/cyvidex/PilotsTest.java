/*
 * Drives the pilots page with real taps and server answers. It trains pilot 0 with gold until a
 * refusal dialog appears, and checks the exact gold cost of each level. It advances the pilot once
 * without chips (refused) and once after granting the needed chips. It then pages to pilot 1,
 * hires it for its diamond price and launches it. Every read of the UI goes through gl, and the
 * button helper picks controls by type and visible position.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.CharacterSelectGroup;
import com.sg.quaroro.NetUtil;

/** Job 10: the pilots screen trains, advances, hires and launches pilots through the server. */
public class PilotsTest extends GameTestBase {

    @Test
    public void trainAdvanceHireLaunch() throws Exception {
        toMainMenu();
        GUserData user = gl(GUserData::getUserData);
        // Raising the local max rank once, on the GL thread, comes before tapping the Pilots
        // button at index 1.
        gl(() -> { user.maxRankUp(); return null; });
        press(gl(() -> ((UIFrameImpl) screen()).getBtns()[1]));
        waitFor(() -> find(CharacterSelectGroup.class) != null, 10);
        CharacterSelectGroup page = gl(() -> find(CharacterSelectGroup.class));
        Group detail = (Group) field(page, "detailGroup");
        settle(detail);

        // Train pilot 0 until the gold runs short: each level costs the shown gold, then the server refuses.
        GCharacter c0 = user.getCharacter(0);
        // The loop ends at the first dialog, which is the server's refusal, or after 30 taps as a
        // cap.
        for (int n = 0; n < 30 && gl(() -> find(DialogManager.SimpleDialog.class)) == null; n++) {
            // The values are read before each tap. If the level rose, gold must have dropped by
            // exactly cost: 5000 gold and a cost of 1200 leave 3800.
            int level = c0.getLevel(), gold = user.getGold(), cost = c0.getLevelUpGold();
            tap(button(detail, SimpleButton.class, 0));
            waitFor(() -> c0.getLevel() > level || find(DialogManager.SimpleDialog.class) != null, 10);
            if (c0.getLevel() > level)
                assertEquals(gold - cost, user.getGold());
        }
        assertTrue(gl(() -> shows("金币[RED]不足")));
        // Reaching this point means the level passed 5 and the gold left is below the next cost,
        // which is why the last tap was refused.
        assertTrue(c0.getLevel() > 5);
        assertTrue(user.getGold() < c0.getLevelUpGold());
        tap(gl(() -> find(DialogManager.SimpleDialog.class).getBtnCancle()));
        waitFor(() -> find(DialogManager.SimpleDialog.class) == null, 5);

        // Advance: refused without chips, done with them.
        tap(button(detail, ImageButton.class, 1));
        settle(detail);
        tap(button(detail, SimpleButton.class, 0));
        waitFor(() -> shows(":305"), 10);
        assertEquals(0, c0.getStar());
        int need = c0.getUpgradeChip();
        // The award string grants exactly the chips the advance asks for, so c0's chips equal
        // need.
        gl(() -> { new NetUtil.Request().GainAward(new String[] {"fragment:0:" + need}); return null; });
        waitFor(() -> c0.getChip() == need, 10);
        tap(button(detail, SimpleButton.class, 0));
        waitFor(() -> c0.getStar() == 1, 10);
        // The advance uses up every chip, leaving 0.
        assertEquals(0, c0.getChip());

        // Hire pilot 1 on the next page, then launch it.
        GCharacter c1 = user.getCharacter(1);
        assertTrue(c1.isLock());
        tap((Actor) field(page, "btnRight"));
        // The wait compares the detail's character field with c1 by identity, after btnRight has
        // paged.
        waitFor(() -> field(detail, "character") == c1, 10);
        settle(detail);
        int diamond = user.getDiamond();
        tap(button(detail, SimpleButton.class, 0));
        waitFor(() -> !c1.isLock(), 10);
        // Hiring is paid in diamonds, so the drop equals c1's price.
        assertEquals(diamond - c1.getPrice(), user.getDiamond());
        Object board = field(page, "leftTopinfoBoard");
        waitFor(() -> field(board, "btnAttack") instanceof SimpleButton && ((Actor) field(board, "btnAttack")).isVisible(), 10);
        settle((Group) board);
        tap((Actor) field(board, "btnAttack"));
        // After the launch, btnAttack no longer holds a SimpleButton, so its type is what this
        // wait checks.
        waitFor(() -> !(field(board, "btnAttack") instanceof SimpleButton), 10);
        assertEquals(c1, user.getCurCharacter());
    }

    /** The n-th visible direct child of the type. */
    static <T extends Actor> T button(Group g, Class<T> type, int n) throws Exception {
        return gl(() -> {
            int i = 0;
            // Only visible children of the type are counted. Because i++ == n compares before
            // incrementing, n = 0 gives the first match; with fewer than n+1 matches the result is
            // null.
            for (Actor a : g.getChildren())
                if (type.isInstance(a) && a.isVisible() && i++ == n) return type.cast(a);
            return null;
        });
    }
}
