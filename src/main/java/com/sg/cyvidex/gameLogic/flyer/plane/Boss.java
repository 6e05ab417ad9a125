package com.sg.cyvidex.gameLogic.flyer.plane;

import com.sg.cyvidex.gameLogic.game.GMapPlaneData;
import com.sg.cyvidex.gameLogic.game.GPlayData;
import com.sg.cyvidex.gameLogic.game.RankInfo;
import com.sg.cyvidex.gameLogic.scene.group.EquipRankGroup;
import com.sg.cyvidex.gameLogic.scene.mainScene.GScene;

/**
 * A boss: named, with one (TYPE_BOSS1) or two (TYPE_BOSS2) stacked HP bars. Its death clears its
 * bullets, may drop the endless treasure, and ends it as the current boss.
 */
public class Boss extends EnemyPlane {
    private boolean dropTreasure;
    private float maxHpPercent;

    public void init(GMapPlaneData d, int index) {
        super.init(d, index);
        dropTreasure = false;
        maxHpPercent = d.getType() == GMapPlaneData.TYPE_BOSS2 ? 2 : 1;
        if (GPlayData.getGameMode() == GPlayData.MODE_STORY) {
            setName(EquipRankGroup.BossInfo.bossInfo.get(RankInfo.getBossId(GPlayData.getCurRank())).getName());
        }
    }

    public void setDropTreasure(boolean dropTreasure) {
        this.dropTreasure = dropTreasure;
    }

    public boolean isDropTreasure() {
        return dropTreasure;
    }

    /** the HP bars filled at full hp: 1 or 2 */
    public float getMaxHpPercent() {
        return maxHpPercent;
    }

    public float getHpPercent() {
        return maxHpPercent * hp / hpMax;
    }

    public void destroy() {
        addPEffect("boss_death");
        GScene.shake(500);
        GScene.flash(0.3f, 0.1f, 2);
        GScene.clearEnemyBullet(this);
        if (dropTreasure) {
            dropGoods(4);
        }
        super.destroy();
    }

    public void free() {
        if (GPlayData.getCurBoss() == this) {
            GPlayData.setCurBoss(null);
        }
        super.free();
    }
}
