package com.sg.cyvidex;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.core.util.GDirectedGame;
import com.sg.cyvidex.core.util.GScreen;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.MainMenuScreen;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.BroadcastGroup;
import com.sg.quaroro.DownLoadView;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;
import com.sg.server.GameServer;

/**
 * Starts the game as DesktopLauncher does, in a window (a display is needed), against the server
 * stand-in in this JVM, with a fresh home folder for its preferences. Tests drive it through the
 * input processor, as a player's touches and keys arrive.
 */
public abstract class GameTestBase {

    protected static GameServer server;

    @BeforeClass
    public static void startGame() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("cyvidex-home").toString());
        server = GameServer.start(0);
        System.setProperty("server", "127.0.0.1:" + server.getPort());
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
        game.setDaemon(true);
        game.start();
        waitFor(() -> screen() instanceof OpenScreen, 90);
    }

    @AfterClass
    public static void stopGame() {
        if (Gdx.app != null) Gdx.app.exit();
        if (server != null) server.stop();
    }

    /**
     * Reaches the main menu as a returning player: a new player signs in (intro clips), wins rank
     * 1 through the result request a won rank sends, goes back to the title and signs in again.
     */
    protected static void enterMainMenu() throws Exception {
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof CGScreen, 30);
        gl(() -> {
            new NetUtil.Request().storyAccount((byte) 1, 0, 0, 3, 5000);
            return null;
        });
        waitFor(() -> find(NetView.class) == null, 10);
        gl(() -> {
            GMain.me.setScreen(new OpenScreen());
            return null;
        });
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof MainMenuScreen, 30);
    }

    /** The main menu (enterMainMenu) with its broadcast notice closed. */
    protected static void toMainMenu() throws Exception {
        enterMainMenu();
        closeNotice();
    }

    /** Waits for the broadcast notice and closes it with its button. */
    protected static void closeNotice() throws Exception {
        waitFor(() -> find(BroadcastGroup.class) != null, 10);
        Actor ok = field(gl(() -> find(BroadcastGroup.class)), "btn");
        settle(ok.getParent());
        tap(ok);
        waitFor(() -> find(BroadcastGroup.class) == null, 10);
    }

    /** Runs c on the GL thread and returns its result. */
    protected static <T> T gl(Callable<T> c) throws Exception {
        while (Gdx.app == null) Thread.sleep(50);
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
            done.countDown();
        });
        if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("GL thread did not answer");
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Waits until cond holds on the GL thread. */
    protected static void waitFor(Callable<Boolean> cond, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && Boolean.TRUE.equals(gl(cond))) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out after " + seconds + " s; screen " + gl(GameTestBase::screen));
    }

    protected static GScreen screen() throws Exception {
        Field f = GDirectedGame.class.getDeclaredField("currScreen");
        f.setAccessible(true);
        return GMain.me == null ? null : (GScreen) f.get(GMain.me);
    }

    /** The first visible actor of the type on the stage, or null. Call on the GL thread. */
    protected static <T extends Actor> T find(Class<T> type) {
        Array<Actor> all = new Array<>();
        all.add(GStage.getStage().getRoot());
        for (int i = 0; i < all.size; i++) {
            Actor a = all.get(i);
            if (type.isInstance(a) && a.isVisible()) return type.cast(a);
            if (a instanceof Group) all.addAll(((Group) a).getChildren());
        }
        return null;
    }

    /**
     * Touches the actor's centre and lets go, through the game's input processor, once no request
     * or download overlay covers the screen.
     */
    protected static void tap(Actor a) throws Exception {
        waitFor(() -> find(NetView.class) == null && find(DownLoadView.class) == null, 30);
        gl(() -> {
            Vector2 p = GStage.getStage().stageToScreenCoordinates(
                    a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
            InputProcessor in = Gdx.input.getInputProcessor();
            in.touchDown((int) p.x, (int) p.y, 0, 0);
            in.touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    /**
     * Taps a once no request runs, it and its parents have ended their actions (slides, fades) and
     * nothing (a toast) covers it.
     */
    protected static void press(Actor a) throws Exception {
        waitFor(() -> {
            // a toast opens from zero height, so it may cover the button only after this check
            if (find(NetView.class) != null || toastShows()) return false;
            for (Actor p = a; p != null; p = p.getParent())
                if (p.hasActions()) return false;
            Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            Actor hit = a.getStage() == null ? null : a.getStage().hit(v.x, v.y, true);
            return hit != null && hit.isDescendantOf(a);
        }, 10);
        tap(a);
    }

    /** A field of o, private or not, as the screens keep their buttons. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits until the group's opening animations are over, so taps land where its buttons rest. */
    protected static void settle(Group g) throws Exception {
        waitFor(() -> {
            Array<Actor> all = new Array<Actor>();
            all.add(g);
            for (int i = 0; i < all.size; i++) {
                if (all.get(i).getActions().size > 0) return false;
                if (all.get(i) instanceof Group) all.addAll(((Group) all.get(i)).getChildren());
            }
            return true;
        }, 10);
    }

    /** Whether a visible label on the stage shows the text. Call on the GL thread. */
    protected static boolean shows(String text) {
        return shows(null, text);
    }

    /** Whether a visible label under root (null: the stage) shows the text. Call on the GL thread. */
    protected static boolean shows(Group root, String text) {
        Array<Actor> all = new Array<Actor>();
        all.add(root != null ? root : GStage.getStage().getRoot());
        for (int i = 0; i < all.size; i++) {
            Actor a = all.get(i);
            if (!a.isVisible()) continue;
            if (a instanceof Label && ((Label) a).getText().toString().contains(text)) return true;
            if (a instanceof Group) all.addAll(((Group) a).getChildren());
        }
        return false;
    }

    /** Whether a toast shows (a toast takes touches while it does). Call on the GL thread. */
    protected static boolean toastShows() throws Exception {
        Field f = CommonUtils.class.getDeclaredField("toastGroup");
        f.setAccessible(true);
        return ((Group) f.get(null)).hasChildren();
    }

    /** Waits until no toast covers the screen. */
    protected static void noToast() throws Exception {
        waitFor(() -> !toastShows(), 5);
    }

    protected static void key(int keycode) throws Exception {
        gl(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
            return null;
        });
    }
}
