/*
 * Sets up the warehouse screen inside a host UIFrameImpl. It loads the menu and background
 * atlases, registers both for disposal, and adds a WareHouseGroupMenu on page 0. initConfig reads
 * ATLASBg, so it relies on initRes having run first. It sets the UI id, swaps the host background,
 * and leaves the host's bottom image and message button hidden. whenRemove makes the background
 * and bottom image visible again.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

public class WareHouseScreen extends UIFrameGroupImpl {

    private TextureAtlas ATLASBg, ATLASMain;
    private WareHouseGroupMenu warehouse;
    /**
     * The host frame whose shared background, bottom image and message button this screen toggles.
     */
    private UIFrameImpl screen;

    public WareHouseScreen(UIFrameImpl screen) {
        this.screen = screen;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initRes() {
        super.initRes();
        ATLASMain = getTextureAtlas("ui/menu.pack");
        ATLASBg = getTextureAtlas("ui/ui_advance_bg.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/menu.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_advance_bg.pack");

    }

    @Override
    public void initBackground() {
        super.initBackground();
    }

    @Override
    public void initFrame() {
        super.initFrame();
        // ALL is passed to the menu, and setTransform lets the group be scaled or rotated as a
        // whole.
        warehouse = new WareHouseGroupMenu(this, WareHouseGroupMenu.ALL).create();
        warehouse.setCheckPageId(0);
        warehouse.setTransform(true);
        addActor(warehouse);
        System.out.println(screen);
    }

    @Override
    public void initButton() {
        super.initButton();
    }

    @Override
    public void initParticles() {
        super.initParticles();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initAction() {
        super.initAction();
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setUIID(MainUI.WAREHOUSE);
        screen.getMessageBtn().setVisible(true);
        screen.setImgBg(new TextureRegionDrawable(ATLASBg.findRegion("14")));
        screen.getImgBottom().setVisible(false);
        screen.getMessageBtn().setVisible(false);
    }

    @Override
    public void whenRemove() {
        // Only the background and bottom image are made visible again; the message button keeps
        // the state initConfig left.
        screen.getImgBg().setVisible(true);
        screen.getImgBottom().setVisible(true);
    }

    @Override
    public void initTeach() {
    }
}
