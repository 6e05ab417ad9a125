/*
 * Maps an item id 0..4 to its animation and follow particle, both looked up by id, and on pickup
 * applies the matching UserPlane effect. Any id above 3 falls to the treasure branch in onPick,
 * while an id outside 0..4 makes init throw on the array lookup.
 */
package com.sg.cyvidex.gameLogic.flyer.goods;

import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * A dropped item by id: 0 power up, 1 power max (burst), 2 shield, 3 life, 4 treasure.
 */
public class DropGoods extends Goods {
    private static final String[] ANIM = {"daoju2", "daoju3", "daoju1", "daoju4", null};
    private static final String[] EFFECT = {"popo_powerUp", "popo_powerMax", "popo_shield", "popo_life", "treasure"};

    private int id;

    public void init(int id) {
        super.init(id);
        this.id = id;
        // Id 4 has no animation name, so the pack is passed as null as well.
        initAnimation(ANIM[id] == null ? null : "sucai", ANIM[id], (byte) 2);
        addFollowEffect(GData.getParticleSprite(EFFECT[id]), GScene.getPEffectFG());
    }

    protected void onPick(UserPlane user) {
        switch (id) {
        case 0:
            user.powerUp();
            break;
        case 1:
            user.powerMax();
            break;
        case 2:
            user.shield();
            break;
        case 3:
            user.recoverHP();
            break;
        default:
            user.getTreasure();
            break;
        }
    }
}
