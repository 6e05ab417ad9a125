/*
 * Keeps one libGDX Pool per class, found through a static registry keyed by class. Objects are
 * built by reflection with a no-arg constructor. When autoFree is set, each object handed out is
 * also tracked in objectList, so freeAll can return every outstanding object of every pool in one
 * call. free removes the object from that tracking list as it returns it.
 */
package com.sg.cyvidex.core.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import java.lang.reflect.Constructor;

@SuppressWarnings("unchecked")
public class GPool<T> extends Pool<T> {

	private static final ObjectMap<Class, GPool> typePools = new ObjectMap<>();

	private Array<T> objectList = new Array<>();

	// 是否自动回收
	private boolean autoFree = true;

	private final Class<T> type;

	/**
	 * Initial capacity and the maximum number of free objects are both max. The pool is pre-filled
	 * with max / 2 objects, for example 5 objects for max 10.
	 */
	private GPool(Class type, int max, boolean autoFree) {
		super(max, max);

		this.type = type;
		this.autoFree = autoFree;

		typePools.put(type, this);
		for (int i = 0; i < max / 2; i++)
			free(newObject());
	}

	/**
	 * max and autoFree only matter when the pool for this class is first created; later calls
	 * return the existing pool unchanged.
	 */
	public static <T> GPool<T> get(Class type, int max, boolean autoFree) {
		GPool pool = typePools.get(type);
		if (pool == null) {
			System.err.println("Get GPool Is Null _______  " + type.getName());
			pool = new GPool<T>(type, max, autoFree);
			typePools.put(type, pool);
		}
		return pool;
	}

	public static <T> GPool<T> get(Class type, int max) {
		return get(type, max, true);
	}

	@Override
	public T obtain() {
		T object = super.obtain();
		addToList(object);
		return object;
	}

	public static void freeAll() {
		ObjectMap.Values<GPool> values = typePools.values();
		for (GPool pool : values) {
			Array list = pool.objectList;
			// Walks backwards because free removes each object from this same list.
			for (int i = list.size - 1; i >= 0; i--) {
				pool.free(list.get(i));
			}
		}
	}

	@Override
	public void free(T object) {
		super.free(object);
		// Removal matches by identity, not equals.
		objectList.removeValue(object, true);
	}

	private void addToList(T obj) {
		// The identity check keeps an object listed once, even if it is obtained repeatedly.
		if (autoFree && !objectList.contains(obj, true))
			objectList.add(obj);
	}

	@Override
	protected T newObject() {
		T obj;
		try {
			obj = (T) type.newInstance();
			addToList(obj);
		} catch (Exception ex) {
			Constructor<T> ctor;
			try {
				ctor = type.getConstructor();
			} catch (Exception e) {
				try {
					ctor = type.getDeclaredConstructor();
					ctor.setAccessible(true);
				} catch (NoSuchMethodException ex2) {
					throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + type.getName());
				}
			}
			try {
				obj = ctor.newInstance();
				addToList(obj);
			} catch (Exception ex3) {
				throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), ex);
			}
		}
		return obj;
	}

}
