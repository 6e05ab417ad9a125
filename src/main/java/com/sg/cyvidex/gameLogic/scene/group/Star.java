/*
 * Draws num copies of one texture region in a horizontal row with padding between them, and sizes
 * the actor to that row. setNum returns the actor for chaining.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Star extends Actor{
	private TextureRegion region;
	private int padding;
	private int num;
	
	public Star(TextureRegion region,int padding,int num) {
		this.region = region;
		this.padding = padding;
		this.num = num;
		updateValue();
	}
	
	public Star setNum(int num) {
		this.num = num;
		updateValue();
		return this;
	}
	
	private void updateValue(){
		// For example, a region 20 px wide with padding 5 and num 3 gives 3·25−5 = 70. num 0 gives
		// a width of −padding.
		setWidth(num * (region.getRegionWidth() + padding) - padding);
		setHeight(region.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		int rw = region.getRegionWidth();
		int rh = region.getRegionHeight();
		
		for (int i = 0; i < num; i++) {
			int dx = i * (padding + rw);
			int x = (int)getX() + (padding + rw) * i;
			int y = (int)getY();
			int ox = (int)getOriginX();
			int oy = (int)getOriginY();
			// Shifting each copy's origin by −dx makes scale and rotation pivot around the actor's
			// origin rather than each copy's own.
			batch.draw(region, x, y, ox-dx, oy, rw, rh, getScaleX(), getScaleY(),getRotation());
			
		}
	}

}
