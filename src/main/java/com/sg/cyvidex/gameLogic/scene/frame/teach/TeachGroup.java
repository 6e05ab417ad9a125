/*
 * An abstract ManageGroup whose subclasses must supply dismiss, initActions and update;
 * initActions is protected, the other two public.
 */
package com.sg.cyvidex.gameLogic.scene.frame.teach;

import com.sg.cyvidex.gameLogic.scene.frame.ManageGroup;

public abstract class TeachGroup extends ManageGroup {
    public abstract void dismiss();

    protected abstract void initActions();

    public abstract void update();
}
