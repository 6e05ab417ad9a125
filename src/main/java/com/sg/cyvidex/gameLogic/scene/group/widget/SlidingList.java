/*
 * Shows a vertical column of SlidingItem actors inside a clipped w by h viewport by stacking them
 * in an inner Table that the user drags up and down. A pan moves the table directly and records
 * the last delta. On release, a per-frame glide action calls resetPosition, which lets the table
 * coast to a stop or animates it back inside the range h - tableHeight to 0. When textures are
 * given, a SlidingBar on the right shows the table offset as a progress from 0 to 1, and dragging
 * the bar moves the table through a SlidingListener. The gesture callbacks, changeState and
 * resetPosition all share the table position, state and deltaY.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.sg.cyvidex.core.util.GClipGroup;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

import java.util.ArrayList;

/**
 * 可滑动的list
 * 
 *
 */
public class SlidingList extends GClipGroup {
    /**
     * Last pan delta, which resetPosition reuses as a coasting speed that shrinks by one unit per
     * frame.
     */
    float deltaY = 0;
    /**
     * Holds PANTOP, PANDOWN, FLIP or STOP; changeState sets it during a pan and resetPosition
     * reads it after release.
     */
    int state;
    int PANTOP = 0;
    int PANDOWN = 1;
    int FLIP = 2;
    int STOP = 3;
    /**
     * True from a pan until the next touch up.
     */
    protected boolean isMove;
    
    public boolean isMove() {
        return isMove;
    }

    private float w;
    private float h;
    private float pading;

    /**
     * Kept by reference; removeItem edits this list and resetH rebuilds the table rows from it.
     */
    private ArrayList<? extends SlidingItem> items;
    private Table tab;
    private TextureRegion regionBg, regionBar;
    private boolean showBar;
    private SlidingBar sbar;
    /**
     * Current settle action on the table; it is removed before each pan and each new release so
     * only one runs at a time.
     */
    private Action glide;

    /**
     * Runs the plain constructor first so the table and gestures exist, then adds the bar; showBar
     * must be true before initSBar because updateBarVisible checks it.
     */
    public SlidingList(float w, float h, float pading,
            ArrayList<? extends SlidingItem> items, TextureRegion barBg,
            TextureRegion bar) {
        this(w, h, pading, items);
        this.regionBg = barBg;
        this.regionBar = bar;
        setTouchable(Touchable.enabled);
        showBar = true;
        initSBar();
    }

    public SlidingList(float w, float h, float pading,
            ArrayList<? extends SlidingItem> items) {
        this.w = w;
        this.h = h;
        setBounds(0, 0, w, h);
        // Clipping to the same w by h hides rows that lie outside the viewport.
        setClipArea(0, 0, w, h);
        this.pading = pading;
        this.items = items;
        tab = new Table() {
            // The stage is y-down: the rows Table lays out are mirrored, so the first item is at the top.
            @Override
            public void layout() {
                super.layout();
                for (Actor a : getChildren())
                    a.setY(getHeight() - a.getY() - a.getHeight());
            }
        };
        resetH();
        tab.top();

        CommonUtils.reSizeTabPad(tab, 0, 0, 0, pading);
        tab.layout();
        addActor(tab);
        tab.addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y,
                    int pointer, int button) {
            	isMove = false;
                // Content no taller than the viewport cannot scroll, so a release then does
                // nothing.
                if (!(tab.getHeight() <= h)) {
                    tab.removeAction(glide);
                    // Returns resetPosition's result each frame, so the action stays on the table
                    // until that method reports it is done.
                    glide = new Action() {

                        @Override
                        public boolean act(float delta) {
                            return resetPosition();
                        }
                    };
                    tab.addAction(glide);
                    super.touchUp(event, x, y, pointer, button);
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX,
                    float deltaY) {
            	isMove = true;
                if (!(tab.getHeight() <= h)) {

                    tab.removeAction(glide);
                    // The table follows the finger one to one; changeState classifies the new
                    // position before the delta is stored as the coasting speed.
                    tab.moveBy(0, deltaY);
                    changeState();
                    SlidingList.this.deltaY = deltaY;
                    super.pan(event, x, y, deltaX, deltaY);
                }
            }
        });
    }

    /**
     * Fades the bar out over 0.2 s when content is shorter than the viewport and back in
     * otherwise; content exactly h tall keeps it visible.
     */
    private void updateBarVisible() {
        if (showBar) {
            if (tab.getHeight() < h) {
                sbar.addAction(Actions.sequence(Actions.alpha(0, 0.2f),
                        Actions.visible(false)));
            } else {
                sbar.addAction(Actions.sequence(Actions.alpha(1, 0.2f),
                        Actions.visible(true)));
            }
        }
    }

    private void initSBar() {
        sbar = new SlidingBar(regionBg, regionBar);
        sbar.setBgLength(h);
        sbar.setListener(new SlidingListener() {
            @Override
            public void handle(SlidingBar sbar) {
                // Inverse of the progress formula in changeState: with table height 500 and h 200,
                // progress 0.5 puts the table at y -150.
                tab.setY(-(tab.getHeight() - h) * sbar.getProgress());
            }
        });
        addActor(sbar);
        CoordTools.MarginInnerRightTo(this, sbar, 0);
        updateBarVisible();
    }

    private void resetH() {
        int height = 0;
        int i = 0;
        tab.clearChildren();
        for (SlidingItem item : items) {
            tab.add(item).padBottom(pading);
            tab.row();
            // Compound assignment to an int truncates at each step; three items 50 high with
            // pading 10 give 180 here.
            height += item.getHeight() + pading;
            i++;
            System.err.println(i);
        }
        // Drops the pading after the last row, so 180 becomes 170; with no items the result is
        // -pading.
        height = (int) (height - pading);
        tab.setWidth(w);
        tab.setHeight(height);
    }

    /**
     * Table y runs from h - tableHeight (last item in view) up to 0 (first item in view); at or
     * past 0 is PANTOP, at or past the lower bound is PANDOWN, and anything between is FLIP.
     */
    private void changeState() {
        if (tab.getY() >= 0) {
            state = PANTOP;
        } else if (tab.getY() <= h - tab.getHeight()) {
            state = PANDOWN;
        } else {
            state = FLIP;
        }

        if (showBar) {
            // Progress is -y over the scrollable range, so y 0 gives 0 and y h - tableHeight gives
            // 1; a table that fits gives 0, which avoids dividing by a range that is not positive.
            sbar.setProgress(tab.getHeight() > h ? -tab.getY() / (tab.getHeight() - h) : 0);
        }
    }

    /**
     * Called each frame by the glide action and returns true only when nothing more needs to move;
     * FLIP returns false, and the STOP it leaves behind returns true on the next frame.
     */
    private boolean resetPosition() {
        boolean isEnd = true;
        if (state == FLIP) {
            if (showBar) {
                sbar.setProgress(-tab.getY() / (tab.getHeight() - h));
            }
            // Reaching an edge while coasting toward it snaps the table to that edge and ends
            // coasting.
            if (deltaY > 0 && tab.getY() >= 0) {
                deltaY = 0;
                tab.setPosition(0, 0);
                state = STOP;
            }
            if (deltaY < 0 && tab.getY() <= h - tab.getHeight()) {
                deltaY = 0;
                tab.setPosition(0, h - tab.getHeight());
                state = STOP;
            }
            // A speed of 2 or less ends coasting; otherwise the table moves by deltaY and the
            // speed steps one toward zero, so a release at 10 travels 10+9+...+3 = 52 units.
            if (Math.abs(deltaY) <= 2) {
                deltaY = 0;
                state = STOP;
            }
            tab.moveBy(0, deltaY);
            if (deltaY > 0) {
                deltaY--;
            } else {
                deltaY++;
            }
            isEnd = false;
        } else if (state == PANDOWN) {
            // Slides to the lower bound over 0.2 s, clamped to 0 so a table shorter than the
            // viewport goes to 0; the companion action runs once and adds a second slide to 0 if
            // the table is above 0 at that moment.
            tab.addAction(Actions.parallel(
                    Actions.moveTo(0, Math.min(0, h - tab.getHeight()), 0.2f), new Action() {
                        @Override
                        public boolean act(float delta) {
                            if (actor.getY() > 0) {
                                tab.addAction(Actions.moveTo(0, 0, 0.2f));
                            }
                            return true;
                        }
                    }));
            state = STOP;
        } else if (state == PANTOP) {
            // These moveTo actions run on their own; the glide itself ends on the next frame in
            // STOP.
            tab.addAction(Actions.moveTo(0, 0, 0.2f));
            state = STOP;
        } else if (state == STOP) {

        }
        return isEnd;
    }

    /**
     * Rebuilds the rows, then reclassifies the position and calls resetPosition once directly so a
     * shorter list is pulled back into range; the second changeState refreshes state and bar
     * progress after that step.
     */
    public void removeItem(SlidingItem item) {
        items.remove(item);
        item.remove();
        resetH();
        changeState();
        resetPosition();
        changeState();

        updateBarVisible();
    }

    /**
     * index must be valid for items, because ArrayList.get throws otherwise.
     */
    public void removeItem(int index) {
        SlidingItem tmp = items.get(index);
        removeItem(tmp);
    }

    /**
     * Vertical scroll bar in which a thumb image is dragged along a background track; the thumb's
     * y over the free track length gives progress 0 to 1.
     */
    public static class SlidingBar extends ManageGroup {
        private static final int TOPSTOP = 0;
        private static final int BOTTOMSTOP = 1;
        private static final int CANMOVE = 2;
        Image imgBg, imgBar;

        SlidingListener listener;
        private float progress = 0;
        private TextureRegion regionBg, regionBar;
        /**
         * Takes the TOPSTOP, BOTTOMSTOP or CANMOVE values, written as the literals 0, 1 and 2 in
         * handle.
         */
        int state;

        public SlidingBar(TextureRegion bg, TextureRegion bar) {
            this.regionBg = bg;
            this.regionBar = bar;
            initUI();
            handle();
        }

        /**
         * 设置滚动条位置
         * 
         * @param progress
         *            0-1
         */
        public void setProgress(float progress) {
            // Out-of-range values are clamped, so 1.4 puts the thumb at the far end of the track.
            if (progress <= 0) {
                progress = 0;
            }
            if (progress >= 1) {
                progress = 1;
            }
            this.progress = progress;
            System.out.println(progress);
            updateBarPosition();
        }

        public void setBarLength(int i) {
            // Resizes only the thumb; its y is recomputed on the next setProgress.
            imgBar.setHeight(i);
        }

        public void setBgLength(float i) {
            imgBg.setHeight(i);
            setHeight(i);
        }

        public float getProgress() {
            // Reads progress from the thumb's current y instead of the stored field, so a drag is
            // picked up at once: track 200, thumb 40 and y 80 give 0.5.
            float length = imgBg.getHeight() - imgBar.getHeight();
            progress = imgBar.getY() / length;
            if (progress <= 0) {
                progress = 0;
            }
            if (progress >= 1) {
                progress = 1;
            }
            return progress;
        }

        private void updateBarPosition() {
            float legnth = imgBg.getHeight() - imgBar.getHeight();
            imgBar.setY(progress * legnth);
        }

        public void setListener(SlidingListener listener) {
            this.listener = listener;
        }

        private void handle() {
            imgBar.addListener(new ActorGestureListener() {
                @Override
                public void pan(InputEvent event, float x, float y,
                        float deltaX, float deltaY) {
                    // At or beyond an end, the thumb is snapped to that end and only a drag back
                    // inward is applied; between the ends any delta is applied, so one large step
                    // can overshoot, and getProgress clamps that.
                    if (imgBar.getY() <= 0) {
                        state = 0;
                    } else if (imgBar.getY() >= imgBg.getHeight()
                            - imgBar.getHeight()) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                    switch (state) {
                    case TOPSTOP:
                        imgBar.setY(0);
                        if (deltaY > 0) {
                            imgBar.moveBy(0, deltaY);
                        }
                        break;
                    case BOTTOMSTOP:
                        imgBar.setY(imgBg.getHeight() - imgBar.getHeight());
                        if (deltaY < 0) {
                            imgBar.moveBy(0, deltaY);
                        }
                        break;
                    case CANMOVE:
                        imgBar.moveBy(0, deltaY);
                        break;
                    }
                    // Called on every pan step, so a listener must be set before the thumb is
                    // dragged.
                    listener.handle(SlidingBar.this);
                    super.pan(event, x, y, deltaX, deltaY);
                }
            });
        }

        private void initUI() {
            imgBg = new Image(regionBg);
            imgBar = new Image(regionBar);

            addActor(imgBg);
            addActor(imgBar);
            // Group width is the wider of the two images and its height is the track's.
            setBounds(0, 0, imgBar.getWidth() > imgBg.getWidth() ? imgBar
                    .getWidth() : imgBg.getWidth(), imgBg.getHeight());
            CoordTools.centerTo(this, imgBg);
            CoordTools.centerTo(this, imgBar);
            // The thumb starts at the low end, which matches progress 0.
            imgBar.setY(0);
        }
    }

    public static interface SlidingListener {
        public void handle(SlidingBar sbar);
    }

    /**
     * Base type for list rows; it adds nothing to ManageGroup.
     */
    public static class SlidingItem extends ManageGroup {

    }
}
