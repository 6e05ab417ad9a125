/*
 * Keeps per-activity counters in two rows, one cumulative and one for the current day, and
 * notifies registered listeners when they change. The single instance registers with GTimeManager
 * when the class loads, and each daily callback clears only the today row. addTodayCount is the
 * one path that raises counts: it bumps both rows and passes the live array to every listener.
 * readData and writeData restore and save all 200 values in the same row-major order.
 */
package com.sg.cyvidex.gameLogic.scene.frame.reward;

import com.sg.cyvidex.gameLogic.game.GTimeManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GameCounter implements GTimeManager.DailyListener {
    private static GameCounter me = new GameCounter();

    public static GameCounter getInstance() {
        return me;
    }

    static {
        // 注册接口
        GTimeManager.addDailyListener(me);
    }

    /**
     * Indexed [PUBLIC or TODAY][id]; ids 0 to 99 fit, and the named ids use 0 to 7.
     */
    private static int[][] count = new int[2][100];
    public static int CHUANGGUAN = 0;
    public static int WUJIN = 1;
    public static int ZBJINJIE = 2;
    public static int ZBSHENGJI = 3;
    public static int ZHANQIANBUJI = 4;
    public static int ZUANSHI = 5;
    public static int JINBI = 6;
    public static int BLACK_REFRESH = 7;

    public static int PUBLIC = 0;
    public static int TODAY = 1;

    private ArrayList<CountListener> listeners = new ArrayList<CountListener>();

    private GameCounter() {
    }

    public void addListener(CountListener l) {
        listeners.add(l);
    }

    public void removeListener(CountListener l) {
        listeners.remove(l);
    }

    /**
     * Clears every listener; the argument is not used.
     */
    public void removeAllListener(CountListener l) {
        listeners.clear();
    }

    public static int[][] getCount() {
        return count;
    }

    public int getPublicCount(int id) {
        return count[PUBLIC][id];
    }

    public int getTodayCount(int id) {
        return count[TODAY][id];
    }

    private void setPublicCount(int id, int newCount) {
        count[PUBLIC][id] = newCount;
    }

    private void setTodayCount(int id, int newCount) {
        count[TODAY][id] = newCount;
    }

    private void addPublicCount(int id, int addCount) {
        count[PUBLIC][id] += addCount;
    }

    /**
     * Listeners receive the shared array itself, so they also see any later change to it.
     */
    public void addTodayCount(int id, int addCount) {
        count[TODAY][id] += addCount;
        addPublicCount(id, addCount);
        for (CountListener listener : listeners) {
            listener.handle(count);
        }
    }

    public void addTodayCount(int id) {
        addTodayCount(id, 1);
        System.err.println(getTodayCount(id));
        System.err.println(getPublicCount(id));
    }

    public void resetPublic() {
        for (int i = 0; i < count[PUBLIC].length; i++) {
            count[PUBLIC][i] = 0;
        }
    }

    public void resetToday() {
        for (int i = 0; i < count[TODAY].length; i++) {
            count[TODAY][i] = 0;
        }
    }

    public void resetAll() {
        resetPublic();
        resetToday();
    }

    /**
     * Reads 100 PUBLIC values, then 100 TODAY values, matching writeData, and notifies listeners
     * afterwards so they pick up the restored counts.
     */
    public void readData(DataInputStream dis) throws IOException {
        for (int i = 0; i < count.length; i++) {
            for (int j = 0; j < count[i].length; j++) {
                count[i][j] = dis.readInt();
            }
        }
        for (CountListener l : listeners) {
            l.handle(count);
        }
    }

    public void writeData(DataOutputStream dos) throws IOException {
        for (int i = 0; i < count.length; i++) {
            for (int j = 0; j < count[i].length; j++) {
                dos.writeInt(count[i][j]);
            }
        }
    }

    @Override
    public void updateDaily() {
        resetToday();
    }

    public interface CountListener {
        void handle(int[][] count);
    }
}
