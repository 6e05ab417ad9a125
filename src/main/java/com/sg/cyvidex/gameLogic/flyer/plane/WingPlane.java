/*
 * A wing plane flanking UserPlane, which creates a left and a right one and moves, ticks, draws
 * and fires them. Its animation, shooter and attack come from the wing equipment, and the right
 * wing is mirrored. Burst effects are picked from the owner's slot-2 equip. Boom sound, boom
 * effect and drops are empty overrides, so a wing's destruction adds none of them.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.lang.ref.WeakReference;

public class WingPlane extends Plane {
	private static final String A_BURST1 = "baozou1", A_BURST2 = "baozou2", A_BURST3 = "baozou3", A_STOP = "daiji";

	/**
	 * Holds the mid-burst 'b' effect so burstOver can remove it.
	 */
	protected WeakReference<GParticleSprite> burstEffect;

	/**
	 * Owner plane; addBurstEffect reads its slot 2, so it must be set before a burst.
	 */
	UserPlane userPlane;
	boolean isRight; // 是不是右手边的

	public WingPlane() {
		this(null);
	}

	public WingPlane(UserPlane user) {
		this(user, false);
	}

	public WingPlane(UserPlane user, boolean isRight) {
		this.userPlane = user;
		this.isRight = isRight;
		isFriend = true;
	}

	public void setUserPlane(UserPlane user) {
		userPlane = user;
	}

	public void updateEquip(Equip equip) {
		// This raw attack is later overwritten by the owner's halved, scaled value.
		setAttack(equip.getPower());
		int id = equip.getRare() + 1;
		int quality = equip.getQuality() + 1;
		String name = "liaoji" + id + quality; // 副机动画名字由稀有度和品质决定
		initAnimation(name, A_STOP, (byte) 2);

		// Shooter variant 1 is used for the right wing and 0 for the left.
		int i = isRight ? 1 : 0;
		initShooter("liaoji" + id + "_" + quality, (byte) i);
		if (isRight) {
			drawActor.setScaleX(-1f);
		}
	}

	public void burst() {
		setAnimation(A_BURST1);
		setNextAnimation(A_BURST2);
		addBurstEffect('a');
	}

	public void burstOver() {
		setAnimation(A_BURST3);
		setNextAnimation(A_STOP);

		if(burstEffect != null) {
			removeFollowEffect(burstEffect.get());
		}
		addBurstEffect('c');
	}

	public void addBurstEffect(char c) {
		Equip equip = userPlane.getEquip((byte) 2);
		if (equip != null) {
			String effName = getBurstEffectName(equip.getRare(), equip.getQuality(), c, isRight);
			GParticleSprite sprite = GData.getParticleSprite(effName);
			addFollowEffect(sprite, GScene.getPEffectFG());
			// The right wing's effect is flipped horizontally to match its mirrored sprite.
			if(isRight) {
				sprite.scaleEffect(-1, 1);
			}

			if(c == 'b') {
				burstEffect = new WeakReference<GParticleSprite>(sprite);
			}
		}
	}

	// 根据稀有度和品质获取特效名称
	private String getBurstEffectName(int rare, int quality, char c, boolean right) {
		// The name is built from the one-based rare and quality plus the phase letter.
		String name = "burstWing" + (rare +1) + (quality + 1) + c;
		return name;
	}

	public void resetWing() {
		clearFollowEffect();
		setAnimation(A_STOP);
		setNextAnimation(null);
	}

	public void addBoomSound() {

	}

	public void addBoomEffect() {

	}

	public void dropGoods() {

	}

}
