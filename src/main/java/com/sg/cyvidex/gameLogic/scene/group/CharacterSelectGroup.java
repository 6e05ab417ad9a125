/*
 * Builds a character-selection screen inside a UI frame: a carousel of five skeleton-animated
 * characters and two panels that follow whichever character the carousel shows. initFrame builds
 * the frame images, the carousel, the bottom upgrade panel and the top-left info board, in that
 * order, and only then registers both panels as observers. Moving the carousel by fling or by
 * arrow button queues scene2d actions on the outgoing and incoming character groups. The shared
 * canMove flag blocks further moves until the incoming slide has notified the observers. The
 * panels send train, advance, buy and launch requests, and on code 200 they play particles or
 * switch skeleton animations and push the character to the observers again.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.frame.teach.UITeach;
import com.spine.AbsSkeletonActor;
import com.spine.SimpleSkeletonActor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

public class CharacterSelectGroup extends UIFrameGroupImpl implements BtnClickListener {

    /**
     * Top-left board showing name, stars, level, skill and the launch button. It is the first of
     * the two observers registered in initObserver.
     */
    private LeftTopInfoBoard leftTopinfoBoard;
    /**
     * Receivers of notifyObservers. Being a set, adding the same observer twice registers it once,
     * and the order in which observers are updated is not defined.
     */
    private HashSet<Observer> observers = new HashSet<>();
    /**
     * Screen-specific atlases filled in initRes. ATLASUI must be set before initFrame runs,
     * because initTop, initCharGroup and both inner panels look up regions in it as they are
     * built.
     */
    private TextureAtlas ATLASUI;
    private TextureAtlas ATLASBG;

    private Image bottom;
    private Image line;

    /**
     * Length in seconds of each carousel slide and fade. initAction also uses it as the info
     * board's intro delay.
     */
    private static final float DELAY = 0.3f;
    /**
     * One ManageGroup per character, in nameChar order, each holding that character's skeleton.
     * Outside a transition, only the group at charsId[currentIndex] is visible.
     */
    private ArrayList<ManageGroup> groupChars;
    /**
     * Cleared by the outgoing group's action sequence and set again only after the incoming slide
     * has finished and notified observers. While it is false, next, previous and the arrow clicks
     * do nothing.
     */
    private boolean canMove = true;

    private Group charselectGroup;
    private SimpleButton btnLeft;
    private SimpleButton btnRight;
    /**
     * Position in charsId, kept in 0..4 by the wrap checks in next and previous. It starts at 0,
     * which matches initCharGroup making groupChars.get(0) the only visible group.
     */
    private int currentIndex;
    private UpgradeGroup detailGroup;

    private void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Passes null as the Observable and the GCharacter at the carousel's current index as the
     * argument, so every observer's update must cast arg to GCharacter.
     */
    private void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(null, GUserData.getUserData().getCharacter(charsId[currentIndex]));
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Shared atlas from CommonUtils, used for the kuang frame images at the top and bottom.
     */
    private TextureAtlas publicAtlas;

    @Override
    public void initRes() {
        super.initRes();
        publicAtlas = CommonUtils.getPublicAtlas();
        ATLASUI = getTextureAtlas("ui/ui_brothers.pack");
        ATLASBG = getTextureAtlas("ui/ui_brother_bg.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_brothers.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/ui_brother_bg.pack");
    }

    @Override
    public void initBackground() {
        super.initBackground();
    }

    @Override
    public void initFrame() {
        super.initFrame();
        initTop();
        initBottom();
        initCharGroup();
        initLeftTopInfoBoard();
        initObserver();
    }

    /**
     * The bottom strip's y is 600 minus CommonUtils.getScreenDelta(), so it moves with that delta.
     * It is not touchable, so hit detection skips it and touches reach the actors behind.
     */
    private void initBottom() {
        bottom = new Image(publicAtlas.findRegion("kuang5"));
        addActor(bottom);
        bottom.setY(600 - CommonUtils.getScreenDelta());
        bottom.setTouchable(Touchable.disabled);
    }

    /**
     * The vertical line is placed at (0,185) and stretched to 430 high. The frame is centred on
     * the screen's x at y 200 and the title at y 163, nudged 3 pixels right. All three are made
     * untouchable so they never take the carousel's fling.
     */
    private void initTop() {
        line = new Image(publicAtlas.findRegion("kuang2"));
        line.setPosition(0, 185);
        line.setHeight(430);
        addActor(line);
        Image top = new Image(publicAtlas.findRegion("kuang1"));
        final Image title = new Image(ATLASUI.findRegion("01"));
        addActor(top);
        addActor(title);
        top.setPosition(GMain.gameWidth() / 2, 200, Align.center);
        title.setPosition(GMain.gameWidth() / 2 + 3, 163, Align.center);
        top.setTouchable(Touchable.disabled);
        title.setTouchable(Touchable.disabled);
        line.setTouchable(Touchable.disabled);
    }

    private void initLeftTopInfoBoard() {
        leftTopinfoBoard = new LeftTopInfoBoard();
        addActor(leftTopinfoBoard);
        // Places the board at offset (10,180) within this group using CoordTools.
        CoordTools.locateTo(this, leftTopinfoBoard, 10, 180);
    }

    /**
     * Both panels come from initCharGroup and initLeftTopInfoBoard. If this ran earlier, null
     * would be added to the HashSet and notifyObservers would then throw when calling update on
     * it.
     */
    private void initObserver() {
        addObserver(leftTopinfoBoard);
        addObserver(detailGroup);
    }

    /**
     * 侧身进入动画
     */
    public Action getLeftInAction() {
        Action leftInAction = Actions.sequence(Actions.moveTo(-getWidth(), 0),//初始位置视剪切区域左边缘
                Actions.alpha(0), // 初始为透明状态
                Actions.visible(true), // 可见
                Actions.parallel(// 并行动作
                        Actions.moveTo(0, 0, DELAY), // 移动到终点
                        Actions.alpha(1, DELAY))// 正常可见状态

        );
        return leftInAction;
    }

    /**
     * 侧身退出动画
     */
    public Action getLeftOutAction() {
        Action leftOutAction = Actions.sequence(Actions.moveTo(0, 0), Actions.alpha(1),
                Actions.parallel(Actions.moveTo(-getWidth(), 0, DELAY), Actions.alpha(0, DELAY)),
                Actions.visible(false));
        return leftOutAction;
    }

    /**
     * 侧身进入动画2
     */
    public Action getRightInAction() {
        Action rightInAction = Actions.sequence(Actions.moveTo(getWidth(), 0),//初始位置视剪切区域右边缘
                Actions.alpha(0), // 初始为透明状态
                Actions.visible(true), // 可见
                Actions.parallel(// 并行动作
                        Actions.moveTo(0, 0, DELAY), // 移动到终点
                        Actions.alpha(1, DELAY))// 正常可见状态

        );
        return rightInAction;
    }

    /**
     * 侧身退出动画2
     */
    public Action getRightOutAction() {
        Action rightOutAction = Actions.sequence(Actions.moveTo(0, 0), Actions.alpha(1),
                Actions.parallel(Actions.moveTo(getWidth(), 0, DELAY), Actions.alpha(0, DELAY)),
                Actions.visible(false));
        return rightOutAction;
    }

    /**
     * Maps carousel position to character id. Every entry equals its own index, so currentIndex
     * and character id agree, and its length of 5 sets both wrap bounds.
     */
    private int[] charsId = {0, 1, 2, 3, 4};
    String[] skills = {"38", "39", "35", "37", "36"};
    String[] levels = {"41", "42", "43", "44", "45"};
    /**
     * Particle effect names per character. The teaching flow in initTeach uses entry 0.
     */
    String[] namePOpen = {"ui_renwu_oudi_S", "ui_renwu_tianyuan_S", "ui_renwu_qianfeng_S", "ui_renwu_xiaowu_S", "ui_renwu_wanghan_S"};
    /**
     * Skeleton names passed to SimpleSkeletonActor. The loop in initCharGroup builds one carousel
     * group per entry.
     */
    String[] nameChar = {"oudi", "yuhaoming", "qianfeng", "xiaowu", "wanghan"};
    /**
     * Skeleton actors in character-id order. The buy and launch handlers fetch an actor with
     * anims.get(characterId), so the index here must equal the character id.
     */
    private ArrayList<SimpleSkeletonActor> anims = new ArrayList<>();

    /**
     * Builds the carousel. It creates one 480x400 group per character, adds the two arrow buttons
     * and places the whole carousel. It then creates detailGroup, which initObserver later needs.
     */
    private void initCharGroup() {
        charselectGroup = new ManageGroup();
        addActor(charselectGroup);
        groupChars = new ArrayList<ManageGroup>();
        // Animation choice: index 1 for unlocked characters and index 0 for locked ones, then
        // index 3 overrides either for the current character. For example, an unlocked current
        // character ends on names[3]. The skeletons therefore need at least four animations here,
        // and the buy handler uses a fifth.
        for (int i = 0; i < nameChar.length; i++) {//设置骨骼动画
            final SimpleSkeletonActor tmpActor = new SimpleSkeletonActor(nameChar[i], 1.0f);
            String[] names = tmpActor.getAnimNames();
            anims.add(tmpActor);
            if (!GUserData.getUserData().getCharacter(i).isLock()) {
                tmpActor.setAnimation(names[1], true);
            } else {
                tmpActor.setAnimation(names[0], true);
            }
            if (GUserData.getUserData().getCharacter(i).equals(GUserData.getUserData().getCurCharacter())) {
                tmpActor.setAnimation(names[3], true);
            }
            tmpActor.resetSkeleton();
            ManageGroup tmp = new ManageGroup();
            tmp.setTransform(true);
            groupChars.add(tmp);
            tmp.addActor(tmpActor);
            // Each skeleton is centred in its 480x400 group and raised 95 pixels. The group starts
            // hidden until navigation or the first-group line below shows it.
            tmp.setBounds(0, 0, 480, 400);
            CoordTools.centerTo(tmp, tmpActor);
            tmpActor.moveBy(0, 95);
            tmp.setVisible(false);
            charselectGroup.addActor(tmp);
        }
        // Both arrows report to this class's onClick, which tells them apart by the event target.
        btnLeft = new SimpleButton(ATLASUI.findRegion("12"))
                .create().addListener(this);
        btnRight = new SimpleButton(ATLASUI.findRegion("11")).create()
                .addListener(this);
        CommonUtils.fill(charselectGroup, groupChars.get(0));
        charselectGroup.addActor(btnLeft);
        charselectGroup.addActor(btnRight);
        // Both arrows are first centred 80 pixels down, then spread unevenly because x is the left
        // edge. If the centred x is cx, the left arrow ends at cx-265 and the right arrow at
        // cx+165.
        CoordTools.centerOffestTo(charselectGroup, btnLeft, 0, 80);
        CoordTools.centerOffestTo(charselectGroup, btnRight, 0, 80);
        btnLeft.moveBy(-265, 0);
        btnRight.moveBy(165, 0);
        // The carousel is centred in this group, kept 145 pixels from the top of the screen, then
        // shifted 55 pixels right.
        CoordTools.centerTo(this, charselectGroup);
        CoordTools.MarginScreenTop(charselectGroup, 145);
        charselectGroup.moveBy(55, 0);
        groupChars.get(0).setVisible(true);
        // The upgrade panel is created here, not in its own init step. It is centred and kept 180
        // pixels inside the bottom edge.
        detailGroup = new UpgradeGroup();
        addActor(detailGroup);
        CoordTools.centerTo(this, detailGroup);
        CoordTools.MarginInnerBottomTo(this, detailGroup, 180);
    }

    /**
     * Returns a one-shot Action that writes canMove when it runs, not when it is created, so the
     * flag changes at the right point inside an action sequence. Returning true ends the action on
     * its first act.
     */
    private Action setCanMove(final boolean enabled) {
        return new Action() {

            @Override
            public boolean act(float delta) {
                canMove = enabled;
                return true;
            }
        };
    }

    /**
     * One-shot Action that notifies observers when it runs, so the panels refresh only once the
     * incoming slide has ended.
     */
    private Action getNotifyObserversAction() {
        return new Action() {

            @Override
            public boolean act(float delta) {
                notifyObservers();
                return true;
            }
        };
    }

    /**
     * The outgoing group clears canMove and slides out left. The index then moves forward and
     * wraps from 4 to 0. The incoming group slides in from the right, notifies observers and
     * re-enables moves, about DELAY (0.3 s) after the call.
     */
    private void next() {
        System.out.println("next");
        if (canMove) {
            groupChars.get(charsId[currentIndex]).addAction(
                    Actions.sequence(setCanMove(false), getLeftOutAction()));
            currentIndex += 1;
            if (currentIndex >= charsId.length) {
                currentIndex = 0;
            }
            groupChars.get(charsId[currentIndex]).addAction(
                    Actions.sequence(getRightInAction(), getNotifyObserversAction(), setCanMove(true)));
            System.out.println("cur:" + currentIndex);
        }
    }

    /**
     * Mirror of next: the outgoing group slides right and the index steps back, wrapping from 0 to
     * 4. The new group enters from the left before observers are notified and canMove is restored.
     */
    private void previous() {
        System.out.println("previous");
        if (canMove) {
            groupChars.get(charsId[currentIndex]).addAction(
                    Actions.sequence(setCanMove(false), getRightOutAction()));
            currentIndex -= 1;
            if (currentIndex < 0) {
                currentIndex = charsId.length - 1;
            }
            groupChars.get(charsId[currentIndex]).addAction(
                    Actions.sequence(getLeftInAction(), getNotifyObserversAction(), setCanMove(true)));
            System.out.println("cur:" + currentIndex);
        }
    }

    /**
     * Reads the current character's id straight into currentIndex. This lines up with groupChars
     * only because charsId[i] equals i.
     */
    private void setIndex() {
        currentIndex = GUserData.getUserData().getCurCharacter().getId();
    }

    @Override
    public void initButton() {
        super.initButton();
    }

    @Override
    public void initParticles() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * The carousel is made touchable so the gesture listener receives flings. A positive
     * horizontal velocity, a swipe to the right, goes to previous, a negative one goes to next,
     * and exactly zero does nothing.
     */
    @Override
    public void initListener() {
        super.initListener();
        charselectGroup.setTouchable(Touchable.enabled);
        charselectGroup.addListener(new ActorGestureListener() {

            @Override
            public void fling(InputEvent event, float velocityX,
                              float velocityY, int button) {
                System.out.println("x----" + velocityX);
                if (velocityX > 0) {
                    previous();
                } else if (velocityX < 0) {
                    next();
                }
                super.fling(event, velocityX, velocityY, button);
            }
        });
    }

    @Override
    public void initAction() {
        super.initAction();
        leftTopinfoBoard.updateAction(DELAY);
        CommonUtils.setAlpha(btnLeft, 0);
        CommonUtils.setAlpha(btnRight, 0);
        btnLeft.moveBy(15, 0);
        btnRight.moveBy(-15, 0);
        ParallelAction btnLeftAction = Actions.parallel(Actions.alpha(1, 0.125f), Actions.moveBy(-15, 0, 0.125f));
        ParallelAction btnRightAction = Actions.parallel(Actions.alpha(1, 0.125f), Actions.moveBy(15, 0, 0.125f));
        btnLeft.addAction(Actions.sequence(Actions.delay(1.0f), btnLeftAction));
        btnRight.addAction(Actions.sequence(Actions.delay(1.0f), btnRightAction));
    }

    @Override
    public void initConfig() {
        super.initConfig();
        setUIID(MainUI.CHARACTORS);
        screen.getImgBottom().setVisible(false);
        screen.getMessageBtn().setVisible(true);
        screen.getTreasureBtn().setVisible(true);
        screen.getVipBtn().setVisible(true);
        screen.getOptionBtn().setVisible(true);
        screen.setImgBg(
                new TextureRegionDrawable(ATLASBG.findRegion("1")));
    }

    @Override
    public void onClick(InputEvent event) {
        Actor target = event.getTarget();
        if (target.equals(btnLeft)) {
            if (canMove) {
                previous();
            }
        }
        if (target.equals(btnRight)) {
            if (canMove) {
                next();
            }
        }

    }

    @Override
    public void onDown(InputEvent event) {
    }

    @Override
    public void onUp(InputEvent event) {
    }

    @Override
    public void whenRemove() {
    }

    /**********
     * 新手第一关引导
     *************/
    private UIFrameImpl screen;

    /**
     * Only stores the frame. Resources, actors, listeners and actions are built in the init
     * callbacks.
     */
    public CharacterSelectGroup(UIFrameImpl screen) {
        this.screen = screen;
    }

    @Override
    public void initTeach() {
        if (GUserData.getUserData().getMaxRank() == 1) {
            final UITeach teach = new UITeach(-1);
            teach.begin();
            teach.blackBg(0.9f);
            teach.showTalk(0, GStrRes.teach0.get());
            teach.showTalk(1, GStrRes.teach1.get());
            teach.transBg();
            teach.newCommand(new UITeach.CustomAction() {

                @Override
                public void handle(float delta) {
                    GParticleSprite tmp = GData.getNewParticleSprite(namePOpen[0]);
                    CommonUtils.setParticleState(charselectGroup, tmp, 0, 0);
                    addActor(tmp);
                    teach.endCommand();
                }

            });
            teach.delay(2f);
            teach.blackBg();

            teach.showTalk(0, GStrRes.teach2.get());
            teach.newCommand(new UITeach.CustomAction() {

                @Override
                public void handle(float delta) {
                    screen.setUI(MainUI.MYPLANE);
                    teach.endCommand();
                }
            });
            teach.end();

        }
        // At max rank 5 a short talk sequence with id 5 runs, but only when UITeach.hasTeach(5) is
        // false.
        if (GUserData.getUserData().getMaxRank() == 5) {
            if(!UITeach.hasTeach(5)){
            final UITeach teach = new UITeach(5);
            teach.begin();
            teach.delay(.5f);
            teach.blackBg();
            teach.showTalk(0, GStrRes.teach18.get());
            teach.showTalk(0, GStrRes.teach23.get());
            teach.end();
            }

        }

    }

    /*****************
     * 升级进阶界面
     *****************/
    class UpgradeGroup extends ManageGroup implements Observer {
        private Image imgbg;
        private ImageButton btnU;
        private ImageButton btnA;
        private ButtonGroup btnGroup;
        /**
         * 0 shows the upgrade view and 1 the advance view. It survives character changes, and the
         * tab clicks and successful train or advance responses set it before the rebuild.
         */
        private int type;
        private Label price;
        private GNumSprite chipNum;
        /**
         * Icon region names indexed by character id, used at two scales in publicUI and advanceUI.
         */
        private String[] iconNames = new String[]{"50", "53", "52", "51",
                "54"};
        /**
         * Defaults to character 0 so the constructor can build before the first notify supplies
         * the real character.
         */
        private GCharacter character = GUserData.getUserData().getCharacter(0);
        private Image icon;
        private Star star;

        /**
         * Only stores the value; the view changes at the next initUI.
         */
        public void setType(int type) {
            this.type = type;
        }

        public UpgradeGroup() {
            super();
            initUI();
        }

        /**
         * clear() drops all children, including the buttons and their listeners, so each call
         * rebuilds the whole panel from character and type. publicUI always runs first so the
         * background and icon sit beneath the mode-specific rows.
         */
        private void initUI() {
            clear();
            publicUI();
            if (character.isLock()) {
                lockUI();
            } else {
                if (type == 0) {
                    upgradeUI();
                } else if (type == 1) {
                    advanceUI();
                }
            }
        }

        /**
         * Draws the background, the icon at half scale and the chip count, with the icon and chip
         * count placed at negative y below the panel's origin. Only unlocked characters get the
         * upgrade and advance toggle buttons.
         */
        private void publicUI() {
            imgbg = new Image(ATLASUI.findRegion("58"));
            CommonUtils.fill(this, imgbg);
            addActor(imgbg);
            icon = new Image(ATLASUI
                    .findRegion(iconNames[character.getId()]));
            addActor(icon);
            icon.setPosition(0, -55);
            icon.setScale(0.5f);

            chipNum = (GNumSprite) new GNumSprite(ATLASUI.findRegion("09"),
                    "x" + character.getChip(), "x", -1, 0);
            addActor(chipNum);
            chipNum.setPosition(55, -28);
            if (!character.isLock()) {
                // ButtonGroup keeps one of the two toggles checked, and which one follows type. A
                // tab click sets type and calls initUI, which replaces both buttons with fresh
                // ones.
                btnGroup = new ButtonGroup();
                btnU = new ImageButton(new TextureRegionDrawable(
                        ATLASUI.findRegion("shengji1")),
                        new TextureRegionDrawable(ATLASUI.findRegion("shengji2"))
                        , new TextureRegionDrawable(ATLASUI.findRegion("shengji2"))
                );
                btnA = new ImageButton(new TextureRegionDrawable(
                        ATLASUI.findRegion("jinjie1")),
                        new TextureRegionDrawable(ATLASUI.findRegion("jinjie2"))
                        , new TextureRegionDrawable(ATLASUI.findRegion("jinjie2"))
                );
                btnGroup.add(btnU);
                btnGroup.add(btnA);
                btnU.setPosition(238, -45);
                btnA.setPosition(346, -45);
                addActor(btnU);
                addActor(btnA);
                (type == 0 ? btnU : btnA).setChecked(true);
                btnU.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        type = 0;
                        initUI();
                        System.err.println(type);
                        super.clicked(event, x, y);
                    }

                });
                btnA.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        type = 1;
                        initUI();
                        System.err.println(type);
                        super.clicked(event, x, y);
                    }

                });
            }
        }

        private void advanceUI() {
            // Compares current and next-star values. When getUpgradeCharacter returns null, the
            // green right-hand column is left out and only the current values show.
            GCharacter advChar = character.getUpgradeCharacter();
            Label txt1 = CommonUtils.getTextBitmapUnwrap("星级：",
                    Color.YELLOW, 1);
            Star txt2 = new Star(ATLASUI
                    .findRegion("2"),-1,character.getStar());
            Image arr = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Star txt3 = new Star(ATLASUI
                        .findRegion("2"),-1,character.getStar()+1);
                addActor(txt3);
                txt3.setPosition(385, 18, Align.center);
            }
            addActor(txt1);
            addActor(arr);
            addActor(txt2);
            txt1.setPosition(97, 11);
            txt2.setPosition(220, 18, Align.center);
            arr.setPosition(285, 11);
            int y = 33;
            txt1 = CommonUtils.getTextBitmap("技能：", Color.YELLOW, 1);
            Label txt21 = CommonUtils.getTextBitmap(character.getSkillWithLv(),
                    Color.WHITE, 1);
            Image arr1 = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(advChar.getSkillWithLv(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(385, 39, Align.center);
            }
            addActor(txt1);
            addActor(arr1);
            addActor(txt21);
            txt1.setPosition(97, y);
            txt21.setPosition(220, 39, Align.center);
            arr1.setPosition(285, y);
            y = 55;
            txt1 = CommonUtils.getTextBitmap("生命加成：", Color.YELLOW, 1);
            txt21 = CommonUtils.getTextBitmap("+" + character.getHp(), Color.WHITE,
                    1);
            Image arr2 = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + advChar.getHp(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr2);
            addActor(txt21);
            txt1.setPosition(75, y);
            txt21.setPosition(205, y);
            arr2.setPosition(285, y);
            y = 75;
            txt1 = CommonUtils.getTextBitmap("战机攻击：", Color.YELLOW, 1);
            txt21 = CommonUtils.getTextBitmap("+" + character.getUserPower(), Color.WHITE,
                    1);
            Image arr3 = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + advChar.getUserPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr3);
            addActor(txt21);
            txt1.setPosition(75, y);
            txt21.setPosition(205, y);
            arr3.setPosition(285, y);
            y = 95;
            txt1 = CommonUtils.getTextBitmap("副武器加成：", Color.YELLOW, 1);
            txt21 = CommonUtils.getTextBitmap("+" + character.getWeaponPower(),
                    Color.WHITE, 1);
            Image arr4 = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + advChar.getWeaponPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr4);
            addActor(txt21);
            txt1.setPosition(70, y);
            txt21.setPosition(205, y);
            arr4.setPosition(285, y);
            y = 117;
            txt1 = CommonUtils.getTextBitmap("僚机加成：", Color.YELLOW, 1);
            txt21 = CommonUtils.getTextBitmap("+" + character.getWingPower(), Color.WHITE,
                    1);
            Image arr5 = new Image(ATLASUI.findRegion("21"));
            if (advChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + advChar.getWingPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr5);
            addActor(txt21);
            txt1.setPosition(75, y);
            txt21.setPosition(205, y);
            arr5.setPosition(285, y);
            Image imgIcon = new Image(ATLASUI
                    .findRegion(iconNames[character.getId()]));
            addActor(imgIcon);
            imgIcon.setScale(0.27f);
            imgIcon.setPosition(132, 142);
            Image pbg = new Image(ATLASUI.findRegion("57"));
            addActor(pbg);
            pbg.setPosition(165, 148);
            GImage p = new GImage(ATLASUI.findRegion("56"));
            addActor(p);
            // Fill ratio of the chip bar, capped at 1. For example, 30 chips of 50 needed gives
            // 0.6, so a 200-pixel bar is clipped to 120. With 0 needed, a positive count divides
            // to infinity and is capped to a full bar, while 0/0 is NaN, fails the cap and casts
            // to a width of 0.
            float x = character.getChip() / (float) character.getUpgradeChip();
            if (x >= 1.0f) {
                x = 1.0f;
            }
            p.setClip(0, 0, (int) (p.getWidth() * x), (int) p.getHeight());
            p.setPosition(167, 150);
            // Shows the text "chip/needed" at 0.8 scale, centred on the bar's background and
            // raised 1 pixel.
            Label txt = CommonUtils.getTextBitmap(character.getChip()
                    + "/" + character.getUpgradeChip(), Color.WHITE, 0.8f);
            addActor(txt);
            CoordTools.centerTo(pbg, txt);
            txt.moveBy(0, 1);
            // Sends an advance request with the character id cast to a byte (ids 0..4 fit). On
            // code 200 it shows a particle on the top layer at y 380, keeps the advance tab and
            // notifies observers. Those observers rebuild with the character at the carousel's
            // current index.
            SimpleButton btn = new SimpleButton(ATLASUI.findRegion("24"))
                    .setMode(1).setDownImage(ATLASUI.findRegion("28")).create()
                    .setListener(new BtnClickAdapter() {
                        @Override
                        public void onClick(InputEvent event) {
                            NetUtil.Request request = new NetUtil.Request();
                            request.characterAdvance((byte) character.getId());
                            request.addListener(new NetUtil.RequestListener() {
                                @Override
                                public void response(int code) {
                                    if (code == 200) {
                                        GParticleSprite p = GData.getNewParticleSprite("ui_jiashiyuanjinjie");
                                        GStage.addToLayer(GLayer.top, p);
                                        p.setPosition(GMain.gameWidth() / 2, 380);
                                        System.out.println("进阶");
                                        type = 1;
                                        notifyObservers();
                                    }
                                    super.response(code);
                                }
                            });
                            super.onClick(event);
                        }
                    });
            btn.setCenterPosition(235, 197);
            addActor(btn);
        }

        /**
         * Compares the current and next level. When getLevelUpCharacter returns null, both the
         * green column and the cost line are left out.
         */
        private void upgradeUI() {
            GCharacter lvUpChar = character.getLevelUpCharacter();
            Label txt1 = CommonUtils.getTextBitmapUnwrap("等级：",
                    Color.YELLOW, 1);
            Label txt2 = CommonUtils.getTextBitmap("" + character.getLevel(),
                    Color.WHITE, 1);
            Image arr = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap("" + lvUpChar.getLevel(),
                        Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(380, 11);
            }
            addActor(txt1);
            addActor(arr);
            addActor(txt2);
            txt1.setPosition(97, 11);
            txt2.setPosition(215, 11);
            arr.setPosition(285, 11);
            int y = 33;
            txt1 = CommonUtils.getTextBitmap("生命加成：", Color.YELLOW, 1);
            txt2 = CommonUtils.getTextBitmap("+" + character.getHp(), Color.WHITE,
                    1);
            Image arr1 = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + lvUpChar.getHp(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr1);
            addActor(txt2);
            txt1.setPosition(75, y);
            txt2.setPosition(205, y);
            arr1.setPosition(285, y);
            y = 55;
            txt1 = CommonUtils.getTextBitmap("分数加成：", Color.YELLOW, 1);
            txt2 = CommonUtils.getTextBitmap("+" + character.getScorePer() + "%",
                    Color.WHITE, 1);
            Image arr2 = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + lvUpChar.getScorePer()+ "%", Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr2);
            addActor(txt2);
            txt1.setPosition(75, y);
            txt2.setPosition(205, y);
            arr2.setPosition(285, y);
            y = 75;
            txt1 = CommonUtils.getTextBitmap("战机攻击：", Color.YELLOW, 1);
            txt2 = CommonUtils.getTextBitmap("+" + character.getUserPower(), Color.WHITE,
                    1);
            Image arr3 = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + lvUpChar.getUserPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr3);
            addActor(txt2);
            txt1.setPosition(75, y);
            txt2.setPosition(205, y);
            arr3.setPosition(285, y);
            y = 95;
            txt1 = CommonUtils.getTextBitmap("副武器加成：", Color.YELLOW, 1);
            txt2 = CommonUtils.getTextBitmap("+" + character.getWeaponPower(),
                    Color.WHITE, 1);
            Image arr4 = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + lvUpChar.getWeaponPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr4);
            addActor(txt2);
            txt1.setPosition(70, y);
            txt2.setPosition(205, y);
            arr4.setPosition(285, y);
            y = 117;
            txt1 = CommonUtils.getTextBitmap("僚机加成：", Color.YELLOW, 1);
            txt2 = CommonUtils.getTextBitmap("+" + character.getWingPower(), Color.WHITE,
                    1);
            Image arr5 = new Image(ATLASUI.findRegion("21"));
            if (lvUpChar != null) {
                Label txt3 = CommonUtils.getTextBitmap(
                        "+" + lvUpChar.getWingPower(), Color.GREEN, 1);
                addActor(txt3);
                txt3.setPosition(370, y);
            }
            addActor(txt1);
            addActor(arr5);
            addActor(txt2);
            txt1.setPosition(75, y);
            txt2.setPosition(205, y);
            arr5.setPosition(285, y);
            if (lvUpChar != null) {
                // Bracketed tags are libGDX colour markup. The cost shows gold with ● when the
                // diamond cost is 0, otherwise diamonds with ▲. For example, gold 500 with diamond
                // 0 gives ●500, and diamond 20 gives ▲20 whatever the gold.
                Label txt = CommonUtils.getTextBitmap("[CYAN]升到下一级消耗[]" +
                        (character.getLevelUpDiamond() == 0 ?
                                "●" + character.getLevelUpGold() : "▲" + character.getLevelUpDiamond()), Color.WHITE, 1);
                addActor(txt);
                txt.setPosition(234, 156, Align.center);
            }
            // Sends a train request with the character id as a byte. On code 200 it shows a
            // particle on the top layer at y 596, keeps the upgrade tab and notifies observers so
            // both panels show the new level.
            SimpleButton btn = new SimpleButton(ATLASUI.findRegion("23"))
                    .setMode(1).setDownImage(ATLASUI.findRegion("27")).create()
                    .setListener(new BtnClickAdapter() {
                        @Override
                        public void onClick(InputEvent event) {

                            NetUtil.Request request = new NetUtil.Request();
                            request.characterTrain((byte) character.getId());
                            request.addListener(new NetUtil.RequestListener() {
                                @Override
                                public void response(int code) {
                                    if (code == 200) {
                                        GParticleSprite p = GData.getNewParticleSprite("ui_jiashiyuanshengji");
                                        GStage.addToLayer(GLayer.top, p);
                                        p.setPosition(GMain.gameWidth() / 2, 596);
                                        System.out.println("升级");
                                        type = 0;
                                        notifyObservers();
                                    }
                                    super.response(code);
                                }
                            });
                            super.onClick(event);
                        }
                    });
            btn.setCenterPosition(235, 197);
            addActor(btn);
        }

        /**
         * Lays out four stat labels in two columns at x 45 and 265. The biography label is 430
         * wide with alignment 10, which is Align.top (2) plus Align.left (8). Below it sit the
         * purchase price and the buy button.
         */
        private void lockUI() {
            Label txt1 = CommonUtils
                    .getTextBitmap("[YELLOW]生命加成：[]+" + character.getHp(), Color.WHITE, 1);
            Label txt2 = CommonUtils.getTextBitmap("[YELLOW]副武器加成：[]+"
                    + character.getWeaponPower(), Color.WHITE, 1);
            Label txt3 = CommonUtils.getTextBitmap("[YELLOW]战机攻击：[]+"
                    + character.getUserPower(), Color.WHITE, 1);
            Label txt4 = CommonUtils.getTextBitmap("[YELLOW]僚机加成：[]+"
                    + character.getWingPower(), Color.WHITE, 1);
            addActor(txt1);
            addActor(txt2);
            addActor(txt3);
            addActor(txt4);
            txt1.setPosition(45, 11);
            txt2.setPosition(265, 11);
            txt3.setPosition(45, 33);
            txt4.setPosition(265, 33);
            Label txt = CommonUtils.getTextBitmap("人物介绍：",
                    Color.YELLOW, 1);
            addActor(txt);
            txt.setPosition(45, 55);
            Label detail = CommonUtils.getTextBitmap(character.getInfo(),
                    Color.CYAN, 0.9f);
            detail.setWidth(430);
            detail.setAlignment(10);
            addActor(detail);
            detail.setPosition(24, 75);
            Label txtp = CommonUtils.getTextBitmap("[CYAN]特聘驾驶员消耗[]▲" + character.getPrice(), Color.WHITE, 1);
            addActor(txtp);
            txtp.setPosition(234, 156, Align.center);
            SimpleButton btn = new SimpleButton(ATLASUI.findRegion("22"))
                    .setMode(1).setDownImage(ATLASUI.findRegion("26")).create()
                    .setListener(new BtnClickAdapter() {
                        @Override
                        public void onClick(InputEvent event) {
                            // super.onClick runs before the request here, while the train and
                            // advance buttons call it after.
                            super.onClick(event);
                            NetUtil.Request request = new NetUtil.Request();
                            request.buyCharacter((byte) character.getId());
                            // The id is copied into a final int so the response callback picks the
                            // same skeleton from anims by character id.
                            final int buyIndex = character.getId();
                            request.addListener(new NetUtil.RequestListener() {
                                @Override
                                public void response(int code) {
                                    if (code == 200) {
                                        // On success the character is unlocked locally, and its
                                        // skeleton plays names[4]. When that animation completes,
                                        // the listener notifies observers, returns the skeleton to
                                        // the unlocked loop names[1] and removes itself. The
                                        // panels therefore refresh only after the unlock animation
                                        // has completed.
                                        character.unlock();
                                        //开锁
                                        final SimpleSkeletonActor tmpActor = anims.get(buyIndex);
                                        final String[] names = tmpActor.getAnimNames();
                                        tmpActor.addSkeletonListener(new AbsSkeletonActor.SkeletonListener() {
                                            @Override
                                            public void complete(int trackIndex, int loopCount) {
                                                System.out.println("----------------------complete");
                                                notifyObservers();
                                                actor.setAnimation(names[1], true);
                                                actor.resetSkeleton();
                                                actor.clearSkeletonListener();
                                                super.complete(trackIndex, loopCount);
                                            }

                                            @Override
                                            public void end(int trackIndex) {
                                                System.out.println("-------------------end");
                                                super.end(trackIndex);
                                            }
                                        });
                                        tmpActor.setAnimation(names[4], true);
                                        tmpActor.resetSkeleton();
                                    }
                                    super.response(code);
                                }
                            });
                        }
                    });
            btn.setCenterPosition(235, 197);
            addActor(btn);
        }

        /**
         * A locked character shows its purchase price. Otherwise this test is on gold: gold 0
         * shows the diamond cost, and any other gold value shows the gold. For example, gold 0
         * with diamond 15 gives 15. Both type branches build the same label.
         */
        private void updatePrice() {
            if (character.isLock()) {
                price = CommonUtils.getTextBitmap("" + character.getPrice(), Color.WHITE,
                        1);
            } else {
                if (type == 0) {
                    price = CommonUtils.getTextBitmap(""
                            + (character.getLevelUpGold() == 0 ? character
                            .getLevelUpDiamond() : character
                            .getLevelUpGold()), Color.WHITE, 1);
                } else {
                    price = CommonUtils.getTextBitmap(""
                            + (character.getLevelUpGold() == 0 ? character
                            .getLevelUpDiamond() : character
                            .getLevelUpGold()), Color.WHITE, 1);
                }
            }
        }

        @Override
        public void update(Observable o, Object arg) {
            character = (GCharacter) arg;
            initUI();
            System.err.println("x:" + getX() + ",y:" + getY());
        }

        public void updateAction(float delay) {
            addAction(getAction(delay));
        }

        /**
         * Moves the panel down 50 and makes it transparent right away, then returns an action that
         * waits, fades in and moves up 50 over 0.2 s. The offset is relative to the current
         * position, so the panel ends where it started only if any earlier slide had finished.
         */
        private Action getAction(float delay) {
            moveBy(0, 50);
            CommonUtils.setAlpha(this, 0);
            return Actions.sequence(Actions.delay(delay),
                    Actions.parallel(Actions.alpha(1, 0.2f),
                            Actions.moveBy(0, -50, 0.2f)));
        }
    }

    /*****************
     * 左上角模块（头像、属性之类）
     *****************/
    class LeftTopInfoBoard extends ManageGroup implements Observer {

        private Image imgBg;
        private ManageGroup groupTop;
        private Image name;
        /**
         * Name-image region names indexed by character id, read by initUI and updateName.
         */
        private String[] regionNames;
        private Label level;
        private Label skillIntro;
        private Star star;
        /**
         * Typed as Actor because it is either a clickable launch button or a plain image for the
         * character already in use.
         */
        private Actor btnAttack;
        private Label skill;
        /**
         * Defaults to character 0 until the first notify.
         */
        private GCharacter character = GUserData.getUserData().getCharacter(0);

        public LeftTopInfoBoard() {
            super();
            initUI();
        }

        /**
         * Builds every child once, then runs the update methods to fill them from character. Later
         * character changes reuse these labels and images instead of rebuilding them.
         */
        private void initUI() {
            groupTop = new ManageGroup();
            addActor(groupTop);
            regionNames = new String[]{"05", "04", "06", "03", "07"};
            imgBg = new Image(ATLASUI.findRegion("02"));
            CommonUtils.fill(this, imgBg);
            CommonUtils.fill(groupTop, imgBg);
            groupTop.addActor(imgBg);
            updateBtn();
            star = new Star(ATLASUI.findRegion("2"), -3, character.getStar());
            groupTop.addActor(star);
            star.setPosition(5, 37);
            name = new Image(ATLASUI.findRegion(regionNames[character
                    .getId()]));
            groupTop.addActor(name);
            CoordTools.locateTo(this, name, 7, 13);
            level = CommonUtils.getTextBitmap("[YELLOW]Lv:" + character.getLevel() + "/[][GREEN]"
                    + GCharacter.getLevelMax() + "[]", Color.WHITE, 1);
            level.setWidth(110);
            CoordTools.locateTo(this, level, 58, 23);
            groupTop.addActor(level);
            skill = CommonUtils.getTextBitmap(character.getSkillWithLv(), Color.YELLOW, 1);
            groupTop.addActor(skill);
            CoordTools.locateTo(this, skill, 60, 75);
            skillIntro = CommonUtils.getTextBitmap("  " + character.getSkillInfo(), Color.WHITE, 0.8f);
            skillIntro.setWidth(150);
            // Alignment 9 is Align.center (1) plus Align.left (8) for the wrapped 150-pixel skill
            // text.
            skillIntro.setAlignment(9);
            CoordTools.locateTo(this, skillIntro, 15, 112);
            System.err.println(character.getSkillInfo());
            groupTop.addActor(skillIntro);
            updateName();
            updateStars();
            updateLevel();
            updateSkillIntro();
            updateBtn();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
        }

        /**
         * Removes the previous actor and builds a new one. If the shown character is not the one
         * in use, a launch button is built; otherwise region "46" is shown. The actor is centred
         * horizontally on groupTop, nudged 6 pixels left, kept 5 pixels above the bottom and
         * hidden while the character is locked.
         */
        private void updateBtn() {
            if (btnAttack != null) {
                btnAttack.remove();
            }
            if (!character.equals(GUserData.getUserData()
                    .getCurCharacter())) {
                btnAttack = (new SimpleButton(ATLASUI.findRegion("10")))
                        .addListener(new BtnClickListener() {

                            @Override
                            public void onUp(InputEvent event) {
                            }

                            @Override
                            public void onDown(InputEvent event) {
                            }

                            @Override
                            public void onClick(InputEvent event) {
                                //播放声音
                                SoundManager.sure();
                                //初始化数据
                                final SimpleSkeletonActor before = anims.get(GUserData
                                        .getUserData().getCurCharacter().getId());
                                //进行请求
                                NetUtil.Request request = new NetUtil.Request();
                                // Sends a launch request with the id as a byte. On code 200 the
                                // old character's skeleton goes back to names[1] and the new one
                                // plays names[2]. When that completes, the listener moves the new
                                // one to loop names[3] and removes itself. For example, switching
                                // from 0 to 2 changes anims[0] and then anims[2].
                                request.characterLaunch((byte) character.getId());
                                final int launchIndex = character.getId();
                                request.addListener(new NetUtil.RequestListener() {

                                    @Override
                                    public void response(int code) {
                                        if (code == 200) {
                                            String[] bnames = before.getAnimNames();
                                            before.setAnimation(bnames[1], true);
                                            before.resetSkeleton();
                                            final SimpleSkeletonActor tmpActor = anims.get(launchIndex);
                                            final String[] names = tmpActor.getAnimNames();
                                            tmpActor.setAnimation(names[2], true);
                                            tmpActor.resetSkeleton();
                                            // The user data is updated before updateBtn, so the
                                            // equals check now matches and the launch button is
                                            // replaced by the image. The frame's head image is
                                            // updated as well.
                                            GUserData.getUserData().setCurCharacter(character.getId());
                                            updateBtn();
                                            screen.setHeadImg(character);
                                            tmpActor.addSkeletonListener(new AbsSkeletonActor.SkeletonListener() {

                                                @Override
                                                public void complete(
                                                        int trackIndex, int loopCount) {

                                                    System.out.println(actor.getState() + ":complete");
                                                    tmpActor.clearSkeletonListener();
                                                    tmpActor.setAnimation(names[3], true);
                                                    tmpActor.resetSkeleton();
                                                }

                                                @Override
                                                public void end(int trackIndex) {
                                                    System.out.println(actor.getState() + ":end");
                                                }

                                            });
                                            super.response(code);
                                        }
                                    }
                                });
                            }
                        }).create();
            } else {
                // The character already in use shows a plain image in place of the launch button.
                btnAttack = new Image(ATLASUI.findRegion("46"));
            }
            CoordTools.horizontalCenterTo(groupTop, btnAttack);
            btnAttack.moveBy(-6, 0);
            CoordTools.MarginBottomTo(groupTop, btnAttack, 5);
            addActor(btnAttack);
            if (character.isLock()) {
                btnAttack.setVisible(false);
            } else {
                btnAttack.setVisible(true);
            }
        }

        /**
         * Refreshes the skill name with its level and the indented skill description on the
         * existing labels.
         */
        private void updateSkillIntro() {
            skill.setText(character.getSkillWithLv());
            skillIntro.setText("  " + character.getSkillInfo());
        }

        /**
         * Rewrites the level label with current and maximum level in yellow and green markup.
         */
        private void updateLevel() {
            level.setText("[YELLOW]Lv:" + character.getLevel()
                    + "/[][GREEN]" + GCharacter.getLevelMax() + "[]");
        }

        /**
         * Pushes the star count into the existing Star actor.
         */
        private void updateStars() {
            System.out.println("-------" + (int) character.getStar());
            star.setNum(character.getStar());
        }

        /**
         * Swaps the name region and resets the image width to the new region's width, since the
         * name images differ in size.
         */
        private void updateName() {
            TextureRegionDrawable drawable = new TextureRegionDrawable(
                    ATLASUI.findRegion(regionNames[character
                            .getId()]));
            name.setDrawable(drawable);
            name.setWidth(drawable.getRegion().getRegionWidth());
        }

        @Override
        public void update(Observable o, Object arg) {
            character = (GCharacter) arg;
            updateName();
            updateLevel();
            updateStars();
            updateSkillIntro();
            updateBtn();
            if (character.isLock()) {
                updateAction((0));
            } else {
                updateAction((0.25f));
            }
        }

        /**
         * The button animates after delay and groupTop 0.16 s later, so the info slides in just
         * after the button.
         */
        public void updateAction(float delay) {
            btnAttack.addAction(getActionBtn(delay));
            groupTop.addAction(getActionTop(0.16f + delay));
        }

        /**
         * Moves groupTop 70 pixels left and makes it transparent right away. The returned action
         * waits, then fades in and slides back 70 pixels over 0.1 s.
         */
        private Action getActionTop(float delay) {
            groupTop.moveBy(-70, 0);
            CommonUtils.setAlpha(groupTop, 0);
            return Actions.sequence(Actions.delay(delay),
                    Actions.parallel(Actions.alpha(1, 0.1f),
                            Actions.moveBy(70, 0, 0.1f)));
        }

        /**
         * Same slide-in as getActionTop but for the button, which sits outside groupTop and so
         * needs its own offset and action.
         */
        private Action getActionBtn(float delay) {
            btnAttack.moveBy(-70, 0);
            CommonUtils.setAlpha(btnAttack, 0);
            return Actions.sequence(Actions.delay(delay),
                    Actions.parallel(Actions.alpha(1, 0.1f),
                            Actions.moveBy(70, 0, 0.1f)));
        }

    }
}
