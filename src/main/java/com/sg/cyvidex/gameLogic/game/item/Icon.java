/*
 * Draws an item's picture from a fixed UI atlas as a scene2d actor and can overlay a grey strip
 * and a number sprite showing the item's count. update() looks up the region by the item's icon
 * name, sizes the actor to it and refreshes the counter. draw() greys the picture out when
 * autoColor is on and the count is zero or less. The counter sprite exists only after
 * showNum(true), so that call must come before update() or draw() run with showNum set; setShowNum
 * only flips the flag.
 */
package com.sg.cyvidex.gameLogic.game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sg.cyvidex.core.exSprite.GNumSprite;
import com.sg.cyvidex.core.util.GAssetsManager;
import com.sg.cyvidex.core.util.GLayer;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.group.ItemInfoGroup;

public class Icon extends Actor {

	protected TextureRegion icon;
	protected GNumSprite num;
	protected boolean showNum;
	protected final String ATLAS = "ui/ui_icon.pack";
	/**
	 * When true, draw ignores the actor color and uses gray while the item's count is zero or
	 * below.
	 */
	protected boolean autoColor = true;

	protected Item item;
	protected TextureRegion bg;
	public Icon(Item item) {
		this.item = item;
		// The strip is looked up once here and drawn only when the counter is shown.
		bg = GAssetsManager.getTextureAtlas(ATLAS).findRegion("bgBottom");
		// Calling update here sets the actor's size from the region straight away.
		update();
	}

	public boolean isShowNum() {
		return showNum;
	}

	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}

	public void setCanShowDetail(){
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each click adds a new info panel to the top layer, so calling this method twice
				// adds two listeners and opens two panels per click.
				GStage.addToLayer(GLayer.top,new ItemInfoGroup(item).create()
						.setAction());
				super.clicked(event, x, y);
			}
		});
	}
	public  void update() {
		setColor(Color.WHITE);
		TextureAtlas atsls = GAssetsManager.getTextureAtlas(ATLAS);
		// findRegion gives null for a name the atlas lacks; the old size is then kept and draw
		// paints nothing.
		icon = atsls.findRegion(item.getIconName());
		if (icon != null) {
			setWidth(icon.getRegionWidth());
			setHeight(icon.getRegionHeight());
		}
		if (showNum) {
			num.setNum(item.getNum());
		}
	}

	/**
	 * Scale is relative to the large size; any character other than l, m or s falls back to 1.
	 */
	public void setSize(char size) {
		switch (size) {
		case 'l':
		case 'L':
			setScale(1f);
			break;
		case 'm':
		case 'M':
			setScale(0.7090909f);
			break;
		case 's':
		case 'S':
			setScale(0.45454547f);
			break;
		default:
			setScale(1f);
			break;
		}
	}

	public void setAutoColor(boolean b) {
		autoColor = b;
	}

	/**
	 * Scale, listeners and counter state are left as they are.
	 */
	public void reset() {
		clearActions();
		setPosition(0, 0);
		setColor(Color.WHITE);
	}

	@Override
	public float getWidth() {
		// The result comes from the region and scale, not the stored width, so a 100 px region at
		// size 's' reports about 45.5.
		if (icon != null) {
			return icon.getRegionWidth() * getScaleX();
		} else
			return super.getWidth();
	   }

	@Override
	public float getHeight() {
		if (icon != null) {
			return icon.getRegionHeight() * getScaleY();
		} else
			return super.getHeight();
	}

	public void showNum(boolean isShow) {
		showNum = isShow;
		if (showNum&&num==null) {
			TextureAtlas atsls = GAssetsManager.getTextureAtlas(ATLAS);
			num = new GNumSprite(atsls.findRegion("num_green"),item.getNum(), -3, (byte) 8);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		if (autoColor) {
			if (item.getNum() <= 0) {
				color = Color.GRAY;
			}
		}
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (icon != null) {
			float x = getX();
			float y = getY();
			float ox = getOriginX();
			float oy = getOriginY();
			float sx = getScaleX();
			float sy = getScaleY();
			float r = getRotation();
			batch.draw(icon, x, y, ox, oy, icon.getRegionWidth(),
					icon.getRegionHeight(), sx, sy, r);
			if (showNum) {
				color = Color.GRAY;
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				// The strip sits 4, 74 from the actor, and its origin is shifted back by the same
				// amount so it pivots with the picture.
				batch.draw(bg,  x+4, y+74,  ox-4, oy-74, bg.getRegionWidth(),
						bg.getRegionHeight(), sx, sy, r);
			
				// The counter's inverse scale is capped at 1.5: at scale 1 it draws at 1.0 and
				// 100, 105 from the actor; at size 's' 1/0.4545 is 2.2, so it uses 1.5, drawing at
				// about 0.68 and 66.7, 70 from the actor.
				float nsx = Math.min(1.5f, 1/sx);
				float nsy = Math.min(1.5f, 1/sy);
				num.setNum(item.getNum());
				num.setPosition(100/nsx+x, 105/nsy+y);
				// A negative origin equal to the offset puts the counter's pivot on the actor's x
				// and y.
				num.setOrigin(-100/nsx, -105/nsy);
				num.setScale(sx * nsx, sy * nsy);
				num.setRotation(r);
				num.draw(batch, parentAlpha);
			}
		}
	}

	/**
	 * getIcon may hand back an icon the item keeps and reuses, while getIconCopy builds a separate
	 * one each call.
	 */
	public interface IconInterface {
		public String getIconName();

		public Icon getIcon(char size);

		public Icon getIconCopy(char size);

	}
}
