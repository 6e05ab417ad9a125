/*
 * Builds a ranking screen with a boss summary bar and ticket counter at the top, a three-page
 * scroll area in the middle, and a challenge strip with a return button at the bottom. initData
 * fills datas with four fixed ChallengeRankData records and initRes loads the two atlases.
 * initFrame reads both and uses only the first record, so those two steps must run before it;
 * initConfig also needs atlasBG. BossBrief and ChallengeInfo are inner groups that draw a record's
 * difficulty, open state and numbers, and ChallengeInfo writes the outer leftTime field. BossInfo
 * is a separate static table filled from a binary stream.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.MainUI;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.widget.ScrollWedget;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 装备/武器排行榜
 */

public class EquipRankGroup extends UIFrameGroupImpl {
    /**
     * Region names indexed by a record's difficulty, so difficulty must be 0..2; for example
     * difficulty 0 picks region "11".
     */
    private static final String[] difRes = new String[]{"11", "12", "13"};
    /**
     * Region names indexed by open state. Index 1 is null because BossBrief draws no end text for
     * state 1, so the states that reach this array are 0, 2 and 3; for example state 2 picks "09".
     */
    private static final String[] stateRes = new String[]{"10", null, "09", "34"};
    /**
     * Values for type. initConfig sends every value through its default branch, so these do not
     * change the layout.
     */
    public static final int WEAPON = 0;
    public static final int PLANE = 1;
    public static final int SWING = 2;
    private UIFrameImpl screen;
    private TextureAtlas atlasUI;
    private TextureAtlas atlasBG;
    private SimpleButton btnReturn;
    private int type;// 类型，见上面的常量
    private BossBrief bossBreif;
    private Image imgTicketBg;
    private Image imgRefreshTxt;
    private GNumSprite numTic;
    private ScrollWedget bossGroup;
    private ChallengeInfo info;
    private ArrayList<ChallengeRankData> datas;
    /**
     * Set by ChallengeInfo to the sprite showing the record's left time, so it stays null until
     * initBottom has built the info strip.
     */
    public GNumSprite leftTime;

    public EquipRankGroup(UIFrameImpl screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public void initData() {
        super.initData();
        testData();
    }

    /**
     * Fills datas with four fixed records that share this group's type. Following the
     * constructor's argument order, they carry bossId 1, 2, 3, 3, difficulty 0 and open states 0
     * to 3, with enemyFighting 10000, costGold 24600 and leftTime 10. Each record holds four new
     * Equip items.
     */
    private void testData() {
        datas = new ArrayList<>();
        ChallengeRankData d;
        d = new ChallengeRankData(type, 1, 0, 0, 10, 10000, 24600, 1, 10, 10, new Item[]{new Equip(), new Equip(), new Equip(), new Equip()});
        ChallengeRankData d1;
        d1 = new ChallengeRankData(type, 2, 0, 1, 10, 10000, 24600, 1, 10, 10, new Item[]{new Equip(), new Equip(), new Equip(), new Equip()});
        ChallengeRankData d2;
        d2 = new ChallengeRankData(type, 3, 0, 2, 10, 10000, 24600, 1, 10, 10, new Item[]{new Equip(), new Equip(), new Equip(), new Equip()});
        ChallengeRankData d3;
        d3 = new ChallengeRankData(type, 3, 0, 3, 10, 10000, 24600, 1, 10, 10, new Item[]{new Equip(), new Equip(), new Equip(), new Equip()});
        datas.add(d);
        datas.add(d1);
        datas.add(d2);
        datas.add(d3);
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
        // Each builder reads datas.get(0) and atlasUI, so an empty datas list would throw
        // IndexOutOfBoundsException in initTop.
        initTop();
        initBoss();
        initBottom();
    }

    /**
     * Builds the challenge strip from the first record and places it 3 px from the left, raised
     * from the screen bottom by the screen delta plus 110. The return button is positioned
     * relative to info, so it is placed after info.
     */
    private void initBottom() {
        info = new ChallengeInfo(atlasUI, datas.get(0));
        addActor(info);
        info.setX(3);
        CoordTools.MarginScreenBottom(info, CommonUtils.getScreenDelta() + 110);
        btnReturn = new SimpleButton(atlasUI.findRegion("35")).setListener(new BtnClickListener() {
            @Override
            public void onUp(InputEvent event) {

            }

            @Override
            public void onDown(InputEvent event) {

            }

            @Override
            public void onClick(InputEvent event) {
                // Leaves this screen by switching the owning UI to the boss rank view.
                screen.setUI(MainUI.BOSSRANK);
            }
        }).create();
        addActor(btnReturn);
        CoordTools.MarginScreenRight(btnReturn, 2);
        CoordTools.MarginBottomTo(info, btnReturn, -17);

    }

    /**
     * Creates a 484 by 380 scroll area at (0, 200) with three pages, each holding one colored text
     * label, and shows page 0 first.
     */
    private void initBoss() {
        bossGroup = new ScrollWedget(484, 380);
        addActor(bossGroup);
        bossGroup.setPosition(0, 200);

        ScrollWedget.ScrollPage page1 = new ScrollWedget.ScrollPage();
        ScrollWedget.ScrollPage page2 = new ScrollWedget.ScrollPage();
        ScrollWedget.ScrollPage page3 = new ScrollWedget.ScrollPage();
        bossGroup.addPage(page1);
        bossGroup.addPage(page2);
        bossGroup.addPage(page3);
        page1.addActor(CommonUtils.getTextBitmap("11111111", Color.WHITE, 1f));
        page2.addActor(CommonUtils.getTextBitmap("22222222", Color.GREEN, 1f));
        page3.addActor(CommonUtils.getTextBitmap("33333333", Color.RED, 1f));
        bossGroup.setDefaultPage(0);
    }

    /**
     * Places the boss summary at (20, 140) and stacks the ticket background, ticket count and
     * refresh text against the right edge. numTic and imgRefreshTxt are placed relative to
     * imgTicketBg, so the background's x and y are set before them.
     */
    private void initTop() {
        bossBreif = new BossBrief(atlasUI, datas.get(0));
        addActor(bossBreif);
        bossBreif.setPosition(20, 140);
        imgTicketBg = new Image(atlasUI.findRegion("16"));
        addActor(imgTicketBg);
        numTic = new GNumSprite(atlasUI.findRegion("18"), "x10", "x", -2, 0);
        addActor(numTic);
        imgRefreshTxt = new Image(atlasUI.findRegion("36"));
        addActor(imgRefreshTxt);
        CoordTools.MarginScreenRight(imgTicketBg, 2);
        imgTicketBg.setY(196);
        CoordTools.locateTo(imgTicketBg, numTic, 51, 15);
        CoordTools.MarginScreenRight(imgRefreshTxt, 2);
        CoordTools.MarginBottomTo(imgTicketBg, imgRefreshTxt, -1);


    }

    private void initItems() {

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
        // Resets the shared screen first. The only branch then hides the message button and the
        // bottom image and swaps the background to region "bg" of atlasBG, which initRes must
        // already have loaded.
        screen.reset();
        switch (type) {
            default:
                screen.getMessageBtn().setVisible(false);
                screen.setImgBg(new TextureRegionDrawable(atlasBG.findRegion("bg")));
                screen.getImgBottom().setVisible(false);

                break;
        }
    }

    @Override
    public void whenRemove() {

    }

    @Override
    public void initTeach() {

    }

    /**
     * Static table of boss id, animation name and display name. Entries live in the shared
     * bossInfo list, not in any group instance.
     */
    public static class BossInfo {
        /**
         * Filled by loadDb, which appends, so loading twice keeps the earlier entries and adds
         * duplicates.
         */
        public static ArrayList<BossInfo> bossInfo = new ArrayList<>();
        int id;
        String anim;
        String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAnim() {
            return anim;
        }

        public void setAnim(String anim) {
            this.anim = anim;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads a signed short count, then for each entry one signed byte id and two strings, each
         * stored as a signed short byte length followed by that many UTF-8 bytes; a count of 2
         * reads two such records. Ids above 127 in the stream come back negative. Any IOException,
         * including running out of bytes, is printed and ends the loop, and the entries read so
         * far stay in the list.
         */
        public static void loadDb(DataInputStream dis) {
            try {
                int len = dis.readShort();
                for (int i = 0; i < len; i++) {
                    BossInfo data = new BossInfo();
                    data.id = dis.readByte();
                    // A length prefix above 32767 is read as negative, and this allocation then
                    // throws NegativeArraySizeException, which the IOException handler does not
                    // catch.
                    byte[] strBuff = new byte[dis.readShort()];
                    dis.readFully(strBuff);
                    data.anim = new String(strBuff, "UTF-8");
                    strBuff = new byte[dis.readShort()];
                    dis.readFully(strBuff);
                    data.name = new String(strBuff, "UTF-8");
                    System.out.println(data.id + "," + data.anim + "," + data.name);
                    bossInfo.add(data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 当前挑战信息
     */
    class ChallengeInfo extends ManageGroup {
        private TextureAtlas atlas;
        private ChallengeRankData data;
        private Image imgBg;
        private SimpleButton btn;
        private GNumSprite enemyFighting;
        private GNumSprite costGold;

        /**
         * Builds its children at once from the given record, so the atlas must already be loaded.
         * updateUI does not clear earlier children, so it is run only here.
         */
        public ChallengeInfo(TextureAtlas atlas, ChallengeRankData data) {
            this.atlas = atlas;
            this.data = data;
            updateUI();
        }

        private void updateUI() {
            imgBg = new Image(atlas.findRegion("21"));
            addActor(imgBg);
            CommonUtils.fill(this, imgBg);
            // All three number sprites use region "19" and sit in one row at y 29, at x 126, 305
            // and 428. The third is also stored in the outer leftTime field.
            enemyFighting = new GNumSprite(atlas.findRegion("19"), data.getEnemyFighting(), -2);
            costGold = new GNumSprite(atlas.findRegion("19"), data.getCostGold(), -2);

            leftTime = new GNumSprite(atlas.findRegion("19"), data.getLeftTime(), -2);
            addActor(enemyFighting);
            addActor(costGold);
            addActor(leftTime);
            enemyFighting.setPosition(126, 29);
            costGold.setPosition(305, 29);
            leftTime.setPosition(428, 29);
            // Action button with normal region "22" and pressed region "23".
            btn = new SimpleButton(atlas.findRegion("22")).setMode(1).setDownImage(atlas.findRegion("23"))
                    .setListener(new BtnClickListener() {
                        @Override
                        public void onUp(InputEvent event) {

                        }

                        @Override
                        public void onDown(InputEvent event) {

                        }

                        @Override
                        public void onClick(InputEvent event) {

                        }
                    }).create(155, 143);
            addActor(btn);
        }
    }

    /**
     * 上半部分boss的特征栏
     */
    class BossBrief extends ManageGroup {
        private Image imgBossNameBg;
        private Image difficulty;
        private Label bossName;
        private Image endTxt;
        private TextureAtlas atlas;
        private ChallengeRankData data;

        /**
         * Summary bar for one record. updateUI builds it and sizes the bar to its name background,
         * so outer code can place it as one box.
         */
        public BossBrief(TextureAtlas atlas, ChallengeRankData data) {
            this.atlas = atlas;
            this.data = data;
            updateUI();
        }

        private void updateUI() {
            // clear() removes earlier children, so updateUI can rebuild the bar for a changed
            // record without stacking duplicates.
            clear();
            // The background comes from the outer atlasUI, while the other images use the atlas
            // argument; initTop passes atlasUI for both.
            imgBossNameBg = new Image(atlasUI.findRegion("15"));
            addActor(imgBossNameBg);
            setBounds(0, 0, imgBossNameBg.getWidth(), imgBossNameBg.getHeight());
            bossName = CommonUtils.getTextBitmap("boss名字", Color.WHITE, 1f);
            addActor(bossName);
            CoordTools.locateTo(imgBossNameBg, bossName, 35, -5);
            CoordTools.verticalCenterTo(imgBossNameBg, bossName);
            // difficult indexes difRes directly, so a value outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            difficulty = new Image(atlas.findRegion(difRes[data.getDifficult()]));
            addActor(difficulty);
            CoordTools.locateTo(imgBossNameBg, difficulty, 140, 0);
            CoordTools.verticalCenterTo(imgBossNameBg, difficulty);
            // State 1 draws no end text, which matches the null slot in stateRes. The first test
            // record has state 0, so region "10" is shown.
            if (data.getOpenState() != 1) {
                endTxt = new Image(atlas.findRegion(stateRes[data.getOpenState()]));
                addActor(endTxt);
                CoordTools.MarginInnerRightTo(imgBossNameBg, endTxt, 10);
                CoordTools.verticalCenterTo(imgBossNameBg, endTxt);
            }
        }
    }

    /**
     * Holder for one ranking entry, read by BossBrief and ChallengeInfo.
     */
    class ChallengeRankData {
        private int type;
        private int bossId;
        private int openState;
        private int difficult;
        private int dropProbability;
        private int enemyFighting;
        private int costGold;
        private int leftTime;
        /**
         * These constants are shared by all records. The constructor's costTickt and maxTime
         * parameters have the same names but are not stored, so getMaxTime always returns 10.
         */
        public static final int costTickt = 1;
        public static final int maxTime = 10;
        private Item[] item;

        public int getOpenState() {
            return openState;
        }

        /**
         * Arguments go in the order type, bossId, difficult, openState, so difficult comes before
         * openState even though the fields are declared the other way round.
         */
        public ChallengeRankData(int type, int bossId, int difficult, int openState, int dropProbability, int enemyFighting, int costGold, int costTickt, int leftTime, int maxTime, Item[] item) {
            this.type = type;
            this.bossId = bossId;
            this.difficult = difficult;
            this.openState = openState;
            this.dropProbability = dropProbability;
            this.enemyFighting = enemyFighting;
            this.costGold = costGold;
            this.leftTime = leftTime;
            this.item = item;
        }

        public void setOpenState(int openState) {
            this.openState = openState;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getBossId() {
            return bossId;
        }

        public void setBossId(int bossId) {
            this.bossId = bossId;
        }

        public int getDifficult() {
            return difficult;
        }

        public void setDifficult(int difficult) {
            this.difficult = difficult;
        }

        public int getDropProbability() {
            return dropProbability;
        }

        public void setDropProbability(int dropProbability) {
            this.dropProbability = dropProbability;
        }

        public int getEnemyFighting() {
            return enemyFighting;
        }

        public void setEnemyFighting(int enemyFighting) {
            this.enemyFighting = enemyFighting;
        }

        public int getCostGold() {
            return costGold;
        }

        public void setCostGold(int costGold) {
            this.costGold = costGold;
        }

        public int getLeftTime() {
            return leftTime;
        }

        public void setLeftTime(int leftTime) {
            this.leftTime = leftTime;
        }

        public int getMaxTime() {
            return ChallengeRankData.maxTime;
        }

        public Item[] getItem() {
            return item;
        }

        public void setItem(Item[] item) {
            this.item = item;
        }
    }
}
