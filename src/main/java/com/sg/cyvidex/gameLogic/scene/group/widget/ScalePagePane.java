/*
 * Shows pages as a horizontal carousel: the page nearest the middle is drawn largest and on top,
 * and only it and its two neighbours stay visible. Dragging moves every page by the clamped drag
 * step, and after release an action shrinks that step each frame and then slides the nearest page
 * to the exact middle. Each act call finds the middle page and tells the listener when it changes.
 * It also moves the page at one end of pageList to the other end, so the ring always has a page on
 * the side being dragged toward. Pages must be added before the first act call, because the centre
 * search has nothing to return on an empty list.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;

import java.util.LinkedList;

public class ScalePagePane extends Group {
	private boolean changed;
	/**
	 * Holds the step between neighbouring page positions, set from the previous page's width minus
	 * 55 as pages are added. It is also used for page-turn moves and for wrapping pages around.
	 */
	private float space;
	/**
	 * Holds the last drag direction: 1 toward the right, -1 toward the left and 0 for none.
	 * updateCenterActor uses it to choose which end of the ring to move.
	 */
	private int direc;
	/**
	 * deltaDis is the per-frame horizontal step, and after release aSpeed is taken off its
	 * magnitude each frame.
	 */
	private float aSpeed = 1.5f, deltaDis;
	private int limitSpeed = 20; //滑动速度限制
	private Actor centerPager;
	private PageChangeListener pageListener; 
	/**
	 * Keeps the pages in on-screen left-to-right order. The list is rotated as pages wrap, while
	 * each page's name keeps its original add index.
	 */
	LinkedList<Actor> pageList = new LinkedList<Actor>();

	public ScalePagePane(int w, int h) {
		this.setBounds(0, 0, w, h);
		this.setTouchable(Touchable.enabled);
		initListener();
	}
	
	/**
	 * i indexes the current rotated order, not the page name. Every page moves over 0.2 seconds so
	 * that page i's centre reaches the middle. If i is at either end, the far page is placed
	 * beside it at once so that side still has a neighbour. Resetting direc stops
	 * updateCenterActor from rotating a second time when the centre changes.
	 */
	public void setCenterByIndex(int i) {
		deltaDis = 0;
		direc = 0;
		Actor centerActor = pageList.get(i);
		float dis = centerActor.getX(Align.center) - (this.getWidth() / 2f);
		for (Actor actor2 : pageList) {
			actor2.addAction(Actions.moveBy(-dis, 0, 0.2f));
		}
		if(i==0){
			pageList.getLast().setX(pageList.getFirst().getX()-space);
			pageList.addFirst(pageList.removeLast());
		}
		if(i==pageList.size()-1){
			pageList.getFirst().setX(pageList.getLast().getX()+space);
			pageList.addLast(pageList.removeFirst());
		}
	}
	/**
	 * Works the same as setCenterByIndex, but the move has no duration.
	 */
	public void setCenterByIndexNoAction(int i) {
		deltaDis = 0;
		direc = 0;
		Actor centerActor = pageList.get(i);
		float dis = centerActor.getX(Align.center) - (this.getWidth() / 2f);
		for (Actor actor2 : pageList) {
			actor2.addAction(Actions.moveBy(-dis, 0));
		}
		if(i==0){
			pageList.getLast().setX(pageList.getFirst().getX()-space);
			pageList.addFirst(pageList.removeLast());
		}
		if(i==pageList.size()-1){
			pageList.getFirst().setX(pageList.getLast().getX()+space);
			pageList.addLast(pageList.removeFirst());
		}
	}
	
	/**
	 * Moves every page one space right, bringing the left neighbour to the middle, and does
	 * nothing when page "0" is centred. lastChange fires after 0.25 seconds, just after the
	 * 0.2-second move ends.
	 */
	public void nextPage() {
		direc = 1;
		if (direc == 1 && centerPager.getName().equals("0")) {
			return;
		}
		for (Actor actor2 : pageList) {
			actor2.addAction(Actions.moveBy(space, 0, 0.2f));
		}
		this.addAction(Actions.sequence(Actions.delay(0.25f),new Action() {
			@Override
			public boolean act(float delta) {
				if (pageListener != null) {
					pageListener.lastChange(centerPager);
				}
				return true;
			}
		}));
	}
	
	/**
	 * Mirrors nextPage toward the left, without the page "0" check.
	 */
	public void prePage() {
		direc = -1;
		for (Actor actor2 : pageList) {
			actor2.addAction(Actions.moveBy(-space, 0, 0.2f));
		}
		this.addAction(Actions.sequence(Actions.delay(0.25f),new Action() {
			@Override
			public boolean act(float delta) {
				if (pageListener != null) {
					pageListener.lastChange(centerPager);
				}
				return true;
			}
		}));
	}
	
	public void setListener(PageChangeListener paListener) {
		pageListener = paListener;
	}
	
	//方法说明：复原到初始状态
	private void returnToBack(){
		// Slides all pages so the centre page sits exactly in the middle. lastChange fires only if
		// onChange has fired since the last settle.
		float dis = centerPager.getX(Align.center) - (this.getWidth() / 2f);
		for(Actor actor : pageList){
			actor.addAction(Actions.moveBy(-dis, 0,0.2f));
		}
		if(pageListener != null && changed){
			pageListener.lastChange(centerPager);
			changed = false;
		}
	}
	
	//方法说明：初始监听事件
	private void initListener() {
		this.addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				//因为有惯性滑动，故滑动后需要动作来处理其完全停下（接近停下）
				ScalePagePane.this.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						boolean finish = false;
						// Stops once the step rounds to 2 or less. For example, a release at step
						// 20 with aSpeed 1.5 gives 18.5, 17, ... 2 and finishes on the thirteenth
						// frame.
						if(Math.abs(Math.round(deltaDis))<=2){
							deltaDis = 0;
							direc=0;
							finish = true;
							returnToBack();
						}else{
							if(deltaDis>0){
								deltaDis = deltaDis - aSpeed;
							}
							if(deltaDis<0){
								deltaDis = deltaDis + aSpeed;
							}
							for(Actor actor : pageList){
								actor.moveBy(deltaDis, 0);
							}
						}
						return finish;
					}
				});
				super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,float deltaY) {
				// Caps each drag step at limitSpeed either way and stores it as the starting speed
				// for the release decay.
				if(deltaX>=limitSpeed){
					deltaX = limitSpeed;
				}else if(deltaX<=-limitSpeed){
					deltaX = -limitSpeed;
				}
				deltaDis = deltaX;
				if (deltaX > 0) {
					direc = 1;
				} else if (deltaX == 0) {
					direc = 0;
				} else {
					direc = -1;
				}
				System.err.println("" + centerPager.getName());
				// Drags toward the right are dropped while page "0" is centred, while drags toward
				// the left still move the pages.
				if (direc == 1 && centerPager.getName().equals("0")) {
					deltaDis = 0;
				} else {
					for (Actor actor : pageList) {
						actor.moveBy(deltaDis, 0);
					}
				}
				super.pan(event, x, y, deltaX, deltaY);
			}
			
		});
	}
	
	public void addPages(Actor[] pages) {
		for (int i = 0; i < pages.length; i++) {
			addPage(pages[i]);
		}
	}

	/**
	 * The first page is centred in the pane, and each later page goes one space right of the page
	 * before it in the list. For example, pages 255 wide give a space of 200, so neighbours
	 * overlap by 55 before scaling.
	 */
	private void addPage(Actor page) {
		pageList.add(page);
		addActor(page);
		page.setOrigin(page.getWidth() / 2f, page.getHeight() / 2f);
		if (pageList.size() == 1) {
			CoordTools.centerInnerParent(page);
		} else {
			Actor perPage = getPerPage(page);
			space = perPage.getWidth()-55;
			page.setPosition(perPage.getX() + space, perPage.getY());
		}
		// A page's name is its add index as a string, which nextPage and pan compare against "0".
		page.setName(""+(pageList.size()-1));
	}

	//方法说明：每次每一个pager滑到符合条件，自动更新显示状态
	private void updateVisibe() {
		for (Actor actor : pageList) {
			if (actor == getPerPage(centerPager) || actor == centerPager
					|| actor == getNextPage(centerPager)) {
				if (!actor.isVisible()) {
					actor.setVisible(true);
				}
			} else {
				if (actor.isVisible()) {
					actor.setVisible(false);
				}
			}
		}
	}

	//方法说明：把中心页置于最上层
	private void updateIndex() {
		// Putting the centre page last among the children draws it above its overlapping
		// neighbours.
		centerPager.setZIndex(getChildren().size);
	}

	//方法说明：更新页面大小（形成中间放大的效果）
	private void updateScale() {
		for (Actor actor : pageList) {
			// Scale falls by 1 for every 500 units of distance from the middle. For example, with
			// a pane width of 800 and a page centre at 600, the scale is 1 - 200/500 = 0.6.
			actor.setScale(1 - Math.abs((this.getWidth() / 2f - actor.getX(Align.center)) / 500));
		}
	}

	private Actor getPerPage(Actor currentPage) {
		int curIndex = pageList.indexOf(currentPage);
		// Wraps around, so the page before the first is the last.
		int i = curIndex == 0 ? pageList.size() - 1 : curIndex - 1;
		return pageList.get(i);
	}

	private Actor getNextPage(Actor currentPage) {
		int curIndex = pageList.indexOf(currentPage);
		// Wraps around, so the page after the last is the first.
		int i = curIndex == pageList.size() - 1 ? 0 : curIndex + 1;
		return pageList.get(i);
	}
	
	/**
	 * The centre is found first, so visibility, scale and drawing order all use this frame's
	 * centre page before any queued actions run.
	 */
	@Override
	public void act(float delta) {
		updateCenterActor();
		updateVisibe();
		updateScale();
		updateIndex();
		super.act(delta);
	}

	//方法说明：更新中心页，并调整页面的左右顺序
	private void updateCenterActor() {
		Actor centerActor = checkCenterPage();
		if(!centerActor.equals(centerPager)){
			centerPager = centerActor;
			// The changed flag is set only when a listener is set; the reordering always happens.
			if (pageListener != null) {
				changed = true;
				pageListener.onChange(centerPager);
			}
			//改变左右顺序
			System.out.println("changexxxxxxxx"+direc+centerActor.getName());
			// After a drag right, the last page moves one space left of the first and becomes
			// first. After a drag left, the first page moves one space right of the last. When
			// direc is 0, the order is left as it is.
			if(direc>0){
				pageList.getLast().setX(pageList.getFirst().getX()-space);
				pageList.addFirst(pageList.removeLast());
			}else if(direc<0){
				pageList.getFirst().setX(pageList.getLast().getX()+space);
				pageList.addLast(pageList.removeFirst());
			}
		}
		
	}
	//方法说明：检测最靠近中心位置的页面
	private Actor checkCenterPage() {
		// Picks the page whose centre is nearest the middle, keeping the earlier page on ties.
		// Pages 10000 or more away are never chosen.
		float disMax = 10000;
		float disCur;
		Actor centerActor = null;
		for (Actor actor : pageList) {
			disCur = Math.abs(actor.getX(Align.center) - (this.getWidth() / 2f));
			if (disCur < disMax) {
				disMax = disCur;
				centerActor = actor;
			}
		}
		return centerActor;
	}

	public interface PageChangeListener {
		void onChange(Actor centerActor);
		void lastChange(Actor centerActor);
	}

}
