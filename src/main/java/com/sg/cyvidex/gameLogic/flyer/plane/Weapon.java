package com.sg.cyvidex.gameLogic.flyer.plane;

import com.sg.cyvidex.gameLogic.game.item.Equip;

/**
 * The user plane's gun (equipment type 1): not drawn, it only shoots from the plane's position.
 */
public class Weapon extends Plane {
    public Weapon() {
        isFriend = true;
    }

    public void updateEquip(Equip equip) {
        initShooter("fuwuqi" + (equip.getRare() + 1) + "_" + (equip.getQuality() + 1));
    }

    public void addBoomEffect() {
    }

    public void addBoomSound() {
    }

    public void dropGoods() {
    }
}
