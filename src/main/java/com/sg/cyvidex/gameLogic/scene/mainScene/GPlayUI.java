/*
 * Builds and runs the in-game HUD: a background strip, a pause button, the pilot portrait, a bound
 * score number, the player HP bar, an optional treasure counter and bomb button, and a boss
 * warning banner and boss HP bar that reach the screen only when the static show methods are
 * called. One instance, created up front, is reached through getUI. init must run before anything
 * else in a session, because it fetches the static atlas that every nested widget takes its
 * regions from and builds the boss widgets that the show methods fill in. run advances the boss
 * bar fill and swaps the portrait when burst state flips. The pause and revive overlays pause
 * GScene on the top layer, and every path that closes them resumes it.
 */
package com.sg.cyvidex.gameLogic.scene.mainScene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.exSprite.GShapeSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GShapeTools;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.flyer.base.GImage;
import com.sg.cyvidex.gameLogic.flyer.bullet.PEffectGroup;
import com.sg.cyvidex.gameLogic.flyer.plane.Boss;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.Teach;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.DialogManager;

/**
 * 用户在游戏主场景中UI
 */
public class GPlayUI {

    /**
     * Created once when the class loads and shared by every caller; each session's widgets come
     * from calling init again, not from a new instance.
     */
    private static GPlayUI ui = new GPlayUI();
    public static GScreen screen;

    /**
     * Every call also writes GMain.screenId, so simply fetching the UI changes that global value.
     */
    public static GPlayUI getUI() {
        GMain.screenId = 7;
        return ui;
    }

    /**
     * Static so that the static BombButton can read it as well as the inner widgets. It is null
     * before init and after dispose, so no widget may be built outside that window.
     */
    private static TextureAtlas playAtlas;

    private PEffectGroup effectGroup;
    private GParticleSprite faceEffect;
    private WarningInfo warningInfo;
    private BossHpBar bossHpBar;
    private TreasureCounter treasureCounter;
    private GImage face;
    /**
     * Compared with the plane's live state in checkFace, so the portrait region and particle
     * change only on a flip, not every frame.
     */
    private boolean isBurst;//用户机是否处于爆发状态
    /**
     * Begins at the field default 0, so run looks for a boss from the first frame. initBossHpBar
     * resets it to 0 to restart the one-second fill, and any negative value stops updates until
     * then.
     */
    private float hpBarTime;//boss血条动画计时，小于0表示不显示
    static boolean isTransforming;
    static boolean isShowBossHp;

    public void init(GScreen screen) {
        GPlayUI.screen = screen;
        // Depends on initRes having queued this atlas earlier; every region lookup below and in
        // the nested widgets reads from it.
        playAtlas = GAssetsManager.getTextureAtlas("ui/play.pack");
        // Created before the HP bar because UserHPBar's constructor adds its particle to this
        // group.
        effectGroup = new PEffectGroup();

        Image bg = new Image(playAtlas.findRegion("008"));
        bg.setPosition(0, 5);
        GStage.addToLayer(GLayer.ui, bg);

        TextureRegionDrawable up = new TextureRegionDrawable(playAtlas.findRegion("007"));
        // The pressed state reuses the same region tinted gray rather than a separate image.
        Drawable down = new TextureRegionDrawable(playAtlas.findRegion("007")).tint(Color.GRAY);
        ImageButton pauseButton = new ImageButton(up, down);
        CommonUtils.bindClick(pauseButton, "button", this::showPauseUI);
        pauseButton.setPosition(GMain.rightX(47), 10);
        GStage.addToLayer(GLayer.ui, pauseButton);

        //生成飞机头像
        UserPlane user = GScene.getUserPlane();
        int faceId = user.getCharacterId();
        // The region name comes from the character id, so id 2 gives "face2"; checkFace later
        // switches it to "face2b" during burst.
        face = new GImage(playAtlas.findRegion("face" + faceId));
        // This first particle is not added to any group; checkFace fetches and attaches a fresh
        // one when burst begins.
        faceEffect = GData.getParticleSprite("face_burst");
        isBurst = false;

        GStage.addToLayer(GLayer.ui, face);
        //生成分数
        GNumSprite sprite = new GNumSprite(playAtlas.findRegion("019"), 0, -3, (byte) 0);
        sprite.setPosition(135, 10);
        // The score getter and setter are named as strings, so renaming them in GPlayData would
        // not be caught at compile time.
        sprite.bindIntValue(GPlayData.getInstance(), "getScore",
                "setScore", null);
        GStage.addToLayer(GLayer.ui, sprite);
        //生产血条
        UserHPBar userHPBar = new UserHPBar();
        userHPBar.setPosition(78, 42);
        GStage.addToLayer(GLayer.ui, userHPBar);

        // The warning banner and boss bar are built here but reach the stage only through
        // showWarningInfo and showBossHpBar.
        warningInfo = new WarningInfo();
        bossHpBar = new BossHpBar();
        bossHpBar.setPosition(40, 70);

        //无尽模式添加宝箱计算器
        switch (GPlayData.getGameMode()) {
            // Only mode 1 gets a treasure counter, placed 95 units in from the right edge; other
            // modes get none and the field stays null.
            case 1:
                treasureCounter = new TreasureCounter();
                treasureCounter.setPosition(GMain.gameWidth() - 95, 45);
                GStage.addToLayer(GLayer.ui, treasureCounter);
                break;
        }

        //添加炸弹按钮
        if (GPlayData.getCurRank() > 0) {
            BombButton button = new BombButton();
            GStage.addToLayer(GLayer.ui, button);
            button.setPosition(10, GMain.bottomY(75));
        }
        
        // Added after the HUD actors whose particles it holds (HP bar spark, portrait burst).
        GStage.addToLayer(GLayer.ui, effectGroup);

    }

    /**
     * 加载UI所需的纹理包
     */
    public static void initRes() {
        // Static and only queues loads, so it can run before init; init then fetches play.pack
        // from the manager.
        GAssetsManager.loadTextureAtlas("ui/supply.pack");
        GAssetsManager.loadTextureAtlas("ui/pause.pack");
        GAssetsManager.loadTextureAtlas("ui/play.pack");
    }

    /*#################################BossHpBar#################################*/
    public static void showBossHpBar() {
        // Forwards to the singleton. init must have built bossHpBar, and a current boss must exist
        // because its fields are read without a null check.
        ui.initBossHpBar();
    }

    private void initBossHpBar() {
        // Starts the bar empty, and the hpBarTime reset below starts the timed fill in
        // runBossHpBar.
        bossHpBar.setValue(0);
        Boss boss = GPlayData.getCurBoss();
        bossHpBar.setBossLevel(boss.getDisplayLevel());
        bossHpBar.setBossName(boss.getName());
        bossHpBar.showThreasure(boss.isDropTreasure());
        hpBarTime = 0;
        GStage.addToLayer(GLayer.ui, bossHpBar);
    }

    /**
     * For the first second the bar fills in proportion to elapsed time toward the boss's max
     * percent, then follows live hp. Example: maxHpPercent 2 and delta 0.25 give 0.5, 1.0, 1.5,
     * 2.0 over four frames, and the live getHpPercent from the fifth.
     */
    private void runBossHpBar(float delta) {
        if (hpBarTime < 0) return;
        Boss boss = GPlayData.getCurBoss();
        if (boss == null) {
            // Once there is no current boss, the bar is taken off the stage and the timer parked
            // at -1 until the next showBossHpBar.
            hpBarTime = -1;
            bossHpBar.remove();
        } else {
            if (hpBarTime < 1) {
                hpBarTime += delta;
                bossHpBar.setValue(boss.getMaxHpPercent() * hpBarTime);
            } else {
                bossHpBar.setValue(boss.getHpPercent());
            }
        }
    }

    /**
     * 转换用户头像
     */
    public void checkFace() {
        UserPlane user = GScene.getUserPlane();
        // The face null check makes this a no-op after dispose. Because isBurst starts false, the
        // first flip is always into burst.
        if (user.isBurst() != isBurst && face != null) {
            isBurst = user.isBurst();
            int id = user.getCharacterId();
            String name = "face" + id + (isBurst ? "b" : "");
            face.setRegion(playAtlas.findRegion(name));
            // Entering burst fetches and attaches a new particle. Leaving burst frees the one
            // attached on entry, so each free pairs with an earlier fetch.
            if (isBurst) {
                faceEffect = GData.getParticleSprite("face_burst");
                effectGroup.addActor(faceEffect);
            } else {
                faceEffect.free();
            }
        }
    }

    public void run(float delta) {
        // Advances the boss bar first, then syncs the portrait; neither step depends on the other.
        runBossHpBar(delta);
        checkFace();

    }

    /*#################################释放#################################*/

    public void dispose() {
        // face is nulled first so checkFace stops touching it. The atlas is unloaded and nulled
        // after the ui layer is cleared, so no widget can be rebuilt until the next init.
        face = null;
        GStage.clearLayer(GLayer.ui);
        GAssetsManager.unloadTextureAtlas("ui/play.pack");
        GAssetsManager.finishLoading();
        playAtlas = null;
    }

    /**
     * 显示boss警告信息，在boss出动时出现
     */
    public static void showWarningInfo() {
        // Forwards to the singleton; needs init done and a current boss, whose level, name and
        // treasure flag are copied into the banner.
        ui.initWarningInfo();
    }

    private void initWarningInfo() {
        Boss boss = GPlayData.getCurBoss();
        // Starts at x equal to the game width, just past the right edge, and 120 units off the
        // vertical centre.
        warningInfo.setPosition(GMain.gameWidth(), GMain.centerY() - 120);
        warningInfo.setBossLevel(boss.getDisplayLevel());
        warningInfo.setBossName(boss.getName());
        warningInfo.showTreasue(boss.isDropTreasure());
        // Slides in 308 units over 0.5 s with ease-out, holds 4 s, slides back out over 0.5 s with
        // ease-in, then removes itself, for about 5 s in total. The position is reset on every
        // call, so the banner can be reused for the next boss.
        SequenceAction action = Actions.sequence();
        action.addAction(Actions.moveBy(-308, 0, 0.5f,
                Interpolation.pow2Out));
        action.addAction(Actions.delay(4));
        action.addAction(Actions.moveBy(308, 0, 0.5f,
                Interpolation.pow2In));
        action.addAction(Actions.removeActor());
        warningInfo.addAction(action);
        // Goes to the scene's foreground effect layer rather than the ui layer, so clearing the ui
        // layer does not remove it.
        GScene.getEffectFG().addActor(warningInfo);
    }

    /**
     * 显示游戏暂停UI。需要暂停游戏
     */
    public void showPauseUI() {
        // Does nothing if the game is already paused, which keeps a second PauseUI from stacking,
        // or while the tutorial is running.
        if (GScene.isGamePause() || Teach.isTeach())
            return;
        GScene.pauseGame(true);
        GStage.addToLayer(GLayer.top, new PauseUI());
    }

    /**
     * 显示复活UI
     */
    public void showReviveUI() {
        // Unlike showPauseUI this has no guard, so the caller decides when it is shown.
        GScene.pauseGame(true);
        GStage.addToLayer(GLayer.top, new ReviveUI());
    }

    /**
     * Static nested, so it uses only static state; its constructor reads playAtlas and so must run
     * after init has fetched it.
     */
    public static class BombButton extends ImageButton {

        /**
         * Half-transparent black drawn over the button while the bomb is cooling down.
         */
        private Color maskColor = new Color(0, 0, 0, 0.5f);
        private GNumSprite cdNum;
        private GNumSprite bombNum;

        public BombButton() {
            super(new TextureRegionDrawable(playAtlas.findRegion("001")));
            this.cdNum = new GNumSprite(playAtlas.findRegion("023"),
                    0, -3, (byte) 4);
            this.bombNum = new GNumSprite(playAtlas.findRegion("33"), 0, -2);
            this.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    buttonClicked();
                }
            });
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The offsets put x, y at the button's centre, where the radius-34 cooldown arc and
            // the countdown number are drawn.
            float x = getX() + 33;
            float y = getY() + 33;
            if (!GPlayData.canUseBomb()) {
                //绘制CD遮罩
                int angle = (int) (360 * GPlayData.getBombCDPer());
                int start = 630 - angle;
                GShapeTools.drawARC(batch, maskColor, x, y, 34, start, angle, true);
                //绘制CD数字
                cdNum.setNum(GPlayData.getBombCD());
                cdNum.setPosition(x, y);
                cdNum.draw(batch, parentAlpha);
            }
            //绘制炸弹数字
            bombNum.setPosition(x + 30, y + 20);
            // The stock is read on every draw, so the badge tracks purchases and uses without any
            // callback.
            bombNum.setNum(GUserData.getUserData().getBombNum());
            bombNum.draw(batch, parentAlpha);
        }

        /**
         * 按钮点击
         */
        public void buttonClicked() {
            UserPlane userPlane = GScene.getUserPlane();
            // Taps are ignored unless the player controls the plane, can shoot, and the cooldown
            // has reached zero.
            if (!userPlane.isUserCtrl() || !userPlane.isCanShoot() ||
                    GPlayData.getBombCD() > 0) {
                return;
            }
            GUserData user = GUserData.getUserData();
            if (user.getBombNum() > 0) {
                // With bombs in stock, one is used from stock and fired at once.
                user.reduceBomb();
                GScene.initBomb();
                GPlayData.addBombCount();
            } else {
                // With none in stock, the game is paused while the purchase dialog is open; both
                // the successful purchase and cancel resume it.
                GScene.pauseGame(true);
                final DialogManager.SimpleDialog dialog = DialogManager.getInstance().CreateSimpleDialog();
                String tx = "花费▲[YELLOW]x10[]使用高能核弹";
                dialog.setTxt(tx);
                // 确认购买
                dialog.getBtnBuy().addListener(new BtnClickListener() {
                    public void onUp(InputEvent event) {
                    }

                    public void onDown(InputEvent event) {
                    }

                    public void onClick(InputEvent event) {
                        // The fixed price of 10 diamonds fires a bomb directly without adding to
                        // or taking from the stock.
                        final int needDiamond = 10;
                        if (GPlayData.checkDiamondEnough(needDiamond)) {
                            GScene.initBomb();
                            GPlayData.addBombCount();
                            GPlayData.addCostDiamond(needDiamond);
                            GScene.pauseGame(false);
                            dialog.exitAction();
                        } else {
                            // On too few diamonds, the game stays paused and this dialog stays
                            // open, so the player can still cancel.
                            DialogManager.getInstance().CreateDiamondldNotEnough();
                        }
                    }
                });
                // 取消购买
                dialog.getBtnCancle().addListener(new BtnClickListener() {
                    public void onUp(InputEvent event) {
                    }

                    public void onDown(InputEvent event) {
                    }

                    public void onClick(InputEvent event) {
                        GScene.pauseGame(false);
                        dialog.exitAction();
                    }

                });
            }
        }
    }

    private class TreasureCounter extends GImage {
        private GNumSprite num;

        public TreasureCounter() {
            super(playAtlas.findRegion("23"));
            num = new GNumSprite(playAtlas.findRegion("24"), 0, -2);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The count is read on each draw and drawn 75 units right of the icon.
            num.setNum(GPlayData.getTreasureCount());
            num.setPosition(getX() + 75, getY() + 15);
            num.draw(batch, parentAlpha);
        }
    }

    private class UserHPBar extends GImage {
        private GParticleSprite effect;

        public UserHPBar() {
            super(playAtlas.findRegion("003"));
            effect = GData.getParticleSprite("hpBar");
            effectGroup.addActor(effect);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            UserPlane user = GScene.getUserPlane();
            // Multiplying before dividing keeps integer precision. Example: region width 200, hp
            // 37, max 100 gives 7400/100 = 74 pixels. Negative hp is clamped to width 0.
            int w = (getRegionWidth() * user.getHp() / user.getHpMax());
            w = Math.max(w, 0);
            // A whole percentage; 37 of 100 gives 37.
            int per = user.getHp() * 100 / user.getHpMax();

            // The spark sits on the bar's cut edge and is hidden when the bar is empty or at least
            // 98 percent full.
            if (per > 0 && per < 98) {
                effect.setVisible(true);
                effect.setPosition(getX() + w, getY() + 6);
            } else {
                effect.setVisible(false);
            }
            // The clip must be set before super.draw so the region is cut to the current hp width.
            setClip(0, 0, w, getRegionHeight());
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * boss到达场景中的血条
     */
    private class BossHpBar extends Actor {

        TextureAtlas.AtlasRegion bg;
        GImage hpBar1;
        GImage hpBar2;
        TextureAtlas.AtlasRegion threasure;
        /**
         * Fill in bars: 0 to 1 is the first bar, and 1 to 2 also fills the second bar drawn on
         * top.
         */
        float value;
        GNumSprite level;
        Label bossName;
        boolean showThreasure;

        public BossHpBar() {
            this.bg = playAtlas.findRegion("004");
            this.hpBar1 = new GImage(playAtlas.findRegion("012"));
            this.hpBar2 = new GImage(playAtlas.findRegion("005"));
            this.threasure = playAtlas.findRegion("26");
            this.level = new GNumSprite(playAtlas.findRegion("009"), 1, 0);
            BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
            this.bossName = new Label("bossm名字",
                    new Label.LabelStyle(font, Color.WHITE));
            this.bossName.setAlignment(9);
            this.bossName.setFontScale(0.9f);
        }

        public void setBossLevel(int lv) {
            level.setNum(lv);
        }

        /**
         * 设置boss名称
         */
        public void setBossName(String name) {
            bossName.setText(name);
        }

        /**
         * 设置是否显示宝箱标记
         */
        public void showThreasure(boolean isShow) {
            this.showThreasure = isShow;
        }

        /**
         * 设置进度,范围[0-2]
         */
        public void setValue(float per) {
            // Example: 1.5 leaves the first bar unclipped and clips the second to half its width.
            // 0.4 clips the first to 40 percent.
            value = MathUtils.clamp(per, 0, 2);
            if (value <= 1) {
                int w = (int) (hpBar1.getRegionWidth() * value);
                hpBar1.setClip(0, 0, w, hpBar1.getRegionHeight());
            } else {
                // A stale clip on hpBar2 from a higher value is harmless when value drops to 1 or
                // below, because draw skips hpBar2 then.
                hpBar1.clearClip();
                int w = (int) (hpBar2.getRegionWidth() * (value - 1));
                hpBar2.setClip(0, 0, w, hpBar2.getRegionHeight());
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The actor color is applied to the batch without parentAlpha.
            batch.setColor(getColor());
            float x = getX();
            float y = getY();
            batch.draw(bg, x, y);

            // The first bar is drawn only above 0 and the second only above 1, matching the clips
            // set in setValue.
            if (value > 0) {
                hpBar1.setPosition(x + 7, y + 26);
                hpBar1.draw(batch, parentAlpha);
                if (value > 1) {
                    hpBar2.setPosition(x + 8, y + 27);
                    hpBar2.draw(batch, parentAlpha);
                }
            }
            if (showThreasure) {
                // The treasure icon hangs 42 units left of the bar background.
                batch.draw(threasure, x - 42, y + 3);
            }
            level.setPosition(x + 42, y + 13);
            level.draw(batch, parentAlpha);
            // The name starts after the level digits, so a longer level pushes it right.
            bossName.setPosition(x + 50 + level.getWidth(), y + 10);
            bossName.draw(batch, parentAlpha);
        }
    }

    /**
     * boss警告信息
     */
    private class WarningInfo extends Actor {

        TextureRegion bg;
        TextureRegion treasure;
        GNumSprite level;
        Label bossName;
        boolean showTreasue;
        GParticleSprite treasureEff;
        float runTime;

        public WarningInfo() {
            this.bg = playAtlas.findRegion("30");
            this.treasure = playAtlas.findRegion("26");
            this.level = new GNumSprite(playAtlas.findRegion("32"), 1, -2);
            BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
            this.bossName = new Label("boss名字", new Label.LabelStyle(font,
                    Color.WHITE));
            this.bossName.setAlignment(9);
            this.bossName.setColor(1, 0.71f, 0, 1);
        }

        public void setBossLevel(int lv) {
            level.setNum(lv);
        }

        public void setBossName(String name) {
            bossName.setText(name);
        }

        /**
         * Resets the timer only when showing the icon, so each banner with treasure fires its
         * particle again one second in.
         */
        public void showTreasue(boolean isShow) {
            showTreasue = isShow;
            if (isShow) {
                runTime = 0;
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (!showTreasue)
                return;
            // Fires once, on the frame that crosses 1 s. Example: with delta 0.016, runTime 0.992
            // → 1.008 passes both tests, and later frames fail the second. By then the 0.5 s
            // slide-in is done, so the particle lands on the resting banner.
            runTime += delta;
            if (runTime >= 1 && runTime - delta < 1) {
                treasureEff = GData.getParticleSprite("treasure");
                effectGroup.addActor(treasureEff);
                treasureEff.setPosition(getX() + 277, getY() + 10);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float x = getX();
            float y = getY();
            float ox = getOriginX();
            float oy = getOriginY();
            float scaleX = getScaleX();
            float scaleY = getScaleY();
            float rotation = getRotation();
            Color color = getColor();
            // Unlike BossHpBar, alpha here is multiplied by parentAlpha.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            // The background and treasure icon use the actor's origin, scale and rotation; the
            // level and name are drawn untransformed.
            batch.draw(bg, x, y, ox, oy, bg.getRegionWidth(),
                    bg.getRegionHeight(), scaleX, scaleY, rotation);
            level.setPosition(x + 55, y + 6);
            level.draw(batch, parentAlpha);
            bossName.setPosition(x + 150, y + 5);
            bossName.draw(batch, parentAlpha);
            if (showTreasue) {
                batch.draw(treasure, x + 255, y - 10, ox, oy,
                        treasure.getRegionWidth(), treasure.getRegionHeight(), scaleX, scaleY, rotation);
            }
        }
    }

    /**
     * 显示暂停界面
     */
    public class PauseUI extends Group {

        /**
         * The PAUSE state has no per-frame work; it waits for continueGame or backMenu.
         */
        private static final byte PAUSE_IN = 0;     //刚进入暂停界面
        private static final byte PAUSE = 1;        //处于暂停游戏状态
        private static final byte PAUSE_OUT = 2;    //暂停状态点击继续后的退出场景状态

        ImageButton btnExit;
        ImageButton btnContinue;
        GShapeSprite bg;
        Group exitGroup, continueGroup;
        GParticleSprite sprite;
        float runTime;
        private byte status;

        public PauseUI() {
            init();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            run(delta);
        }

        private void run(float delta) {
            runTime += delta;
            switch (status) {
                case PAUSE_IN:
                    // After 1 s the intro particle is swapped for "pause2" and the state becomes
                    // PAUSE.
                    if (runTime >= 1) {
                        sprite.free();
                        sprite = GData.getParticleSprite("pause2");
                        sprite.setPosition(GMain.centerX(),
                                GMain.percentY(0.4f));
                        sprite.setTransform(true);
                        addActor(sprite);
                        setStatus(PAUSE);
                    } else {
                        // Fades the backdrop to 0.7 over 0.3 s; at runTime 0.15 alpha is 0.5 × 0.7
                        // = 0.35.
                        float alpha = Math.min(1f, runTime / 0.3f) * 0.7f;
                        bg.setColor(0, 0, 0, alpha);
                    }
                    break;
                case PAUSE_OUT:
                    // The game resumes only after 3 s of countdown, not on the tap itself.
                    if (runTime >= 3) {
                        free();
                        GScene.pauseGame(false);
                    } else {
                        // The backdrop stays at 0.7 until the last 0.3 s; at runTime 2.85, (0.15 /
                        // 0.3) × 0.7 = 0.35.
                        float alpha = Math.min(1f, (3 - runTime) / 0.3f) * 0.7f;
                        bg.setColor(0, 0, 0, alpha);
                    }
                    break;
            }
        }

        /**
         * Resetting runTime makes each state's timing count from its own entry.
         */
        private void setStatus(byte status) {
            this.status = status;
            runTime = 0;
        }

        public void init() {
            // Comes first so runTime is 0 before anything is built. The 0.7 alpha set below is
            // overwritten on the first act by the fade-in.
            setStatus(PAUSE_IN);
            bg = new GShapeSprite();
            bg.createRectangle(true, 0, 0, GMain.gameWidth(),
                    GMain.gameHeight());
            bg.setColor(0, 0, 0, 0.7f);
            addActor(bg);

            continueGroup = new Group();
            continueGroup.setTransform(false);
            Image image = new Image(playAtlas.findRegion("continue_bg"));
            TextureRegionDrawable up = new TextureRegionDrawable(playAtlas.findRegion("continue"));
            Drawable down = new TextureRegionDrawable(
                    playAtlas.findRegion("continue")).tint(Color.GRAY);
            btnContinue = new ImageButton(up, down);
            btnContinue.setPosition(52 + 1, 58 + 2);
            CommonUtils.bindClick(btnContinue, "button", this::continueGame);
            continueGroup.addActor(image);
            continueGroup.addActor(btnContinue);
            // The continue panel enters from the right edge and the exit panel from 250 left of
            // the screen, each moving 250 over 1 s.
            continueGroup.setPosition(GMain.gameWidth(), GMain.centerY());
            continueGroup.addAction(Actions.moveBy(-250, 0, 1,
                    Interpolation.pow3Out));
            addActor(continueGroup);

            exitGroup = new Group();
            exitGroup.setTransform(false);
            Image image1 = new Image(playAtlas.findRegion("exit_bg"));


            TextureRegionDrawable up2 = new TextureRegionDrawable(playAtlas.findRegion("exit"));
            Drawable down2 = new TextureRegionDrawable(
                    playAtlas.findRegion("exit")).tint(Color.GRAY);
            // The button background is left empty; the up and down regions are the button's image.
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(null, null, null, up2,
                    down2, null);
            //不论按钮是否被禁用都会显示的点击图片
            style.imageDisabled = down2;
            btnExit = new ImageButton(style);
            btnExit.setPosition(41 + 3, 54 + 3);
            CommonUtils.bindClick(btnExit, "sure", this::backMenu);

            GUserData user = GUserData.getUserData();
            // Players whose best rank is 3 or lower see the exit button disabled, drawn with the
            // pressed image.
            if (user.getMaxRank() <= 3) {
                btnExit.setDisabled(true);
            }

            exitGroup.addActor(image1);
            exitGroup.addActor(btnExit);
            exitGroup.setPosition(-250, GMain.centerY());
            exitGroup.addAction(Actions
                    .moveBy(250, 0, 1, Interpolation.pow3Out));
            addActor(exitGroup);
            // The intro particle; run replaces it after 1 s, or continueGame replaces it with the
            // countdown.
            sprite = GData.getParticleSprite("pause1");
            sprite.setPosition(GMain.centerX(), GMain.percentY(0.4f));
            sprite.setTransform(true);
            addActor(sprite);
        }

        //继续游戏
        public void continueGame() {
            // Freeing the current particle before the swap keeps one live sprite, which free
            // releases later.
            sprite.free();
            sprite = GData.getParticleSprite("countDown");
            sprite.setTransform(true);
            sprite.setPosition(GMain.centerX(), GMain.percentY(0.4f));
            addActor(sprite);
            continueGroup.addAction(Actions.moveBy(250, 0, 0.5f,
                    Interpolation.pow3In));
            // Both panels stop taking touches while they slide out, so continue or exit cannot
            // fire again during the countdown.
            continueGroup.setTouchable(Touchable.disabled);
            exitGroup.addAction(Actions.moveBy(-250, 0, 0.5f,
                    Interpolation.pow3In));
            exitGroup.setTouchable(Touchable.disabled);
            setStatus(PAUSE_OUT);
        }

        public void backMenu() {
            // If the confirmation dialog opened, the overlay is only hidden so cancel can restore
            // it; otherwise the game is left at once.
            if (endlessSure())
                setVisible(false);
            else gameBack();
        }

        public void gameBack() {
            // Removes the overlay, calls GMap.rushOver, settles the game with flag false, and
            // resumes the scene.
            free();
	        GMap.rushOver();
            GPlayData.account(false);
            GScene.pauseGame(false);
        }

        /**
         * 无尽模式退出时判断,是否有宝箱
         *
         * @return 是否需要确认退出
         */
        public boolean endlessSure() {
            int treasure = GPlayData.getTreasureCount();
            //无尽0宝箱直接退出
            if (GPlayData.getGameMode() != 1 || treasure == 0)
                return false;
            final DialogManager.SimpleDialog dialog = DialogManager.getInstance().CreateSimpleDialog();
            String str = "已获得" + treasure + "个宝箱，退出将无法获得\n是否仍要退出？";
            dialog.setTxt(str);
            // 确认退出
            dialog.getBtnBuy().addListener(new BtnClickListener() {
                public void onUp(InputEvent event) {
                }

                public void onDown(InputEvent event) {
                }

                public void onClick(InputEvent event) {
                    gameBack();
                    dialog.exitAction();
                }
            });
            // 取消退出
            dialog.getBtnCancle().addListener(new BtnClickListener() {
                public void onUp(InputEvent event) {
                }

                public void onDown(InputEvent event) {
                }

                public void onClick(InputEvent event) {
                    // Cancel shows the overlay again and runs the continue countdown rather than
                    // returning to the pause menu.
                    setVisible(true);
                    continueGame();
                    dialog.exitAction();
                }
            });
            return true;
        }

        public void free() {
            // Releases the particle first, then detaches the overlay from its parent.
            sprite.free();
            this.remove();
        }
    }

    /**
     * 显示复活界面
     */
    public class ReviveUI extends Group {

        private ImageButton btnRevive, btnBack;

        public ReviveUI() {
            init();
        }

        public void init() {
            // With no revives left, back runs at once and none of the widgets below are built.
            if (GPlayData.getReviveLast() <= 0) {
                back();
                return;
            }
            GShapeSprite bg = new GShapeSprite();
            bg.createRectangle(true, 0, 0, GMain.gameWidth(),
                    GMain.gameHeight());
            bg.setColor(0, 0, 0, 0.7f);
            addActor(bg);
            Image reviveBg = new Image(playAtlas.findRegion("revive_bg"));
            float x = GMain.centerX() - reviveBg.getWidth() / 2;
            float y = GMain.centerY() - reviveBg.getHeight() / 2;
            reviveBg.setPosition(x, y);
            addActor(reviveBg);
            GNumSprite lastNum = new GNumSprite(
                    playAtlas.findRegion("num_yellow"),
                    GPlayData.getReviveLast(), -2, (byte) 4);
            // The number of revives left, placed relative to the centred panel.
            lastNum.setPosition(x + 150, y + 37);
            addActor(lastNum);
            TextureRegionDrawable up = new TextureRegionDrawable(
                    playAtlas.findRegion("back"));
            Drawable down = new TextureRegionDrawable(
                    playAtlas.findRegion("back")).tint(Color.GRAY);
            btnBack = new ImageButton(up, down);
            btnBack.setPosition(x + 68 + 2, y + 50);
            CommonUtils.bindClick(btnBack, "back", this::back);
            addActor(btnBack);

            TextureRegionDrawable up2 = new TextureRegionDrawable(
                    playAtlas.findRegion("revive"));
            Drawable down2 = new TextureRegionDrawable(
                    playAtlas.findRegion("revive")).tint(Color.GRAY);
            btnRevive = new ImageButton(up2, down2);
            btnRevive.setPosition(x + 228 + 2, y + 50);
            CommonUtils.bindClick(btnRevive, "sure", this::revive);
            addActor(btnRevive);

            GNumSprite diamond = new GNumSprite(
                    playAtlas.findRegion("num_brown"),
                    GPlayData.getReviveDiamond(), -3) {
                // Grays the price while the revive button is held, matching the button's own tint.
                public void draw(Batch batch, float parentAlpha) {
                    setColor(btnRevive.isPressed() ? Color.GRAY : Color.WHITE);
                    super.draw(batch, parentAlpha);
                }
            };
            diamond.setPosition(x + 316, y + 70);
            // The price sits above the revive button, so making it untouchable lets taps on it
            // reach the button.
            diamond.setTouchable(Touchable.disabled);
            addActor(diamond);
        }

        public void back() {
            remove();
            GScene.pauseGame(false);
            // Mode 1 settles with flag true, mode 0 with false, and any other mode only resumes
            // the scene.
            switch (GPlayData.getGameMode()) {
                case 1:
                    GPlayData.account(true);
                    break;
                case 0:
                    GPlayData.account(false);
                    break;
                default:
                    break;
            }
        }

        public void revive() {
            int diamond = GPlayData.getReviveDiamond();
            // Charges the diamonds before closing and reviving. If there are too few, the overlay
            // stays open with the game paused.
            if (GPlayData.checkDiamondEnough(diamond)) {
                GPlayData.addCostDiamond(diamond);
                remove();
                GScene.pauseGame(false);
                GPlayData.revive();
            } else {
                DialogManager.getInstance().CreateDiamondldNotEnough();
            }
        }
    }
}
