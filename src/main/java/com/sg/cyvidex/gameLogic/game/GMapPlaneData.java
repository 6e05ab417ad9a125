/*
 * Describes one spawn entry of a map: position, level, type, shooter and animation names, spawn
 * count and spacing, actions, drops and hit areas. Entries are stored in a tagged binary record,
 * written by writeData and parsed by readData. readFile checks a header and reads a counted run of
 * such records. loadWithRes and unloadRes load and release animation data for the two boss types
 * and should be called on the same array.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;
import com.sg.cyvidex.core.util.GTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GMapPlaneData {
	public final static byte TYPE_SMALL = 0;
	public final static byte TYPE_MIDDLE = 1;
	public final static byte TYPE_LARGE = 2;
	public final static byte TYPE_BOSS1 = 3;
	public final static byte TYPE_BOSS2 = 4;
	public final static byte TYPE_MAP = 5;
	public final static byte TYPE_TEACH = 6;
	public final static byte TYPE_SPECIAL = 7;

	private String name;
	private boolean newWave;
	private byte type;
	private int x, y;
	private int model;
	private int level;
	
	/**
	 * Rows are six ints wide once read or copied; the empty default lets writeData and copyValue
	 * handle an entry that has no hit areas.
	 */
	private int [][] hitArea = {};

	private String shooter;
	private String animationPack;
	private String animationName;
	private String colorMark;

	private float delay;
	private boolean autoRotation;
	private int num;
	private float waitTime;
	private int offX, offY;
	
	private String moveActionFile;
	private String moveActionName;
	private String mainActionFile;
	private String mainActionName;

	private GDropGoodsData dropItem;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNewWave() {
		return newWave;
	}

	public void setNewWave(boolean newWave) {
		this.newWave = newWave;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getLevel() {
		return level;
	}

	public String getShooter() {
		return shooter;
	}

	public void setShooter(String shooter) {
		this.shooter = shooter;
	}

	public String getAnimationPack() {
		return animationPack;
	}

	public void setAnimationPack(String animation) {
		this.animationPack = animation;
	}

	public String getAnimationName() {
		return animationName;
	}

	public void setAnimationName(String animationName) {
		this.animationName = animationName;
	}

	public String getColorMark() {
		return colorMark;
	}

	public void setColorMark(String colorMark) {
		this.colorMark = colorMark;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getDelay() {
		return delay;
	}

	public void setDelay(float delay) {
		this.delay = delay;
	}

	public boolean isAutoRotation() {
		return autoRotation;
	}

	public void setAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}

	public String getMoveActionFile() {
		return moveActionFile;
	}

	public void setMoveActionFile(String moveActionFile) {
		this.moveActionFile = moveActionFile;
	}

	public String getMoveActionName() {
		return moveActionName;
	}

	public void setMoveActionName(String moveActionName) {
		this.moveActionName = moveActionName;
	}

	public String getMainActionFile() {
		return mainActionFile;
	}

	public void setMainActionFile(String mainActionFile) {
		this.mainActionFile = mainActionFile;
	}

	public String getMainActionName() {
		return mainActionName;
	}

	public void setMainActionName(String mainActionName) {
		this.mainActionName = mainActionName;
	}

	public GDropGoodsData getDropItem() {
		return dropItem;
	}

	public void setDropItem(GDropGoodsData item) {
		this.dropItem = item;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getOffX() {
		return offX;
	}

	public void setOffX(int offX) {
		this.offX = offX;
	}

	public int getOffY() {
		return offY;
	}

	public void setOffY(int offY) {
		this.offY = offY;
	}

	public float getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(float waitTime) {
		this.waitTime = waitTime;
	}

	public int[][] getHitArea() {
		return hitArea;
	}

	public void setHitArea(int[][] hitArea) {
		this.hitArea = hitArea;
	}

	/**
	 * Every field is copied; dropItem and the strings are shared references, while hitArea gets
	 * new rows.
	 */
	public void copyValue(GMapPlaneData data) {
		name = data.name;
		newWave = data.newWave;
		type = data.type;
		x = data.x;
		y = data.y;
		level = data.level;

		model = data.model;
		shooter = data.shooter;
		animationPack = data.animationPack;
		animationName = data.animationName;
		colorMark = data.colorMark;

		delay = data.delay;
		autoRotation = data.autoRotation;
		num = data.num;
		waitTime = data.waitTime;
		offX = data.offX;
		offY = data.offY;

		mainActionFile = data.mainActionFile;
		mainActionName = data.mainActionName;
		moveActionFile = data.moveActionFile;
		moveActionName = data.moveActionName;
		dropItem = data.dropItem;
		
		// Rows are allocated six wide, matching readData, and every element of each source row is
		// copied.
		hitArea = new int[data.hitArea.length][6];
		for (int i=0;i < hitArea.length;++i){
			for (int j=0;j < hitArea[i].length;++j){
				hitArea[i][j] = data.hitArea[i][j];
			}
		}
	}

	/**
	 * Record layout: the name, then tagged fields, each a one-byte tag followed by its value,
	 * ending with tag -1; readData accepts the tags in any order.
	 */
	public void writeData(DataOutputStream dos) throws IOException {
		GTools.writeString(dos, name);
		// An entry whose num is 0 is written as just the name, tag 10 with 0, and the terminator,
		// so a reader keeps defaults for every other field.
		if (num == 0) {
			dos.writeByte(10);
			dos.writeInt(num);
			dos.writeByte(-1);
			return;
		}
		dos.writeByte(0);
		dos.writeBoolean(newWave);
		dos.writeByte(1);
		dos.writeByte(type);
		dos.writeByte(2);
		dos.writeInt(x);
		dos.writeInt(y);
		dos.writeByte(3);
		dos.writeInt(level);
		// shooter数据
		{
			dos.writeByte(4);
			dos.writeInt(model);
			dos.writeByte(5);
			GTools.writeString(dos, shooter);
			dos.writeByte(6);
			GTools.writeString(dos, animationPack);
			dos.writeByte(7);
			GTools.writeString(dos, animationName);
			dos.writeByte(17);
			GTools.writeString(dos, colorMark);
			
			dos.writeByte(8);
			dos.writeFloat(delay);
			dos.writeByte(9);
			dos.writeBoolean(autoRotation);

			dos.writeByte(10);
			dos.writeInt(num);

			// Wait time and offsets are written only when num is above 1; otherwise a reader keeps
			// their default values.
			if (num > 1) {
				dos.writeByte(11);
				dos.writeFloat(waitTime);
				dos.writeByte(12);
				dos.writeInt(offX);
				dos.writeInt(offY);
			}
		}
		// 主动作
		{
			dos.writeByte(13);
			GTools.writeString(dos, mainActionFile);
			GTools.writeString(dos, mainActionName);
		}
		// 移动动作
		{
			dos.writeByte(14);
			GTools.writeString(dos, moveActionFile);
			GTools.writeString(dos, moveActionName);
		}
		{
			dos.writeByte(15);
			GDropGoodsData.write(dos, dropItem);
		}
		{
			dos.writeByte(16);
			// Only the first four ints of each row are stored; the last two columns are not part
			// of the file.
			dos.writeInt(hitArea.length);
			for (int[] xy : hitArea) {
				for (int i = 0; i < 4; ++i) {
					dos.writeInt(xy[i]);
				}
			}
		}
		dos.writeByte(-1);
	}

	/**
	 * Reads tagged fields until tag -1; a field whose tag is absent keeps its current value, so a
	 * fresh object holds defaults.
	 */
	public void readData(DataInputStream dis) throws IOException {
		name = GTools.readString(dis);
		byte pos = dis.readByte();
		// -1 marks the end of the record
		while (pos != -1) {
			switch (pos) {
			case 0:
				newWave = dis.readBoolean();
				break;
			case 1:
				type = dis.readByte();
				break;
			case 2:
				x = dis.readInt();
				y = dis.readInt();
				break;
			case 3:
				level = dis.readInt();
				break;
			case 4:
				model = dis.readInt();
				break;
			case 5:
				shooter = GTools.readString(dis);
				break;
			case 6:
				animationPack = GTools.readString(dis);
				break;
			case 7:
				animationName = GTools.readString(dis);
				break;
			case 17:
				colorMark = GTools.readString(dis);
				break;
				
			case 8:
				delay = dis.readFloat();
				break;
			case 9:
				autoRotation = dis.readBoolean();
				break;

			case 10:
				num = dis.readInt();
				break;
			case 11:
				waitTime = dis.readFloat();
				break;
			case 12:
				offX = dis.readInt();
				offY = dis.readInt();
				break;

			case 13:
				mainActionFile = GTools.readString(dis);
				mainActionName = GTools.readString(dis);
				break;
			case 14:
				moveActionFile = GTools.readString(dis);
				moveActionName = GTools.readString(dis);
				break;
			case 15:
				dropItem = GDropGoodsData.read(dis);
				break;
			case 16:
				// The row count comes from the stream. Each row is six wide, only its first four
				// ints are read, and the row is then passed to GMath.getR.
				hitArea = new int[dis.readInt()][6];
				for (int i = 0; i < hitArea.length; ++i) {
					for (int j = 0; j < 4; ++j) {
						hitArea[i][j] = dis.readInt();
					}
					GMath.getR(hitArea[i]);
				}
				break;
			}
			pos = dis.readByte();
		}
		// A move action alone is promoted to the main action, and the move fields are cleared
		// whenever they were set. For example, a record with only tag 14 ends with mainActionFile
		// set and moveActionFile null; with both tags present, the main action is kept and the
		// move action is dropped.
		if (moveActionFile != null) {
			if (mainActionFile == null) {
				mainActionFile = moveActionFile;
				mainActionName = moveActionName;
			}
			moveActionFile = null;
			moveActionName = null;
		}
	}

	/**
	 * Expects three two-byte chars spelling map, one int that is skipped, a record count, and then
	 * that many records. Returns null on a wrong header or on any IOException; the stream is
	 * closed in every case.
	 */
	public static GMapPlaneData[] readFile(FileHandle file) {
		DataInputStream dis = null;
		GMapPlaneData[] data = null;
		try {
			dis = new DataInputStream(file.read());

			char c1 = dis.readChar();
			char c2 = dis.readChar();
			char c3 = dis.readChar();
			if (c1 == 'm' && c2 == 'a' && c3 == 'p') {
				dis.readInt();
				int len = dis.readInt();
				data = new GMapPlaneData[len];

				for (int i = 0; i < data.length; ++i) {
					data[i] = new GMapPlaneData();
					data[i].readData(dis);
				}
			} else {
				System.err.println("shooter data format error!!");
			}
		} catch (IOException e) {
			data = null;
			System.err.println("read map data error!!");
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}
		return data;
	}
	
	/**
	 * 加载资源
	 */
	public static GMapPlaneData[] loadWithRes(FileHandle file){
		// Entries of either boss type load the binary animation and particles of their animation
		// pack; other types need nothing here.
		GMapPlaneData[] datas = readFile(file);
		for (GMapPlaneData data:datas){
			switch (data.getType()) {
			case TYPE_BOSS1:
			case TYPE_BOSS2:
				String animation = data.getAnimationPack();
				GData.loadAnimationBin(animation);
				GData.loadAnimationParticles(animation);
				break;
			}
		}
		return datas;
	}
	
	/**
	 * 卸载资源
	 */
	public static void unloadRes(GMapPlaneData[] datas){
		// Releases what loadWithRes loaded for each boss entry, so it should get the array
		// returned by that call.
		for (GMapPlaneData data:datas){
			switch (data.getType()) {
			case TYPE_BOSS1:
			case TYPE_BOSS2:
				String animation = data.getAnimationPack();
				GData.unloadAnimation(animation);
				GData.unloadAnimationParticles(animation);
				break;
			}
		}
	}
}
