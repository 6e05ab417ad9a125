/*
 * Collects texture-atlas paths in a static set and unloads them together: dialogs register their
 * atlas when created, and disposeAllATLAS unloads each path through GAssetsManager, then empties
 * the set.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.sg.cyvidex.core.util.GAssetsManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DisposeTools {

	private static Set<String> setATLAS = new HashSet<String>();

	public static void addATLASToDisposeWhileEnd(String asset) {
		setATLAS.add(asset);
		System.out.println(asset+"********addToDisposeWhileEnd*********"+setATLAS.size());
	}

	public static void disposeAllATLAS() {
		Iterator<String> it = setATLAS.iterator();
		while (it.hasNext()) {
			String tmp = it.next();
			GAssetsManager.unloadTextureAtlas(tmp);
			System.out.println("########disposeATLAS#####:"+tmp);
		}
		// Cleared after unloading so a later call does not unload the same paths again.
		setATLAS.clear();
	}

}
