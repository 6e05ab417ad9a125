/*
 * Scene2d group whose removal from its parent always runs the subclass's dispose, after detaching
 * and whatever the removal result.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class GUIGroup extends Group{

	/**
	 * 初始化组件时调用
	 */
	public abstract void init();
	
	/**
	 * 从父亲节点上移除组件时调用
	 */
	public abstract void dispose();
	
	@Override
	public boolean remove() {
		boolean result = super.remove();
		dispose();
		return result;
	}
}
