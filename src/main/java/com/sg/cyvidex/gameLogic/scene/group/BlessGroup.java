/*
 * Builds the endless-mode blessing screen. initRes loads the atlases. initFrame stacks a frame, a
 * title, five BlessItem rows in a Table and, for ENDLESS only, an attack button over a bless text
 * line. Each row's buy button sends a prop request with its id and, on code 200, checks the price
 * against the balance held at click time. Row 0 then reveals the bless text with a particle
 * effect; other rows show a toast. initTeach points first at row 0's buy button and then at
 * btnAttack, so it needs initFrame to have run.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.EndlessItem;
import com.sg.cyvidex.gameLogic.game.item.Icon;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;

import java.util.ArrayList;

public class BlessGroup extends UIFrameGroupImpl {

    /**
     * Values for type; ENDLESS is 0, which is also what type holds when setType is never called.
     */
    public static final int ENDLESS = 0;
    public static final int GOLD = 1;
    public static final int ADVANCE_GOLD = 2;
    public static final int DIAMOND = 3;
    public static final int ADVANCE_DIAMOND = 4;

    /**
     * Read only in initFrame, so setType must come before initFrame to change the layout.
     */
    private int type;
    private SimpleButton btnAttack;

    private TextureAtlas atlasUI;
    private TextureAtlas atlasBG;
    /**
     * Gets five rows in initItemsUI, where the list index equals the row id; initTeach reads
     * element 0.
     */
    private ArrayList<BlessItem> blessItems = new ArrayList<BlessItem>();
    private UIFrameImpl screen;
    private Table tab;
    private Image bottom;
    private Image line;

    /**
     * Returns this so that it can be chained onto the constructor.
     */
    public BlessGroup setType(int type) {
        this.type = type;
        return this;
    }

    public BlessGroup(UIFrameImpl screen) {
        this.screen = screen;
    }

    private TextureAtlas publicAtlas;

    private GParticleSprite pEffect;
    /**
     * Each call adds a new sprite placed by CommonUtils.setParticleState relative to imgTxtbg, so
     * imgTxtbg must already exist; only initBottom creates it.
     */
    protected void showEffect() {
        pEffect = GData.getNewParticleSprite("ui_WuJin_DaoJu_ZhuFu");
        CommonUtils.setParticleState(imgTxtbg, pEffect);
        addActor(pEffect);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initRes() {
        super.initRes();
        // Both atlases are registered for disposal when the screen ends; initFrame and initConfig
        // read regions from them, so this must run first.
        atlasUI = getTextureAtlas("ui/ui_blessing.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_blessing.pack");
        atlasBG = getTextureAtlas("ui/ui_treasure_bg.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_treasure_bg.pack");

        // Shared frame regions that initBottom2 and initTop use.
        publicAtlas = CommonUtils.getPublicAtlas();
    }

    @Override
    public void initBackground() {
        super.initBackground();
    }

    @Override
    public void initFrame() {
        // Actors added later draw over earlier ones, so the rows and the attack button sit above
        // the frame images added before them.
        super.initFrame();
        initBottom2();
        initTop();
        initItemsUI();
        if (type == ENDLESS) {
            initBottom();
        }

        switch (type) {
            default:
                break;
        }
    }

    private void initBottom2() {
        bottom = new Image(publicAtlas.findRegion("kuang5"));
        addActor(bottom);
        // Shifted by CommonUtils.getScreenDelta(), as are the attack button and its text
        // background.
        bottom.setY(600 - CommonUtils.getScreenDelta());
        // Touch is disabled so the decorative frame is never the hit target; touches reach the
        // actors beneath it.
        bottom.setTouchable(Touchable.disabled);
    }

    private void initTop() {
        line = new Image(publicAtlas.findRegion("kuang2"));
        line.setPosition(0, 185f);
        line.setHeight(430);
        addActor(line);

        Image top = new Image(publicAtlas.findRegion("kuang1"));
        Image title = new Image(atlasUI.findRegion("01"));
        addActor(top);
        addActor(title);
        // With Align.center the given point is the image's center; the title sits 3 units right of
        // the frame's center.
        top.setPosition(GMain.gameWidth() / 2, 200f, Align.center);
        title.setPosition(GMain.gameWidth() / 2 + 3, 163f, Align.center);
        top.setTouchable(Touchable.disabled);
        title.setTouchable(Touchable.disabled);
        line.setTouchable(Touchable.disabled);
    }

    private Image imgTxtbg;
    private Label lable;
    private GParticleSprite pBtn;

    private void initBottom() {
        // On click it sends the endless attack request. Only on code 200 does it set up endless
        // play data and switch to a new GMainScene. super.response runs for every code.
        btnAttack = new SimpleButton(atlasUI.findRegion("03"))
                .setMode(1)
                .setDownImage(atlasUI.findRegion("4"))
                .addListener(new BtnClickAdapter() {
                    @Override
                    public void onClick(InputEvent event) {
                        NetUtil.Request request = new NetUtil.Request();
                        request.endlessAttack();
                        request.addListener(new NetUtil.RequestListener() {
                            @Override
                            public void response(int code) {
                                if (code == 200) {
                                    GPlayData.initEndlessMode();
                                    UIFrameImpl.me.setScreen(new GMainScene());
                                }
                                super.response(code);
                            }
                        });
                    }
                }).create();
        CoordTools.horizontalCenterTo(this, btnAttack);

        imgTxtbg = new Image(atlasUI.findRegion("02"));
        CoordTools.horizontalCenterTo(this, imgTxtbg);

        addActor(btnAttack);
        addActor(imgTxtbg);

        btnAttack.setPosition(158f, 695 - CommonUtils.getScreenDelta());
        imgTxtbg.setPosition(244f, 680 - CommonUtils.getScreenDelta(), Align.center);

        // A blessId of -1 means no blessing is held, so the text background starts hidden.
        if (GUserData.getUserData().getBlessId() == -1) {
            imgTxtbg.setVisible(false);
        }

        lable = CommonUtils.getTextBitmap(GPlayData.Bless
                .getInfo(GUserData.getUserData().getBlessId()),
                Color.YELLOW, 1f);
        lable.setWidth(330f);
        lable.setAlignment(1);
        addActor(lable);

        // The label is centered on the text background and then moved 5 units along y.
        CoordTools.centerTo(imgTxtbg, lable);

        lable.moveBy(0, -5);

        // For blessId -1 the text is emptied, so nothing shows until row 0 is bought.
        if (GUserData.getUserData().getBlessId() != -1) {
            lable.setText(GPlayData.Bless.getInfo(GUserData.getUserData().getBlessId()));
        }else {
            lable.setText("");
        }

        // Particle placed on the attack button by the same helper that showEffect uses.
        pBtn = GData.getNewParticleSprite("ui_WuJin_PiPei_AnNiu");
        CommonUtils.setParticleState(btnAttack, pBtn);
        addActor(pBtn);
    }

    private void initItemsUI() {

        tab = new Table();
        // Five rows with ids 0–4, matching the five entries of each BlessItem array; a sixth id
        // would index past them.
        for (int i = 0; i < 5; i++) {
            blessItems.add(new BlessItem(atlasUI, i));
            tab.add(blessItems.get(i));
            tab.row();
        }
        addActor(tab);
        tab.setWidth(GMain.gameWidth());
        // The last pad value is -8 minus a quarter of the screen delta; a delta of 40 gives -18.
        CommonUtils.reSizeTabPad(tab, 0, 0, 0, -8
                - CommonUtils.getScreenDelta() / 4);
        // pack sizes the table to its rows' preferred size, so horizontalCenter works from that
        // final width.
        tab.pack();
        tab.layout();
        CoordTools.horizontalCenter(tab);
        tab.setY(190f);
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

    /**
     * Shows the shell's message, VIP, option and treasure buttons, hides its bottom image and sets
     * the background from atlasBG.
     */
    @Override
    public void initConfig() {
        super.initConfig();
        screen.getMessageBtn().setVisible(true);
        screen.getVipBtn().setVisible(true);
        screen.getOptionBtn().setVisible(true);
        screen.getTreasureBtn().setVisible(true);
        screen.getImgBottom().setVisible(false);
        // wuxian饰品UI 出现背景
        screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
    }

    @Override
    public void whenRemove() {

    }

    @Override
    public void initTeach() {
        // Runs only while tutorial 6 is not yet recorded. It needs blessItems filled and btnAttack
        // built by initFrame.
        if (!UITeach.hasTeach(6)) {
            UITeach teach = new UITeach(6);
            teach.begin();
            teach.delay(0.5f);
            teach.blackBg();
            teach.showTalk(0, GStrRes.teach14.get());
            teach.pointTo(blessItems.get(0).getBtnBuy(), true);
            teach.showTalk(0, GStrRes.teach15.get());
            teach.pointTo(btnAttack);
            teach.end();
        }
    }

    /**
     * One purchasable row. id indexes intros, btns and prices, and selects the user's EndlessItem.
     */
    class BlessItem extends ManageGroup {

        private String[] intros = new String[]{"12", "13", "14", "15", "16"};
        private String[] btns = new String[]{"07", "08", "09", "10", "06"};
        /**
         * Ids 0–3 are checked against gold and id 4 against diamonds; id 2 needs 500 gold, id 4
         * needs 10 diamonds.
         */
        private int[] prices = new int[]{300, 200, 500, 800, 10};
        private TextureAtlas atlas;
        private int id;
        private EndlessItem item;
        private Image bg;
        private Image imgIntro;
        private SimpleButton btnBuy;

        public BlessItem(TextureAtlas atlas, final int id) {
            this.atlas = atlas;
            this.id = id;
            item = GUserData.getUserData().getEndlessItem(id);
            bg = new Image(atlas.findRegion("11"));
            addActor(bg);
            setBounds(0, 0, bg.getWidth(), bg.getHeight());

            imgIntro = new Image(atlas.findRegion(intros[id]));
            CoordTools.verticalCenterTo(this, imgIntro);
            imgIntro.setX(112f);
            addActor(imgIntro);

            Icon icon = item.getIconCopy('m');
            // The count is shown on every icon except row 0's.
            icon.showNum(id == 0 ? false : true);
            icon.setCanShowDetail();
            addActor(icon);
            icon.moveBy(18f, 13f);
            // Scaling follows the moveBy, so the offset is applied in the parent's units.
            icon.setScale(0.65f);

            // Kept final so the listener can read the balance and the blessId.
            final GUserData user = GUserData.getUserData();

            icon.setAutoColor(false);

            btnBuy = new SimpleButton(atlas.findRegion(btns[id]))
                    .addListener(new BtnClickListener() {
                        @Override
                        public void onUp(InputEvent event) {
                        }

                        @Override
                        public void onDown(InputEvent event) {
                        }

                        @Override
                        public void onClick(InputEvent event) {
                            NetUtil.Request request = new NetUtil.Request();
                            final int gold = user.getGold(), diamond = user.getDiamond();
                            // Ids 0–4 fit in a byte unchanged.
                            request.endlessProp((byte) id);
                            request.addListener(new NetUtil.RequestListener() {
                                @Override
                                public void response(int code) {
                                    super.response(code);
                                    // The price is checked against the gold or diamonds held
                                    // before the request; the response has already lowered them.
                                    if (code == 200) {
                                        // With id 1 (200 gold), a snapshot of 250 gold shows the
                                        // toast, while 150 opens the gold shortage dialog.
                                        if (id < 4) {
                                            if (BlessItem.this.prices[id] <= gold) {
                                                // Row 0 with the bless text present reveals it and
                                                // plays the effect. Without it, as outside ENDLESS,
                                                // row 0 falls through to the toast.
                                                if (id == 0 && BlessGroup.this.imgTxtbg != null) {
                                                    System.out.println("------"
                                                            + user.getBlessId());
                                                    BlessGroup.this.imgTxtbg.setVisible(true);
                                                    BlessGroup.this.showEffect();
                                                    // After 0.6 s, an inline Action sets the label from
                                                    // the blessId held at that moment; because act
                                                    // returns true, it runs once and finishes.
                                                    BlessItem.this.addAction(Actions
                                                            .sequence(Actions
                                                                            .delay(0.6f),
                                                                    new Action() {

                                                                        @Override
                                                                        public boolean act(
                                                                                float delta) {
                                                                            BlessGroup.this.lable.setText(GPlayData.Bless
                                                                                    .getInfo(user
                                                                                            .getBlessId()));
                                                                            return true;
                                                                        }
                                                                    }));
                                                } else {
                                                    CommonUtils
                                                            .toast("操作成功 获得：" + BlessItem.this.item.getName()
                                                                    + "X1", Color.WHITE, 1);
                                                }
                                            } else {
                                                DialogManager.getInstance()
                                                        .CreateGoldNotEnough();
                                            }
                                        } else {
                                            // Diamond row: the label is updated immediately when
                                            // it exists, then the toast is shown.
                                            if (BlessItem.this.prices[id] <= diamond) {

                                                if (BlessGroup.this.lable != null) {
                                                    BlessGroup.this.lable.setText(GPlayData.Bless
                                                            .getInfo(user
                                                                    .getBlessId()));
                                                }
                                                CommonUtils.toast("操作成功 获得："
                                                        + BlessItem.this.item.getName() + "X1",
                                                        Color.WHITE, 1);
                                            } else {
                                                DialogManager.getInstance()
                                                        .CreateDiamondldNotEnough();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }).create();
            addActor(btnBuy);
            // Right-aligned with a 20-unit inner margin and placed 7 units up in the row.
            CoordTools.MarginInnerRightTo(this, btnBuy, 20f);
            btnBuy.setY(7f);

        }

        public SimpleButton getBtnBuy() {
            return btnBuy;
        }
    }

}
