/*
 * Setters return the button so calls chain, and no touch is handled until create() has added the
 * input listener; the pressed look is applied in touchDown and undone in touchUp.
 */
package com.sg.cyvidex.gameLogic.scene.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image that is itself the click target. Mode 0 tints it gray while pressed, mode 1 shows the
 * down image while pressed. It holds one BtnClickListener, looked up when the event comes.
 */
public class SimpleButton extends Image {
    private BtnClickListener listener;
    private Drawable up, down;
    private int mode;
    private boolean created;
    /**
     * Colour before the press, restored in touchUp with the alpha left as it is then.
     */
    private final Color saved = new Color();

    public SimpleButton(TextureRegion up) {
        super(up);
        this.up = getDrawable();
    }

    /** Installs the input listener (once). */
    public SimpleButton create() {
        if (created)
            return this;
        created = true;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer is handled; returning false there means this listener
                // gets no touchUp for that touch.
                if (pointer != 0)
                    return false;
                if (mode == 1 && down != null) {
                    setDrawable(down);
                } else {
                    saved.set(getColor());
                    // Color.GRAY is 0.5 in each channel, so white (1, 1, 1) becomes (0.5, 0.5,
                    // 0.5); alpha is kept.
                    setColor(saved.r * Color.GRAY.r, saved.g * Color.GRAY.g, saved.b * Color.GRAY.b, saved.a);
                }
                if (listener != null)
                    listener.onDown(event);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (mode == 1 && down != null)
                    setDrawable(up);
                else
                    setColor(saved.r, saved.g, saved.b, getColor().a);
                if (listener != null)
                    listener.onUp(event);
                // hit with the local release point tells whether the finger ended inside;
                // releasing outside still sends onUp but no onClick.
                if (listener != null && hit(x, y, true) != null)
                    listener.onClick(event);
            }
        });
        return this;
    }

    public SimpleButton create(float x, float y) {
        setPosition(x, y);
        return create();
    }

    public SimpleButton setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SimpleButton setDownImage(TextureRegion down) {
        // Setting a down image alone does not change the pressed look; mode must also be set to 1.
        this.down = new TextureRegionDrawable(down);
        return this;
    }

    public SimpleButton setListener(BtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** The same single slot as setListener: replaces the listener. */
    public SimpleButton addListener(BtnClickListener listener) {
        return setListener(listener);
    }

    public BtnClickListener getListener() {
        return listener;
    }

    public void setCenterPosition(float x, float y) {
        // Example: a button 100 by 40 centred on (200, 100) is placed at (150, 80).
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }
}
