package com.sg.cyvidex.gameLogic.flyer.bullet;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.gameLogic.flyer.base.ChildShooter;
import com.sg.cyvidex.gameLogic.flyer.base.Shooter;
import com.sg.cyvidex.gameLogic.flyer.plane.EnemyPlane;
import com.sg.cyvidex.gameLogic.game.GMath;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * The player's beam: it stays on its source (plus offset) and reaches the top of the screen while
 * its shooter keeps shooting. It damages each enemy once per hit interval.
 */
public class StraightLaser extends Bullet {
    private final int[][] area = {new int[6]};

    public void init(ChildShooter data, Shooter shooter, float x, float y, float angle) {
        super.init(data, shooter, x, y, angle);
        hitArea = area;
        setRotation(0);
        if (drawActor == image) {
            image.setOrigin(image.getRegionWidth() / 2, image.getRegionHeight());
        }
        move(0);
    }

    protected void move(float delta) {
        if (!isShooterOn() || !src.isAlive()) {
            end();
            return;
        }
        setPosition(src.getX() + ox, src.getY() + oy);
        int len = Math.max((int) getY(), 1);
        area[0][0] = -data.width / 2;
        area[0][1] = -len;
        area[0][2] = data.width;
        area[0][3] = len;
        GMath.getR(area[0]);
        if (drawActor == image) {
            image.setScaleY((float) len / image.getRegionHeight());
        }
    }

    /** damages the enemies the beam touches (called by GScene instead of the bullet loop) */
    public void checkHitEnemy() {
        Array<Actor> array = GScene.getEnemy();
        for (int j = array.size - 1; j >= 0; j--) {
            if (j >= array.size) continue;
            EnemyPlane enemy = (EnemyPlane) array.get(j);
            if (!enemy.isAlive() || enemy.isWait()) continue;
            if (enemy.getX() < 0 || enemy.getX() > GMain.gameWidth() || enemy.getY() < 0
                    || enemy.getY() > GMain.gameHeight()) continue;
            if (hit(enemy) && addHitFlyer(enemy)) {
                enemy.hited(getHitEffectName());
                enemy.reduceHp(GPlayData.getAttackRevise(getAttack()));
            }
        }
    }
}
