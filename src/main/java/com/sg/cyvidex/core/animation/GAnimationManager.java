package com.sg.cyvidex.core.animation;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRes;
import com.sg.cyvidex.core.util.GTools;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frame animations by pack. A pack is an atlas whose regions are the frames, plus an optional data
 * file animation/&lt;pack&gt;.bin (loadBin) or .json (load) that names the atlas and lists each
 * animation's frames and frame time. Without a data file the atlas is "&lt;pack&gt;.pack" and an
 * animation is the indexed regions of its name (daiji_0, daiji_1, ...) at 12 frames a second.
 * Loading only reads the data and queues the atlas, so it may run off the GL thread; regions are
 * looked up on first use.
 */
public final class GAnimationManager {

    static final int MAGIC = 0x414E494D; // "ANIM"
    static final float FRAME_DURATION = 1 / 12f;

    private static class Pack {
        String atlasName;
        /** name -> {frameDuration, region names, region indices}; empty for an atlas-only pack */
        HashMap<String, Object[]> anims = new HashMap<String, Object[]>();
        TextureAtlas atlas;
        HashMap<String, Array<TextureRegion>> frames = new HashMap<String, Array<TextureRegion>>();
    }

    private static final ConcurrentHashMap<String, Pack> packs = new ConcurrentHashMap<String, Pack>();

    public static void loadBin(String pack) {
        if (packs.containsKey(pack))
            return;
        Pack p = new Pack();
        p.atlasName = pack + ".pack";
        FileHandle file = GRes.openFileHandle(GRes.getAnimationPath(pack + ".bin"));
        if (file.exists()) {
            DataInputStream dis = new DataInputStream(file.read());
            try {
                if (dis.readInt() != MAGIC)
                    throw new IOException("not an animation file");
                p.atlasName = GTools.readString(dis);
                for (int i = dis.readShort(); i > 0; i--) {
                    String name = GTools.readString(dis);
                    float duration = dis.readFloat();
                    int n = dis.readShort();
                    String[] regions = new String[n];
                    int[] indices = new int[n];
                    for (int j = 0; j < n; j++) {
                        regions[j] = GTools.readString(dis);
                        indices[j] = dis.readShort();
                    }
                    p.anims.put(name, new Object[]{duration, regions, indices});
                }
            } catch (IOException e) {
                throw new GdxRuntimeException("can't read " + file, e);
            } finally {
                StreamUtils.closeQuietly(dis);
            }
        }
        add(pack, p);
    }

    public static void load(String pack) {
        if (packs.containsKey(pack))
            return;
        Pack p = new Pack();
        p.atlasName = pack + ".pack";
        FileHandle file = GRes.openFileHandle(GRes.getAnimationPath(pack + ".json"));
        if (file.exists()) {
            JsonValue root = new JsonReader().parse(file);
            p.atlasName = root.getString("atlas");
            for (JsonValue anim = root.get("anims").child; anim != null; anim = anim.next) {
                JsonValue frames = anim.get("frames");
                String[] regions = new String[frames.size];
                int[] indices = new int[frames.size];
                int j = 0;
                for (JsonValue f = frames.child; f != null; f = f.next, j++) {
                    regions[j] = f.getString(0);
                    indices[j] = f.getInt(1);
                }
                p.anims.put(anim.name, new Object[]{anim.getFloat("frameDuration", FRAME_DURATION), regions, indices});
            }
        }
        add(pack, p);
    }

    private static void add(String pack, Pack p) {
        packs.put(pack, p);
        GAssetsManager.loadTextureAtlas(p.atlasName);
    }

    public static boolean isExist(String pack) {
        return packs.containsKey(pack);
    }

    /** Drops the pack, its atlas and the loaded mark GData keeps under the pack name. */
    public static void unload(String pack) {
        Pack p = packs.remove(pack);
        if (p != null && GAssetsManager.isLoaded(GRes.getTextureAtlasPath(p.atlasName)))
            GAssetsManager.unloadTextureAtlas(p.atlasName);
        if (GAssetsManager.isLoaded(pack))
            GAssetsManager.getAssetManager().unload(pack);
    }

    /**
     * A new Animation of the pack's animation name (loading the pack first if needed), or null if
     * it has no frames.
     */
    @SuppressWarnings("unchecked")
    public static Animation<TextureRegion> getAnimation(String pack, String name, Animation.PlayMode playMode) {
        Pack p = packs.get(pack);
        if (p == null) {
            loadBin(pack);
            p = packs.get(pack);
        }
        TextureAtlas atlas = GAssetsManager.getTextureAtlas(p.atlasName);
        if (atlas != p.atlas) {
            p.atlas = atlas;
            p.frames.clear();
        }
        Array<TextureRegion> frames = p.frames.get(name);
        Object[] anim = p.anims.get(name);
        if (frames == null && atlas != null) {
            frames = new Array<TextureRegion>(true, 16, TextureRegion.class);
            if (anim == null) {
                frames.addAll(atlas.findRegions(name));
            } else {
                String[] regions = (String[]) anim[1];
                int[] indices = (int[]) anim[2];
                for (int i = 0; i < regions.length; i++)
                    frames.add(atlas.findRegion(regions[i], indices[i]));
            }
            p.frames.put(name, frames);
        }
        if (frames == null || frames.size == 0) {
            System.out.println("can't find animation " + pack + ":" + name);
            return null;
        }
        return new Animation<TextureRegion>(anim == null ? FRAME_DURATION : (Float) anim[0], frames, playMode);
    }
}
