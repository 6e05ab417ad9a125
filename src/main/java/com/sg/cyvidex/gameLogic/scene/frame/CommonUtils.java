/*
 * Static helpers shared by the UI screens: masks, labels and text sprites, actor positioning and
 * tinting, click wiring, stacked toast messages, rank map positions and a few game-data lookups.
 * Several helpers read the atlas stored by setPublicAtlas, so setPublicAtlas must run before
 * getBlackTexture, createImgMask, toast, getCharctorIcon or getStar. The label helpers fetch
 * font1.fnt from GAssetsManager, which loadFont queues for loading. All toasts share one static
 * ManageGroup on the top layer.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.exSprite.GShapeSprite;
import com.sg.cyvidex.core.exSprite.GTextSprite;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.group.AwardUI;
import com.sg.cyvidex.gameLogic.scene.group.Star;

import java.util.ArrayList;

public class CommonUtils {

    /**
     * Hold the background and text of the most recent toast; each toast call overwrites them.
     */
    private static Image imgBG;
    private static Actor toastText;

    /**
     * Parent of every toast group. Its child count decides where a new toast is placed and when
     * the oldest toast is dropped.
     */
    private static ManageGroup toastGroup = new ManageGroup();
    private static TextureAtlas publicAtlas;

    // 通用场景精灵
    public static void setPublicAtlas(TextureAtlas atlas) {
        publicAtlas = atlas;
    }

    /**
     * 加载普通字体
     */
    public static void loadFont() {
        GAssetsManager.loadBitmapFont("font1.fnt");
    }

    /**
     * 获取跨平台控制器 如支付,退出,登录,搜索好友等
     */
    public static CrossInterface getCrossInterface() {
        return GMain.crossInterface;
    }

    /**
     * 公共场景图集
     */
    public static TextureAtlas getPublicAtlas() {
        return publicAtlas;
    }

    /**
     * 模拟屏幕点击事件
     */
    public static void clickScreen(float x, float y) {
        // The stage's touch methods take screen coordinates, so the stage point is converted
        // first. Pointer 0 and button 0 form a primary touch, and touchDown followed at once by
        // touchUp makes one tap.
        Vector2 v = new Vector2(x, y);
        v = GStage.getStage().stageToScreenCoordinates(v);
        GStage.getStage().touchDown((int) v.x, (int) v.y, 0, 0);
        GStage.getStage().touchUp((int) v.x, (int) v.y, 0, 0);
    }

    /**
     * 获得指定id的ui剧情
     */
    public static Action getUIJuqing(int rank) {
        // Looks the action up under category "juqing" with the rank turned into a string, so rank
        // 3 uses key "3".
        Action act = GData.getAction("juqing", rank + "");
        return act;
    }

    /**
     * 开启角色
     */
    public static void openRole(int num) {
    }

    /**
     * 通过角色名称编号 获得机型编号
     */
    public static int parseIdFromName(Actor actor) {
        // The actor's name must hold a number, spaces around it allowed: " 12 " gives 12, while a
        // non-numeric name makes parseInt throw NumberFormatException.
        int actId = Integer.parseInt(actor.getName().trim());
        return actId;
    }

    /**
     * 关闭角色
     */

    public static void lockRole(int num) {
    }

    /** 设置变灰 */
    public static void setGray(Actor actor, float gray) {
        // Writes the same value into red, green and blue and forces alpha to 1. For example, 0.5
        // dims the actor to half brightness and also cancels any fade.
        actor.setColor(gray, gray, gray, 1);
    }

    /** 设置透明度 */
    public static void setAlpha(Actor actor, float alpha) {
        // Keeps the current red, green and blue and replaces only alpha.
        actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, alpha);
    }

    /**
     * 通用方法
     */
    public static void moveBy(Actor actor, float x, float y) {
        actor.setX(actor.getX() + x);
        actor.setY(actor.getY() + y);
    }

    public static void moveTo(Actor actor, float x, float y) {
        actor.setX(x);
        actor.setY(y);
    }

    /**
     * 创建屏幕大小的遮挡
     *
     * @param alpha 透明度
     */
    public static Actor createMask(float alpha) {
        // Draws a filled rectangle over the whole game area from the origin; unlike createImgMask,
        // it needs no atlas.
        GShapeSprite gs = new GShapeSprite();
        gs.createRectangle(true, 0, 0, GMain.gameWidth(), GMain.gameHeight());
        gs.setColor(new Color(0, 0, 0, alpha));
        return gs;
    }

    /**
     * 创建屏幕大小的遮挡
     *
     * @param red    红色
     * @param green  绿色
     * @param blue   蓝色
     * @param alpha  透明度
     */
    public static Actor createMask(float red, float green, float blue, float alpha) {
        GShapeSprite gs = new GShapeSprite();
        gs.createRectangle(true, 0, 0, GMain.gameWidth(), GMain.gameHeight());
        gs.setColor(new Color(red, green, blue, alpha));
        return gs;
    }

    /**
     * 获取 "黑色区域图片"
     */
    public static TextureAtlas.AtlasRegion getBlackTexture() {
        // Returns null if the public atlas has no region named black, and throws
        // NullPointerException if setPublicAtlas was never called.
        return publicAtlas.findRegion("black");
    }

    /**
     * 创建一个 "图片着色遮罩层"
     */
    public static Actor createImgMask(float red, float green, float blue, float alpha) {
        // Tints the black region and stretches it over the full game size.
        Image img = new Image(getBlackTexture());
        img.setColor(red, green, blue, alpha);
        img.setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
        return img;
    }

    /**
     * 创建一个 "黑色遮罩层"
     */
    public static Actor createImgMask(float alpha) {
        Image img = new Image(getBlackTexture());
        img.setColor(0, 0, 0, alpha);
        img.setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
        return img;
    }

    /**
     * 是否处于游戏中
     */
    public static boolean isInGameScreen() {
        return false;
    }

    public static void fullScreen(Actor actor) {
        actor.setBounds(0, 0, GMain.gameWidth(), GMain.gameHeight());
    }

    /**
     * actor1填充与actor2一样的大小
     */
    public static void fill(Actor actor1, Actor actor2) {
        // Copies only width and height; position is untouched.
        actor1.setWidth(actor2.getWidth());
        actor1.setHeight(actor2.getHeight());
    }

    /**
     * 创建白色22号字的文字精灵
     *
     * @param txt 字符串
     */
    public static GTextSprite getText(String txt) {
        return new GTextSprite(txt, "jinqiao.ttf", 22, Color.WHITE);
    }

    public static GTextSprite getText(String txt, Color color) {
        return new GTextSprite(txt, "jinqiao.ttf", 22, color);
    }

    public static GTextSprite getText(String txt, int size) {
        return new GTextSprite(txt, "jinqiao.ttf", size, Color.WHITE);

    }

    public static GTextSprite getText(String txt, int size, Color color) {
        return new GTextSprite(txt, "jinqiao.ttf", size, color);

    }

    public static Label getTextSystem(String txt, Color color) {
        // Setting markupEnabled on the fetched font lets color tags in txt take effect. Wrapping
        // is on, so lines break only once the label gets a width from its parent or layout.
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style);
        l.setWrap(true);
        l.setFontScale(1);
        return l;
    }

    public static Label getTextSystem(String txt, Color color, float scale) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style);
        l.setWrap(true);
        l.setFontScale(scale);
        return l;
    }

    /** Calls the public no-argument method of target named name when the button is clicked. */
    public static void bindClick(Actor button, final Object target, final String name) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // The method is looked up by name on each click, not when binding. A missing
                    // or non-public method therefore fails only when clicked, as a
                    // GdxRuntimeException.
                    ClassReflection.getMethod(target.getClass(), name).invoke(target);
                } catch (ReflectionException e) {
                    throw new GdxRuntimeException(e);
                }
            }
        });
    }

    /** Plays the sound and runs the action on a click of an enabled button. */
    public static void bindClick(final Button button, final String sound, final Runnable action) {
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Checked at click time, so a button disabled after binding stays silent. The
                // sound plays before the action runs.
                if (!button.isDisabled()) {
                    GSound.playSound(sound);
                    action.run();
                }
            }
        });
    }

    public static Label getTextBitmap(String txt, Color color, float scale) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");

        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style);
        l.setWrap(true);
        l.setFontScale(scale);
        return l;
    }


    public static Label getTextBitmapOneLine(String txt, Color color, float scale) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style);
        l.setFontScale(scale);
        return l;
    }

    public static Label getShadowTextBitmapShadow(String txt, Color color, float scale) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");
        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Draws twice. First it draws a copy in 80% opaque black, offset by one unit on
                // each axis, as the shadow; then it draws the real text at its true place. The
                // color is copied before the change so it can be restored, and the offset is
                // undone before the second draw.
                Color tmpColor = getColor().cpy();
                setColor(0, 0, 0, 0.8f);
                int offSet = 1;
                moveBy(offSet, offSet);
                super.draw(batch, parentAlpha);
                setColor(tmpColor);
                moveBy(-offSet, -offSet);
                super.draw(batch, parentAlpha);
            }
        };
        l.setWrap(true);
        l.setFontScale(scale);
        return l;
    }


    public static Label getTextBitmapUnwrap(String txt, Color color, float scale) {
        BitmapFont font = GAssetsManager.getBitmapFont("font1.fnt");

        font.getData().markupEnabled = true;
        Label.LabelStyle style = new Label.LabelStyle(font, color);
        Label l = new Label(txt, style);
        l.setFontScale(scale);
        return l;
    }

    /**
     * @param txt   字符串
     * @param color 颜色
     * @param scale 缩放
     * @param num   每行字符数
     */
    public static Label getTextBitmap(String txt, Color color, float scale, int num) {
        // Inserts a newline after every num characters. The loop re-reads the growing length each
        // pass. For num 3 and "abcdefgh": i=4 inserts at 3, giving "abc\ndefgh", and i=8 inserts
        // at 7, giving "abc\ndef\ngh". Markup is not enabled on the font here.
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(txt);
        for (int i = 1; i <= builder.length; i++) {
            if (i % (num + 1) == 0) {
                builder.insert(i - 1, '\n');
            }
        }
        System.out.println(builder);
        Label.LabelStyle style = new Label.LabelStyle(GAssetsManager.getBitmapFont("font1.fnt"), color);
        Label l = new Label(builder, style);
        l.setFontScale(scale);
        return l;
    }

    /**
     * @param txt   字符串
     * @param color 颜色
     * @param time  时间 Toast提示信息
     */
    public static void toast(String txt, Color color, float time) {
        GStage.addToLayer(GLayer.top, toastGroup);
        // Each toast is its own group inside the shared toastGroup, sized to its background image,
        // with the text centered over it.
        Group group = new Group();
        toastGroup.addActor(group);

        imgBG = new Image(publicAtlas.findRegion("center"));
        fill(group, imgBG);
        toastText = getShadowTextBitmapShadow(txt, color, 1f);
        group.addActor(imgBG);
        group.addActor(toastText);

        CoordTools.centerTo(imgBG, toastText);
        CoordTools.center(group);

        // At most three toasts stay. When a fourth arrives, the oldest is removed and the two
        // remaining older ones slide 50 down in y. A new toast's y is 220 plus 50 per older toast:
        // 220, 270, then 320. Once the cap is reached, every new toast lands at 320.
        int num = toastGroup.getChildren().size;
        if (num > 3) {
            toastGroup.getChildren().get(0).remove();
            num--;
            for (int i = 0; i < num - 1; i++) {
                toastGroup.getChildren().get(i)
                        .addAction(Actions.moveBy(0, -50, 0.2f));
            }
        }
        group.setY(220 + (num - 1) * 50);
        group.setWidth(group.getWidth() / 2 * 2);
        // The origin sits at the group's center, so the scaleY tween from 0 opens the toast from
        // the middle. It then waits time seconds, drifts 30 down while fading over 0.3 s, and
        // removes itself.
        setOrigin(group, 0, 0);
        group.setScaleY(0);
        group.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f,
                Interpolation.exp5Out), Actions.delay(time), Actions.parallel(
                Actions.moveBy(0, -30, 0.3f), Actions.alpha(0, 0.3f)),
                Actions.removeActor()));
    }

    public static void setOrigin(Actor actor, float offsetX, float offsetY) {
        actor.setOrigin(actor.getWidth() / 2 + offsetX, actor.getHeight() / 2 + offsetY);
    }

    public static void setParticleState(Actor target, GParticleSprite particle) {
        setParticleState(target, particle, 0, 0);
    }

    /**
     * 当前关卡是否解锁
     */
    public static boolean rankisOpen(int rank) {
        // A rank is unlocked when it does not exceed the highest rank reached: with a max of 5,
        // rank 5 is open and 6 is not.
        return rank <= GUserData.getUserData().getMaxRank();
    }

    /**
     * 当前是第几个章节
     */
    public static int getRankNum(int rank) {

        // Ranks come in groups of eight, numbered from 1. This returns the group number: rank 8
        // gives 1 and rank 9 gives 2.
        return (rank - 1) / 8 + 1;
    }

    /**
     * 当前是第几个关卡
     */
    public static int getChapterNum(int rank) {
        // Returns the position within the group of eight, starting at 1: rank 9 gives 1 and rank
        // 16 gives 8. getRankNum returns the group itself.
        int chapNum = (rank - 1) % 8 + 1;
        return chapNum;
    }

    /**
     * 将粒子放到目标中心并同步可见状态
     *
     * @param target   目标
     * @param particle 粒子特效
     * @param offsetX  偏移度x
     * @param offsetY  偏移度y
     */
    public static void setParticleState(Actor target, GParticleSprite particle,
                                        float offsetX, float offsetY) {
        // With no target, the particle is hidden; with no particle, there is nothing to update.
        if (target == null || particle == null) {
            if (particle != null) {
                particle.setVisible(false);
            }
            return;
        }
        CoordTools.setParticleToCenter(target, particle, offsetX, offsetY);
        // The particle follows the target's visibility, but a target with alpha below 1, such as
        // one mid-fade, also hides it.
        particle.setVisible(target.isVisible());
        if (target.getColor().a < 1) {
            particle.setVisible(false);
        }
    }

    /**
     * 粒子特效显示状态
     */
    public static void showParticle(GParticleSprite p, boolean show) {
        // Shows or hides through alpha alone and leaves the visible flag as setParticleState set
        // it.
        if (show) {
            setAlpha(p, 1);
        } else {
            setAlpha(p, 0);
        }
    }

    public static void reSizeTabPad(Table tab, float padLeft, float padRight,
            float padTop, float padBottom) {
        Array<Cell> cells = tab.getCells();
        // Applies the same four pads to every cell present now; cells added later keep their own
        // padding.
        for (Cell cell : cells) {
            cell.padLeft(padLeft);
            cell.padRight(padRight);
            cell.padTop(padTop);
            cell.padBottom(padBottom);
        }
    }

    public static void enterRank(int rank) {
        // In debug mode no level is played: fixed score values are set, the max rank rises by one,
        // and the ACCOUNT UI opens. Otherwise story mode is set up for the rank before the game
        // scene is created.
        if (DebugTools.isDebug()) {
            System.out.println("DEBUG");
            GPlayData.setScorePer(120);
            GPlayData.setScore(9999999);
            GUserData.getUserData().setMaxRank(
                    GUserData.getUserData().getMaxRank() + 1);
            UIFrameImpl.me.setUI(MainUI.ACCOUNT);
        } else {
            GPlayData.initStoryMode(rank);
            UIFrameImpl.me.setScreen(new GMainScene());
        }
    }

    /**
     * Holds five position lists filled by loadRankJson. Indexes 0 to 4 match the id bands 100s,
     * 200s, 300s, 500s and 600s.
     */
    public static ArrayList<ArrayList<Vector2>> rankPosition = new ArrayList<ArrayList<Vector2>>();

    public static void loadRankJson() {
        rankPosition.add(new ArrayList<Vector2>());
        rankPosition.add(new ArrayList<Vector2>());
        rankPosition.add(new ArrayList<Vector2>());
        rankPosition.add(new ArrayList<Vector2>());
        rankPosition.add(new ArrayList<Vector2>());

        JsonReader jReader = new JsonReader();
        JsonValue root = jReader.parse(Gdx.files.internal("data/rankMap/rank.json"));
        root.getInt("id");
        JsonValue datas = root.get("data");
        // Reads entries until get returns null, which happens past the last array element.
        for (int i = 0; datas.get(i) != null; i++) {
            JsonValue tmp = datas.get(i);
            int tmpIndex = 0;
            Vector2 tmpVec = new Vector2();
            // The id's hundreds band picks the list. Only the 100s and 200s scale y, by 0.5 and
            // 0.9: a y of 400 becomes 200 or 360. An id in no band, such as 450, keeps index 0 and
            // is added as (0, 0).
            if (tmp.getInt("id") >= 100 && tmp.getInt("id") < 200) {
                tmpIndex = 0;
                tmpVec.x = tmp.getInt("x");
                tmpVec.y = tmp.getInt("y") * 0.5f;
            } else if (tmp.getInt("id") >= 200 && tmp.getInt("id") < 300) {
                tmpIndex = 1;
                tmpVec.x = tmp.getInt("x");
                tmpVec.y = (float) (tmp.getInt("y") * 0.9);
            } else if (tmp.getInt("id") >= 300 && tmp.getInt("id") < 400) {
                tmpIndex = 2;
                tmpVec.x = tmp.getInt("x");
                tmpVec.y = tmp.getInt("y");
            } else if (tmp.getInt("id") >= 500 && tmp.getInt("id") < 600) {
                tmpIndex = 3;
                tmpVec.x = tmp.getInt("x");
                tmpVec.y = tmp.getInt("y");
            }else if (tmp.getInt("id") >= 600 && tmp.getInt("id") < 700) {
                tmpIndex = 4;
                tmpVec.x = tmp.getInt("x");
                tmpVec.y = tmp.getInt("y");
            }
            rankPosition.get(tmpIndex).add(tmpVec);
        }
    }

    public static int getScreenDelta() {
        // Positive when the game height is below 848: a height of 800 gives 48.
        return 848 - GMain.gameHeight();
    }

    /**
     * The row is the type argument (0 or 1) and the column is iconId (0 to 4). Other values throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String[][] charactorIcons = {
            { "oudi", "tianyuan", "qianfeng", "xiaowu", "wanghan" },
            { "oudi-2", "yuhaoming-2", "qianfeng-2", "xiaowu-2", "wanghan-2" }
    };

    /**
     * 获取角色的小头像图片
     */
    public static Image getCharctorIcon(int type, int iconId) {
        return new Image(getPublicAtlas().findRegion(charactorIcons[type][iconId]));
    }

    /**
     * 开宝箱蓝色零星
     */

    public static GParticleSprite pBlueTreasure() {
        return GData.getNewParticleSprite("ui_kaibaoxiang");
    }

    /**
     * 开宝箱紫色零星
     */

    public static GParticleSprite pPurpleTreasure() {
        return GData.getNewParticleSprite("ui_kaibaoxiang_Z");
    }

    /**
     * 背包是否未超出上限
     */
    public static boolean checkBagSpace() {
        // Uses <=, so a bag holding exactly max items still counts as within the limit: 50 of 50
        // gives true.
        int max=GUserData.getUserData().getBagMax();
        int cur=GUserData.getUserData().getBag().size;
        return cur <=max;
    }

    public static Color getColor(int type) {
        Color tmp = null;
        // Only types 0 and 1 yield a color; any other type returns null, so callers must check the
        // result before use.
        switch (type) {
            case 0:
                tmp = new Color(2 / 255f, 253 / 255f, 239 / 255f, 1);
                break;
            case 1:
                tmp = new Color(159 / 256f, 247 / 256f, 9 / 256f, 1);
                break;

            default:
                break;
        }

        return tmp;
    }

    public static void getFinishDialog() {
        // Only wires the buttons. Cancel runs the dialog's exitAction, and the buy button quits
        // the application.
        final DialogManager.SimpleDialog finishDialog = DialogManager.getInstance().CreateSimpleDialog();
        finishDialog.setTxt("是否退出游戏？");
        finishDialog.getBtnCancle().addListener(new BtnClickAdapter() {

            @Override
            public void onClick(InputEvent event) {
                finishDialog.exitAction();
            }
        });

        finishDialog.getBtnBuy().addListener(new BtnClickAdapter() {

            @Override
            public void onClick(InputEvent event) {
                Gdx.app.exit();
            }
        });
    }

    public static Preferences getPrefbs() {
        return Gdx.app.getPreferences("prefbs");
    }

    public static Star getStar(Equip item) {
        // The item's quality indexes these four region names, so it must be 0 to 3. The item's
        // star value plus one is passed as Star's third argument.
        String[] regions = { "tong", "yin", "jin", "huangguan" };
        return new Star(publicAtlas.findRegion(regions[item.getQuality()]), -2, item.getStar() + 1);
    }

    public static int[] getEquipIds(Array<? extends Item> items) {
        // Copies each item's flag in list order; an empty array gives an empty result.
        int[] ids = new int[items.size];
        System.err.println("~~~~~~~~~~~" + items.size);
        for (int i = 0; i < items.size; i++) {
            ids[i] = items.get(i).getFlag();
            System.err.println("~~~~~f~~~~" + ids[i]);
        }
        return ids;
    }

    public static void toastAward(Array<Item> items) {
        AwardUI tmpui = new AwardUI(items);
        GStage.addToLayer(GLayer.top, tmpui);
    }

    public static void showBlackShopTip() {
        // The flag is cleared after the toast, so the tip appears once until something sets the
        // flag again.
        if (OtherData.instance().isShowShopTip()) {
            toast("黑市出现了", Color.WHITE, 1);
            OtherData.instance().setShowShopTip(false);
        }
    }

}
