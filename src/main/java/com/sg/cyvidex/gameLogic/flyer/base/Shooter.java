package com.sg.cyvidex.gameLogic.flyer.base;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.core.util.GTools;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GPool;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One gun of a flyer: a set of ChildShooter emitters placed at an offset, fired while started.
 * Pooled; each shooter keeps its own copies of the emitters so timers are not shared.
 */
public class Shooter {
    private ShooterData data;
    private final Array<ChildShooter> children = new Array<ChildShooter>();
    private Flyer flyer;
    private byte trans;
    private boolean shooting;
    private int startCount;

    public static Shooter getNewShooter() {
        return GPool.<Shooter>get(Shooter.class, 64).obtain();
    }

    public void setShooterData(ShooterData data) {
        this.data = data;
    }

    /** copies the emitters named by the data */
    public void setDataChildren() {
        children.clear();
        for (String name : data.children) {
            ChildShooter[] cs = GData.getChildShooter(name);
            if (cs != null) {
                for (ChildShooter c : cs) {
                    children.add(c.copy());
                }
            }
        }
    }

    public void setFlyer(Flyer flyer) {
        this.flyer = flyer;
    }

    public Flyer getFlyer() {
        return flyer;
    }

    /** bit 1 mirrors x (and the angle), bit 2 mirrors y */
    public void setTrans(byte trans) {
        this.trans = trans;
    }

    public byte getTrans() {
        return trans;
    }

    public ShooterData getData() {
        return data;
    }

    public int getLevel() {
        return data.level;
    }

    public void start() {
        shooting = true;
        startCount++;
        for (int i = 0; i < children.size; i++) {
            children.get(i).reset();
        }
    }

    public void stop() {
        shooting = false;
    }

    public boolean isShooting() {
        return shooting;
    }

    /** grows on every start, so a laser knows when its shooting run is over */
    public int getStartCount() {
        return startCount;
    }

    public void run(float delta) {
        if (!shooting) {
            return;
        }
        for (int i = 0; i < children.size; i++) {
            children.get(i).run(delta, this);
        }
    }

    public void free() {
        stop();
        children.clear();
        flyer = null;
        data = null;
        GPool.<Shooter>get(Shooter.class, 64).free(this);
    }

    /**
     * One gun: the power level it belongs to (-1 = every level), its offset from the flyer and the
     * names of its child shooters.
     */
    public static class ShooterData {
        public String name;
        public byte level = -1;
        public int x, y;
        public String[] children = new String[0];

        public static ShooterData[] readFile(FileHandle file) {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(file.read());
                return readFile(dis);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                StreamUtils.closeQuietly(dis);
            }
        }

        /**
         * One entry: chars 's','h','d', int version, int count, then per gun a name and tagged
         * values ended by tag -1: 0 byte level, 1 int x,y, 3 int n + n child names.
         */
        public static ShooterData[] readFile(DataInputStream dis) throws IOException {
            if (dis.readChar() != 's' | dis.readChar() != 'h' | dis.readChar() != 'd') {
                throw new IOException("shooter data format error");
            }
            dis.readInt();
            ShooterData[] datas = new ShooterData[dis.readInt()];
            for (int i = 0; i < datas.length; i++) {
                ShooterData d = datas[i] = new ShooterData();
                d.name = GTools.readString(dis);
                for (byte tag = dis.readByte(); tag != -1; tag = dis.readByte()) {
                    switch (tag) {
                    case 0:
                        d.level = dis.readByte();
                        break;
                    case 1:
                        d.x = dis.readInt();
                        d.y = dis.readInt();
                        break;
                    case 3:
                        d.children = new String[dis.readInt()];
                        for (int j = 0; j < d.children.length; j++) {
                            d.children[j] = GTools.readString(dis);
                        }
                        break;
                    }
                }
            }
            return datas;
        }
    }
}
