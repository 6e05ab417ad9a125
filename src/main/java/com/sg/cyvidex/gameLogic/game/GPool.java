/*
 * Keeps one object pool per class in a static registry, so any code that asks `get` for the same
 * class receives the same pool. A new pool fills itself with half its maximum when it is built,
 * creating objects by reflection through a no-argument constructor. Each pool tracks the lowest
 * free count it has seen, and `saveAllFreeMin` writes those numbers to a local file. When a pool
 * is built with autoFree, it records every object it creates or hands out, so that `freeAll` can
 * pull all of them back at once. Freed scene2d actors lose their actions and listeners before they
 * go back into the pool.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.sg.cyvidex.gameLogic.flyer.base.FlyerType;

import java.lang.reflect.Constructor;

public class GPool<T> extends Pool<T> {
    /**
     * Shared by every caller and keyed by class; lookups go through `get`, so all code asking for
     * one class shares a single pool.
     */
    private static final ObjectMap<Class, GPool> typePools = new ObjectMap();

    private final Class<T> type;
    /**
     * When true, each object that is created or obtained is recorded in objectList so that
     * `freeAll` can return it later.
     */
    private boolean autoFree = true;
    /**
     * Low-water mark of free objects, seen just before each obtain; it starts at max, so a pool
     * that is never used reports max / max.
     */
    private int freeMin = 0;

    /**
     * Prefills max / 2 objects, so max 9 gives 4. autoFree and type must be set before the loop,
     * because `newObject` reads both; each prefilled object is added to objectList and then
     * removed again by `free`.
     */
    private GPool(Class type, int max, boolean autoFree) {
        super(max, max);
        this.freeMin = max;
        this.type = type;
        this.autoFree = autoFree;
        typePools.put(type, this);
        for (int i = 0; i < max / 2; i++) {
            this.free(this.newObject());
        }
    }

    /**
     * Objects currently handed out by an autoFree pool; `free` removes entries, and `addToList`
     * adds them.
     */
    Array objectList = new Array();

    public static <T> GPool<T> get(FlyerType type) {
        return get(type.getClassType(), type.getPoolMaxSize(), false);
    }

    public static <T> GPool<T> get(FlyerType type, boolean autoFree) {
        return get(type.getClassType(), type.getPoolMaxSize(), autoFree);
    }

    public static <T> GPool<T> get(Class type, int max) {
        return get(type, max, false);
    }

    /**
     * Only the first call for a class creates the pool, and that call also prints a line to
     * stderr; later calls return the stored pool and ignore max and autoFree.
     */
    public static <T> GPool<T> get(Class type, int max, boolean autoFree) {
        GPool<T> pool = typePools.get(type);
        if (pool == null) {
            System.err.println("Get GPool Is Null _______  " + type.getName());
            pool = new GPool(type, max, autoFree);
            typePools.put(type, pool);
        }
        return pool;
    }

    private GPool(FlyerType type, boolean autoFree) {
        this(type.getClassType(), type.getPoolMaxSize(), autoFree);
    }

    @Override
    public T obtain() {
        // The free count is read before super.obtain takes an object. Example: max 10 and 5
        // prefilled, so the first obtain sees f = 5 and freeMin drops from 10 to 5. A value of 0
        // means the pool was empty and had to build a new object.
        int f = this.getFree();
        freeMin = Math.min(f, freeMin);
        T object = super.obtain();
        addToList(object);
        return object;
    }

    private void addToList(T obj)
    {
        // The contains check is needed because an object built inside super.obtain is added once
        // by `newObject` and again by `obtain`.
        if (autoFree && !objectList.contains(obj, true)) {
            objectList.add(obj);
        }
    }

    public static void saveAllFreeMin()
    {
        // Overwrites the file with a header and then appends one line per pool in the form "class
        // name ___ freeMin / max". The class is found by an identity search for the pool among the
        // map's values.
        FileHandle fileHandle = Gdx.files.local("GPoolInfo.txt");
        ObjectMap.Values values =  typePools.values();
        fileHandle.writeString("\r\n_________GPool__________\r\n\r\n", false);
        for (GPool i : (Iterable<GPool>)values) {
            GPool pool = i;
            String name = typePools.findKey(pool, true).getName();
            name += "  ___  " +  pool.freeMin + " / " + pool.max;
            name += "\r\n";
            fileHandle.writeString(name, true);
        }
    }

    public static void freeAll()
    {
        ObjectMap.Values values = typePools.values();
        for (GPool i : (Iterable<GPool>)values) {
            GPool pool = i;
            Array list = pool.objectList;
            // Walks backwards because `free` removes each object from this same list; a forward
            // walk would skip entries.
            for (int j = list.size-1; j >= 0; j--) {
                pool.free(list.get(j));
            }
        }
    }

    @Override
    public void free(T object) {
        // Actors lose their pending actions and listeners so that a reused actor does not replay
        // old behaviour or handle events for its previous owner.
        if (object instanceof Actor)
        {
            Actor actor = (Actor)object;
            actor.clearActions();
            actor.clearListeners();
        }

        super.free(object);
        // Once the object is back in the pool, it is no longer counted as handed out.
        objectList.removeValue(object, true);
    }

    @Override
    protected T newObject() {
        T obj;
        try {
            obj = type.newInstance();
            addToList(obj);
        } catch (Exception ex) {
            Constructor<T> constructor;
            try {
                constructor = type.getConstructor();
            } catch (Exception ex2) {
                try {
                    constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                } catch (NoSuchMethodException ex3) {
                    throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type.getName());
                }
            }
            try {
                obj = constructor.newInstance();
                addToList(obj);
            } catch (Exception ex3) {
                throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), ex);
            }
        }
        return obj;
    }
}
