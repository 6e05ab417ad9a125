/*
 * Shows one page at a time and switches pages with a half-width slide and fade lasting DELAY
 * seconds. A horizontal fling steps to the previous or next page with wrap-around. setCurPage runs
 * the transition, and canMove stays false until the incoming page's animation ends, so calls made
 * during a transition are ignored. index changes, and the listener is told, only when that
 * animation finishes. Pages start hidden, so setDefaultPage is needed to show the first one.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

import java.util.ArrayList;

public class ScrollWedget extends ManageGroup{
	private ArrayList<ScrollPage> pages = new ArrayList<ScrollWedget.ScrollPage>();
	/**
	 * len tracks pages.size() through addPage and removePage, and index is the shown page.
	 */
	private int len,index;
	private boolean canMove=true;
	/**
	 * Gates only flings, so left, right and setCurPage still work when it is false.
	 */
	private boolean touchScroll=true;
	private static final float DELAY=0.3f;
	
	public boolean isCanMove() {
		return canMove;
	}

	public void setTouchScroll(boolean bool){
		touchScroll = bool;
	}
	
	private ScrollListenr listener;
	
	public void setListener(ScrollListenr listener) {
		this.listener = listener;
	}

	public ScrollWedget(float w,float h) {
		this.setTouchable(Touchable.enabled);
		this.setWidth(w);
		this.setHeight(h);
		this.setTouchable(Touchable.enabled);
		initListener();
	}

	private void initListener() {
		 this.addListener(new ActorGestureListener(){
			 @Override
			 public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				super.fling(event, velocityX, velocityY, button);
				if(touchScroll){
					// A positive x velocity (finger moving right) shows the previous page.
					if(velocityX>0){
						left();
					}else if(velocityX<0){
						right();
					}
				}
			}
		 });
	}
	public void left(){
		int tmpIndex=index;
			System.out.println("手右滑 左新出现");
			// Wraps from page 0 to page len-1.
			if(--tmpIndex<0){
				tmpIndex=len-1;
			}
			setCurPage(tmpIndex);
	}
	public void right(){
		int tmpIndex=index;
			System.out.println("手左滑 右新出现");
			// Wraps from the last page to page 0.
			if(++tmpIndex>=len){
				tmpIndex=0;
			}
			setCurPage(tmpIndex);
	}
	
	
	/**
	 * Shows the page at once, with no animation and no canMove check, and leaves the other pages
	 * in their current state.
	 */
	public void setDefaultPage(int defaultIndex) {
		index = defaultIndex;
		pages.get(index).setPosition(0, 0);
		CommonUtils.setAlpha(pages.get(index), 1);
		pages.get(index).setVisible(true);
	}
	/**
	 * 设置当前页
	 */
	public void setCurPage(int curIndex) {
		if(!canMove)
			return;
		canMove=false;
		// A single page is made visible directly, and with index 0 the equal-index check below
		// then unlocks.
		if(len<=1){
			CommonUtils.setAlpha(pages.get(0), 1);
			pages.get(0).setVisible(true);
		}
		if(curIndex==index){
			canMove=true;
			return;
		}
		// Wrap cases are checked before the plain comparisons. Moving from the last page to page 0
		// counts as forward, so the old page slides out left and the new one enters from the
		// right. For example, with len 4 and index 3, setCurPage(0) takes this branch.
		if(curIndex==0&&index==len-1){
			pages.get(index).addAction(Actions.sequence(getLeftOutAction(),Actions.visible(false)));
			pages.get(curIndex).setVisible(true);
			pages.get(curIndex).addAction(Actions.sequence(getRightInAction(),new Action() {
				@Override
				public boolean act(float delta) {
					// Unlocks and records the new index only after the incoming page finishes its
					// animation.
					canMove=true;
					index = curIndex;
					if(listener!=null){
						listener.end(curIndex);
					}
					return true;
				}
			}));
		}else if(curIndex==len-1&&index==0){
			// Moving from page 0 to the last page counts as backward, so the old page exits right
			// and the new one enters from the left.
			pages.get(index).addAction(Actions.sequence(getRightOutAction(),Actions.visible(false)));
			pages.get(curIndex).setVisible(true);
			pages.get(curIndex).addAction(Actions.sequence(getLeftInAction(),new Action() {
				@Override
				public boolean act(float delta) {
					canMove=true;
					index = curIndex;
					if(listener!=null){
						listener.end(curIndex);
					}
					return true;
				}
			}));
		}else if(curIndex>index){
			pages.get(index).addAction(Actions.sequence(getLeftOutAction(),Actions.visible(false)));
			pages.get(curIndex).setVisible(true);
			pages.get(curIndex).addAction(Actions.sequence(getRightInAction(),new Action() {
				@Override
				public boolean act(float delta) {
					canMove=true;
					index = curIndex;
					if(listener!=null){
						listener.end(curIndex);
					}
					return true;
				}
			}));
		}else if(curIndex<index){
			pages.get(index).addAction(Actions.sequence(getRightOutAction(),Actions.visible(false)));
			pages.get(curIndex).setVisible(true);
			pages.get(curIndex).addAction(Actions.sequence(getLeftInAction(),new Action() {
				@Override
				public boolean act(float delta) {
					canMove=true;
					index = curIndex;
					if(listener!=null){
						listener.end(curIndex);
					}
					return true;
				}
			}));
		}else{
			canMove=true;
		}	
	}
	public void addPage(ScrollPage page){
		pages.add(page);
		this.addActor(page);
		// Every page fills the whole widget and starts hidden and fully transparent.
		page.setBounds(0,0,getWidth(),getHeight());
		CommonUtils.setAlpha(page, 0);
		page.setVisible(false);
		len++;
	}
	public void removePage(int index){
		this.removeActor(pages.get(index));
		pages.remove(index);
		len--;
		// Keeps index on the same page when an earlier page is removed, and pulls it back into
		// range when the last page goes. For example, with len 3 and index 2, removing page 2
		// leaves len 2 and index 1.
		if(index<this.index||(this.index>=len&&this.index>0)){
			this.index--;
		}
	}
	
	public Action getLeftInAction(){
		// Each transition first sets alpha and position at once, then moves and fades together
		// over DELAY. With a width of 600, a left-in page starts at x -300 and ends at 0.
		Action leftInAction = Actions.sequence(Actions.alpha(0), Actions.moveTo(-getWidth()/2, 0),
				Actions.parallel(Actions.moveTo(0, 0,DELAY), Actions.alpha(1,DELAY)));
		return leftInAction;
	}
	public Action getLeftOutAction(){
		Action leftOutAction = Actions.sequence(Actions.alpha(1), Actions.moveTo(0, 0),
				Actions.parallel(Actions.moveTo(-getWidth()/2, 0,DELAY), Actions.alpha(0,DELAY)));
		return leftOutAction;
	}
	public Action getRightInAction(){
		Action rightInAction = Actions.sequence(Actions.alpha(0), Actions.moveTo(getWidth()/2, 0),
				Actions.parallel(Actions.moveTo(0, 0,DELAY), Actions.alpha(1,DELAY)));
		return rightInAction;
	}
	
	public Action getRightOutAction(){
		Action rightOutAction = Actions.sequence(Actions.alpha(1), Actions.moveTo(0, 0),
				Actions.parallel(Actions.moveTo(getWidth()/2, 0,DELAY), Actions.alpha(0,DELAY)));
		return rightOutAction;
	}
	
	public interface ScrollListenr{
		void end(int index);
	}
	
	/**
	 * Every page added to the widget must be of this type.
	 */
	static public class ScrollPage extends ManageGroup{

	}
}
