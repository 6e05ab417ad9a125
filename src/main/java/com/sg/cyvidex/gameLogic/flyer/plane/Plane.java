/*
 * Base type for planes that holds kill rewards, a link to their formation and a display level.
 * initShooter builds shooters from shooter data, and dropGoods(int) spawns a pickup near the
 * plane. clearColor runs a countdown that restores white colour. Subclasses supply the explosion
 * effect, the sound and which goods to drop.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.flyer.goods.DropGoods;
import com.sg.cyvidex.gameLogic.flyer.goods.GoodsEnum;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

public abstract class Plane extends Flyer  
{	
	protected boolean isDead;
	protected int colorDelay;
	
	protected int dropGoods;             // 掉落物品
	protected int dropCrystal;           // 掉落水晶
	protected int score;                 // 击杀分数
	
	protected GroupPlane groupPlane;     // 群组
	
	protected int displayLevel;
	
	public void setAnimation(String name, byte state) {
		// Assumes drawActor is a GSimpleAnimation, otherwise the cast throws.
		GSimpleAnimation anim = (GSimpleAnimation) drawActor;
		anim.changeAnimation(name, state);
	}
	
	public void setAnimation(String name) {
		setAnimation(name, (byte) 2);
	}
	
	public GroupPlane getGroupPlane() {
		return groupPlane;
	}
	
	public void setGroupPlane(GroupPlane groupPlane) {
		this.groupPlane = groupPlane;
	}
	
	public int getDropGoods() {
		return dropGoods;
	}
	
	public void setDropGoods(int dropGoods) {
		this.dropGoods = dropGoods;
	}
	
	public int getDropCrystal() {
		return dropCrystal;
	}
	
	public void setDropCrystal(int dropCrystal) {
		this.dropCrystal = dropCrystal;
	}
	
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public void setDisplayLevel(int level) {
		displayLevel = level;
	}
	
	public int getDisplayLevel() {
		return displayLevel;
	}

	public void initShooter(String shooterName) {
		initShooter(shooterName, (byte) 0);
	}
	
	/**
	 * 初始化射击类型
	 */
	public void initShooter(String shooterName, byte trans) {
		// If GData returns null for the name, the overload below does nothing and the current
		// shooters stay.
		Shooter.ShooterData[] datas = GData.getShooter(shooterName);

		initShooter(datas, trans);
	}
	
	/**
	 * 初始化射击类型
	 */
	public void initShooter(Shooter.ShooterData[] datas) {
		initShooter(datas, (byte) 0);
	}
	
	/**
	 * 初始化射击类型
	 */
	public void initShooter(Shooter.ShooterData[] datas, byte trans) {
		// A null array keeps the existing shooters, while an empty array clears them and adds
		// none.
		if (datas != null) {
			// 删除当前的shoot列表，重新读取攻击方式，并且转换shooter
			clearShooter();
			for (int i = 0; i < datas.length; i++) {
				// Each data entry gets its own fresh shooter, bound to this plane and given the
				// same trans value.
				Shooter shooter = Shooter.getNewShooter();
				shooter.setShooterData(datas[i]);
				shooter.setDataChildren();
				shooter.setFlyer(this);
				shooter.setTrans(trans);
				
				shooters.add(shooter);
			}
		}
	}
	
	public abstract void addBoomEffect();
	
	public abstract void addBoomSound();
	
	/**
	 * Subclasses choose what to drop and can call dropGoods(int) with an id.
	 */
	public abstract void dropGoods();
	
	protected void dropGoods(int id) {
		// The cast relies on createFlyer returning a DropGoods for GoodsEnum.dropGoods.
		DropGoods goods = (DropGoods) Flyer.createFlyer(GoodsEnum.dropGoods);
		goods.init(id);
		
		// 设置掉落物品在飞机周围
		float x = getX() + MathUtils.random(-20, 20); 
		float y = getY() + MathUtils.random(-20, 20);
		goods.setPosition(x, y);
		
		GScene.addGoods(goods);
	}
	
	
	/**
	 * With colorDelay 3, the third call resets the colour, and further calls change nothing.
	 */
	public void clearColor() {
		// Counts down one per call and stops at 0, never going negative; at 0 the colour is restored.
		if (colorDelay > 0) {
			colorDelay --;
			if (colorDelay == 0) setColor(Color.WHITE);
		} 
	}
}
