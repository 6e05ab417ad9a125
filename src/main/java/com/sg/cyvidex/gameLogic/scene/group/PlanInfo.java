/*
 * Lays out three rows 19 units apart, each with a name, a bar filled by that attack value and the
 * number just left of the bar.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;
import com.sg.cyvidex.gameLogic.scene.group.widget.ProgressBar;

/** The three-row version of BuyPlaneInfo: attack of the equipped plane, sub-weapon and wing. */
public class PlanInfo extends ManageGroup {
	/**
	 * Bar fill is power over this value, so 2750 gives half a bar; above 5500 the fraction passes
	 * 1.
	 */
	private static final float MAX_POWER = 5500;

	public PlanInfo(int planePower, int weaponPower, int wingPower, TextureAtlas.AtlasRegion barBg, TextureAtlas.AtlasRegion barFg) {
		String[] names = { "  战机攻击", "  副武器攻击", "  僚机攻击" };
		int[] powers = { planePower, weaponPower, wingPower };
		Color color = new Color(0x12 / 255f, 0xed / 255f, 1f, 1f);
		for (int i = 0; i < names.length; i++) {
			Label txt = CommonUtils.getTextBitmap(names[i], color, 0.9f);
			addActor(txt);
			txt.setY(i * 19 + 2);
			ProgressBar bar = new ProgressBar(barBg, barFg);
			addActor(bar);
			bar.setPosition(130, i * 19 + 4);
			bar.adjustF(powers[i] / MAX_POWER);
			Label num = CommonUtils.getTextBitmap(powers[i] + "", Color.WHITE, 0.9f);
			num.setWidth(30);
			addActor(num);
			num.setY(i * 19 + 2);
			// With the width fixed at 30 and the bar at x 130, the number goes to x 90, ending 10
			// units before the bar.
			CoordTools.MarginLeftTo(bar, num, 10);
		}
	}
}
