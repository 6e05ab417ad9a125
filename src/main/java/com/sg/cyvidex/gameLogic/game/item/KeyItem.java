/*
 * Item for key-type entries whose name, info and icon come from a static table indexed by id.
 * KeyItemData.load must fill that table before any of those getters run. add2Bag credits the
 * user's data by id: id 0 adds to keys, id 1 to kill cards.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.sg.cyvidex.gameLogic.game.GUserData;

import java.io.DataInputStream;
import java.io.IOException;

public class KeyItem extends Item {
    
    /**
     * Cached icon that getIcon reuses on later calls.
     */
    private Icon icon;
    
    public KeyItem(){
        this(0);
    }
    
    public KeyItem(int key) {
        itemType = TYPE_KEY;
        id = (short) key;
    }

    public void addNum(int n) {
        // Adds without clamping to NUM_MAX.
        num += n;
    }

    @Override public String getIconName() {
        return datas[id].icon;
    }

    @Override
    public Icon getIcon(char size) {
        // The cached icon's region and counter are refreshed before it is resized.
        if(icon!=null){
            icon.update();
            icon.setSize(size);
        }else{
            icon = new Icon(this);
            icon.setSize(size);
        }
        return icon;
    }

    @Override
    public Icon getIconCopy(char size) {
        Icon newIcon = new Icon(this);
        newIcon.setSize(size);
        return newIcon;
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
    public int getPrice() {
        return 0;
    }

    @Override
    public byte getQuality() {
        return 0;
    }

    @Override
    public boolean add2Bag() {
        GUserData data = GUserData.getUserData();
        // Any id other than 0 or 1 adds nothing and returns false.
        switch (id) {
            case 0:
                data.addKey(num);
                break;
            
            case 1:
                data.addKillCard(num);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void parseValue(String[] item) throws NumberFormatException {
        // The record is type, id, count, the same as toStringArray writes; the type field is not
        // read here.
        id = Short.parseShort(item[1]);
        num = Integer.parseInt(item[2]);
    }

    @Override
    public String[] toStringArray() {
        return new String[]{itemType+"",id+"",num+""};
    }

    private static KeyItemData[] datas;
    
    public static class KeyItemData{
        private String info;
        private String name;
        private String icon;
        /**
         * Stream layout: an entry count as a short, then three strings per entry (name, info,
         * icon), each a short length followed by that many UTF-8 bytes. The whole table is
         * replaced, and a short stream throws IOException.
         */
        public static void load(DataInputStream dis) throws IOException{
            short len = dis.readShort();
            datas = new KeyItemData[len];
            for(int i=0; i<len; i++){
                KeyItemData data = new KeyItemData();
                byte[] b = new byte[dis.readShort()];
                dis.readFully(b);
                data.name = new String(b,"UTF-8");
                b = new byte[dis.readShort()];
                dis.readFully(b);
                data.info = new String(b,"UTF-8");
                b = new byte[dis.readShort()];
                dis.readFully(b);
                data.icon = new String(b,"UTF-8");
                datas[i] = data;
            }
        }
    }
    
}
