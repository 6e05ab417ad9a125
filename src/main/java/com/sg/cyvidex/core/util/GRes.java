package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Builds the path of every asset below the asset root. Callers pass the bare name; an empty name
 * gives the folder itself.
 */
public final class GRes {

    public static Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    public static Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

    private static String path(String dir, String name) {
        return name.isEmpty() ? dir : dir + "/" + name;
    }

    public static void setTextureFilter(Texture texture) {
        texture.setFilter(minFilter, magFilter);
    }

    public static void initTextureAtlas(TextureAtlas atlas) {
        for (Texture texture : atlas.getTextures())
            setTextureFilter(texture);
    }

    /** Repeated slashes are collapsed ("animation//list.txt"); Android's asset manager rejects them. */
    public static FileHandle openFileHandle(String path) {
        return Gdx.files.internal(path.replaceAll("/+", "/"));
    }

    /** Atlases are named from the asset root, with their extension: "ui/main.pack", "p0.pack". */
    public static String getTextureAtlasPath(String name) {
        return name;
    }

    public static String getTexturePath(String name) {
        return name;
    }

    /** The caller adds the extension: "p0/boom_s.px". */
    public static String getParticlePath(String name) {
        return path("particle", name);
    }

    public static String getFontPath(String name) {
        return path("font", name);
    }

    public static String getSoundPath(String name) {
        return path("sound", name);
    }

    public static String getMusicPath(String name) {
        return path("music", name);
    }

    public static String getAnimationPath(String name) {
        return path("animation", name);
    }

    public static String getDataPath(String name) {
        return path("data", name);
    }

    /** The caller adds ".json". */
    public static String getActionPath(String name) {
        return path("data/action", name);
    }

    /** "12" and "12.map" name the same file. */
    public static String getMapPath(String name) {
        return path("data/map", name.endsWith(".map") ? name : name + ".map");
    }

    public static String getDecPath(String name) {
        return path("data/dec", name + ".dec");
    }

    public static String getBonusPath(String name) {
        return path("data/bonus", name + ".dat");
    }

    public static String getChildShooterPath(String name) {
        return path("data/childShooter", name + ".dat");
    }

    public static String getShooterPath(String name) {
        return path("data/shooter", name + ".dat");
    }

    /** The caller adds ".json". */
    public static String getTaskPath(String name) {
        return path("data/tasks", name);
    }

    public static String getStringPath(String name) {
        return path("data/string", name);
    }
}
