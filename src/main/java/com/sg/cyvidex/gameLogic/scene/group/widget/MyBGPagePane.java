/*
 * Cycles through a list of pages with slide-and-fade transitions, wrapping at both ends. Every
 * page starts hidden and fully transparent. nextPage slides the current page out to the left and
 * the next one in from the right, and prePage does the reverse. The outgoing page is hidden once
 * its slide ends, and the incoming one is shown before its slide starts.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.CoordTools;

import java.util.LinkedList;

public class MyBGPagePane extends Group{
	
	LinkedList<Actor> pageList = new LinkedList<Actor>();
	private int currentIndex;
	private float space;
	private static final float DELAY = 0.3f;
	public MyBGPagePane(int w,int h){
		setBounds(0, 0, w, h);
		setTouchable(Touchable.enabled);
	}
	
	/**
	 * Each getter builds a new sequence on every call, so two pages never share one action. The
	 * on-screen position is x=-75, and the off-screen position is half the pane width to one side.
	 */
	public Action getLeftInAction(){
		Action leftInAction = Actions.sequence(
				Actions.alpha(0),
				Actions.moveTo(-getWidth()/2,0),
				Actions.parallel(
						Actions.moveTo(-75,0,DELAY),
						Actions.alpha(1,DELAY)
						));
		return leftInAction ;
	}
	public Action getLeftOutAction(){
		Action leftOutAction = Actions.sequence(
				Actions.alpha(1),
				Actions.moveTo(-75,0),
				Actions.parallel(
						Actions.moveTo(-getWidth()/2,0,DELAY),
						Actions.alpha(0,DELAY)
						));
		return leftOutAction ;
	}
	
	public Action getRightInAction(){
		Action rightInAction = Actions.sequence(
				Actions.alpha(0),
				Actions.moveTo(getWidth()/2, 0),
				Actions.parallel(
						Actions.moveTo(-75,0,DELAY),
						Actions.alpha(1,DELAY)
						));
		return rightInAction ;
	}
	
	public Action getRightOutAction(){
		Action rightOutAction = Actions.sequence(
				Actions.alpha(1),
				Actions.moveTo(-75,0),
				Actions.parallel(
						Actions.moveTo(getWidth()/2,0,DELAY),
						Actions.alpha(0,DELAY)
						));
		
		return rightOutAction ;
	}

	public void nextPage(){
		int tmpIndex = currentIndex;
		// With three pages, index 2 wraps to 0. An empty list makes pageList.get throw
		// IndexOutOfBoundsException, so pages must be added first.
		if(currentIndex>=pageList.size()-1){
			currentIndex=0;
		}else{
			currentIndex ++;
		}
		pageList.get(tmpIndex).addAction(Actions.sequence(
				getLeftOutAction(),
				Actions.visible(false)
				));
		pageList.get(currentIndex).addAction(Actions.sequence(
				Actions.visible(true),
				getRightInAction()
				));
	}

	public void prePage(){
		int tmpIndex = currentIndex;
		// Index 0 wraps to the last page, for example 2 with three pages.
		if(currentIndex<=0){
			currentIndex= pageList.size()-1;
		}else{
			currentIndex --;
		}
		pageList.get(tmpIndex).addAction(Actions.sequence(
				getRightOutAction(),
				Actions.visible(false)
				));
		pageList.get(currentIndex).addAction(Actions.sequence(
				Actions.visible(true),
				getLeftInAction()
				));
	}
	public void addPages(Actor[] pages){
		for (int i = 0; i < pages.length; i++) {
			// The first slot gets a blank actor of the pane's size instead of pages[0], so
			// pages[0] itself is never added.
			if(i==0){
				Actor actor = new Actor();
				actor.setBounds(0, 0, getWidth(), getHeight());
				addPage(actor);
			}else{
				addPage(pages[i]);
			}
		}
	}
	private void addPage(Actor page){
		page.setVisible(false);
		CommonUtils.setAlpha(page, 0);
		pageList.add(page);
		this.addActor(page);
		CoordTools.centerInnerParent(page);
		// Each name combines the actor's toString with its index in the list.
		page.setName(page.toString()+(pageList.size()-1));
		
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	private void showPage(int index) {
		for (int i = 0; i < pageList.size(); i++) {
			if (pageList.get(i) == pageList.get(index)) {
				pageList.get(i).setVisible(true);
			} else {
				pageList.get(i).setVisible(false);
			}
		}
	}
}
