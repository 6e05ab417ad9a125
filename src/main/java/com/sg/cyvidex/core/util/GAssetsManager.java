/*
 * Wraps one shared libGDX AssetManager behind static methods that turn short resource names into
 * full paths through GRes, queue them for loading and fetch them later. Each load first records
 * the path's FileType in a resolver map, so the manager later opens the file from the right place.
 * The typed get methods fall back to a blocking load when an asset is not ready, and they record
 * such loads in tempResLog. Arbitrary data goes through a loader registered for Object.class that
 * calls back a GDataAssetLoad. Callers drive queued loading with update or finishLoading and read
 * isFinished and getProgress.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class GAssetsManager {

    /**
     * Callback used by loadCustomData: it receives the full asset name and the resolved file, and
     * returns the object the manager then stores under that name.
     */
    public interface GDataAssetLoad {
        public Object load(String fullName, FileHandle file);
    }

    /**
     * Resolver handed to the AssetManager and its loaders; the FileType for each path comes from a
     * static map that load fills, shared by every resolver instance and kept across dispose.
     */
    private static class GFileHandleResonlver implements FileHandleResolver {

        /**
         * Maps each full path passed to load to the FileType it was registered with; nothing here
         * ever removes an entry.
         */
        final static HashMap<String, FileType> map = new HashMap<String, Files.FileType>();

        @Override
        public FileHandle resolve(String fileName) {
            // Paths registered by load keep their FileType. Others, such as the page images a
            // loader resolves as dependencies, are internal.
            FileType type = map.get(fileName);
            if (type == null) type = FileType.Internal;

            return getFileHandle(fileName, type);
        }

        /**
         * Registering a path again with the same FileType is allowed, but a different one throws,
         * so a name registered as Internal cannot later be loaded as Local.
         */
        public static void registPathType(String path, FileType fileType) {
            if (map.containsKey(path) && map.get(path) != fileType)
                throw new RuntimeException("path fileType error: " + path);
            map.put(path, fileType);
        }
    }

    /**
     * Builds a handle through Gdx.files for Absolute, Internal or Local; any other FileType, such
     * as Classpath or External, matches no case and returns null.
     */
    public static FileHandle getFileHandle(String fileName, FileType type) {
        FileHandle file = null;
        switch (type) {
            case Absolute:
                file = Gdx.files.absolute(fileName);
                break;
            case Internal:
                file = Gdx.files.internal(fileName);
                break;
            case Local:
                file = Gdx.files.local(fileName);
                break;
        }
        return file;
    }

    private static GFileHandleResonlver fileHandleResolver = new GFileHandleResonlver();

    /**
     * Declared after the resolver because static fields initialize in textual order; if this came
     * first the manager would be built with a null resolver.
     */
    private static AssetManager assetManager = new AssetManager(fileHandleResolver);

    /** 没有找到资源，手动加载资源，去除引用、可以在最后打印 （ debug使用）*/
    public static Array<String> tempResLog;

    public static AssetManager getAssetManager() {
        return assetManager;
    }

    public static int getReferenceCount(String fullName) {
        return assetManager.getReferenceCount(fullName);
    }

    /**
     * Looks up the managed file name of a loaded object, then its count; the count rises each time
     * the same name is loaded again.
     */
    public static <T> int getReferenceCount(T resource) {
        String fullName = assetManager.getAssetFileName(resource);
        return assetManager.getReferenceCount(fullName);
    }

    /**
     * Debug dump to standard error of every managed name with its reference count.
     */
    public static void paintAssetReferenceList() {

        Array<String> names = assetManager.getAssetNames();

        for (String key : names) {

            System.err.println(key + " ____ : " + getReferenceCount(key));

        }

    }

    public static String loadCustomData(String fullName, GDataAssetLoad dataLoad) {
        return loadCustomData(fullName, dataLoad, FileType.Internal);
    }

    /**
     * Queues the name under Object.class with a parameter carrying the callback; the data is
     * produced only when update or finishLoading runs the loader. The returned name is the key for
     * later lookups.
     */
    public static String loadCustomData(String fullName, GDataAssetLoad dataLoad, FileType fileType) {

        CustomDataParameter param = new CustomDataParameter();
        param.dataLoad = dataLoad;
        load(fullName, Object.class, param, fileType);
        return fullName;
    }


    public static Object getCustomData(String fullName, GDataAssetLoad dataLoad) {
        return getCustomData(fullName, dataLoad, FileType.Internal);
    }

    /**
     * Returns data already loaded under Object.class; otherwise loads it at once, blocking until
     * the whole queue finishes, and records the load in tempResLog. Returns null when no callback
     * is given or loading yields nothing.
     */
    public static Object getCustomData(String fullName, GDataAssetLoad dataLoad, FileType fileType) {
        Object dat = null;
        dat = getRes(fullName, Object.class);
        if (dat == null) {

            if (dataLoad == null) {
                System.out.println("GDataAssetLoad Is Null : " + fullName);
                return null;
            }

            loadCustomData(fullName, dataLoad, fileType);
            finishLoading();
            dat = getRes(fullName, Object.class);
            if (dat == null) {
                System.out.println("can't load getGameData) : " + fullName);
                return null;
            }
            addToLog(fullName + "---------" + "BitmapFont.class");

        }
        return dat;
    }

    /**
     * Loader registered for Object.class that defers to the callback in its parameter. In libGDX,
     * loadAsync runs on the manager's worker thread and loadSync on the thread calling update, so
     * the result passes between them through the field dat.
     */
    static public class GDataLoader extends AsynchronousAssetLoader<Object, CustomDataParameter> {
        private Object dat;

        public GDataLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
                                                      CustomDataParameter parameter) {
            // No dependencies, so the manager goes straight to loadAsync for this asset.
            return null;
        }

        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file,
                              CustomDataParameter parameter) {

            // The parameter built by loadCustomData carries the callback; a load under
            // Object.class with a null parameter or callback throws here.
            dat = parameter.dataLoad.load(fileName, file);

        }

        @Override
        public Object loadSync(AssetManager manager, String fileName, FileHandle file,
                               CustomDataParameter parameter) {
            return dat;
        }
    }

    static private class CustomDataParameter extends AssetLoaderParameters<Object> {
        GDataAssetLoad dataLoad;
    }

    /**
     * Short form that treats the path as Internal.
     */
    private static void load(String fullName, Class type, AssetLoaderParameters param) {
        load(fullName, type, param, FileType.Internal);
    }

    /**
     * The FileType is recorded before queueing because the manager resolves the file through the
     * resolver map by this same path; a conflicting earlier type makes this throw before anything
     * is queued.
     */
    private static void load(String fullName, Class type, AssetLoaderParameters param, FileType fileType) {
        GFileHandleResonlver.registPathType(fullName, fileType);
        assetManager.load(fullName, type, param);
    }


    /**
     * 加载指定名称的ParticleEffect
     */
    public static String loadParticleEffectAsTextureAtlas(String particleName, String atlasName) {

        String fullName = GRes.getParticlePath(particleName);
        ParticleEffectParameter param = new ParticleEffectParameter();
        // The effect's images are taken as regions of this atlas.
        param.atlasFile = GRes.getTextureAtlasPath(atlasName);
        load(fullName, ParticleEffect.class, param);

        return fullName;
    }

    public static String loadParticleEffectAsImageDir(String particleName, FileHandle imagesDir) {

        String fullName = GRes.getParticlePath(particleName);
        ParticleEffectParameter param = new ParticleEffectParameter();
        // The effect's images are read as files from this directory.
        param.imagesDir = imagesDir;
        load(fullName, ParticleEffect.class, param);

        return fullName;
    }

    public static String loadParticleEffectAsTextureAtlas(String particleName) {

        String fullName = GRes.getParticlePath(particleName);
        ParticleEffectParameter param = new ParticleEffectParameter();
        // Puts the atlas beside the effect by replacing everything from the last dot with ".pack",
        // e.g. "particle/fire.p" becomes "particle/fire.pack"; a path with no dot makes substring
        // throw.
        String atlasPath = fullName.substring(0, fullName.lastIndexOf("."));
        param.atlasFile = atlasPath + ".pack";
        load(fullName, ParticleEffect.class, param);

        return fullName;
    }

    public static String loadParticleEffect(String particleName) {

        String fullName = GRes.getParticlePath(particleName);
        // A null parameter leaves the libGDX loader's defaults in place.
        load(fullName, ParticleEffect.class, null);

        return fullName;
    }

    /**
     * 加载指定名称的Pixmap
     */
    public static String loadPixmap(String textureName) {

        String fullName = GRes.getTexturePath(textureName);
        load(fullName, Pixmap.class, null);

        return fullName;
    }

    /**
     * 加载指定名称的Texture
     */
    public static String loadTexture(String textureName) {

        String fullName = GRes.getTexturePath(textureName);

        TextureParameter param = new TextureParameter();
        // Both filters come from GRes, so every texture loaded here shares the same filtering.
        param.minFilter = GRes.minFilter;
        param.magFilter = GRes.magFilter;

        load(fullName, Texture.class, param);

        return fullName;
    }

    /**
     * 加载指定名称的Particle Texture
     */
    public static String loadParticleTexture(String textureName) {

        String fullName = GRes.getParticlePath(textureName);

        TextureParameter param = new TextureParameter();
        param.minFilter = GRes.minFilter;
        param.magFilter = GRes.magFilter;

        load(fullName, Texture.class, param);

        return fullName;
    }

    /**
     * 加载textureAtlas
     */
    public static String loadTextureAtlas(String packName) {

        String fullName = GRes.getTextureAtlasPath(packName);

        // This form always flips atlas regions vertically; the two-argument form lets the caller
        // choose.
        TextureAtlasParameter param = new TextureAtlasParameter(true);
        load(fullName, TextureAtlas.class, param);

        return fullName;
    }

    public static String loadTextureAtlas(String packName, boolean flip) {

        String fullName = GRes.getTextureAtlasPath(packName);

        TextureAtlasParameter param = new TextureAtlasParameter(flip);
        load(fullName, TextureAtlas.class, param);

        return fullName;
    }

    /**
     * 加载font
     */
    public static String loadBitmapFont(String fontName) {

        String fullName = GRes.getFontPath(fontName);

        BitmapFontParameter param = new BitmapFontParameter();
        // Fonts loaded here are always flipped vertically and filtered as set in GRes.
        param.flip = true;
        param.minFilter = GRes.minFilter;
        param.magFilter = GRes.magFilter;

        load(fullName, BitmapFont.class, param);

        return fullName;
    }

    /**
     * 加载sound
     */
    public static String loadSound(String soundName) {

        String fullName = GRes.getSoundPath(soundName);
        load(fullName, Sound.class, null);

        return fullName;
    }

    public static boolean isLoaded(String resName) {

        // Checks by name only, whatever class the asset was loaded as.
        return assetManager.isLoaded(resName);

    }

    /**
     * 加载music
     */
    public static String loadMusic(String musicName) {

        String fullName = GRes.getMusicPath(musicName);
        load(fullName, Music.class, null);

        return fullName;
    }

    /**
     * Names the manager does not hold are ignored; for held names the reference count drops, and
     * libGDX disposes the asset only when it reaches zero.
     */
    public static void unload(String fullName) {
        if (assetManager.contains(fullName))
            assetManager.unload(fullName);
    }

    /**
     * 卸载ParticleEffect
     */
    public static void unloadParticleEffect(String particleName) {
        String fullName = GRes.getParticlePath(particleName);
        unload(fullName);
    }

    /**
     * 卸载TextureAtlas
     */
    public static void unloadTextureAtlas(String packName) {
        String fullName = GRes.getTextureAtlasPath(packName);
        unload(fullName);
    }

    /**
     * 卸载Pixmap
     */
    public static void unloadPixmap(String textureName) {
        String fullName = GRes.getTexturePath(textureName);
        unload(fullName);
    }

    /**
     * 卸载Texture
     */
    public static void unloadTexture(String textureName) {
        String fullName = GRes.getTexturePath(textureName);
        unload(fullName);
    }

    /**
     * 卸载Font
     */
    public static void unloadFont(String fontName) {
        String fullName = GRes.getFontPath(fontName);
        unload(fullName);
    }

    /**
     * 卸载Sound
     */
    public static void unloadSound(String soundName) {
        String fullName = GRes.getSoundPath(soundName);
        unload(fullName);
    }

    /**
     * 卸载资源
     */
    public static <T> void unload(T resource) {
        // getAssetFileName gives null for an object the manager does not hold, and then nothing is
        // unloaded.
        String fullName = getAssetKey(resource);
        if (fullName != null)
            unload(fullName);
    }

    /**
     * 清空资源列表
     */
    public static void clear() {
        // Unloads everything and resets the flag, so isFinished reads false until loading is
        // driven again.
        assetManager.clear();
        isFinished = false;
    }

    /**
     * 加载所有资源
     */
    public static void finishLoading() {
        // Blocks until every queued asset is loaded, including assets queued elsewhere, then marks
        // loading finished.
        assetManager.finishLoading();
        isFinished = true;
    }

    public static void update() {
        // Each call advances loading one step; the flag becomes true only when the queue is empty.
        isFinished = assetManager.update();

        assetManager.getProgress();
    }

    private static boolean isFinished;

    public static boolean isFinished() {
        return isFinished;
    }

    /**
     * 获取指定资源的名称
     */
    public static <T> String getAssetKey(T resource) {
        return assetManager.getAssetFileName(resource);
    }

    /**
     * 获取所有资源的名称列表
     */
    public static Array<String> getAssetNameList() {
        return assetManager.getAssetNames();
    }

    /**
     * 获得指定类和名称的资源
     */
    public static <T> T getRes(String fullName, Class<T> clazz) {

        // Returns null instead of letting AssetManager.get throw for an asset not yet loaded,
        // which lets the get methods choose to load on demand.
        if (!assetManager.isLoaded(fullName, clazz))
            return null;

        return assetManager.get(fullName, clazz);
    }

    public static <T> T getRes(String fullName) {

        // Unlike the typed form this goes straight to the manager, which throws if the name is not
        // loaded.
        return assetManager.get(fullName);
    }

    public static Array<String> getTempResLoadLog () {

        return tempResLog;

    }

    public static void clearTempResLog () {

        tempResLog.clear();

    }

    static {
        // Runs after the static fields above, so assetManager already exists; from here every load
        // under Object.class goes to GDataLoader.
        assetManager.setLoader(Object.class, new GDataLoader(fileHandleResolver));
        tempResLog = new Array<String>();
    }


    /**
     * Prints and keeps a record of an asset loaded on demand, so getTempResLoadLog can list them
     * later.
     */
    public static void addToLog(String log) {
        System.out.println("temporarily loaded : " + log);
        tempResLog.add(log);
    }



    /**
     * 获取指定名称的Texture对应的TextureRegion
     */
    public static TextureRegion getTextureRegion(String textureName) {
        String fullName = GRes.getTexturePath(textureName);

        // Same on-demand pattern as the other get methods: check, queue and block, check again,
        // then log.
        Texture texture = getRes(fullName, Texture.class);
        if (texture == null) {
            loadTexture(textureName);
            finishLoading();
            texture = getRes(fullName, Texture.class);
            if (texture == null) {
                System.out.println("can't load (getTexture) : " + fullName);
                return null;
            }
            addToLog(fullName + "---------" + "Texture.class");
        }

        // Each call returns a new region over the whole texture, flipped vertically like the
        // atlases and fonts loaded here.
        TextureRegion region = new TextureRegion(texture);

        region.flip(false, true);

        return region;
    }

    /**
     * 获取指定名称的Pixmap
     */
    public static Pixmap getPixmap(String textureName) {
        String fullName = GRes.getTexturePath(textureName);

        Pixmap pixmap = getRes(fullName, Pixmap.class);

        if (pixmap == null) {
            loadPixmap(textureName);
            finishLoading();
            pixmap = getRes(fullName, Pixmap.class);
            if (pixmap == null) {
                System.out.println("can't load (getPixmap) : " + fullName);
                pixmap = null;
            } else
                addToLog(fullName + "---------" + "Pixmap.class");
        }

        return pixmap;
    }

    /**
     * 获得打包后的TextureAtlas
     */
    public static TextureAtlas getTextureAtlas(String packName) {
        String fullName = GRes.getTextureAtlasPath(packName);

        TextureAtlas textureAtlas = getRes(fullName, TextureAtlas.class);
        if (textureAtlas == null) {
            loadTextureAtlas(packName);
            finishLoading();
            textureAtlas = getRes(fullName, TextureAtlas.class);
            if (textureAtlas == null) {
                System.out.println("can't load (getTextureAtlas) : " + fullName);
                textureAtlas = null;
            } else {
                // GRes.initTextureAtlas is applied here only to atlases loaded on demand, not to
                // those loaded beforehand.
                GRes.initTextureAtlas(textureAtlas);
                addToLog(fullName + "---------" + "TextureAtlas.class");
            }
        }

        return textureAtlas;
    }

    /**
     * 获得BitmapFont
     */
    public static BitmapFont getBitmapFont(String fontName) {
        String fullName = GRes.getFontPath(fontName);

        BitmapFont font = getRes(fullName, BitmapFont.class);

        if (font == null) {
            loadBitmapFont(fontName);
            finishLoading();
            font = getRes(fullName, BitmapFont.class);
            if (font == null) {
                System.out.println("can't load (getBitmapFont) : " + fullName);
                font = null;
            } else
                addToLog(fullName + "---------" + "BitmapFont.class");
        }

        return font;
    }

    /**
     * 从TextureAtlas中获取指定的纹理
     */
    public static TextureAtlas.AtlasRegion getAtlasRegion(String packName, String regionName) {

        // The name passed on to getTextureAtlas is packName with ".pack" appended.
        String fullName = packName + ".pack";

        TextureAtlas textureAtlas = getTextureAtlas(fullName);

        AtlasRegion region = null;

        if (textureAtlas == null) {
            System.out.println("can't load (getTextureRegionFromAtlas) : " + fullName);
            region = null;
        } else {
            // findRegion returns null when no region has that name, so callers get null both for a
            // missing atlas and for a missing region.
            region = textureAtlas.findRegion(regionName);
        }

        return region;
    }

    /**
     * 获得Sound
     */
    public static Sound getSound(String soundName) {
        String fullName = GRes.getSoundPath(soundName);

        Sound sound = getRes(fullName, Sound.class);
        if (sound == null) {
            loadSound(soundName);
            finishLoading();
            sound = getRes(fullName, Sound.class);
            if (sound == null) {
                System.out.println("can't load (getSound) : " + fullName);
                sound = null;
            } else {
                addToLog(fullName + "---------" + "Sound.class");
            }
        }

        return sound;
    }

    /**
     * 获得Music
     */
    public static Music getMusic(String musicName) {
        String fullName = GRes.getMusicPath(musicName);

        Music music = getRes(fullName, Music.class);
        if (music == null) {
            loadMusic(musicName);
            finishLoading();
            music = getRes(fullName, Music.class);
            if (music == null) {
                System.out.println("can't load (getMusic) : " + fullName);
                music = null;
            } else {
                addToLog(fullName + "---------" + "Music.class");
            }
        }

        return music;
    }

    /**
     * 获得ParticleEffect
     */
    public static ParticleEffect getParticleEffect(String particleName) {
        String fullName = GRes.getParticlePath(particleName);

        ParticleEffect effect = getRes(fullName, ParticleEffect.class);
        if (effect == null) {
            loadParticleEffect(particleName);
            finishLoading();
            effect = getRes(fullName, ParticleEffect.class);
            if (effect == null) {
                System.out.println("can't load (getParticleEffect) : " + fullName);
                effect = null;
            } else
                addToLog(fullName + "---------" + "ParticleEffect.class");
        }

        return effect;
    }

    /** 初始化一个particle */
    public static void initParticle(ParticleEffect effect) {
        // Applies the GRes texture filter to every sprite of every emitter and flips each one
        // vertically; the isFlipY check keeps a second call from flipping sprites back.
        for (ParticleEmitter emitter : effect.getEmitters()) {
            for (Sprite sprite : emitter.getSprites()) {
                GRes.setTextureFilter(sprite.getTexture());
                if (!sprite.isFlipY())
                    sprite.flip(false, true);
            }
        }
    }

    /**
     * 获取进度
     */
    public static float getProgress() {
        // Scales the manager's 0 to 1 fraction to a percentage, e.g. 0.25 becomes 25.
        return assetManager.getProgress()*100;
    }

    /**
     * 是否包含某资源
     */
    public static <T> boolean containsAsset(T resource) {
        return assetManager.containsAsset(resource);
    }

    public static void dispose() {
        assetManager.dispose();
        // Statics outlive an Android activity, so a restarted game needs a working manager.
        assetManager = new AssetManager(fileHandleResolver);
        // The static initializer does not run again, so the Object.class loader must be registered
        // anew; the resolver's path map keeps its earlier entries.
        assetManager.setLoader(Object.class, new GDataLoader(fileHandleResolver));
    }
}
