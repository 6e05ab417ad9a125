/*
 * Base for all inventory items, holding a type code, id, count and flag. Records are string arrays
 * whose first two fields are type and id. parseItem reads the type, has newItem build the matching
 * subclass and lets that subclass's parseValue fill in the rest, while toStringArray writes a
 * record back out. Static helpers also total experience over a list and give a default icon.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GCharacter;

public abstract class Item implements Icon.IconInterface {
    protected byte itemType;
    protected short id;
    protected int num = 1;// 道具数量
    /**
     * newItem has no case for TYPE_GIFT, TYPE_ACTIVEPOINT or TYPE_DEFAULT and returns null for
     * them.
     */
    public static final byte TYPE_EQUIP = 0,
            TYPE_EXPITEM = 1,
            TYPE_RESOURCE = 2,
            TYPE_ENDLESSITEM = 3,
            TYPE_CURRENCY = 4,
            TYPE_KEY = 5,
            TYPE_CHARACTER = 6,
            TYPE_TREASURE = 7,
            TYPE_GIFT = 8,
            TYPE_ACTIVEPOINT = 9,
            TYPE_DEFAULT = -1
            ;
    public static final byte QUALITY_WHITE = 0,
            QUALITY_GREEN = 1,
            QUALITY_BLUE = 2,
            QUALITY_PURPLE = 3
            ;

    protected static int NUM_MAX = 999999;
    /**
     * Used only to build default icons.
     */
    private static DefaultItem defaultItem = new DefaultItem();
    /** 数据标示 **/
    protected int flag = -1;

    /** 道具类型 **/
    public byte getItemType() {
        return itemType;
    }

    /** 数据类型的Id */
    public short getId() {
        return id;
    }

    public abstract String getName();

    public abstract String getInfo();

    /** 出售价格 **/
    public abstract int getPrice();

    public void setNum(int num) {
        // Clamps to 0 through NUM_MAX, so -5 becomes 0 and 1,000,000 becomes 999999; the
        // subclasses' addNum and parseValue write num directly and skip this limit.
        this.num = MathUtils.clamp(num, 0, NUM_MAX);
    }

    /** 数量 **/
    public int getNum() {
        return num;
    }

    /** 品质 **/
    public abstract byte getQuality();

    /** 放入背包//添加到角色 **/
    public abstract boolean add2Bag();

    /** 数字->StringArray */
    public abstract String[] toStringArray();

    public abstract void parseValue(String[] item) throws NumberFormatException;

    public int getFlag() {
        return flag;
    }

    /** 数据标示 **/
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public static int getTotalExp(Array<Item> fuels) {
        // Only ExpItem and Equip add to the sum; other items add nothing, and an empty list gives
        // 0.
        int totalFuelExp = 0;
        for (Item bean : fuels) {
            if (bean instanceof ExpItem) {
                totalFuelExp += ((ExpItem) bean).getExp();
            } else if (bean instanceof Equip) {
                totalFuelExp += ((Equip) bean).getExp();
            }
        }
        return totalFuelExp;
    }

    public static Array<Item> parseItem(String[][] obj) {
        // A bad number in any row, including one thrown by parseValue, drops the whole result and
        // returns null rather than a partial list.
        try {
            Array<Item> list = new Array<Item>();
            for (String[] is : obj) {
                byte itemType = Byte.parseByte(is[0]);
                int id = Integer.parseInt(is[1]);// 道具的ID
                Item item = newItem(itemType, id);
                // Rows whose type newItem doesn't know are skipped without notice.
                if (item != null) {
                    item.parseValue(is);
                    list.add(item);
                }
            }
            return list;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Array<Item> newItems(int type, int itemId, int num) {
        Array<Item> list = new Array<Item>();
        // Equip and ExpItem become one object per unit, so num 3 gives three items and num 0 gives
        // an empty list; other types give one item whose count is set and clamped.
        switch (type) {
            case TYPE_EQUIP:
            case TYPE_EXPITEM:
                for (int i = 0; i < num; i++) {
                    Item e = Item.newItem(type, itemId);
                    list.add(e);
                }
                break;
            default:
                Item item = Item.newItem(type, itemId);
                item.setNum(num);
                list.add(item);
                break;
        }
        return list;
    }

    public static Item newItem(int type, int itemId) {
        Item item = null;
        switch (type) {
            case TYPE_EQUIP:
                item = new Equip(itemId);
                break;
            case TYPE_EXPITEM:
                item = new ExpItem(itemId);
                break;
            case TYPE_RESOURCE:
                item = new Resource(itemId);
                break;
            case TYPE_CURRENCY:
                item = new CurrencyItem(itemId);
                break;
            case TYPE_KEY:
                item = new KeyItem(itemId);
                break;
            case TYPE_ENDLESSITEM:
                item = new EndlessItem(itemId);
                break;
            case TYPE_CHARACTER:
                item = new GCharacter(itemId);
                break;
            case TYPE_TREASURE:
                item = new TreasureItem(itemId);
            default:
                break;
        }
        return item;
    }

    /** 默认的Icon */
    public static Icon getDefaultIcon(char size) {
        // Each call builds a new Icon for the shared default item.
        return defaultItem.getIconCopy(size);
    }
}
