package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.sg.cyvidex.GMain;
import com.sg.cyvidex.core.transitions.GTransition;

/**
 * A screen built on GStage. show clears the stage and calls init; hide calls dispose and clears the
 * stage. Per-frame logic goes in run, which a screen registers as the "runScreen" update service
 * itself. Input the stage leaves unhandled arrives in the g* methods, in stage coordinates.
 */
public abstract class GScreen implements Screen {

    private GDirectedGame game;
    private boolean touchEffect;

    public void setGame(GDirectedGame game) {
        this.game = game;
    }

    public abstract void init();

    public void run(float delta) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void show() {
        GStage.clearStage();
        GStage.setScreen(this);
        init();
    }

    @Override
    public void hide() {
        dispose();
        showTouchEffect(false);
        GStage.clearStage();
    }

    @Override
    public void render(float delta) {
        GStage.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        GStage.resize(width, height);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void backKeyPressed() {
        gKeyDown(Input.Keys.BACK);
    }

    public boolean gKeyDown(int keycode) {
        return false;
    }

    public boolean gKeyUp(int keycode) {
        return false;
    }

    public boolean gTouchDown(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean gTouchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public boolean gTouchDragged(int x, int y, int pointer) {
        return false;
    }

    /** A touch that went down and up on the same actor; event.getTarget() is that actor. */
    public void gClick(InputEvent event, float x, float y) {
    }

    /** While on, every touch-down shows an expanding, fading ring on GLayer.top. */
    public void showTouchEffect(boolean show) {
        touchEffect = show;
    }

    boolean isShowTouchEffect() {
        return touchEffect;
    }

    void touchEffect(float x, float y) {
        GStage.addToLayer(GLayer.top, new TouchRing(x, y));
    }

    public void setScreen(GScreen next) {
        setScreen(next, null);
    }

    public void setScreen(GScreen next, GTransition transition) {
        (game != null ? game : GMain.me).setScreen(next, transition);
    }

    public void addToLayer(GLayer layer, Actor actor) {
        GStage.addToLayer(layer, actor);
    }

    public TextureAtlas getTextureAtlas(String packName) {
        return GAssetsManager.getTextureAtlas(packName);
    }

    private static class TouchRing extends Actor {
        private static final float TIME = 0.3f;
        private static final Color color = new Color();
        private float time;

        TouchRing(float x, float y) {
            setPosition(x, y);
            setTouchable(Touchable.disabled);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            time += delta;
            if (time >= TIME)
                remove();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float p = Math.min(time / TIME, 1);
            color.set(getColor());
            color.a *= parentAlpha * (1 - p);
            GShapeTools.drawCircle(batch, color, getX(), getY(), 10 + 30 * p, false);
        }
    }
}
