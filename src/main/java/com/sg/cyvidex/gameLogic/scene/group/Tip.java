/*
 * Badge made of a 34×34 group holding a particle background and a centred white label. The label
 * shows num when showNum(true) has been called and "!" otherwise. Every setNum or showNum rebuilds
 * the label through updateUI.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

/**
 * 提示
 */
public class Tip extends ManageGroup{
	private boolean isShowNum = false;
	private int num = 0;
	private final int w;
	public Tip(){
		w = 34;
		setBounds(0, 0, 34, 34);
		GParticleSprite pBg = GData.getNewParticleSprite("xiaodiandian");
		
		pBg.setPosition(w/2, w/2);
		addActor(pBg);
		updateUI();
	}
	
	public int getNum() {
		return num;
	}

	private void updateUI(){
		// The previous label is found by its name "txt" and removed, so repeated updates never
		// stack labels.
		Actor tmp = findActor("txt");
		if(tmp != null){
			tmp.remove();
		}
		Label numTxt = CommonUtils.getTextBitmapUnwrap(isShowNum? num+"" : "!", Color.WHITE, 0.95f);
		numTxt.setName("txt");
		addActor(numTxt);
		numTxt.setPosition(w/2, w/2 - 1, Align.center);
	}
	
	public void showNum(boolean show){
		isShowNum = show;
		updateUI();
	}

	public void setNum(int num) {
		this.num = num;
		updateUI();
	}
}
