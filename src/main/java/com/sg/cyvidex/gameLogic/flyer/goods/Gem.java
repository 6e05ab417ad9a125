package com.sg.cyvidex.gameLogic.flyer.goods;

import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GPlayData;

/**
 * A score gem. Models 0, 3 and 6 are small, 1, 4 and 7 medium, 2, 5 and 8 large.
 */
public class Gem extends Goods {
    private char size;

    /** score of a gem of size 's', 'm' or 'l' */
    public static int getGemScore(char size) {
        switch (size) {
        case 's':
            return 10;
        case 'm':
            return 50;
        default:
            return 100;
        }
    }

    public void init(int model) {
        super.init(model);
        size = "sml".charAt(model % 3);
        initAnimation("sucai", size == 's' ? "baoshi1" : size == 'm' ? "baoshi3" : "baoshi2", (byte) 2);
    }

    protected void onPick(UserPlane user) {
        GPlayData.addScore(getGemScore(size));
    }
}
