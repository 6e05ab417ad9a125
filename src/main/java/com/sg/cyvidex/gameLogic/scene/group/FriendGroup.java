/*
 * Builds a two-tab friends screen inside a UIFrameImpl. The first tab lists the player's friends.
 * The second offers search by user id and recommendations, with an add button on each result row.
 * initFrame lays out the frame images, a ScrollWedget holding the MyFriend and AddFriend pages,
 * and a CheckGroup whose CheckItem tabs switch between those pages. Both pages rebuild their
 * SlidingList from the shared GFriend store after a request answers 200, so each shows whatever
 * result was stored there last. The static PlayerInfo type snapshots players for ranking by score
 * or power and is filled from FriendView data or from the local user.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.PagePane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sg.garrobex.entity.FriendView;
import com.sg.quaroro.NetUtil;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.game.GFriend;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.ScrollWedget;
import com.sg.cyvidex.gameLogic.scene.group.widget.SlidingList;

import java.util.ArrayList;

public class FriendGroup extends UIFrameGroupImpl {
    private TextureAtlas atlasUI;

    private Image bottom;

    private Image imgBg2;

    private ScrollWedget scroll;

    /**
     * Height of the scroll viewport. The friend list takes this minus
     * CommonUtils.getScreenDelta(), and the AddFriend list takes a further 80 off for the search
     * row.
     */
    private float height = 490;

    private Image line;
    private TextureAtlas publicAtlas;

    private CheckGroup checkGroup;

    /**
     * Atlas region names indexed by CheckItem id: resSelected[id] is shown while that tab is
     * checked and resUnSelected[id] otherwise. Both arrays need an entry for every id created in
     * initCheckItem, which uses 0 and 1.
     */
    String[] resSelected = { "12", "10" };
    String[] resUnSelected = { "13", "11" };

    private AddFriend addFriend;
    private MyFriend myFriendPage;
    /**
     * Host frame whose shared buttons and bottom image initConfig shows or hides.
     */
    private UIFrameImpl screen;
    public FriendGroup(UIFrameImpl screen) {
		this.screen = screen;
	}
    
    @Override
    public UIFrameGroupImpl create() {
        return super.create();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initRes() {
        super.initRes();
        // Every image here, in the nested rows and in FriendSearch comes from this atlas. Its path
        // is also registered with DisposeTools; whenRemove itself frees nothing.
        atlasUI = getTextureAtlas("ui/friends.pack");
        DisposeTools.addATLASToDisposeWhileEnd("ui/friends.pack");

        // The shared atlas supplies the frame pieces kuang1, kuang2 and kuang6.
        publicAtlas = CommonUtils.getPublicAtlas();
    }

    @Override
    public void initBackground() {
        super.initBackground();
    }

    @Override
    public void initFrame() {
        super.initFrame();

        imgBg2 = new Image(atlasUI.findRegion("16"));
        addActor(imgBg2);
        imgBg2.setPosition(0, 215);
        CoordTools.horizontalCenter(imgBg2);
        
        // The order matters. initPage creates scroll and myFriendPage, which CheckItem.checked
        // uses, so it must run before the tabs are built and checked. initTop and initBottom come
        // later, so their frame images are added last and draw above the pages and tabs in
        // scene2d.
        initPage();
        initCheckItem();
        initTop();
        initBottom();
        // The first tab is checked only after every page and tab exists; CheckItem.checked for id
        // 0 shows page 0 and starts the friend-list request.
        checkGroup.setCheck("0");
    }

    private void initBottom() {
        bottom = new Image(publicAtlas.findRegion("kuang6"));
        addActor(bottom);
        // The bottom frame moves up by the same screen delta that shortens each page's list.
        bottom.setY(620 - CommonUtils.getScreenDelta());
        bottom.setTouchable(Touchable.disabled);
    }

    private void initTop() {
        line = new Image(publicAtlas.findRegion("kuang2"));
        line.setPosition(0, 185);
        line.setHeight(430);
        addActor(line);

        Image top = new Image(publicAtlas.findRegion("kuang1"));
        Image title = new Image(atlasUI.findRegion("15"));
        addActor(top);
        addActor(title);
        // With Align.center, the given point is the centre of the image rather than its corner.
        top.setPosition(GMain.gameWidth() / 2, 200, Align.center);
        title.setPosition(GMain.gameWidth() / 2 + 3, 163, Align.center);
        // The frame overlays are not touchable, so taps on them fall through to the pages and tabs
        // beneath.
        top.setTouchable(Touchable.disabled);
        title.setTouchable(Touchable.disabled);
        line.setTouchable(Touchable.disabled);
    }

    private void initPage() {
        // There is one page per tab: index 0 is MyFriend and index 1 is AddFriend, matching the
        // CheckItem ids passed to setCurPage.
        scroll = new ScrollWedget(GMain.gameWidth(), height);
        myFriendPage = new MyFriend();
        scroll.addPage(myFriendPage);
        addFriend = new AddFriend();
        scroll.addPage(addFriend);
        addActor(scroll);
        CoordTools.locateTo(imgBg2, scroll, 10, 15);
        scroll.setDefaultPage(0);
        // With touch scrolling off, pages change only through the tabs.
        scroll.setTouchScroll(false);
        CoordTools.horizontalCenterTo(imgBg2, scroll);
    }

    private void initCheckItem() {
        checkGroup = new CheckGroup();
        addActor(checkGroup);
        CheckItem item0 = new CheckItem(0);
        CheckItem item1 = new CheckItem(1);
        checkGroup.addActor(item0);
        checkGroup.addActor(item1);
        // The second tab is placed at its own width minus 10, so it overlaps the first by 10
        // pixels when both tabs have the same width.
        item1.setX(item1.getWidth() - 10);
        checkGroup.setBounds(250, 176, 150, 45);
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

        // These four host buttons are shown and the host's bottom image is hidden while this
        // screen is set up.
        screen.getMessageBtn().setVisible(true);
        screen.getVipBtn().setVisible(true);
        screen.getOptionBtn().setVisible(true);
        screen.getTreasureBtn().setVisible(true);
        screen.getImgBottom().setVisible(false);
    }

    @Override
    public void initTeach() {
    }

    @Override
    public void whenRemove() {
    }

    /**
     * First tab. Its rows are rebuilt from GFriend each time the friend-list request answers 200.
     */
    class MyFriend extends ScrollWedget.ScrollPage {
        private SlidingList list;
        private PagePane pane;
        
        /**
         * Row models handed to SlidingList; the list is cleared and refilled on every rebuild.
         */
        ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();
        public MyFriend() {
        }
        
        /**
         * Called from CheckItem.checked every time tab 0 is selected. Only a 200 response rebuilds
         * the rows; any other code leaves the current list as it is.
         */
        private void initFriendList() {
            NetUtil.Request request = new NetUtil.Request();
            request.getFriendList();
            request.addListener(new NetUtil.RequestListener() {
                @Override
                public void response(int code) {
                    if (code == 200) {
                        MyFriend.this.initList();
                        System.out.println("--------------list-------------");
                    }
                    super.response(code);
                }
            });
        }

        public void initList() {
            // The previous SlidingList is removed first, so repeated rebuilds don't stack lists on
            // the page.
            if (list != null) {
                list.remove();
            }
            items.clear();
            // Creates one FriendItem per entry GFriend holds at this moment; with zero friends the
            // list is built empty.
            for (int i = 0; i < GFriend.friendCount(); i++) {
                items.add(new FriendItem(GFriend.getFriend(i)));
            }
            list = new SlidingList(440, height - CommonUtils.getScreenDelta(), -8, items);
            // Each row needs the new list before it can be clicked, because its icon handler
            // passes the list to PlayerinfoGroup. The list can only be handed over here, once
            // SlidingList has been constructed from the rows.
            for (SlidingList.SlidingItem item : items) {
                ((FriendItem) item).setParent(list);
            }
            // The page spans the full game width and the list's shortened height, so the centring
            // below puts the 440-wide list in the middle.
            setBounds(0, 0, GMain.gameWidth(), height - CommonUtils.getScreenDelta());
            
            CoordTools.horizontalCenterTo(this, list);
            addActor(list);
        }

    }

    /**
     * Row of the friend tab: background, character icon, name, total power and the icon of the
     * friend's slot-0 equipment.
     */
    class FriendItem extends SlidingList.SlidingItem {
        private SlidingList list;
        private GFriend data;
        private Image bg;
        private Image imgIcon;
        private Label name;
        private Label power;
        private Equip item;

        /**
         * Set by initList right after the SlidingList is made; list stays null until then.
         */
        public void setParent(SlidingList l) {
            this.list = l;
        }

        public FriendItem(final GFriend data) {
            this.data = data;
            bg = new Image(atlasUI.findRegion("09"));
            CommonUtils.fill(this, bg);
            addActor(bg);

            imgIcon = CommonUtils.getCharctorIcon(0, data.getCharacterId());
            imgIcon.setScale(0.8f);
            // Tapping the icon opens a PlayerinfoGroup for this friend on the top layer, passing 2
            // and the owning list. AddFriendItem passes 1 in the same call.
            imgIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    System.out.println("---------1---" + FriendItem.this.list);
                    PlayerinfoGroup infoUI = new PlayerinfoGroup(data, 2, FriendItem.this.list);
                    GStage.addToLayer(GLayer.top, infoUI);
                    super.clicked(event, x, y);
                }
            });
            addActor(imgIcon);

            name = CommonUtils.getTextBitmap(data.getName(), Color.WHITE, 1.0f);
            addActor(name);

            // The prefix reads "total power:" and is followed by the friend's power value.
            power = CommonUtils.getTextBitmap("总战力:" + data.getPower(), Color.GREEN, 0.8f);
            // Slot-0 equipment; a copy of its icon is drawn at half scale at x 310.
            item = data.getEquip((byte) 0);
            addActor(power);

            Equip.EquipIcon icon = item.getIconCopy('m');
            icon.setScale(0.5f);
            addActor(icon);

            imgIcon.setPosition(22, 15);
            name.setPosition(91, 21);
            power.setPosition(91, 50);
            icon.setPosition(310, 15);
        }
    }

    /**
     * Second tab. A FriendSearch row occupies page y 0 to 80, and a result list sits above it;
     * FriendSearch rebuilds that list after a search or recommendation succeeds.
     */
    class AddFriend extends ScrollWedget.ScrollPage {
        private SlidingList list;
        private FriendSearch fs;

        ArrayList<SlidingList.SlidingItem> items = new ArrayList<SlidingList.SlidingItem>();

        public AddFriend() {
            initTop();
        }

        private void initTop() {
            fs = new FriendSearch(this, atlasUI);
            addActor(fs);
        }

        /**
         * Reads the result rows from GFriend, the same store the friend tab reads, so it shows
         * whatever the last successful request left there.
         */
        final void initList() {
            items.clear();
            for (int i = 0; i < GFriend.friendCount(); i++) {
                items.add(new AddFriendItem(GFriend.getFriend(i)));
            }

            if (list != null) {
                list.remove();
            }
            // The height leaves 80 for the search row. With the default 490 and a delta of 0, the
            // list is 410 high and is placed at y 80, so it spans y 80 to 490 of the page.
            list = new SlidingList(440, height - 80 - CommonUtils.getScreenDelta(), -8, items);
            for (SlidingList.SlidingItem item : items) {
                ((AddFriendItem) item).setParent(list);
            }
            setBounds(0, 0, GMain.gameWidth(), height - CommonUtils.getScreenDelta());
            CoordTools.horizontalCenterTo(this, list);
            list.setY(80);
            addActor(list);
        }
    }

    /**
     * Result row with the FriendItem layout minus the equipment icon, plus an add button.
     */
    class AddFriendItem extends SlidingList.SlidingItem {
        private SlidingList list;
        private GFriend data;
        private Image bg;
        private Image imgIcon;
        private Label name;
        private Label power;
        private SimpleButton btnAddFriend;

        public void setParent(SlidingList l) {
            this.list = l;
        }

        public AddFriendItem(final GFriend pdata) {
            this.data = pdata;
            bg = new Image(atlasUI.findRegion("09"));
            CommonUtils.fill(this, bg);
            addActor(bg);

            imgIcon = CommonUtils.getCharctorIcon(0, data.getCharacterId());
            imgIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PlayerinfoGroup infoUI = new PlayerinfoGroup(AddFriendItem.this.data, 1, AddFriendItem.this.list);
                    GStage.addToLayer(GLayer.top, infoUI);
                    super.clicked(event, x, y);
                }
            });
            imgIcon.setScale(0.8f);
            addActor(imgIcon);

            name = CommonUtils.getTextBitmap(data.getName(), Color.WHITE, 1.0f);
            addActor(name);

            power = CommonUtils.getTextBitmap("总战力:" + data.getPower(), Color.GREEN, 0.8f);
            addActor(power);

            imgIcon.setPosition(22, 15);
            name.setPosition(91, 21);
            power.setPosition(91, 50);

            // The button sends addFriend with this row's user id.
            btnAddFriend = new SimpleButton(atlasUI.findRegion("06")).create();
            addActor(btnAddFriend);
            btnAddFriend.setPosition(307, 25);
            btnAddFriend.addListener(new BtnClickAdapter() {
                @Override
                public void onClick(InputEvent event) {
                    NetUtil.Request request = new NetUtil.Request();
                    request.addFriend(AddFriendItem.this.data.getUserId());
                    request.addListener(new NetUtil.RequestListener() {
                        @Override
                        public void response(int code) {
                            // Only a 200 answer removes the row; any other code leaves both the
                            // row and GFriend unchanged.
                            if (code == 200) {
                                CommonUtils.toast("添加好友成功", Color.WHITE, 1.0f);
                                // The row removes itself: GFriend may hold the friend list by
                                // now (the first tab reloads it), so its index need not match.
                                GFriend.removeFriend(pdata.getUserId());
                                AddFriendItem.this.list.removeItem(AddFriendItem.this);
                            }
                            super.response(code);
                        }
                    });
                    super.onClick(event);
                }
            });

        }
    }

    /**
     * Replaces the static tmpFriendDatas with one PlayerInfo per FriendView, in list order.
     * Clearing first means repeated calls don't accumulate entries.
     */
    public static void initTmpFrientData(ArrayList<FriendView> friendlist) {
        tmpFriendDatas.clear();
        for (FriendView friendView : friendlist) {
            tmpFriendDatas.add(new PlayerInfo(friendView));
        }
    }

    /**
     * Snapshot of one player: name, power, weekly and best score, level, character and three
     * equipment pieces, ranked by sortBy.
     */
    public static class PlayerInfo {
        private int userid;
        private String userName;
        private int power;
        private int score;
        private int scoreMax;
        private int level;
        private int characterId;

        /**
         * Kept for callers only; sortBy takes its type as a parameter and never reads or writes
         * this field.
         */
        private int sortType;
        private ArrayList<Equip> equips = new ArrayList<Equip>();
        /**
         * Value before any sortBy call; sortBy overwrites it with 1 to n.
         */
        private int ranking = 1000;
        /**
         * Keys for getValue: TYPE_SCORE compares score, TYPE_SCOREMAX compares scoreMax and
         * TYPE_POWER compares power.
         */
        public static final int TYPE_SCORE = 0;
        public static final int TYPE_SCOREMAX = 1;
        public static final int TYPE_POWER = 2;

        public int getSortType() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getScoreMax() {
            return scoreMax;
        }

        public void setScoreMax(int scoreMax) {
            this.scoreMax = scoreMax;
        }

        public PlayerInfo() {
        }

        /**
         * Copies the FriendView fields. For each slot it builds an Equip from that slot's
         * equipment id through Item.newItem(0, id), then applies that slot's level and star.
         */
        public PlayerInfo(FriendView fv) {
            userid = fv.getUserId();
            userName = fv.getName();
            power = fv.getCapacity();

            score = fv.getEndlessWeekScore();
            scoreMax = fv.getEndlessMaxScore();
            level = fv.getTeamerLevel();
            characterId = fv.getTeamerId();
            Equip e0 = (Equip) Item.newItem(0, fv.getEquipmentId0());
            Equip e1 = (Equip) Item.newItem(0, fv.getEquipmentId1());
            Equip e2 = (Equip) Item.newItem(0, fv.getEquipmentId2());
            e0.setLevel(fv.getLevel0());
            e1.setLevel(fv.getLevel1());
            e2.setLevel(fv.getLevel2());

            e0.setStar(fv.getStar0());
            e1.setStar(fv.getStar1());
            e2.setStar(fv.getStar2());
            // Added in slot order, so getEquips().get(k) is slot k, the same order getMyInfo uses.
            equips.add(e0);
            equips.add(e1);
            equips.add(e2);
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public ArrayList<Equip> getEquips() {
            return equips;
        }

        public void setEquips(ArrayList<Equip> equips) {
            this.equips = equips;
        }

        public int getCharacterId() {
            return characterId;
        }

        public void setCharacterId(int characterId) {
            this.characterId = characterId;
        }

        // Bubble sort in descending order of the chosen value, then assign 1-based rankings.
        public static void sortBy(ArrayList<PlayerInfo> items, int sortType) {
            // Null input returns unchanged. Empty lists do nothing, and a one-element list skips
            // every comparison and gets ranking 1.
            if(items == null) {
                return;
            }

            // Each pass moves the smallest remaining value to index size-i-1, because a swap
            // happens only when the right neighbour is strictly larger. Example with TYPE_SCORE
            // and scores 5, 9, 7: pass 0 gives 9, 5, 7 and then 9, 7, 5; pass 1 finds 7 not above
            // 9 and swaps nothing.
            for (int i = 0; i < items.size() - 1; i++) {
                PlayerInfo maxInfo = null;
                System.out.println(i + items.get(i).getUserName());
                for (int j = 0; j < items.size() - i - 1; j++) {
                    int value = getValue(items.get(j + 1), sortType);
                    maxInfo = items.get(j);
                    int max = getValue(items.get(j), sortType);
                    if (value > max) {
                        maxInfo = items.get(j);
                        items.set(j, items.get(j + 1));
                        items.set(j + 1, maxInfo);
                    }
                }
                maxInfo.setRanking(items.size() - i - 1);
            }
            // This loop overwrites every ranking by position, giving 1, 2, 3 for 9, 7, 5. Equal
            // values are never swapped, so ties keep their input order and get consecutive ranks.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setRanking(i + 1);
            }
            System.out.println("end");
        }

        private static int getValue(PlayerInfo tmp, int sortType) {
            // An unknown sortType yields -1 for every player, so no swap happens and rankings
            // follow input order.
            int value = -1;
            switch (sortType) {
            case TYPE_POWER:
                value = tmp.getPower();
                break;
            case TYPE_SCORE:
                value = tmp.getScore();
                break;
            case TYPE_SCOREMAX:
                value = tmp.getScoreMax();
                break;
            }
            return value;
        }

        /**
         * Builds the same snapshot for the local player from GUserData, using the current
         * character's level and id and equipment slots 0, 1 and 2 in that order, so the player can
         * be ranked alongside friends.
         */
        public static PlayerInfo getMyInfo() {
            PlayerInfo tmp = new PlayerInfo();
            GUserData data = GUserData.getUserData();
            tmp.userid = data.getId();
            tmp.userName = data.getName();
            tmp.power = data.getPower();

            tmp.score = data.getWeekScore();
            tmp.scoreMax = data.getHighScore();
            tmp.level = data.getCurCharacter().getLevel();
            tmp.characterId = data.getCurCharacter().getId();

            Equip e0 = data.getEquip((byte) 0);
            Equip e1 = data.getEquip((byte) 1);
            Equip e2 = data.getEquip((byte) 2);
            tmp.equips.add(e0);
            tmp.equips.add(e1);
            tmp.equips.add(e2);
            return tmp;
        }

    }

    /**
     * Static, so it is shared by all FriendGroup instances; in this class only initTmpFrientData
     * fills it.
     */
    private static ArrayList<PlayerInfo> tmpFriendDatas = new ArrayList<PlayerInfo>();

    /**
     * Tab button. Its id is both the page index for scroll.setCurPage and the index into
     * resSelected and resUnSelected.
     */
    class CheckItem extends AbsCheckItem {

        private Image imgSelected;
        private Image imgUnSelected;
        int id;

        public CheckItem(int id) {
            this.id = id;
            imgSelected = new Image(atlasUI.findRegion(resSelected[id]));
            imgUnSelected = new Image(atlasUI.findRegion(resUnSelected[id]));
            addActor(imgSelected);
            CommonUtils.fill(this, imgSelected);
            addActor(imgUnSelected);
            CoordTools.MarginInnerBottomTo(this, imgUnSelected, -2);
            CoordTools.horizontalCenterTo(this, imgUnSelected);
        }

        @Override
        public void checked() {
            scroll.setCurPage(id);
            if (id == 0) {
                // Tab 0 queries the server again on every selection, so returning to it shows
                // friends added on the other tab.
                myFriendPage.initFriendList();
            }
            imgSelected.setVisible(true);
            imgUnSelected.setVisible(false);
        }

        @Override
        public void unChecked() {
            imgSelected.setVisible(false);
            imgUnSelected.setVisible(true);
        }
    }

    /**
     * Static, so it holds no FriendGroup instance; the AddFriend page to rebuild and the atlas are
     * passed in.
     */
    public static class FriendSearch extends ManageGroup {
        private Image imgtxtBg;
        private Label txt;
        private Image lable;
        private SimpleButton btnSearch;
        private SimpleButton btnRecommend;
        private TextureAtlas ATLAS;
        String name;
        /**
         * Page whose initList runs after a search or recommendation answers 200.
         */
        AddFriend pae;
        public FriendSearch(AddFriend addFriend, TextureAtlas ATLASUI) {
            pae = addFriend;
            this.ATLAS = ATLASUI;
            initUI();
        }

        private void initUI() {
            // Fixed at 460 by 80 at the page origin, which is the band AddFriend.initList leaves
            // below its list.
            setBounds(0, 0, 460, 80);

            lable = new Image(ATLAS.findRegion("02"));
            addActor(lable);

            imgtxtBg = new Image(ATLAS.findRegion("03"));
            addActor(imgtxtBg);

            btnSearch = new SimpleButton(ATLAS.findRegion("07")).create();
            btnRecommend = new SimpleButton(ATLAS.findRegion("08")).create();

            addActor(btnSearch);
            addActor(btnRecommend);

            lable.setX(25);
            imgtxtBg.setX(5);
            // The text background and both buttons are placed relative to lable, and the recommend
            // button relative to the search button.
            CoordTools.MarginBottomTo(lable, imgtxtBg, -10);
            CoordTools.MarginBottomTo(lable, btnSearch, -10);
            CoordTools.MarginBottomTo(lable, btnRecommend, -10);
            CoordTools.MarginRightTo(lable, btnSearch, -68);
            CoordTools.MarginRightTo(btnSearch, btnRecommend, -10);

            // Starts as a single space in translucent grey; updateUI replaces the text and turns
            // it white.
            txt = CommonUtils.getTextBitmap(" ", new Color(0.8f, 0.8f, 0.8f, 0.8f), 1.0f);
            txt.setWidth(256);
            addActor(txt);
            CoordTools.locateTo(imgtxtBg, txt, 25, 25);
            // Not touchable, so taps on the text reach imgtxtBg underneath and open the name
            // prompt.
            txt.setTouchable(Touchable.disabled);
            imgtxtBg.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Opens the platform's name prompt with this FriendSearch as its target.
                    CommonUtils.getCrossInterface().getSerachName(FriendSearch.this);
                    super.clicked(event, x, y);
                }
            });
            btnSearch.addListener(new BtnClickAdapter() {
                @Override
                public void onClick(InputEvent event) {
                    // name stays null until setSearchName() is called by the cross-platform input
                    // dialog; an empty or non-numeric answer gets the same toast.
                    if(FriendSearch.this.name == null || !FriendSearch.this.name.matches("\\d{1,9}")) {
                        // The toast asks the user to enter a user id.
                        CommonUtils.toast("请输入用户id", Color.WHITE, 1.0f);
                    } else {
                        NetUtil.Request request = new NetUtil.Request();
                        request.searchName(Integer.parseInt(FriendSearch.this.name));
                        request.addListener(new NetUtil.RequestListener() {
                            @Override
                            public void response(int code) {
                                if (code == 200) {
                                    // The AddFriend rows are rebuilt from whatever the search
                                    // stored in GFriend.
                                    pae.initList();
                                }
                                super.response(code);
                            }
                        });
                        super.onClick(event);
                    }
                }
            });
            btnRecommend.addListener(new BtnClickAdapter() {
                @Override
                public void onClick(InputEvent event) {
                    NetUtil.Request request = new NetUtil.Request();
                    request.recommendFriends();
                    request.addListener(new NetUtil.RequestListener() {
                        @Override
                        public void response(int code) {
                            if (code == 200) {
                                // The recommend button takes the same rebuild path as the search
                                // button.
                                pae.initList();
                            }
                            super.response(code);
                        }
                    });
                    super.onClick(event);
                }
            });
        }

        /**
         * Only stores the name; the visible text changes when updateUI is called.
         */
        public void setSearchName(String name) {
            this.name = name;
        }

        public void updateUI() {
            txt.setText(name);
            txt.setColor(Color.WHITE);
        }
    }
}
