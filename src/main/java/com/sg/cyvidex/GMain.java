/*
 * Libgdx game entry point that fixes the logical screen size, builds the global stage and chooses
 * the first screen. The size fields start as a 480 by 848 design, and init() stretches one side to
 * the device aspect ratio, so the static layout helpers give final values only after create() has
 * run init(). create() installs key handling, runs init() and then shows either a debug test
 * screen or the loading screen. dispose() releases pools, stage, drawing tools, assets and network
 * in turn.
 */
package com.sg.cyvidex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GDevice;
import com.sg.cyvidex.core.util.GDirectedGame;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GScreenshotFactory;
import com.sg.cyvidex.core.util.GShapeTools;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GPool;
import com.sg.cyvidex.gameLogic.scene.GMainScene;
import com.sg.cyvidex.gameLogic.scene.GMenu;
import com.sg.cyvidex.gameLogic.scene.LoadingScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CrossInterface;
import com.sg.cyvidex.gameLogic.scene.test.GMapPlaneTest;
import com.sg.cyvidex.gameLogic.scene.test.GPlaneShooterTest;
import com.sg.cyvidex.gameLogic.scene.test.GShooterTest;
import com.sg.cyvidex.gameLogic.scene.test.HitDebug;
import com.sg.quaroro.NetUtil;

public class GMain extends GDirectedGame
{
    /**
     * Byte ids for the game's screens; screenId below starts at -1, which matches none of them.
     */
    public static final byte ACHIVEMENT_ID = 0;

    public static final byte MENU_ID = 1;           // 主菜单

    public static final byte SELECT_PLANE_ID = 2;

    public static final byte SELECT_RANK_ID = 3;

    public static final byte SELECT_BOSS_ID = 4;

    public static final byte MAGIC_PALNE_ID = 5;

    public static final byte STRENGHTEN_PLANE_ID = 6;

    public static final byte PLAYUI_ID = 7;

    public static final byte EVALUATION_ID = 8;

    /**
     * Set by the constructor, so it refers to the most recently built instance.
     */
    public static GMain me;

    public static int screenHeight;

    public static boolean isDebug = false;

    public static boolean online = false;

    /**
     * MainActivity assigns this before handing the game to libGDX; until then it is null.
     */
    public static CrossInterface crossInterface;        // 跨层接口 用于调用子类或父类特殊的方法逻辑
    /**
     * Not final: init() overwrites one side to match the device, and the helpers below read
     * whatever value is current.
     */
    private static int GAME_WIDTH = 480;                // 游戏全局设计宽度
    private static int GAME_HEIGHT = 848;
    private static final int STANDARD_HEIGHT = 848;     // 标准屏高度

    public static int gameWidth()
    {
        return GAME_WIDTH;
    }

    public static int gameHeight()
    {
        return GAME_HEIGHT;
    }

    public static int centerX()
    {
        return GAME_WIDTH / 2;
    }

    public static int percentX(float percent)
    {
        return (int) (GAME_WIDTH * percent);
    }

    public static int centerY()
    {
        return GAME_HEIGHT / 2;
    }

    public static int bottomY(int y)
    {
        return GAME_HEIGHT - y;
    }

    /**
     * Scales a y given against the 848 design height to the current height, multiplying before
     * dividing to lose less to integer division; with a height of 853, y = 100 gives 85300 / 848 =
     * 100.
     */
    public static int relativeY(int y)
    {
        return GAME_HEIGHT * y / 848;
    }

    public static int percentY(float percent)
    {
        return (int) (GAME_HEIGHT * percent);
    }

    public static int rightX(int x)
    {
        return GAME_WIDTH - x;
    }

    /**
     * When true, init() keeps the 480 by 848 size unstretched and create() shows the screen picked
     * by testType instead of the loading screen.
     */
    public static boolean isTest = false;

    public static final int TEST_CHILD_SHOOTER = 0;

    public static final int TEST_SHOOTER_DATA = 1;

    public static final int TEST_PARTICLE = 2;

    public static final int TEST_MAP = 3;

    public static final int TEST_HIT_DEBUG = 4;

    public static int testType = TEST_HIT_DEBUG;

    public static int screenId = -1;

    public static GScreen testScreen;

    public static GScreen menuScreen()
    {
        return new GMenu();
    }

    public static GScreen gameScreen()
    {
        return new GMainScene();
    }

    public static GScreen loadScreen()
    {
        return new LoadingScreen();
    }

    public GMain()
    {
        me = this;
    }

    private void init()
    {
        // Integer division: with the starting 480 and 848 the quotient is 0, so the width stays
        // 480 and the height is derived.
        boolean isLandscape = GAME_WIDTH / GAME_HEIGHT > 1;
        float viewportW = Gdx.graphics.getWidth();
        float viewportH = Gdx.graphics.getHeight();
        if (!isTest)
        {
            // One side stays at the design size and the other follows the viewport ratio; a 1080
            // by 1920 viewport gives 480 * 1920 / 1080 = 853.33, cast down to 853.
            if (isLandscape)
                GAME_WIDTH = (int) (GAME_HEIGHT * viewportW / viewportH);
            else
                GAME_HEIGHT = (int) (GAME_WIDTH * viewportH / viewportW);
        }

        // 初始化游戏舞台
        final Color color = Color.BLACK;
        // Holds the adjusted logical height, not the device pixel height.
        screenHeight  = GAME_HEIGHT;
        // The border callbacks paint black rectangles of size pad at the stage edges and read
        // GAME_WIDTH and GAME_HEIGHT, which by then hold the adjusted size.
        GStage.init(GAME_WIDTH, GAME_HEIGHT, 0, 0, new GStage.GStageBorder()
        {
            @Override
            public void drawVerticalBorder(SpriteBatch batch, float height, float pad)
            {
                GShapeTools.drawRectangle(batch, color, pad, 0, -pad, height, true);
                GShapeTools.drawRectangle(batch, color, GAME_WIDTH, 0, -pad, height, true);
            }

            @Override
            public void drawHorizontalBorder(SpriteBatch batch, float width, float pad)
            {
                GShapeTools.drawRectangle(batch, color, 0, pad, width, -pad, true);
                GShapeTools.drawRectangle(batch, color, 0, GAME_HEIGHT, width, -pad, true);
            }
        });
    }

    @Override
    public void create()
    {
        // Q saves a screenshot, the device back key goes to the current screen's backKeyPressed(),
        // and the menu key does nothing.
        GDevice.setDeviceKeyListener(new int[]{Input.Keys.Q}, new GDevice.GDeviceKeyListener(false, true)
        {
            @Override
            public void runCustomKey(int keyCode)
            {
                switch (keyCode)
                {
                    case Input.Keys.Q:
                        GScreenshotFactory.saveScreenshot();
                        break;

                }
            }

            @Override
            public void runMenuKey()
            {
            }

            @Override
            public void runBackKey()
            {
                currScreen.backKeyPressed();
            }
        });
        // init() runs before any screen is set, so the stage and the adjusted size already exist
        // when the first screen is built.
        init();
        if (isTest)
        {
            switch (testType)
            {
                case TEST_CHILD_SHOOTER:
                    testScreen = new GShooterTest();
                    break;

                case TEST_SHOOTER_DATA:
                    testScreen = new GPlaneShooterTest();
                    break;

                case TEST_MAP:
                    testScreen = new GMapPlaneTest();
                    break;

                case TEST_HIT_DEBUG:
                    testScreen = new HitDebug();
                    break;
            }
            setScreen(testScreen);
        } else
            setScreen(new LoadingScreen());

    }


    @Override
    public void dispose()
    {
        System.out.println("############## gmain dispose");
        // The pools are saved before the stage is cleared and disposed; the network is closed
        // last.
        GPool.saveAllFreeMin();
        GStage.clearStage();
        GShapeTools.dispose();
        GAssetsManager.dispose();
        GStage.dispose();
        NetUtil.closeNet();
    }
}
