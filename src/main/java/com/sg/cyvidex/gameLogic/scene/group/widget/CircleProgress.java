/*
 * Draws a region as a pie-shaped progress wedge. The region is split into eight triangles fanned
 * from its centre; whole sectors come from one polygon sprite and the remainder from a single
 * rotated triangle.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.core.exSprite.GPolygonTextureSprite;

public class CircleProgress extends Actor {
	
	private GPolygonTextureSprite circle;
	private GPolygonTextureSprite circleLeft;
	private TextureRegion region;
	private int w;
	private int h;
	private float progress = 0.66f;
	private float leftDeg;
	private float[] leftPoints;
	private short[] lefttriangles;
	private short num;
	float time = 0;
	float max = 0.1f;
	
	public CircleProgress(TextureRegion texture, int x, int y, float progs) {
		setX(x);
		setY(y);
		setWidth(texture.getRegionWidth());
		setHeight(texture.getRegionHeight());
		this.progress = Math.min(progs, 1);
		region = texture;
		
		initUI();
	}
	private void initUI() {
		w = region.getRegionWidth() / 2;
		h = region.getRegionHeight() / 2;
		
		float degree = progress * 360;
		
		// Points 0 to 7 walk the region's edge counterclockwise, starting at right-middle and
		// passing through the corners and edge midpoints; point 8 is the centre shared by every
		// triangle.
		int[][] points = new int[9][];
		points[0] = new int[] { w * 2, h };
		points[1] = new int[] { w * 2, h * 2 };
		points[2] = new int[] { w, h * 2 };
		points[3] = new int[] { 0, h * 2 };
		points[4] = new int[] { 0, h };
		points[5] = new int[] { 0, 0 };
		points[6] = new int[] { w, 0 };
		points[7] = new int[] { w * 2, 0 };
		points[8] = new int[] { w, h};
		
		leftDeg = degree % 45;
		
		System.out.println("leftDeg---" + leftDeg);

		float[] allPoints = new float[points.length * 2];
		short i, j;

		for (i = 0; i < points.length; i++)
			for (j = 0; j < 2; j++) {
				allPoints[i * 2 + j] = points[i][j];
			}

		// For progress 0.66, degree is 237.6, so num is 5 full sectors (15 triangle indices) and
		// leftDeg is 12.6.
		num = (short) (degree / 45);
		
		short[] triangles = new short[3 * num];

		for (i = 0; i < num; i++) {
			for (j = 0; j < 3; j++) {
				if (j == 0) {
					triangles[i * 3 + j] = 8;
				} else {
					// Triangle i is (centre, i, i+1), with the modulo wrapping the last sector
					// back to point 0.
					triangles[i * 3 + j] = (short) ((i + j - 1) % 8);
				}
			}
		}
		circle = new GPolygonTextureSprite(region, allPoints, triangles);
		
		if (leftDeg != 0) {
			leftPoints = new float[6];
			lefttriangles = new short[] { 0, 1, 2 };
			leftPoints[0] = w;
			leftPoints[1] = h;
			leftPoints[2] = w * 2;
			leftPoints[3] = h;
			leftPoints[4] = w * 2;
			// The constant converts degrees to radians. The far vertex sits on the right edge
			// tan(leftDeg)*h above the centre, which matches the angle exactly only for a square
			// region.
			leftPoints[5] = (float) Math.tan(0.017453292f * leftDeg) * h + h;
			circleLeft = new GPolygonTextureSprite(region, leftPoints, lefttriangles);
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		circle.setOrigin(w, h);
		circle.setPosition(getX(), getY());
		circle.draw(batch, parentAlpha);

		if (leftDeg != 0) {
			circleLeft.setOrigin(w, h);
			// The leftover wedge is built starting at angle zero and rotated by the angle the full
			// sectors already cover.
			if (num == 5 || num == 7)
				circleLeft.setRotation(num * 45 - 1);
			else
				circleLeft.setRotation(num * 45);
			circleLeft.setPosition(getX(), getY());
			circleLeft.draw(batch, parentAlpha);
		}
	}
}
