package com.sg.cyvidex.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one scene2d stage of the game: a y-down world of gameWidth x gameHeight fitted to the screen,
 * one group per GLayer, the per-frame update services and the input routing to the current screen.
 */
public final class GStage {

    /** Called every frame before the stage acts. Returning true means finished: the service is dropped. */
    public interface GUpdateService {
        boolean update(float delta);
    }

    /**
     * Draws over the letterbox gutters. pad is the world coordinate of the screen's left (or top)
     * edge, so it is 0 or negative.
     */
    public interface GStageBorder {
        void drawVerticalBorder(SpriteBatch batch, float height, float pad);

        void drawHorizontalBorder(SpriteBatch batch, float width, float pad);
    }

    private static Stage stage;
    private static PolygonSpriteBatch batch;
    private static SpriteBatch borderBatch;
    private static GStageBorder border;
    private static int gameWidth, gameHeight, offsetX, offsetY;
    private static float speedScale = 1;
    private static GScreen screen;
    // Kept across dispose: services registered by static initialisers register only once.
    private static final LinkedHashMap<String, GUpdateService> services = new LinkedHashMap<String, GUpdateService>();
    private static final Vector2 tmp = new Vector2();

    /** Routes what the stage did not handle to the current screen, in stage coordinates. */
    private static final InputAdapter screenInput = new InputAdapter() {
        @Override
        public boolean keyDown(int keycode) {
            return screen != null && screen.gKeyDown(keycode);
        }

        @Override
        public boolean keyUp(int keycode) {
            return screen != null && screen.gKeyUp(keycode);
        }

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            toStage(x, y);
            return screen != null && screen.gTouchDown((int) tmp.x, (int) tmp.y, pointer, button);
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            toStage(x, y);
            return screen != null && screen.gTouchUp((int) tmp.x, (int) tmp.y, pointer, button);
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            toStage(x, y);
            return screen != null && screen.gTouchDragged((int) tmp.x, (int) tmp.y, pointer);
        }
    };

    /** Sees every touch before the stage (never handles it): touch effect and GScreen.gClick. */
    private static final InputAdapter touchWatcher = new InputAdapter() {
        private Actor downActor;
        private int downX, downY;

        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            toStage(x, y);
            if (screen != null && screen.isShowTouchEffect())
                screen.touchEffect(tmp.x, tmp.y);
            downActor = stage.hit(tmp.x, tmp.y, true);
            downX = x;
            downY = y;
            return false;
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            Actor down = downActor;
            downActor = null;
            if (screen == null || down == null || Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10)
                return false;
            toStage(x, y);
            if (stage.hit(tmp.x, tmp.y, true) != down)
                return false;
            InputEvent event = new InputEvent();
            event.setType(InputEvent.Type.touchUp);
            event.setStage(stage);
            event.setTarget(down);
            event.setListenerActor(down);
            event.setStageX(tmp.x);
            event.setStageY(tmp.y);
            event.setPointer(pointer);
            event.setButton(button);
            screen.gClick(event, tmp.x, tmp.y);
            return false;
        }
    };

    private static void toStage(int x, int y) {
        stage.screenToStageCoordinates(tmp.set(x, y));
    }

    public static void init(int gameWidth, int gameHeight, int offsetX, int offsetY, GStageBorder border) {
        GStage.gameWidth = gameWidth;
        GStage.gameHeight = gameHeight;
        GStage.offsetX = offsetX;
        GStage.offsetY = offsetY;
        GStage.border = border;

        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(true, gameWidth, gameHeight);
        batch = new PolygonSpriteBatch();
        borderBatch = new SpriteBatch();
        stage = new Stage(new FitViewport(gameWidth, gameHeight, camera), batch);
        for (GLayer layer : GLayer.values()) {
            GLayerGroup group = new GLayerGroup();
            layer.setGroup(group);
            stage.addActor(group);
        }
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.input.setInputProcessor(new InputMultiplexer(GDevice.getInputProcessor(), touchWatcher, stage, screenInput));
    }

    public static Stage getStage() {
        return stage;
    }

    /** Sets the screen that gets the gKey*, gTouch* and gClick calls. */
    static void setScreen(GScreen current) {
        screen = current;
    }

    public static void addToLayer(GLayer layer, Actor actor) {
        layer.getGroup().addActor(actor);
    }

    /** Drops the children and actions of one layer; its position stays. */
    public static void clearLayer(GLayer layer) {
        Group group = layer.getGroup();
        group.clearChildren();
        group.clearActions();
    }

    public static void clearStage() {
        for (GLayer layer : GLayer.values()) {
            GLayerGroup group = (GLayerGroup) layer.getGroup();
            clearLayer(layer);
            group.setPosition(0, 0);
            group.setPause(false);
            group.setSpeed(1);
        }
        stage.unfocusAll();
    }

    /** A service under a name already registered replaces it. */
    public static void registerUpdateService(String name, GUpdateService service) {
        services.put(name, service);
    }

    public static void removeUpdateService(String name) {
        services.remove(name);
    }

    public static void removeUpdateService(GUpdateService service) {
        services.values().remove(service);
    }

    /** Scales the delta of the whole game, e.g. 2 while rushing. */
    public static void setSpeedScale(float scale) {
        speedScale = scale;
    }

    /** The frame time, at most 0.1 s (long frames come from synchronous loads), times the speed scale. */
    public static float getDelta() {
        return Math.min(Gdx.graphics.getDeltaTime(), 0.1f) * speedScale;
    }

    public static void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // A snapshot: a service may change screens, which registers and removes services.
        for (Map.Entry<String, GUpdateService> entry : new ArrayList<Map.Entry<String, GUpdateService>>(services.entrySet())) {
            GUpdateService service = entry.getValue();
            if (service.update(delta))
                services.remove(entry.getKey(), service);   // not a service that replaced it meanwhile
        }

        stage.act(delta);
        Viewport viewport = stage.getViewport();
        viewport.apply();
        stage.draw();
        drawBorder(viewport);
        GScreenshotFactory.capture();
    }

    private static void drawBorder(Viewport viewport) {
        int sx = viewport.getScreenX(), sy = viewport.getScreenY();
        if (border == null || (sx <= 0 && sy <= 0))
            return;
        float padX = -sx * viewport.getWorldWidth() / viewport.getScreenWidth();
        float padY = -sy * viewport.getWorldHeight() / viewport.getScreenHeight();
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        borderBatch.getProjectionMatrix().setToOrtho(padX, gameWidth - padX, gameHeight - padY, padY, -1, 1);
        borderBatch.begin();
        if (sx > 0)
            border.drawVerticalBorder(borderBatch, gameHeight, padX);
        if (sy > 0)
            border.drawHorizontalBorder(borderBatch, gameWidth, padY);
        borderBatch.end();
    }

    public static void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stage.getCamera().translate(offsetX, offsetY, 0);
    }

    public static void dispose() {
        for (GLayer layer : GLayer.values())
            layer.getGroup().clear();
        stage.dispose();
        batch.dispose();
        borderBatch.dispose();
        stage = null;
        screen = null;
    }
}
