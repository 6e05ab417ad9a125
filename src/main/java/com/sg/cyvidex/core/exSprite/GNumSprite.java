package com.sg.cyvidex.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Method;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * Draws a number or a short string from a strip region holding "0123456789" and then the extra
 * characters, all in cells of equal width. Characters not in the strip are skipped. Each glyph
 * advances by the cell width plus spacing (which may be negative).
 * <p>
 * (getX(), getY()) is the anchor point of the text box. The anchor counts column-major over a 3x3
 * grid, y-down: column anchor/3 (0 left, 1 centre, 2 right), row anchor%3 (0 top, 1 middle,
 * 2 bottom); so 0 is top-left, 4 the centre, 6 top-right and 8 bottom-right.
 */
public class GNumSprite extends Actor {

    /** Told when a bound value changes. */
    public interface ValueChangeListener {
        void valueChanged(GNumSprite sprite, Object value);
    }

    private static final String DIGITS = "0123456789";

    private String chars;
    private TextureRegion[] cells;
    private float cellW;
    private int spacing;
    private int anchor;
    private String text = "";

    private Object target;
    private Method getter;
    private ValueChangeListener listener;
    private Object value;

    public GNumSprite(TextureRegion strip, int num, int spacing) {
        this(strip, String.valueOf(num), "", spacing, 0);
    }

    public GNumSprite(TextureRegion strip, int num, int spacing, int anchor) {
        this(strip, String.valueOf(num), "", spacing, anchor);
    }

    public GNumSprite(TextureRegion strip, int num, String extraChars, int spacing, int anchor) {
        this(strip, String.valueOf(num), extraChars, spacing, anchor);
    }

    public GNumSprite(TextureRegion strip, String text, String extraChars, int spacing, int anchor) {
        this.spacing = spacing;
        this.anchor = anchor;
        // A shown number, often drawn over its button (prices): touches pass through to what lies below.
        setTouchable(Touchable.disabled);
        setAtlasRegion(strip, extraChars);
        setNum(text);
    }

    /** Cuts the strip into cells by u/v, which keeps the flip of atlas regions. */
    public void setAtlasRegion(TextureRegion strip, String extraChars) {
        chars = DIGITS + extraChars;
        int n = chars.length();
        cells = new TextureRegion[n];
        float u = strip.getU(), du = (strip.getU2() - u) / n;
        for (int i = 0; i < n; i++)
            cells[i] = new TextureRegion(strip.getTexture(), u + du * i, strip.getV(), u + du * (i + 1), strip.getV2());
        cellW = strip.getRegionWidth() / (float) n;
        setHeight(strip.getRegionHeight());
        updateWidth();
    }

    public void setNum(int num) {
        setNum(String.valueOf(num));
    }

    public void setNum(String text) {
        this.text = text;
        updateWidth();
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    private void updateWidth() {
        int n = 0;
        for (int i = 0; i < text.length(); i++)
            if (chars.indexOf(text.charAt(i)) >= 0)
                n++;
        setWidth(n == 0 ? 0 : n * cellW + (n - 1) * spacing);
    }

    /** Puts the centre of the text box at (x, y), whatever the anchor. */
    public void setCenterPosition(float x, float y) {
        setPosition(x - getWidth() / 2 + getWidth() * (anchor / 3) / 2, y - getHeight() / 2 + getHeight() * (anchor % 3) / 2);
    }

    /** Shows the int that target.getter() returns, polled each act. The setter name is not used. */
    public void bindIntValue(Object target, String getter, String setter, ValueChangeListener listener) {
        bind(target, getter, listener);
    }

    /** Shows the String that target.getter() returns, polled each act. The setter name is not used. */
    public void bindStringValue(Object target, String getter, String setter, ValueChangeListener listener) {
        bind(target, getter, listener);
    }

    private void bind(Object target, String getter, ValueChangeListener listener) {
        try {
            this.getter = ClassReflection.getMethod(target.getClass(), getter);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
        this.target = target;
        this.listener = listener;
        this.value = null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (getter == null)
            return;
        Object v;
        try {
            v = getter.invoke(target);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
        if (v != null && !v.equals(value)) {
            value = v;
            setNum(v.toString());
            if (listener != null)
                listener.valueChanged(this, v);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float dx = -getWidth() * (anchor / 3) / 2, dy = -getHeight() * (anchor % 3) / 2;
        float x = getX(), y = getY(), ox = getOriginX(), oy = getOriginY(), h = getHeight();
        for (int i = 0; i < text.length(); i++) {
            int k = chars.indexOf(text.charAt(i));
            if (k < 0)
                continue;
            batch.draw(cells[k], x + dx, y + dy, ox - dx, oy - dy, cellW, h, getScaleX(), getScaleY(), getRotation());
            dx += cellW + spacing;
        }
    }
}
