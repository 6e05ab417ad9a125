/*
 * Animates experience being added to an Equip and redraws a fill image whose x scale is the
 * equip's current exp over the requirement for its next level. setTotleExp fills a pool, and
 * startUpdate then drains it in act one chunk per frame, while levelImme drains the whole pool in
 * a single call. Both paths use the same step: move a chunk, raise the level when the bar is full,
 * and stop when the pool is empty or the maximum level is reached, then refresh user data and
 * notify the EndListener. The shared start flag limits startDo to one call, and isImme stops the
 * per-frame path once levelImme has run.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sg.cyvidex.gameLogic.game.GFormula;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.game.item.Equip;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

public class UpdataProgressBar extends ManageGroup {
    private Equip equip;
    private boolean isUpdating;
    /**
     * Set by levelImme; it also blocks updateProgress from then on.
     */
    private boolean isImme;
    private boolean isEnd;
    private int totleExp;
    /**
     * Experience still to be added; each step moves part of it into the equip.
     */
    private int curExp;
    /**
     * Chunk moved per step, recomputed after every level up.
     */
    private int expInteratore = 0;
    private static final int sectionNum = 12;
    private boolean start = true;
    private Image imgB;
    private Image imgF;
    private EndListener listener;

    public UpdataProgressBar(TextureAtlas.AtlasRegion ATLASB, TextureAtlas.AtlasRegion ATLASF,
            Equip equip) {
        imgB = new Image(ATLASB);
        imgF = new Image(ATLASF);
        addActor(imgB);
        addActor(imgF);
        this.equip = equip;
        setBounds(0, 0, imgB.getWidth(), imgB.getHeight());
        imgF.setWidth(imgB.getWidth());
        // Initial fill is full at maximum level and otherwise current over next requirement, so 30
        // of 120 gives 0.25.
        float scale = 0;
        if (equip.getLevelMax() == equip.getLevel()) {
            scale = 1;
        } else {
            scale = (float) equip.getCurExp()
                    / GFormula.getExp(equip.getLevel() + 1);
        }
        imgF.setScaleX(scale);
        // Chunk size is one twelfth of the next level's requirement, so 120 needed gives 10 per
        // frame. It is never less than 1, even when fewer than 12 are needed.
        expInteratore = Math.max(1, GFormula.getExp(equip.getLevel() + 1) / sectionNum);
    }

    public void setListener(EndListener l) {
        listener = l;
    }

    /**
     * The pool to drain; set it before startUpdate or levelImme.
     */
    public void setTotleExp(int totleExp) {
        this.totleExp = totleExp;
        this.curExp = totleExp;
    }

    /**
     * Only raises the flag, and act does the work one step per frame; a listener must be set first
     * because its callbacks are called without a check.
     */
    public void startUpdate() {
        isUpdating = true;
    }

    private void updateProgress() {
        if (isUpdating && !isImme) {
            if (start) {
                listener.startDo();
                start = false;
            }
            // A full chunk is moved unless equip.getNextExp() is smaller, in which case only that
            // much moves; a pool smaller than one chunk is moved whole and emptied, so chunk 10
            // and pool 25 move 10, 10, then 5.
            if (curExp >= expInteratore) {
                if (equip.getNextExp() >= expInteratore) {
                    curExp -= expInteratore;
                    equip.setCurExp(equip.getCurExp() + expInteratore);
                } else {
                    curExp -= equip.getNextExp();
                    equip.setCurExp(equip.getCurExp() + equip.getNextExp());
                }
            } else {
                equip.setCurExp(equip.getCurExp() + curExp);
                curExp = 0;
            }

            float scale = (float) equip.getCurExp()
                    / GFormula.getExp(equip.getLevel() + 1);

            // A full bar raises the level and resizes the chunk to the new requirement before
            // levelUpDo fires.
            if (scale >= 1) {
                equip.setLevel(equip.getLevel() + 1);
                expInteratore = Math.max(1, GFormula.getExp(equip.getLevel() + 1)
                        / sectionNum);
                listener.levelUpDo();
            }
            // An empty pool also ends the run: the first step adds 0 and then finishes.
            if (curExp <= 0 || equip.getLevelMax() == equip.getLevel()) {
                isUpdating = false;
                isEnd = true;
                GUserData.getUserData().updateValue();
                if (equip.getLevelMax() == equip.getLevel()) {
                    scale = 1;
                }
                listener.endDo();
            }
            imgF.setScaleX(scale);
            System.out.println("updateing............." + equip.getCurExp() + "----"
                    +  scale);
        }
    }

    /**
     * Runs the same step in a loop inside one call, so the callbacks may fire many times before it
     * returns; a second call returns at once.
     */
    public void levelImme() {
        System.err.println("isImme"+isImme);
        if (isImme)
            return;
        isImme = true;
        float scale;
        while (true) {
            if (start) {
                listener.startDo();
                start = false;
            }
            if (curExp >= expInteratore) {
                if (equip.getNextExp() >= expInteratore) {
                    curExp -= expInteratore;
                    equip.setCurExp(equip.getCurExp() + expInteratore);
                } else {
                    curExp -= equip.getNextExp();
                    equip.setCurExp(equip.getCurExp() + equip.getNextExp());
                }
            } else {
                equip.setCurExp(equip.getCurExp() + curExp);
                curExp = 0;
            }

            scale = (float) equip.getCurExp()
                    / GFormula.getExp(equip.getLevel() + 1);

            if (scale >= 1) {
                equip.setLevel(equip.getLevel() + 1);
                expInteratore = Math.max(1, GFormula.getExp(equip.getLevel() + 1)
                        / sectionNum);
                listener.levelUpDo();
            }
            // The last step leaves the loop before drawing, so the fill is recomputed after the
            // loop.
            if (curExp <= 0 || equip.getLevelMax() == equip.getLevel()) {
                break;
            }
            imgF.setScaleX(scale);
            System.out.println("updateing............." + equip.getCurExp() + "----"
                    +  scale);
        }
        isUpdating = false;
        isEnd = true;
        GUserData.getUserData().updateValue();
        if (equip.getLevelMax() == equip.getLevel()) {
            scale = 1;
        } else {
            scale = (float) equip.getCurExp()
                    / GFormula.getExp(equip.getLevel() + 1);
        }
        imgF.setScaleX(scale);
        listener.endDo();
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Drives the per-frame animation, which does nothing until startUpdate.
     */
    @Override
    public void act(float delta) {
        updateProgress();
        super.act(delta);
    }

    /**
     * startDo fires once before the first step, levelUpDo fires for each level gained, and endDo
     * fires when draining stops.
     */
    public static interface EndListener {
        public abstract void endDo();

        public abstract void levelUpDo();

        public abstract void startDo();
    }

}
