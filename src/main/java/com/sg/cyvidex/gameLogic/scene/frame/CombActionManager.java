/*
 * Hands a chain of CombActions out one at a time, each to its paired actor. It keeps the actor and
 * action lists index-aligned and a cursor into them. Callers add pairs and call startActions, and
 * each later update call gives the next action to its actor.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class CombActionManager {

    private ArrayList<Actor> actors = null;
    private ArrayList<CombAction> actions = null;
    private int currentIndex = 0;

    public CombActionManager() {
        actors = new ArrayList<Actor>();
        actions = new ArrayList<CombAction>();
        for (CombAction seAction : actions) {
            seAction.setWatcher(this);
        }
    }

    public CombActionManager(ArrayList<Actor> actors, ArrayList<CombAction> actions) {
        this.actors = actors;
        this.actions = actions;
    }

    /**
     * Appends to both lists together so index i of actors always pairs with index i of actions,
     * and registers this manager as the action's watcher.
     */
    public void addActorAndAction(Actor actor, CombAction seAction) {
        this.actors.add(actor);
        actions.add(seAction);
        addWatcher(seAction);
    }

    private void addWatcher(CombAction action) {
        action.setWatcher(this);
    }

    public void startActions() {
        System.err.println(actors + "," + actions.get(0));
        if (actors != null) {
            update(actions.get(0));
        }
    }

    /**
     * The argument is not read; the cursor picks the pair. It returns true only on the call after
     * the last pair, which also nulls both lists.
     */
    public boolean update(CombAction seAction) {
        boolean isFinish = false;
        if (currentIndex < actors.size()) {
            actors.get(currentIndex).addAction(actions.get(currentIndex));
            currentIndex++;
        } else {
            actors = null;
            actions = null;
            isFinish = true;
        }
        return isFinish;
    }
}
