package com.sg.cyvidex;

import java.lang.reflect.Field;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sg.cyvidex.gameLogic.game.GUserData;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.frame.CommonUtils;
import com.sg.cyvidex.gameLogic.scene.frame.UIFrameImpl;
import com.sg.cyvidex.gameLogic.scene.group.BroadcastGroup;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;

/** Helpers of the plane, warehouse and advance job tests. */
public abstract class DepotJobBase extends GameTestBase {

    /**
     * The main menu with the broadcast read, the max rank raised past the screens' gates as the
     * frame's key P does, and the ten equipment and one material of a ten-draw in the depot.
     */
    protected static void menuWithDepot() throws Exception {
        enterMainMenu();
        BroadcastGroup b;
        while ((b = gl(() -> find(BroadcastGroup.class))) != null) {
            tap(within(b, SimpleButton.class));
            Thread.sleep(300);
        }
        int size = gl(() -> {
            for (int i = 0; i < 2; i++)
                GUserData.getUserData().maxRankUp();
            new NetUtil.Request().treasureHunt10();
            return GUserData.getUserData().getBag().size;
        });
        waitFor(() -> GUserData.getUserData().getBag().size == size + 11, 30);
    }

    /**
     * Taps a once no request runs, it and its parents have ended their actions (slides, fades) and
     * nothing (a toast) covers it.
     */
    protected static void press(Actor a) throws Exception {
        Field toasts = CommonUtils.class.getDeclaredField("toastGroup");
        toasts.setAccessible(true);
        waitFor(() -> {
            // a toast opens from zero height, so it may cover the button only after this check
            if (find(NetView.class) != null || ((Group) toasts.get(null)).hasChildren()) return false;
            for (Actor p = a; p != null; p = p.getParent())
                if (p.hasActions()) return false;
            Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            Actor hit = a.getStage() == null ? null : a.getStage().hit(v.x, v.y, true);
            return hit != null && hit.isDescendantOf(a);
        }, 10);
        tap(a);
    }

    /** Taps bottom-bar button i of the main-menu frame. */
    protected static void menuButton(int i) throws Exception {
        press(gl(() -> ((UIFrameImpl) screen()).getBtns()[i]));
    }

    /** The first visible actor of the type inside g (breadth first), or null. Call on the GL thread. */
    protected static <T extends Actor> T within(Group g, Class<T> type) {
        Array<Actor> all = new Array<Actor>(g.getChildren());
        for (int i = 0; i < all.size; i++) {
            Actor a = all.get(i);
            if (type.isInstance(a) && a.isVisible()) return type.cast(a);
            if (a instanceof Group) all.addAll(((Group) a).getChildren());
        }
        return null;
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

    protected static float stageY(Actor a) throws Exception {
        return gl(() -> a.localToStageCoordinates(new Vector2()).y);
    }
}
