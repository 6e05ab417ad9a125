/*
 * The player's plane. It builds its body, gun and a left/right pair of wing planes from three
 * equipment slots plus the current character, and runs a per-frame state machine keyed on
 * curStatus. Each run() keeps the weapon and wings pinned to the plane. By status, it then applies
 * queued movement and ticks the burst, shield, invincibility and regeneration timers, or waits out
 * the to-rush, reborn and dead delays. startShoot and stopShoot always fan out to the body, the
 * weapon and both wings together. Character skill codes 1, 2, 4, 16 and 32, checked in
 * checkCharacterSkill, alter damage, power-ups, shields and HP regeneration.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.animation.GSimpleAnimation;
import com.sg.cyvidex.core.exSprite.particle.GParticleSprite;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.gameLogic.game.GCharacter;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GPlayUI;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

import java.lang.ref.WeakReference;

public class UserPlane extends Plane {

    /**
     * Seconds of burst granted by burst(); burstTime is counted down by frame delta.
     */
    public static final int BURST_TIME = 5;// 全屏攻击时间（持续时间）
    /**
     * Firing level used while bursting; normal play keeps curPower in 0–3 because powerUp turns a
     * fourth level into a burst.
     */
    private static final int BURST_POWER = 4; // 全屏攻击威力等级
    /**
     * Seconds a shield lasts; shield() resets the timer to this value rather than adding to it.
     */
    private static final int SHIELD_TIME = 10;
    /**
     * Values for curStatus; run() has per-frame branches for ST_PLAY, ST_TORUSH, ST_REBORN and
     * ST_DEAD only.
     */
    public static final byte ST_PLAY = 0, ST_TORUSH = 1, ST_RUSH = 2, ST_REBORN = 3, ST_DEAD = 4,
            ST_OUT = 5;
    private static final String A_RIGHT1 = "you1", A_RIGHT2 = "you2", A_LEFT1 = "zuo1",
            A_LEFT2 = "zuo2", A_STOP = "daiji", A_BURST1 = "baozou1", A_BURST2 = "baozou2",
            A_BURST3 = "baozou3";

    /**
     * Slots indexed by equipment type: 0 drives the body, 1 the gun weapon, 2 the wing pair.
     */
    protected Equip[] equips;
    protected Weapon weapon;
    protected WingPlane wingL, wingR;

    protected int[] curShooter;
    /**
     * Current firing level passed to every shooter by startShoot.
     */
    protected int curPower;

    protected boolean isBurst;
    /**
     * Timers in seconds, decremented by frame delta in run().
     */
    protected float invincibleTime;
    protected float shieldTime;
    protected float burstTime;

    protected byte curStatus;

    /**
     * Movement queued by move(float, float) and consumed once per frame by move().
     */
    protected float moveX = 0;
    protected float moveY = 0;

    protected boolean userCtrl = true;

    protected GUserData userData;
    protected GCharacter character;

    /**
     * Weak references to follow effects, kept so they can be removed later.
     */
    protected WeakReference<GParticleSprite> burstEffect;
    protected WeakReference<GParticleSprite> shieldEffect;
    protected WeakReference<GParticleSprite> rushEffect;

    public UserPlane() {
        equips = new Equip[3];
        hitArea = new int[][]{
                new int[]{-5, -5, 10, 10, 0, 0}
        };
        GMath.getR(hitArea[0]);
        // 是我军
        isFriend = true;
    }

    /** 当前状态 */
    public void setStatus(byte status) {
        // Resetting runTime makes the status delays in run() (1.5 s to rush, 1 s reborn, 2 s dead)
        // count from the moment of the change.
        curStatus = status;
        runTime = 0;
    }

    /** 是不是用户可操控的 */
    public boolean isUserCtrl() {
        // The plane only takes input while in ST_PLAY, even if userCtrl is true.
        return curStatus == ST_PLAY && userCtrl;
    }

    public void setUserCtrl(boolean userCtrl) {
        this.userCtrl = userCtrl;
    }

    /** 更新玩家数据 */
    public void setUserData(GUserData data) {
        this.userData = data;
        updateUserEquip();
    }

    /**
     * Needs userData to be set already; it reloads all three slots and the character, then
     * rebuilds stats.
     */
    public void updateUserEquip() {
        equips[0] = (userData.getEquip((byte) 0));
        equips[1] = (userData.getEquip((byte) 1));
        equips[2] = (userData.getEquip((byte) 2));
        character = userData.getCurCharacter();
        updateEquip();
    }

    public void updateUserEquip(Equip... eqs) {
        // Each equip replaces only the slot named by its type, so getType() must be 0, 1 or 2.
        for(Equip equip : eqs) {
            int type = equip.getType();
            equips[type] = equip;
        }
        updateEquip();
    }

    public void updateCharacter(GCharacter character) {
        this.character = character;
        updateEquip();
    }

    public int getCharacterId() {
        return character != null ? (int) character.getId() : -1;
    }

    private void updateEquip() {
        // 血量清0
        hpMax = 1;
        hp = 1;
        int propPer = GPlayData.getPropPer();
        // 更新机身
        updatePlane();
        // 更新机枪
        Equip equip = equips[1];
        if (equip != null) {
            if (weapon == null) {
                weapon = new Weapon();
            }
            weapon.updateEquip(equip);
            // Attack is scaled by the propPer percentage with integer division. For example, power
            // 40 plus character weapon power 10 at propPer 120 gives 50*120/100 = 60.
            int att = equip.getPower();
            // 因角色改变的攻击
            if(character != null) {
                att += character.getWeaponPower();
            }
            weapon.setAttack(att * propPer / 100);
        } else {
            // An empty gun slot drops the weapon, so getWeaponAttack returns 0 and act/run skip
            // it.
            weapon = null;
        }
        // 更新副机
        equip = equips[2];
        if (equip != null) {
            if (wingL == null) {
                // Both wings are created together and cleared together, which is why later code
                // tests only wingL before using wingR.
                wingL = new WingPlane(this);
                wingR = new WingPlane(this, true);
            }
            wingL.updateEquip(equip);
            wingR.updateEquip(equip);
            int att = equip.getPower();
            if(character != null) {
                att += character.getWeaponPower();
            }
            // Each wing gets half the scaled attack: 50*120/200 = 30 apiece for the same numbers.
            att = att * propPer / 200;
            wingL.setAttack(att);
            wingR.setAttack(att);
        } else {
            wingL = null;
            wingR = null;
        }
        if(character != null) {
            // HP and max HP are both set from the character, so re-equipping refills HP.
            hp = hpMax = character.getHp() * propPer / 100;
        }
    }

    /** 更新机身 */
    private void updatePlane() {
        int propPer = GPlayData.getPropPer();
        Equip equip = equips[0];
        if (equip == null) {
            // With no body equip there is no animation name, and no shooter or attack is set.
            initAnimation(null, null, (byte) 2);
        } else {
            // Rare and quality are offset by one to build names, e.g. rare 0 and quality 2 give
            // "zhuji13" and shooter "user1_3".
            int id = equip.getRare() + 1;
            int quality = equip.getQuality()+1;
            String name = "zhuji" + id + quality;
            initAnimation(name, A_STOP, (byte) 2);
            initShooter("user" +  id + "_" + quality);

            int att = equip.getPower();
            if(character != null) {
                att += character.getUserPower();
            }

            setAttack(att * propPer / 100);
        }
    }

    /** 更新血量 */
    private void updateArmor() {
        Equip equip = equips[1];
        if (equip == null) {
            hpMax = 1;
            hp = 1;
        } else {
            hp = hpMax = equip.getPower();
        }
    }
    /** 获取武器攻击 */
    public int getWeaponAttack() {
        return weapon == null ? 0 : weapon.getAttack();
    }
    /** 获取副机攻击 */
    public int getWingAttack() {
        return wingL == null ? 0 : wingL.getAttack() + wingR.getAttack();
    }

    public int getPower() {
        return equips[0] == null ? 0 : equips[0].getPower();
    }

    /** 获取装备信息 */
    public Equip getEquip(byte type) {
        return equips[type];
    }

    /** 获取当前角色 */
    public GCharacter getCharacter() {
        return character;
    }

    /**
     * Levels climb 0 to 3. The step that would reach 4 triggers burst() instead, which then holds
     * curPower at BURST_POWER.
     */
    public void powerUp() {
        curPower = Math.min(curPower + 1, 4);
        if (curPower == 4) {
            burst();
        } else {
            GSound.playSound("powerUp");
            addEffect("word_powerUp");
            startShoot();
        }
    }

    public void power4() {
        // Sets level 3 directly, without the power-up sound or word effect.
        curPower = 3;
        startShoot();
    }

    public void powerDown() {
        curPower = Math.max(curPower - 1, 0);
        // While bursting, shooters stay at BURST_POWER, so no restart is needed here.
        if (!isBurst) {
            startShoot();
        }
    }

    public void powerMax() {
        burst();
    }

    public void act(float delta) {
        // The weapon and wings are ticked here and the wings are drawn in draw(), so they follow
        // this plane's life cycle.
        super.act(delta);
        if (wingL != null) {
            wingL.act(delta);
            wingR.act(delta);
        }
        if(weapon != null) {
            weapon.act(delta);
        }
    }


    public boolean isBurst() {
        return isBurst;
    }

    public void run(float delta) {
        super.run(delta);
        float x = getX();
        float y = getY();
        if (wingL != null) {
            // Wings sit 80 units to each side of the plane.
            wingL.setPosition(x - 80, y);
            wingR.setPosition(x + 80, y);
        }
        if(weapon != null) {
            weapon.setPosition(x, y);
        }

        switch (curStatus) {
            case ST_PLAY:
                move();
                runBurst(delta);
                runShield(delta);
                runInvincible(delta);
                runSkill(delta);
                break;
            case ST_TORUSH:
                // After 1.5 s in ST_TORUSH, the map rush starts using the play data's end-rush
                // value.
                if (runTime >= 1.5f) {
                    GMap.rush(GPlayData.getEndRush());
                }
                break;
            case ST_REBORN:
                runReborn(delta);
                break;
            case ST_DEAD:
                runDead(delta);
                break;
        }
    }

    public void setCanShoot(boolean canShoot) {
        super.setCanShoot(canShoot);
        if(!canShoot) {
            stopShoot();
        } else {
            startShoot();
        }
    }

    public void startShoot() {
        if (!isAlive() || !canShoot) {
            return;
        }

        // Stopping first makes a level change replace the running shooters rather than add to
        // them.
        stopShoot();
        int i = 0;
        if (isBurst) {
            i = BURST_POWER;
        } else {
            i = curPower;
        }
        super.startShoot(i);
        if (weapon != null) {
            weapon.startShoot(i);
        }
        if (wingL != null) {
            wingL.startShoot(i);
            wingR.startShoot(i);
        }
    }

    public void stopShoot() {
        super.stopShoot();
        if (weapon != null) {
            weapon.stopShoot();
        }
        if (wingL != null) {
            wingL.stopShoot();
            wingR.stopShoot();
        }
    }

    public void addBoomSound() {
        GSound.playSound("boom_user");
    }

    public void addBoomEffect() {
        addPEffect("boom_s");
    }

    float runBurstTime = 0;

    private void runBurst(float delta) {
        if (isBurst) {
            runBurstTime += delta;
            // This is true only on the frame where the running total crosses 0.5 s, so the 'b'
            // effect fires once per burst. With delta 0.2, the step 0.4 to 0.6 fires it, and 0.6
            // to 0.8 does not.
            if (runBurstTime >= 0.5f && runBurstTime - delta < 0.5f) {
                addBurstEffect('b');
                if(wingL != null) {
                    wingL.addBurstEffect('b');
                    wingR.addBurstEffect('b');
                }
            }
            // The burst countdown pauses while shooting is disabled, but the 0.5 s effect above
            // still fires.
            if (!canShoot) {
                return;
            }
            if (burstTime > 0) {
                burstTime -= delta;
            } else {
                // Burst ends on the first frame that finds burstTime already at or below zero.
                burstOver();
            }
        }
    }

    public void runShield(float delta) {
        // The shield countdown pauses while shooting is disabled, as the burst timer does.
        if (!canShoot) {
            return;
        }
        if (shieldTime <= 0) {
            return;
        }
        shieldTime -= delta;
        if (shieldTime <= 0) {
            clearShield();
            // On expiry, enemy bullets are cleared and a shield-break effect follows the plane.
            GScene.clearEnemyBullet(true);
            GParticleSprite sprite = GData.getParticleSprite("shield_bom");
            addFollowEffect(sprite, GScene.getPEffectFG());
        } else if (shieldTime <= 1.5f) {
            GParticleSprite sprite = shieldEffect.get();
            // In the last 1.5 s the shield blinks, visible when shieldTime % 0.2 ≥ 0.1, so it
            // toggles every 0.1 s.
            sprite.setVisible(shieldTime % 0.2f >= 0.1f);
        }
    }

    public void reduceHp(int value) {
        // Damage is first revised by play data. A skill-2 roll then halves anything above 1, with
        // integer division, so 7 becomes 3.
        value = GPlayData.getDamageRevise(value);
        if(value > 1 && checkCharacterSkill(2)) {
            value /= 2;
        }
        // Skill 1 leaves the plane at 1 HP instead of dying, but only while its HP percentage
        // meets the character's threshold.
        if(value >= hp && checkCharacterSkill(1)) {
            hp = 1;
        } else {
            super.reduceHp(value);
        }
        // Every hit that doesn't win the skill-4 roll, or that kills, lowers the firing level.
        if(isAlive() && checkCharacterSkill(4)) {
            powerUp();
        } else {
            powerDown();
        }
        GScene.shake(200);
    }

    public boolean isShield() {
        return shieldTime > 0;
    }

    public void clearShield() {
        shieldTime = 0;
        if (shieldEffect != null) {
            removeFollowEffect(shieldEffect.get());
        }
        shieldEffect = null;
    }

    public void shield() {
        // The particle is created only when no shield is active; re-shielding just resets the
        // timer and replays the cues.
        if (!isShield()) {
            GParticleSprite sprite = GData.getParticleSprite("shield");
            sprite.setVisible(true);
            shieldEffect = new WeakReference<GParticleSprite>(sprite);
            addFollowEffect(sprite, GScene.getPEffectFG());
        }
        GSound.playSound("shield");
        addEffect("word_shield");
        shieldTime = SHIELD_TIME;
    }

    public void debugShield() {
        shield();
        shieldTime = 100000000;
    }

    public void recoverHP() {
        // Heals 30 % of max HP with integer math, capped at max; hpMax 95 heals 285/10 = 28.
        hp = Math.min(hp + hpMax * 3 / 10, hpMax);
        addEffect("word_life");
        GSound.playSound("life");
    }

    public void getTreasure() {
        addEffect("word_treasure");
        GPlayData.addTreasure();
    }

    public float getBurstTime() {
        return burstTime;
    }

    public void move() {
        if (!isAlive() || !isUserCtrl() || !(drawActor instanceof GSimpleAnimation)) {
            return;
        }
        String cur = ((GSimpleAnimation) drawActor).getName();

        float x = getX();
        float y = getY();

        // The step is clamped so the new position stays within 0..gameWidth and 0..gameHeight; at
        // x = 10, a queued -25 becomes -10.
        moveX = Math.max(-x, Math.min(moveX, GMain.gameWidth() - x));
        moveY = Math.max(-y, Math.min(moveY, GMain.gameHeight() - y));

        // index counts consecutive frames without horizontal movement and returns banked
        // animations to idle after 3 such frames.
        index = moveX == 0 ? index + 1 : 0;

        if (!isBurst) {
            if (A_STOP.equals(cur)) {
                // Banking starts only for horizontal steps larger than 2 units; during burst the
                // burst animation is left alone.
                if (moveX < -2) {
                    setAnimation(A_LEFT1);
                    setNextAnimation(A_LEFT2);
                } else if (moveX > 2) {
                    setAnimation(A_RIGHT1);
                    setNextAnimation(A_RIGHT2);
                }
            } else if (index >= 3 && !A_STOP.equals(nextAnimation)) {
                if (moveX >= 0 && A_LEFT2.equals(cur)) {
                    setAnimation(A_LEFT1, (byte) 3);
                    setNextAnimation(A_STOP);
                } else if (moveX <= 0 && A_RIGHT2.equals(cur)) {
                    setAnimation(A_RIGHT1, (byte) 3);
                    setNextAnimation(A_STOP);
                }
            }
        }
        moveBy(moveX, moveY);

        // Cleared so each queued input is applied only once.
        moveY = 0;
        moveX = 0;
    }

    int index = 0;

    public void move(float moveX, float moveY) {
        // Calls within one frame add together.
        this.moveX += moveX;
        this.moveY += moveY;
    }

    /** 设置颜色 */
    public void setColor(Color color) {
        super.setColor(color);
        if (wingL != null) {
            wingL.setColor(color);
            wingR.setColor(color);
        }
    }

    /** 全屏攻击 */
    public void burst(float time) {
        curPower = BURST_POWER;
        // Burst time is extended to the longer of what remains and the new time; for example, 2 s
        // left and burst(5) gives 5 s.
        burstTime = Math.max(burstTime, time);
        // The animations, effects and shooter restart happen only when a burst begins, not when
        // one is extended.
        if (!isBurst) {
            runBurstTime = 0;
            isBurst = true;
            startShoot();
            // 切换动画
            setAnimation(A_BURST1);
            setNextAnimation(A_BURST2);
            Equip equip = equips[0];
            if (equip != null) {
                addBurstEffect('a');
            }
            if (wingL != null) {
                userData.getEquip((byte) 2);
                wingL.burst();
                wingR.burst();
            }
        }
    }

    /** 爆炸特效 */
    public void addBurstEffect(char c) {
        Equip equip = equips[0];
        if (equip != null) {
            int id = equip.getRare() + 1;
            int q = equip.getQuality() + 1;
            GParticleSprite sprite = GData.getParticleSprite("burst" + id + q + c);
            addFollowEffect(sprite, GScene.getPEffectFG());
            if(c == 'b') {
                burstEffect = new WeakReference<GParticleSprite>(sprite);
            }
        }
    }

    public void burst() {
        if (!isBurst) {
            // Sound and word effect play only when a burst starts. The skill-32 shield roll below
            // happens on every call.
            GSound.playSound("powerMax" + MathUtils.random(1, 2));
            addEffect("word_burst");
        }

        if(checkCharacterSkill(32)) {
            shield();
        }
        burst(BURST_TIME);
    }

    private void burstOver() {
        // isBurst is cleared before powerDown so that powerDown restarts shooting at curPower - 1,
        // i.e. 4 becomes 3.
        isBurst = false;
        powerDown();
        setAnimation(A_BURST3);
        setNextAnimation(A_STOP);
        if(burstEffect != null) {
            removeFollowEffect(burstEffect.get());
        }
        addBurstEffect('c');
        if (wingL != null) {
            wingL.burstOver();
            wingR.burstOver();
        }
    }

    public void hited() {
        // Three seconds of invincibility after a hit.
        setInvincibleTime(3);
    }

    /** 重生 */
    public void reborn() {
        // Resets the plane and starts it below the screen bottom. After 0.5 s it slides up 250
        // units over 0.5 s, invincible for 2.5 s; runReborn then switches to ST_PLAY after 1 s and
        // resumes shooting.
        GSound.playSound("entry");
        resetPlane();
        setStatus(ST_REBORN);
        setPosition(GMain.centerX(), GMain.bottomY(-100));
        Action a2 = Actions.delay(0.5f);
        Action a3 = Actions.moveBy(0, -250, 0.5f, Interpolation.pow3Out);
        addAction(Actions.sequence(a2, a3));

        setInvincibleTime(2.5f);

        initHitPoint();
    }

    /** 初始化受击点 */

    public void initHitPoint() {
        GParticleSprite sprite = GData.getParticleSprite("hitPoint");
        addFollowEffect(sprite, GScene.getEffectFG());
    }


    private void runReborn(float delta) {
        if (curStatus == ST_REBORN) {
            runInvincible(delta);
            if (runTime >= 1) {
                setStatus(ST_PLAY);
                startShoot();
            }
        }
    }

    private void dead() {
        // Hides the plane and drops goods. isBurst is cleared without burstOver, so no burst-end
        // animation plays.
        hp = 0;
        setStatus(ST_DEAD);
        setVisible(false);
        addBoomSound();
        addBoomEffect();
        stopShoot();
        dropGoods();
        // 其他的
        isBurst = false;
        if (wingL != null) {
            wingL.resetWing();
            wingR.resetWing();
        }
        clearFollowEffect();
    }

    private void runDead(float delta) {
        if (curStatus == ST_DEAD) {
            // After 2 s the revive UI is shown and the status returns to ST_PLAY. Visibility and
            // HP come back through resetPlane(), which reborn() calls.
            if (runTime >= 2) {
                GPlayUI.getUI().showReviveUI();
                setStatus(ST_PLAY);
            }
        }
    }

    public void rush() {
        setStatus(ST_RUSH);
        // The rush position keeps x within 30 %–70 % of the width and moves to y = 300 over 1 s.
        float x = MathUtils.clamp(getX(), GMain.percentX(0.3f), GMain.percentX(0.7f));
        addAction(Actions.moveTo(x, 300, 1, Interpolation.pow2Out));

        GParticleSprite sprite = GData.getParticleSprite("rush");
        rushEffect = new WeakReference<GParticleSprite>(sprite);
        addFollowEffect(sprite, GScene.getPEffectFG());
    }

    public void endRush() {
        if(rushEffect != null) {
            removeFollowEffect(rushEffect.get());
        }
        // A living plane flies back to the bottom centre, and the trailing action restores ST_PLAY
        // and shooting once the move finishes; otherwise it dies now.
        if(isAlive()) {
            SequenceAction sa = Actions.sequence();
            sa.addAction(Actions.moveTo(GMain.centerX(), GMain.bottomY(200), 1, Interpolation.pow3Out));
            Action a2 = new Action() {
                public boolean act(float delta) {
                    setStatus(ST_PLAY);
                    startShoot();
                    return true;
                }
            };
            sa.addAction(a2);
            addAction(sa);
        } else {
            dead();
        }

    }

    public void out() {
        setStatus(ST_OUT);
        // canShoot is assigned directly, so running shooters aren't stopped here; later startShoot
        // calls return early.
        canShoot = false;
        Action a = Actions.moveTo(getX(), -200, 1f, Interpolation.pow3In);
        addAction(Actions.sequence(Actions.delay(0.5f), a));
    }

    /** 设置无敌时间 */
    public void setInvincibleTime(float time) {
        invincibleTime = time;
    }

    public boolean isInvincible() {
        return invincibleTime > 0;
    }

    public void runInvincible(float delta) {
        if (invincibleTime > 0) {
            invincibleTime -= delta;
            invincibleTime = Math.max(0, invincibleTime);
            // Alpha blinks on a 0.5 s cycle. With 1.23 s left, (int)(24.6) % 10 = 4, |5 - 4| = 1,
            // so alpha is 0.6; the range is 0.5 to 1.0.
            int time = (int) (invincibleTime * 20) % 10;
            int index = Math.abs(5 - time);
            if (invincibleTime > 0) {
                setAlpha(0.5f + index / 10f);
            } else {
                setAlpha(1f);
            }
        }
    }

    public void runSkill(float delta) {
        if(isAlive() && checkCharacterSkill(16)) {
            // Regeneration adds the whole-number steps of runTime × rate crossed this frame, so
            // fractional healing accumulates without a float HP. At rate 3, runTime 0.30 to 0.35
            // takes 0 to 1, adding 1.
            int value1 = (int)((runTime - delta) * character.getRecoverHp());
            int value2 = (int)(runTime * character.getRecoverHp());
            hp = Math.min(hp + value2 - value1, hpMax);
        }
    }

    public boolean checkCharacterSkill(int skill) {
        boolean isCheck = true;
        // False without a character or without the skill. Skill 1 passes while the HP percentage
        // is at least the threshold (30/100 against 25 passes). Skills 2, 4 and 32 pass when
        // random(99), 0 to 99, is below their percentage; any other skill, such as 16, passes
        // whenever the character has it.
        if(character != null && character.checkSkill(skill)) {
            switch (skill) {
                case 1:
                    if(hp * 100 / hpMax <  character.getResistKillHitHpPer()) {
                        isCheck = false;
                    }
                    break;
                case 2:
                    if(MathUtils.random(99) >= character.getDamageReducePer()) {
                        isCheck = false;
                    }
                    break;
                case 4:
                    if(MathUtils.random(99) >= character.getHitedPowerUpPer()) {
                        isCheck = false;
                    }
                    break;
                case 32:
                    if(MathUtils.random(99) >= character.getBurstShieldPer()) {
                        isCheck = false;
                    }
                    break;
                default:
                    break;
            }
        } else {
            isCheck = false;
        }
        return isCheck;
    }

    /** 掉落物品 */
    public void dropGoods() {
        // Each death drops four items with id 0 and one with id 2.
        int[] dropArr = new int[] {
                0, 0, 0, 0, 2
        };
        for (int id : dropArr) {
            dropGoods(id);
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (wingL != null) {
            wingL.draw(batch, parentAlpha);
            wingR.draw(batch, parentAlpha);
        }
    }

    public void destroy() {
        int rush = GPlayData.getEndRush();
        int reviveCount = GPlayData.getReviveCount();

        // With end-rush remaining and a revive count of zero, the plane enters ST_TORUSH instead
        // of dying; run() starts the map rush 1.5 s later.
        if(rush > 0 && reviveCount == 0) {
            stopShoot();
            setStatus(ST_TORUSH);
        } else {
            dead();
        }
    }

    public void resetPlane() {
        // Returns the plane to a fresh ST_PLAY state with full HP, power 0, no burst, shield or
        // invincibility, no effects or pending actions, and idle animations on body and wings.
        userCtrl = true;
        setStatus(UserPlane.ST_PLAY);
        stopShoot();
        clearShield();
        setColor(Color.WHITE);
        setVisible(true);
        moveY = 0;
        moveX = 0;
        index = 0;
        curPower = 0;
        isBurst = false;
        burstTime = 0;
        invincibleTime = 0;
        hp = hpMax;
        clearFollowEffect();
        clearActions();
        resetValue();
        setAnimation(UserPlane.A_STOP);
        setNextAnimation(null);
        if (wingL != null) {
            wingL.resetWing();
            wingR.resetWing();
        }
    }
}
