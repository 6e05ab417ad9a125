package com.sg.cyvidex.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Stage layers in draw order. GStage.init creates one GLayerGroup per layer as a direct child of
 * the stage root.
 */
public enum GLayer {
    /** menu backgrounds */
    bottom,
    /** the game map */
    map,
    /** planes, bullets and their effects */
    sprite,
    /** pausable effects */
    effect,
    /** the HUD and menus */
    ui,
    /** dialogs, tutorial, toasts */
    top;

    private GLayerGroup group;

    void setGroup(GLayerGroup group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
