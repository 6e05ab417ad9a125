/*
 * Builds a paged grid of item tiles from the player's bag data, chosen by the numeric type, with
 * nine tiles per page in rows of three. create() clears the group, rebuilds items and the parallel
 * houseitems array, splits that array into ListPan pages inside a PagePane and attaches click and
 * gesture listeners; act() depends on the page and txtNum that create() sets, so create() must
 * come first. A tile is selected either by a click, which is ignored during a pan or fling, or by
 * index through selectItem, and both routes apply the same mode rule. setMode forces locked or
 * equipped tiles into mode 1, so sell, which takes only checked mode-2 tiles, never returns them.
 */
package com.sg.cyvidex.gameLogic.scene.group.pager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.PagePane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.game.item.Item;
import com.sg.cyvidex.gameLogic.game.item.Resource;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.group.widget.AbsCheckTableItem;
import com.sg.cyvidex.gameLogic.scene.group.widget.CheckTable;
import com.sg.cyvidex.gameLogic.scene.group.widget.HouseItem;

import java.util.ArrayList;
import java.util.List;

public class PagerGridPlane extends Pager {
    /**
     * Read only by type 4, which casts it to Equip, so setCurItem must precede create() for that
     * type.
     */
    private Item defaultItem;
    private HouseItem[] houseitems;
    private int id;
    /**
     * Gains one entry per page on each create() call and is never cleared here.
     */
    private List<ListPan> pans = new ArrayList<ListPan>();

    public HouseItem getSelectItem() {
        return selectItem;
    }

    public void setHouseitems(HouseItem[] houseitems) {
        this.houseitems = houseitems;
    }

    public HouseItem[] getHouseitems() {
        return houseitems;
    }

    private HouseItem selectItem;

    /**
     * True between a pan or fling and the next touch up; clicks are dropped while it is set.
     */
    protected boolean isPan;
    private Label txtNum;

    public PagerGridPlane(TextureAtlas au, TextureAtlas ai, float w, float h,
            int type) {
        super(au, ai, w, h, type);
    }

    public void setCurItem(Item item){
        defaultItem=item;
    }

    /**
     * Follows the same selection path as a click, but by index and without the isPan check; index
     * must lie in 0 to houseitems.length - 1, or the array access throws, so create() must have
     * run first.
     */
    public void selectItem(int index){
        HouseItem item = houseitems[index];
        selectItem = item;
        switch (mode) {
        case 2:
            checkMulti(item);
            break;
        // Case 1 falls into default, which only breaks; other modes record the selection without
        // checking a tile.
        case 1:
            checkSingle(item);
        default:
            break;
        }
    }

    private void createItems() {
        // Types 10, 11 and 12 pass byte 0, 1 and 2 to getBagEquip; an unlisted type leaves items
        // unchanged.
        switch (type) {
        case 0:
            items = GUserData.getUserData().getBagEquip();
            break;
        case 1:
            items = GUserData.getUserData().getBagExpItem();
            break;
        case 2:
            // Resources are copied into a new Array<Item> so the result matches the element type
            // of items.
            Array<Item> res = new Array<Item>();
            for (Resource item : GUserData.getUserData().getResources()) {
                res.add(item);
            }
            items = res;
            break;
        case 3:
            items = GUserData.getUserData().getBag();
            break;
        case 4:
            items = GUserData.getUserData().getBagExp((Equip)defaultItem);
            break;
        case 10:
             items = GUserData.getUserData().getBagEquip((byte) 0);
            break;
        case 11:
             items = GUserData.getUserData().getBagEquip((byte) 1);
            break;
        case 12:
             items = GUserData.getUserData().getBagEquip((byte) 2);
            break;
        default:
            break;
        }
        // houseitems[i] always wraps items.get(i); the two arrays stay the same length.
        houseitems = new HouseItem[items.size];
        for (int i = 0; i < items.size; i++) {
            houseitems[i] = new HouseItem(ATLASUI, ATLASIcon, items.get(i));
            houseitems[i].create();

            // Only Equip items carry a lock flag to copy onto their tile.
            if (items.get(i) instanceof Equip) {
                System.out.println("lock------------------" + ((Equip) items.get(i)).isLocked());
                houseitems[i].setLock(((Equip) items.get(i)).isLocked());
            }
        }
    }

    @Override
    public void act(float delta) {
        // Integer addition happens before concatenation, so index 0 of 4 pages shows "1/4"; the
        // total is at least 1 even with no pages.
        txtNum.setText(page.curPageIndex+1+"/"+Math.max(page.pages.size,1));
        super.act(delta);
    }

    @Override
    public Pager create() {
        // Removes earlier children so calling create() again does not leave a second pager and
        // label behind.
        clear();
        createItems();
        System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxx:"+items.size);
        page = new PagePane();
        page.setUseFlipButton(false);
        page.setSize(getWidth(), getHeight());
        page.setAutoAlignPageButton(false);
        // 9 items per page
        for (int i = 0; i < houseitems.length; i++) {
            // A page starts at each multiple of 9; with 20 tiles, i = 0, 9 and 18 give the ranges
            // [0,9), [9,18) and [18,20).
            if (i % 9 == 0) {
                ListPan listpan = new ListPan(houseitems, getWidth(), getHeight(), i/9*9, Math.min((i/9+1)*9, houseitems.length),id);
                page.addPage(null, listpan);
                // id is never reset, so page names keep increasing across repeated create() calls.
                id++;
                pans.add(listpan);
            }
        }
        for (HouseItem item : houseitems) {
            item.setAction();
        }
        addActor(page);
        setListener();
        // This first text lacks the +1; act() overwrites it on the next frame.
        txtNum=CommonUtils.getTextBitmap(page.curPageIndex+"/"+Math.max(page.pages.size,1), Color.WHITE, 1);
        txtNum.setAlignment(5);
        addActor(txtNum);
        txtNum.setWidth(200);
        txtNum.setPosition(getWidth()/2, getHeight()-32, Align.center);
        page.setBtnsVisibale(false);
        page.setPreNextVisible(false);
        return super.create();
    }
    private void setListener() {
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The ClickListener is registered before the gesture listener, so on touch up it
                // still sees isPan from the drag and skips the click before touchUp clears the
                // flag.
                if (isPan)
                    return;
                // The touch hits a child actor of the tile, so the tile is its parent; other
                // targets are ignored.
                if (event.getTarget().getParent() instanceof HouseItem) {
                    HouseItem item = (HouseItem) event.getTarget().getParent();
                    selectItem=item;
                    System.out.println(event.getTarget().getParent());
                    switch (mode) {
                    case 2:
                        checkMulti(item);
                        break;
                    case 1:
                        checkSingle(item);
                    default:
                        break;
                    }
                    super.clicked(event, x, y);
                }
            }
        });
        addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isPan = false;
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                isPan = true;
                super.fling(event, velocityX, velocityY, button);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                isPan = true;
                super.pan(event, x, y, deltaX, deltaY);
            }
        });
    }

    protected void checkMulti(HouseItem item) {
        // Mode 2 toggles this tile alone.
        item.setChecked();
    }

    protected void checkSingle(HouseItem item) {
        // Mode 1 checks the given tile and unchecks all others, leaving at most one checked.
        item.checked();
        for (int i = 0; i < houseitems.length; i++) {
            if (!item.equals(houseitems[i])) {
                houseitems[i].unChecked();
            }
        }
        System.out.println("checkSingle");
    }

    public void equipSelectItem(){
        // Does nothing until a tile has been selected; after equipping, every tile refreshes
        // through updateEquip.
        if(selectItem != null){
            selectItem.equipedMe();
            for (int i = 0; i < houseitems.length; i++) {
                houseitems[i].updateEquip();
            }

        }
    }

    @Override
    public void setMode(int mode) {
        // Locked or equipped tiles are held in mode 1 whatever mode is requested, so they never
        // join a multi-selection; every tile is unchecked either way.
        super.setMode(mode);
        for (HouseItem item : houseitems) {
            if (!item.isLock()&&!item.isEquiped()) {
                item.setMode(mode);
                item.unChecked();
            } else {
                item.setMode(1);
                item.unChecked();
            }
        }
    }
    @Override
    public Array<Item> sell() {
        // Reuses the inherited selectedItems, cleared first, so each call overwrites the array
        // that the previous call returned.
        selectedItems.clear();
        for (HouseItem item : houseitems) {
            if (item.getMode() == 2 && item.isChecked()) {
                selectedItems.add(item.getItem());
            }
        }
        return selectedItems;
    }

    /**
     * One page: a CheckTable holding the tiles from begin up to end (exclusive) of the shared
     * array.
     */
    class ListPan extends WidgetGroup {
        private CheckTable table;

        public ListPan(AbsCheckTableItem[] items, float w, float h, int begin, int end,int id) {
            setBounds(0, 0, w, h);
            table = new CheckTable();
            table.setMode(1);
            // Runs after table is assigned, because the setName override forwards the name to
            // table.
            setName(""+id);
            for (int i = begin; i < end; i++) {
                // begin is a multiple of 9 and so of 3, so rows break at the first, fourth and
                // seventh tiles of each page, for example at absolute indexes 9, 12 and 15.
                if (i % 3 == 0)
                    table.row();
                table.add(items[i]);
            }
            table.layout();
            table.top();
            table.left();
            // Each cell gets 5 units of left and right padding and none above or below, so
            // neighbouring tiles in a row sit 10 units apart.
            for(Cell c:table.getCells()){
                c.padLeft(5f);
                c.padRight(5f);
                c.padTop(0);
                c.padBottom(0);
            }
            table.setBounds(0, 0, w, h);
            addActor(table);
            table.setPosition(0, 20);
        }
        @Override
        public void setName(String name) {
            // Keeps the table's name equal to the page's id string.
            super.setName(name);
            table.setName(getName());
        }
    }
}
