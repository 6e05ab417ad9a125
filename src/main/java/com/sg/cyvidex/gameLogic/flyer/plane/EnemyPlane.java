/*
 * init reads hp, attack and score from the enemy formula at the map's level and places the plane
 * by its index in a group, with a negative runTime as its wait. run starts the main action and
 * shooting once, on the first frame that is not waiting, then turns the sprite along its path and
 * frees the plane off screen once its actions are done. destroy scores, counts the kill and drops
 * goods, then frees. free removes the plane from GScene before the base free.
 */
package com.sg.cyvidex.gameLogic.flyer.plane;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.util.GSound;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;
import com.sg.cyvidex.gameLogic.flyer.goods.Gem;
import com.sg.cyvidex.gameLogic.flyer.goods.GoodsEnum;
import com.sg.cyvidex.gameLogic.game.GData;
import com.sg.cyvidex.gameLogic.game.GDropGoodsData;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GMapPlaneData;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GMap;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * An enemy spawned from a map record. It waits (hidden, not hittable) while runTime is negative,
 * then runs its main action and shoots. Killed, it scores and drops gems and items; once its
 * action is over and it is off screen, it leaves without score.
 */
public class EnemyPlane extends Plane {
    protected byte type;
    protected GDropGoodsData dropItem;
    protected GFormula.EnemyFormula formula;
    protected boolean onMap;
    protected boolean autoRotation;
    private Action mainAction;
    private boolean started;
    private float lastX, lastY;

    /** index is the place in a group of num planes: offset and wait grow with it */
    public void init(GMapPlaneData d, int index) {
        formula = GFormula.getEnemyFormula(GMap.getEnemyFormula(d));
        int level = GMap.getEnemyLevel(d);
        // hp is at least 1, so a formula value of 0 or less still gives a plane that can be
        // killed.
        hp = hpMax = Math.max(1, formula.getHp(level));
        attack = formula.getAttack(level);
        score = formula.getScore();
        displayLevel = level;
        type = d.getType();
        dropItem = d.getDropItem();
        isFriend = false;
        isDead = false;
        // Planes are reused after free, so every flag is reset here; a false started makes run add
        // the main action and start shooting again.
        onMap = false;
        started = false;
        autoRotation = d.isAutoRotation();
        setName(d.getName());
        initAnimation(d.getAnimationPack(), d.getAnimationName(), (byte) 2);
        initShooter(d.getShooter());
        // A record without a hit area gets an empty array rather than null.
        hitArea = d.getHitArea() != null ? d.getHitArea() : new int[0][];
        // Example: x 100, offX 30 and index 2 place the plane at x 160.
        setPosition(d.getX() + d.getOffX() * index, d.getY() + d.getOffY() * index);
        lastX = getX();
        lastY = getY();
        // Index 0 starts at once; waitTime 0.5 at index 2 gives runTime -1, and the plane waits
        // until runTime is no longer negative.
        runTime = -d.getWaitTime() * index;
        mainAction = GData.getAction(d.getMainActionFile(), d.getMainActionName());
    }

    public boolean isWait() {
        return runTime < 0;
    }

    public void setOnMap(boolean onMap) {
        this.onMap = onMap;
    }

    public boolean isOnMap() {
        return onMap;
    }

    protected boolean canHit() {
        return !isWait() && isAlive();
    }

    public void run(float delta) {
        super.run(delta);
        if (isWait()) {
            return;
        }
        // The main action and shooting start only once per init.
        if (!started) {
            started = true;
            if (mainAction != null) {
                addAction(mainAction);
            }
            startShoot(0);
        }
        clearColor();
        float x = getX(), y = getY();
        // Rotation changes only when the plane moved, so a still plane keeps its last heading
        // rather than an angle from a zero-length step.
        if (autoRotation && (x != lastX || y != lastY)) {
            // the art faces down at rotation 0
            setRotation(270 - GMath.getDegree(lastX, lastY, x, y));
        }
        lastX = x;
        lastY = y;
        // Free only once no action is left, so a path that starts off screen is not cut short;
        // this way out gives no score and no drops.
        if (getActions().size == 0 && (x < 0 || y < 0 || x > GMain.gameWidth() || y > GMain.gameHeight())) {
            free();
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        if (!isWait()) {
            super.draw(batch, parentAlpha);
        }
    }

    public void hited(String hitEffect) {
        super.hited(hitEffect);
        colorDelay = 3;
        setColor(1, 0.5f, 0.5f, 1);
    }

    public void destroy() {
        isDead = true;
        addBoomEffect();
        addBoomSound();
        GPlayData.addScore(score);
        GMap.addKillNum();
        dropGoods();
        free();
    }

    public void addBoomEffect() {
        // Any type other than small and middle, bosses included, uses the large boom.
        addPEffect(type == GMapPlaneData.TYPE_SMALL ? "boom_s" : type == GMapPlaneData.TYPE_MIDDLE ? "boom_m" : "boom_l");
    }

    public void addBoomSound() {
        // Types whose codes lie between TYPE_LARGE and TYPE_BOSS2 play the large sound; the rest
        // play none.
        if (type >= GMapPlaneData.TYPE_LARGE && type <= GMapPlaneData.TYPE_BOSS2) {
            GSound.playSound("boom_l");
        }
    }

    public void dropGoods() {
        if (dropItem != null && dropItem.getItems() != null) {
            for (GDropGoodsData.DropItem item : dropItem.getItems()) {
                // MathUtils.random(99) returns 0..99, so rate 30 passes on 30 of the 100 values;
                // rate 0 never drops and 100 always does.
                if (MathUtils.random(99) < item.getRate()) {
                    for (int i = 0; i < item.getNum(); i++) {
                        dropGoods(item.getId());
                    }
                }
            }
        }
        // Gems drop on every kill whatever the table says: the formula's small, medium and large
        // counts map to Gem models 0, 1 and 2.
        dropGem(formula.getGemS(), 0);
        dropGem(formula.getGemM(), 1);
        dropGem(formula.getGemL(), 2);
    }

    private void dropGem(int num, int model) {
        for (int i = 0; i < num; i++) {
            Gem gem = (Gem) Flyer.createFlyer(GoodsEnum.gem);
            gem.init(model);
            // Each gem is scattered up to 20 px around the plane.
            gem.setPosition(getX() + MathUtils.random(-20, 20), getY() + MathUtils.random(-20, 20));
            GScene.addGoods(gem);
        }
    }

    public void free() {
        // The plane leaves the scene's enemy list before the base free runs.
        GScene.removeEnemyPlane(this);
        super.free();
    }
}
