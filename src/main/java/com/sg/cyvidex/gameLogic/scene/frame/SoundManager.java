package com.sg.cyvidex.gameLogic.scene.frame;

import com.sg.cyvidex.core.util.GSound;

/**
 * Music and sound switches, kept in the preferences ("music", "sound") and handed to GSound, which
 * honours them for every caller.
 */
public class SoundManager {
    private static boolean music = true;
    private static boolean sound = true;

    public static void initSoundManager() {
        music = CommonUtils.getPrefbs().getBoolean("music", true);
        sound = CommonUtils.getPrefbs().getBoolean("sound", true);
        GSound.setMusicEnabled(music);
        GSound.setSoundEnabled(sound);
    }

    public static void mainBgm() {
        GSound.initMusic(GSound.MUSIC_MENU);
        GSound.playMusic();
    }

    public static void sure() {
        GSound.playSound("sure");
    }

    public static void cancle() {
        GSound.playSound("back");
    }

    /** The sound track of CG clip id (1..4); it replaces the previous clip's track. */
    public static void cg(int id) {
        GSound.initMusic("cg" + id + ".ogg");
        GSound.playMusic();
    }

    public static boolean isMusic() {
        return music;
    }

    public static boolean isSound() {
        return sound;
    }

    public static void playMusic(boolean on) {
        music = on;
        CommonUtils.getPrefbs().putBoolean("music", on).flush();
        GSound.setMusicEnabled(on);
        if (on)
            mainBgm();
        else
            GSound.stopMusic();
    }

    public static void playSound(boolean on) {
        sound = on;
        CommonUtils.getPrefbs().putBoolean("sound", on).flush();
        GSound.setSoundEnabled(on);
    }
}
