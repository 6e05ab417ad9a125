/*
 * Draws one clickable equipment slot: a caption, a frame, the equipment icon and "Lv" text when
 * there is equipment, and particle effects. With a null equip the frame shows with no icon and
 * blank level text. A click opens the parent's warehouse for this slot type at the tile's center,
 * but only once the player's max rank is above 2; before that it shows a toast. Quality-3
 * equipment gets an extra particle effect.
 */
package com.sg.cyvidex.gameLogic.scene.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.SoundManager;

public class EquipItem  extends Group
{
	protected MyPlaneGroup context;
	private Label iTxt;
	private Image iFrame;
	private Equip.EquipIcon iIcon;
	private Image levelbg;
	private Label level;
	private byte type;
	private GParticleSprite pItemMax;
	private GParticleSprite pFrame;

	public EquipItem(MyPlaneGroup parent,String txt,TextureAtlas atlas,Equip	equip,byte type)
	{
		setTouchable(Touchable.enabled);
		Color color = new Color(0x12 / 255f, 0xed / 255f, 1f, 1f);
		context = parent;
		this.type=type;
		
		iTxt = CommonUtils.getTextBitmap(txt, color, 0.8f);
		iFrame=new Image(atlas.findRegion("2"));
		// iIcon stays null for an empty slot, so every later use is guarded by the same null
		// check.
		if(equip!=null){
			iIcon=equip.getIconCopy('m');
		}
		addActor(iTxt);
		// Alignment 3 is Align.center | Align.top in libGDX.
		iTxt.setAlignment(3);
		addActor(iFrame);
		if(equip!=null){
			addActor(iIcon);
		}
		CoordTools.centerTo(iFrame, iTxt);
		if(equip!=null){
			CoordTools.centerOffestTo(iFrame, iIcon,1,-2);
		}
		CoordTools.centerOffestTo(iFrame, iTxt,0,0);
		CoordTools.MarginTopTo(iFrame, iTxt, -10);
		
		levelbg=new Image(atlas.findRegion("name"));
		// For example, level 3 of 10 reads "Lv:3/10"; an empty slot gets an empty label.
		level=CommonUtils.getTextBitmap(equip!=null ? "Lv:"+equip.getLevel()+"/"+equip.getLevelMax() : "", Color.YELLOW,1f);
		CoordTools.horizontalCenterTo(iFrame, levelbg);
		CoordTools.MarginBottomTo(iFrame, levelbg, -13);
		if(equip!=null){
			iIcon.showLevel(false);
		}
		addActor(levelbg);
		addActor(level);
		level.setAlignment(1);
		CoordTools.centerOffestTo(levelbg, level,-5,0);
		
		// The bounds cover the frame plus the caption height, so clicks on the caption also count.
		setBounds(0, 0, iFrame.getWidth(), iFrame.getHeight()+iTxt.getHeight());
		addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// A max rank of 2 or less shows the toast, and 3 or more opens the warehouse; the
				// sound plays in both cases.
				if(GUserData.getUserData().getMaxRank()<=2){
					CommonUtils.toast("第三关后开启", Color.WHITE, 1.0f);
				}else{
					// The slot type and the tile's center, in parent coordinates, are passed to
					// the parent.
					context.openHouseWare(type,getX(Align.center),getY(Align.center));
				}
				SoundManager.sure();
				super.clicked(event, x, y);
			}
		});
		
		// Only quality 3 gets this effect, placed at an offset of (0, -9).
		if(equip!=null&&equip.getQuality()==3){
			pItemMax=GData.getNewParticleSprite("ui_LV4M");
			addActor(pItemMax);
			CommonUtils.setParticleState(this, pItemMax, 0, -9);
		}
		
		// Every tile gets the frame effect; it is added last, so it draws over the other children.
		pFrame=GData.getNewParticleSprite("UI_zhuji_Daojukuang");
		addActor(pFrame);
		CommonUtils.setParticleState(this, pFrame, 2, 2);
	}
}
