/*
 * Modal notice popup. The constructor reads pages from a text file on external storage, loads the
 * atlas, adds a translucent full-screen mask, and builds a frame, a content group and a button.
 * One page shows at a time, with its text blocks stacked and divider lines between them. Each
 * click of the button moves index to the next page and rebuilds the content; on the last page the
 * click removes the popup. The static isFirst flag is shared by all instances and changed only
 * through setFirst.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.gameLogic.scene.frame.BtnClickAdapter;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.DisposeTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;

public class BroadcastGroup extends ManageGroup {
	private static boolean isFirst = true;

	public static boolean isFirst() {
		return isFirst;
	}

	public static void setFirst(boolean isFirst) {
		BroadcastGroup.isFirst = isFirst;
	}

	private TextureAtlas atlas;
	private Data data;
	private Actor mask;
	private Group content;
	private SimpleButton btn;
	private Label txt;
	private int index;

	/**
	 * Data and the atlas must exist before initUI, because initUI ends by calling updateContent,
	 * which reads both.
	 */
	public BroadcastGroup() {
		initData();
		initAssets();
		initMask();
		initUI();
	}

	private void initAssets() {
		atlas = GAssetsManager.getTextureAtlas("ui/ui_notice.pack");
		DisposeTools.addATLASToDisposeWhileEnd("ui/ui_notice.pack");
	}

	private void initData() {
		data = new Data();
	}

	private void initMask() {
		// The mask uses alpha 0.7 and is added first, so it draws behind the popup.
		mask = CommonUtils.createImgMask(0.7f);
		addActor(mask);
		CommonUtils.fullScreen(mask);
	}

	private void initUI() {
		Image bg = new Image(atlas.findRegion("2"));
		addActor(bg);
		CoordTools.center(bg);

		content = new Group();
		addActor(content);
		// Its 380 width matches the width each text label is given.
		content.setBounds(0, 0, 380, 480);
		CoordTools.centerTo(bg, content);
		btn = new SimpleButton(atlas.findRegion("1")).create().addListener(
				new BtnClickAdapter() {
					@Override
					public void onClick(InputEvent event) {
						// With three pages, index goes 0→1→2 and the next click removes the popup.
						// A missing file gives one page, so the first click removes it.
						if (index < data.getStrs().length - 1) {
							index++;
							updateContent();
						} else {
							remove();
						}
						super.onClick(event);
					}
				});
		content.moveBy(0, -22);
		addActor(btn);
		CoordTools.centerTo(bg, btn);
		btn.moveBy(0, 230);

		Label tip = CommonUtils.getTextBitmap(
				"提示：游戏数据将于每天凌晨三点更新", Color.CYAN, 0.8f);
		addActor(tip);
		tip.setAlignment(10);
		tip.setPosition(GMain.gameWidth() / 2 + 30, 675, Align.center);
		CoordTools.MarginBottomTo(btn, tip, 20);
		updateContent();
	}

	private void updateContent() {
		// Clears the previous page's labels and dividers before the new page is built.
		content.clear();
		Actor before = null;
		String[] strs = data.getStrs()[index];
		for (int i = 0; i < strs.length; i++) {
			txt = CommonUtils.getTextBitmap(strs[i], Color.WHITE, 0.91f);
			content.addActor(txt);
			txt.setWidth(380);
			txt.setHeight(txt.getPrefHeight());
			txt.setAlignment(10);
			// The first block is placed at 10. Each later block starts 10 past the end of the one
			// before: a first block 60 high gives y 70, so the next sits at 80.
			float y = before == null ? 0 : before.getY() + before.getHeight();
			txt.setY(y + 10);
			txt.layout();
			// Dividers go only between blocks, at x 34, 20 past the end of the block just placed,
			// which is where the next block starts.
			if (i != strs.length - 1) {
				Image line = new Image(atlas.findRegion("3"));
				content.addActor(line);
				line.setPosition(34, y + txt.getHeight() + 20);
			}
			before = txt;
		}
	}

	class Data {
		/**
		 * Built from the external storage root when Data is created; the constructor reads this
		 * value.
		 */
		private String path = Gdx.files.getExternalStoragePath()
				+ "/daydayup_notice/notice.txt";
		private String[][] strs;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String[][] getStrs() {
			return strs;
		}

		public Data() {
			// Splits the file into pages on one marker, then each page into blocks on another.
			// Text with no markers becomes one page holding one block. A missing file (not yet
			// downloaded) gives one empty page.
			FileHandle f = new FileHandle(path);
			String[] tmp = f.exists() ? f.readString("utf-8").split("%翻页%") : new String[] { "" };
			strs = new String[tmp.length][];
			for (int i = 0; i < tmp.length; i++) {
				strs[i] = tmp[i].split("%分割线%");
			}
		}
	}
}
