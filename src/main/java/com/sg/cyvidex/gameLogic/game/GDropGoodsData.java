package com.sg.cyvidex.gameLogic.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The drop table of one map record: each item drops its goods (DropGoods id 0..3) num times with
 * a chance of rate %. Map tag 15 stores it as int n, then n × (int id, int num, int rate); n = 0
 * is no table. Instances are shared between records.
 */
public class GDropGoodsData {
	private DropItem[] items;

	public DropItem[] getItems() {
		return items;
	}

	public void setItems(DropItem[] items) {
		this.items = items;
	}

	public static GDropGoodsData read(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		if (n <= 0)
			return null;
		DropItem[] items = new DropItem[n];
		for (int i = 0; i < n; i++)
			items[i] = new DropItem(dis.readInt(), dis.readInt(), dis.readInt());
		GDropGoodsData data = new GDropGoodsData();
		data.items = items;
		return data;
	}

	public static void write(DataOutputStream dos, GDropGoodsData data) throws IOException {
		DropItem[] items = data == null || data.items == null ? new DropItem[0] : data.items;
		dos.writeInt(items.length);
		for (DropItem item : items) {
			dos.writeInt(item.id);
			dos.writeInt(item.num);
			dos.writeInt(item.rate);
		}
	}

	public static class DropItem {
		private final int id;
		private final int num;
		private final int rate;

		public DropItem(int goodsId, int num, int rate) {
			this.id = goodsId;
			this.num = num;
			this.rate = rate;
		}

		public int getId() {
			return id;
		}

		public int getNum() {
			return num;
		}

		/** Chance in % (0..100). */
		public int getRate() {
			return rate;
		}

		/** Same as getRate. */
		public int getPercent() {
			return rate;
		}
	}
}
