package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** A sequence that tells its CombActionManager once when it ends, so the next pair starts. */
public abstract class CombAction extends SequenceAction {
    private CombActionManager watcher;
    private boolean told;

    public void setWatcher(CombActionManager watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean act(float delta) {
        boolean done = super.act(delta);
        if (done && !told) {
            told = true;
            if (watcher != null)
                watcher.update(this);
        }
        return done;
    }

    @Override
    public void restart() {
        super.restart();
        told = false;
    }
}
