/*
 * Shows a plane's attack power as a caption, a progress bar and a number. The constructor reads
 * the power from the plane and takes the bar's scale from the max power of equip slot 0. It builds
 * the widgets, then calls setPower so the number and bar match that power.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.gameLogic.flyer.plane.UserPlane;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.ProgressBar;

public class BuyPlaneInfo extends ManageGroup {
	private static float MAX_POWER=5500,MAX_SCORE=100;
	/**
	 * These are static, so every instance shares them, and each new instance's initData overwrites
	 * the max used by all the others.
	 */
	private static float CUR_MAX_POWER=0,CUR_MAX_SCORE=0;
	/** 图上的文字*/
	private Label[] num;
	GUserData userData=GUserData.getUserData();
	private int power;
	private ProgressBar progressPower;
	private TextureAtlas.AtlasRegion ATLASB,ATLASF;
	private UserPlane userPlane;
	public BuyPlaneInfo(UserPlane userPlane,TextureAtlas.AtlasRegion ATLASB,TextureAtlas.AtlasRegion ATLASF) {
		power=userPlane.getPower();
		this.ATLASB=ATLASB;
		this.ATLASF=ATLASF;
		this.userPlane=userPlane;
		initData();
		initUI();
		// This must run after initUI, because setPower writes to num[0] and progressPower, which
		// are created there.
		setPower(power);
	}
	private void initData() {
		CUR_MAX_POWER=userPlane.getEquip((byte) 0).getMaxPower();
		CUR_MAX_SCORE=0;
	}
	private void initUI() {
		Color color = new Color(0x12 / 255f, 0xed / 255f, 1f, 1f);
		Label txt1 = CommonUtils.getTextBitmap("  战机攻击", color, 0.9f);
		addActor(txt1);
		txt1.setY(2);
		
		
		
		System.out.println(ATLASB);
		// The starting fraction is CUR_MAX_POWER / MAX_POWER, for example 2750 / 5500 = 0.5,
		// before setPower adjusts the bar.
		progressPower=new ProgressBar(ATLASB, ATLASF, CUR_MAX_POWER/MAX_POWER, 500, 500);
		addActor(progressPower);
		progressPower.setPosition(130, 4);

		num = new Label[1];
		num[0] = CommonUtils.getTextBitmap(power + "", Color.WHITE, 0.9f);
		num[0].setWidth(30);
		for (int i = 0; i < num.length; i++) {
			addActor(num[i]);
			num[i].setY(i * 19 + 2);
		}
		CoordTools.MarginLeftTo(progressPower, num[0], 10);
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
		num[0].setText(power+"");
		// Float division: power 1100 against a max of 2200 gives 0.5, and a zero max gives
		// Infinity or NaN rather than an exception.
		progressPower.adjustF( power /CUR_MAX_POWER);
	}
}
