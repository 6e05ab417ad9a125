/*
 * bonusAssetLoad turns a layout file into one GBonusData per JSON element, in file order. getData
 * picks the file by the static curId, so setCurId must be called before it.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GRes;

/**
 * One gem of the bonus stage layout. A layout file (GRes.getBonusPath("0"/"1")) is a JSON array
 * of {"type":0..4,"x":int,"y":int}.
 */
public class GBonusData {
	private int type;
	private int x;
	private int y;

	private static int curId;

	public static GAssetsManager.GDataAssetLoad bonusAssetLoad = new GAssetsManager.GDataAssetLoad() {
		@Override
		public Object load(String fullName, FileHandle file) {
			JsonValue root = new JsonReader().parse(file);
			// An empty JSON array gives a zero-length result, and a missing key makes getInt
			// throw.
			GBonusData[] datas = new GBonusData[root.size];
			for (int i = 0; i < datas.length; i++) {
				JsonValue v = root.get(i);
				GBonusData data = new GBonusData();
				data.type = v.getInt("type");
				data.x = v.getInt("x");
				data.y = v.getInt("y");
				datas[i] = data;
			}
			return datas;
		}
	};

	public static void setCurId(int id) {
		curId = id;
	}

	public static int getCurId() {
		return curId;
	}

	public static GBonusData[] getData() {
		// Example: curId 1 asks for GRes.getBonusPath("1").
		return (GBonusData[]) GAssetsManager.getCustomData(GRes.getBonusPath(curId + ""), bonusAssetLoad);
	}

	public int getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
