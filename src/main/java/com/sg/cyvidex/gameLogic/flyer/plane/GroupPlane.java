/*
 * Builds and tracks a formation of planes from map data. init reads the count from the data,
 * creates that many planes of one type through Flyer.createFlyer, links each back to this group
 * and lays them out at fixed offsets. Each plane also starts hidden and appears after its own
 * delay. remove drops a plane by identity, and shootDown counts kills.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.game.GMapPlaneData;

public class GroupPlane {

	/**
	 * Ordered array that starts with room for 4 and grows as planes are added.
	 */
	private final Array<Plane> planes = new Array<Plane>(true, 4);
	
	/**
	 * Set by init and not lowered by remove, so it can exceed planes.size.
	 */
	private int num;            // 群组中的总数
	private int shootDownNum;   // 被击落的数量
	
	public Plane get(int i) {
		return planes.get(i);
	}
	
	public int getNum() {
		return num;
	}
	
	public void reset() {
		planes.clear();
	}
	
	/**
	 * 初始化整个群组的敌机
	 */
	public void init(PlaneEnum enu, GMapPlaneData data) {
		num = data.getNum();
		for (int i = 0; i < num; i++) {
			Plane plane = (Plane) Flyer.createFlyer(enu);
			plane.setGroupPlane(this);
			
			plane.init(data.getModel());
			planes.add(plane);
			
			// Plane i is shifted by i times the offset; with x 100 and offX 30, plane 2 sits at x
			// 160.
			float x = data.getX() + data.getOffX() * i; 
			float y = data.getY() + data.getOffY() * i; 
			plane.setPosition(x, y);
			
			// 出现延迟调用
			plane.setVisible(false);
			// Delay grows with index, so plane 0 shows at once; with waitTime 0.5, plane 2 appears
			// after 1.0.
			plane.addAction(Actions.sequence(Actions.delay(data.getWaitTime() * i), Actions.visible(true)));
		}
	}
	
	public void remove(Plane plane) {
		planes.removeValue(plane, true);
	}
	
	public void shootDown() {
		shootDownNum ++;
	}
}
