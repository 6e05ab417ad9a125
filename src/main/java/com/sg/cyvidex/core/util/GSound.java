package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Sound effects by key (the file name without extension, from sound/list.txt) and one music track
 * at a time. The on/off flags are set by SoundManager and honoured for every caller.
 */
public final class GSound {

    public static final String MUSIC_MENU = "bgm_menu.ogg";
    public static final String MUSIC_BOSS = "bgm_boss.ogg";

    private static final HashMap<String, String> sounds = new HashMap<String, String>();
    private static boolean soundEnabled = true, musicEnabled = true;
    private static String musicFile;
    private static Music music;

    /** Registers "boom_l.ogg" under the key "boom_l" and queues it for loading. */
    public static void initSound(String fileName) {
        int dot = fileName.lastIndexOf('.');
        sounds.put(dot < 0 ? fileName : fileName.substring(0, dot), fileName);
        GAssetsManager.loadSound(fileName);
    }

    public static void playSound(String key) {
        if (!soundEnabled)
            return;
        String file = sounds.get(key);
        if (file == null) {
            Gdx.app.log("GSound", "unknown sound: " + key);
            return;
        }
        Sound sound = GAssetsManager.getSound(file);
        if (sound != null)
            sound.play();
    }

    /** Makes musicFile the current, looping track, without starting it; the old track is unloaded. */
    public static void initMusic(String musicFile) {
        if (musicFile.equals(GSound.musicFile))
            return;
        if (music != null) {
            music.stop();
            GAssetsManager.unload(GRes.getMusicPath(GSound.musicFile));
        }
        GSound.musicFile = musicFile;
        music = GAssetsManager.getMusic(musicFile);
        if (music != null)
            music.setLooping(true);
    }

    public static void playMusic() {
        if (musicEnabled && music != null && !music.isPlaying())
            music.play();
    }

    public static void pauseMusic() {
        if (music != null)
            music.pause();
    }

    public static void stopMusic() {
        if (music != null)
            music.stop();
    }

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }
}
