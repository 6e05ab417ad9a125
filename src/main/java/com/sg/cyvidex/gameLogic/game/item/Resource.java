/*
 * Item for resources whose name, quality, info and icon come from a static table indexed by id,
 * plus a fixed per-id table of four rank values. ResourceData.load must fill the table before the
 * getters run. add2Bag adds this item's count to the user's own resource of the same id.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GStrRes;
import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class Resource extends Item {
    protected Icon icon;

    public Resource() {
        this(0);
    }

    public Resource(int id) {
        itemType = TYPE_RESOURCE;
        this.id = (short) id;
        // A new resource starts with a count of 1.
        num = 1;
    }

    @Deprecated
    public Resource(int quality, int id) {
        // The pair is folded into one id, so quality 2 with id 1 gives 9.
        this(quality * 4 + id);
    }

    public String getTypeName() {
        return GStrRes.resource.get();
    }

    public void addNum(int n) {
        this.num += n;
    }

    @Override
    public String getName() {
        return datas[id].name;
    }

    @Override
    public String getInfo() {
        return datas[id].info;
    }

    @Override
    public String getIconName() {
        return datas[id].icon;
    }

    @Override
    public byte getQuality() {
        return datas[id].quality;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public boolean add2Bag() {
        // A count of zero or less adds nothing and returns false.
        if (num <= 0) {
            return false;
        } else {
            GUserData data = GUserData.getUserData();
            data.getResource(id).addNum(num);
            return true;
        }
    }

    public Icon getIcon() {
        return getIcon('l');
    }

    @Override
    public Icon getIcon(char size) {
        // The icon is made once and reused; every call resets its size and also moves it back to
        // 0, 0.
        if (icon == null) {
            icon = new Icon(this);
        } else {
            icon.update();
        }
        icon.setSize(size);
        icon.setPosition(0, 0);
        return icon;
    }

    @Override
    public Icon getIconCopy(char size) {
        Icon ico = new Icon(this);
        ico.setSize(size);
        return ico;
    }

    public static class ResourceData {
        private String name;
        private String info;
        private byte quality;
        private String icon;

        /**
         * Stream layout per entry is name, a quality byte, info, then icon. Each string is a short
         * length followed by UTF-8 bytes, and the quality byte sits between name and info.
         */
        public static void load(DataInputStream dis) throws IOException {
            short len = dis.readShort();
            datas = new ResourceData[len];
            for (int i = 0; i < len; i++) {
                ResourceData data = new ResourceData();
                byte[] b = new byte[dis.readShort()];
                dis.readFully(b);
                data.name = new String(b, "UTF-8");
                data.quality = dis.readByte();
                b = new byte[dis.readShort()];
                dis.readFully(b);
                data.info = new String(b, "UTF-8");
                b = new byte[dis.readShort()];
                dis.readFully(b);
                data.icon = new String(b, "UTF-8");

                datas[i] = data;
            }
        }
    }

    private static ResourceData[] datas;
    // rank values per resource id
    private static final int ResourceRank[][] = new int[][]{
            { 2, 18, 34, 50 }, { 6, 22, 38, 54 },
            { 10, 26 , 42, 58 } , { 14, 30, 46, 62 },
            { 4, 20, 66, 82 }, { 8, 24, 70, 86 },
            { 12, 28, 74, 90 }, { 16, 32, 78, 94 },
            { 36, 52, 68, 84 }, { 40, 56, 72, 88 },
            { 44, 60, 76, 92 }, { 48, 64, 80, 96 }, };

    /**
     * Returns the table's own row, so writing into it changes the values for every resource with
     * that id; only ids 0 to 11 have a row.
     */
    public int[] getRanks() {
        return ResourceRank[id];
    }

    @Override
    public void parseValue(String[] item) throws NumberFormatException {
        // Reads id from the second field and count from the third, matching toStringArray.
        id = Short.parseShort(item[1]);
        num = Integer.parseInt(item[2]);
    }

    @Override
    public String[] toStringArray() {
        return new String[] { itemType + "", id + "", num + "" };
    }
}
