package com.sg.cyvidex.gameLogic.game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The stars of a story rank: the score, less its bonus, against the rank's standard score (110 % 3, 90 % 2). */
public class StoryStarRulesTest {

    static int star(int score, int scorePer, int standard, boolean win) throws Exception {
        GPlayData.setScore(score);
        GPlayData.setScorePer(scorePer);
        GPlayData.setStandardScore(standard);
        Method m = GPlayData.class.getDeclaredMethod("computeStar", boolean.class);
        m.setAccessible(true);
        m.invoke(null, win);
        return GPlayData.getStar();
    }

    @Test
    public void starsFromScoreThresholds() throws Exception {
        assertEquals(3, star(1100, 100, 1000, true));
        assertEquals(2, star(1099, 100, 1000, true));
        assertEquals(2, star(900, 100, 1000, true));
        assertEquals(1, star(899, 100, 1000, true));
        assertEquals(1, star(0, 100, 1000, true));
        // a 20 % score bonus is taken off before the comparison
        assertEquals(3, star(1320, 120, 1000, true));
        assertEquals(2, star(1319, 120, 1000, true));
        // a lost rank has no star and reports no score
        assertEquals(0, star(5000, 100, 1000, false));
        assertEquals(0, GPlayData.getScore());
    }
}
