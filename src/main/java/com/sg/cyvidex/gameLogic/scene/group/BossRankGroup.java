/*
 * Shows a character image, a talk background and three rank entries (weapon, plane, swing) stacked
 * one above another. Clicking an entry's background calls the owning screen's setUI with the
 * matching rank view. initRes must come before initFrame and initConfig, because they read entry
 * and background regions from its atlases. initConfig resets the shell screen, hides its message
 * button and bottom image, and sets the background.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;

public class BossRankGroup extends UIFrameGroupImpl {

    private UIFrameImpl screen;
    private TextureAtlas atlasUI;
    private TextureAtlas atlasBG;

    public BossRankGroup(UIFrameImpl screen) {
        this.screen = screen;
    }

    private Image imgRole, imgTalkbg;
    /**
     * Region names indexed by ItemData type: WEAPON 0, PLANE 1, SWING 2.
     */
    private String[] itemBgRes = new String[]{"02", "03", "05"};

    private RankItem[] items = new RankItem[3];

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initRes() {
        super.initRes();
        atlasUI = getTextureAtlas("ui/bossrank.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/bossrank.pack");
        atlasBG = getTextureAtlas("ui/ui_treasure_bg.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure_bg.pack");
    }

    @Override
    public void initBackground() {
        super.initBackground();
    }

    @Override
    public void initFrame() {
        super.initFrame();
        initTop();
        initItems();
    }

    private void initTop() {
        imgRole = new Image(CommonUtils.getPublicAtlas().findRegion("04"));
        addActor(imgRole);
        imgRole.setPosition(20, 110);

        imgTalkbg = new Image(CommonUtils.getPublicAtlas().findRegion("03"));
        imgTalkbg.setPosition(180, 146);
        addActor(imgTalkbg);
    }

    /**
     * Each entry's type selects both its background region and its click target.
     */
    private void initItems() {
        items[0] = new RankItem(new ItemData(ItemData.WEAPON), atlasUI);
        items[1] = new RankItem(new ItemData(ItemData.PLANE), atlasUI);
        items[2] = new RankItem(new ItemData(ItemData.SWING), atlasUI);

        for (int i = 0; i < 3; i++) {
            CoordTools.horizontalCenter(items[i]);
            // Entries are spaced 175 apart: y is 230, 405 and 580.
            items[i].setY(230 + i * 175);
            addActor(items[i]);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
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
        // reset runs first, so the visibility and background changes below are applied after
        // whatever it sets.
        screen.reset();
        screen.getMessageBtn().setVisible(false);
        screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
        screen.getImgBottom().setVisible(false);
    }

    @Override
    public void whenRemove() {

    }

    @Override
    public void initTeach() {

    }

    /**
     * Holds one type constant, used both as the index into itemBgRes and as the switch key on
     * click.
     */
    static class ItemData {
        public static final int WEAPON = 0;
        public static final int PLANE = 1;
        public static final int SWING = 2;

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ItemData(int type) {
            this.type = type;
        }
    }

    /**
     * One clickable entry, whose look and target both come from data's type.
     */
    class RankItem extends ManageGroup {

        private Image imgbg;
        private ItemData data;
        private TextureAtlas atlas;

        public RankItem(ItemData data, TextureAtlas atlas) {
            this.data = data;
            this.atlas = atlas;
            initBg();
        }

        private void initBg() {
            imgbg = new Image(atlas.findRegion(itemBgRes[data.getType()]));
            addActor(imgbg);
            CommonUtils.fill(this, imgbg);
            // The listener sits on the background image, so clicks count only where that image is
            // hit.
            imgbg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each known type opens its own rank view; any other type does nothing.
                    // super.clicked runs in every case.
                    switch (data.getType()) {
                        case ItemData.WEAPON:
                            System.out.println("weap");
                            screen.setUI(MainUI.WEAPONRANK);

                            break;
                        case ItemData.PLANE:
                            System.out.println("plan");
                            screen.setUI(MainUI.PLANERANK);
                            break;
                        case ItemData.SWING:
                            System.out.println("swin");
                            screen.setUI(MainUI.SWINGRANK);
                            break;

                        default:
                            break;
                    }
                    super.clicked(event, x, y);
                }
            });
        }

        public ItemData getData() {
            return data;
        }

    }

}
