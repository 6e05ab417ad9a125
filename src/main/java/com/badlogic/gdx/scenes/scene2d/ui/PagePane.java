package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

/**
 * The project's own horizontal pager; libGDX has no such class. Page i sits at x = i * width in a
 * content group, and only the pane's own rectangle is drawn. A drag moves the content; on release
 * a fling steps one page, otherwise the nearest page is taken. Events are never stopped, so the
 * parent's own gesture and click listeners still see the drag.
 */
public class PagePane extends WidgetGroup {
	/** The page shown, or being slid to. */
	public int curPageIndex;
	public Array<Actor> pages = new Array<Actor>();
	private final Group content = new Group();
	/** Page indicator row: its checked button follows curPageIndex. */
	private final HorizontalGroup checkBtns = new HorizontalGroup();
	private final ButtonGroup<Button> btnGroup = new ButtonGroup<Button>();
	private boolean autoAlign = true, flung;
	private float btnX, btnY;

	public PagePane() {
		addActor(content);
		addActor(checkBtns);
		checkBtns.setTouchable(Touchable.disabled);
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				content.clearActions();
				content.moveBy(deltaX, 0);
			}

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				if (Math.abs(velocityX) > 300) {
					showPage(curPageIndex + (velocityX < 0 ? 1 : -1));
					flung = true;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!flung) showPage(Math.round(-content.getX() / getWidth()));
				flung = false;
			}
		});
	}

	private void showPage(int index) {
		curPageIndex = MathUtils.clamp(index, 0, Math.max(pages.size - 1, 0));
		if (curPageIndex < btnGroup.getButtons().size) btnGroup.getButtons().get(curPageIndex).setChecked(true);
		content.clearActions();
		content.addAction(Actions.moveTo(-curPageIndex * getWidth(), 0, 0.25f));
	}

	/** checkBtn (may be null) joins the indicator row. */
	public void addPage(Button checkBtn, Actor page) {
		page.setX(pages.size * getWidth());
		pages.add(page);
		content.addActor(page);
		invalidate();
		if (checkBtn != null) {
			btnGroup.add(checkBtn);
			checkBtns.addActor(checkBtn);
		}
	}

	/** true centres the indicator row horizontally; false keeps the x of setCheckBtnsPosition. */
	public void setAutoAlignPageButton(boolean autoAlign) {
		this.autoAlign = autoAlign;
		invalidate();
	}

	public void setCheckBtnsPosition(float x, float y) {
		btnX = x;
		btnY = y;
		invalidate();
	}

	public void setBtnsVisibale(boolean visible) {
		checkBtns.setVisible(visible);
	}

	/** The pane has no art of its own, so it draws no prev/next buttons; every caller turns them off. */
	public void setUseFlipButton(boolean use) {
	}

	public void setPreNextVisible(boolean visible) {
	}

	@Override
	public void layout() {
		for (int i = 0; i < pages.size; i++)
			pages.get(i).setX(i * getWidth());
		checkBtns.pack();
		checkBtns.setPosition(autoAlign ? (getWidth() - checkBtns.getWidth()) / 2 : btnX, btnY);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;
		return super.hit(x, y, touchable);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		applyTransform(batch, computeTransform());
		batch.flush();
		if (clipBegin(0, 0, getWidth(), getHeight())) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
		resetTransform(batch);
	}
}
