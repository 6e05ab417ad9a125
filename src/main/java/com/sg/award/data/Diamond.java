/*
 * Immutable holder of the one number a "diamond" award string carries.
 */
package com.sg.award.data;

/**
 * 钻石奖励：diamond:diamon
 */
public class Diamond {
	private final int diamon;

	public Diamond(int diamon) {
		this.diamon = diamon;
	}

	public int getDiamon() {
		return diamon;
	}
}
