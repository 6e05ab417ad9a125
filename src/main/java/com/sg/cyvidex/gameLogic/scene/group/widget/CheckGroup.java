/*
 * Keeps its children as a one-of-many selection. Each added child gets a sequential numeric name,
 * and a click anywhere on a child checks that child and unchecks the rest.
 */
package com.sg.cyvidex.gameLogic.scene.group.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

public class CheckGroup extends ManageGroup {
	
	private int id;
	private int currentId =-1;
	private boolean isSingle;
	
	public CheckGroup(){
		setTouchable(Touchable.childrenOnly);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click target is a piece inside an item, so its parent's name is the id that
				// addActor assigned. A parent with a non-numeric name makes Integer.parseInt in
				// setCheck throw NumberFormatException.
				String id = event.getTarget().getParent().getName();
				if(id!=null){
					setCheck(id);
					System.out.println("id:"+id);
					super.clicked(event, x, y);
				}
			}
			
		});
		isSingle = true;
	}

	public int getCurrentId() {
		return currentId;
	}
	
	public void setCheck(String id){
		// Clicking the already current item does nothing; every child is cast to AbsCheckItem, so
		// each must be one.
		if(Integer.parseInt(id) != currentId){
			SnapshotArray<Actor> actors = getChildren();
			for (int i = 0; i < actors.size; i++)
				if(!actors.get(i).getName().equals(id)){
					((AbsCheckItem)actors.get(i)).setChecked(false);
				} else {
					currentId =i;
					((AbsCheckItem)actors.get(i)).setChecked(true);
				}
		}
	}
	
	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		actor.setName(""+id);
		id++;
	}
}
