/*
 * Checks the title screen against the test server: the config answer and notice download, the
 * views opened by the debug keys, and that logging in needs a check server set through key U.
 * JUnit runs the tests in name order, so a_ runs before b_ and b_ before c_. The helpers drive
 * input and look-ups: tapAt sends a touch at a stage point, anim reads a skeleton's current
 * animation, findIn and first search actor and Swing trees depth first, and answerInput fills in
 * and confirms the launcher's Swing input dialog.
 */
package com.sg.cyvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.sg.cyvidex.core.util.GStage;
import com.sg.cyvidex.gameLogic.scene.CGScreen;
import com.sg.cyvidex.gameLogic.scene.OpenScreen;
import com.sg.cyvidex.gameLogic.scene.frame.SimpleButton;
import com.sg.cyvidex.gameLogic.scene.group.AwardUI;
import com.sg.cyvidex.gameLogic.scene.group.RankInfoGroup;
import com.sg.quaroro.NetUtil;
import com.sg.quaroro.NetView;
import com.spine.SimpleSkeletonActor;

/** Jobs 1-2: the title screen after loading (config answer, notice), its debug keys, and the check server a login needs. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleScreenTest extends GameTestBase {

    /**
     * Waits until both the config request and the notice download are finished, then compares the
     * notice file on disk with the server's copy, both decoded as UTF-8.
     */
    @Test
    public void a_configAnswerSetsCheckServerAndNoticeIsDownloaded() throws Exception {
        // the config request's view goes once it is answered, the notice download's once that is done
        waitFor(() -> find(NetView.class) == null && find(com.sg.quaroro.DownLoadView.class) == null, 30);
        assertEquals("127.0.0.1:" + server.getPort(), NetUtil.urlCheck);
        File notice = new File(System.getProperty("user.home"), "daydayup_notice/notice.txt");
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/files/notice.txt").openStream()) {
            assertEquals(new String(in.readAllBytes(), "UTF-8"), new String(Files.readAllBytes(notice.toPath()), "UTF-8"));
        }
        assertEquals(1, (int) gl(() -> Gdx.app.getPreferences("fileclient").getInteger("daydayup_notice.code")));
        assertNotNull(gl(() -> find(SimpleButton.class)));
    }

    @Test
    public void b_debugKeysShowTheirViews() throws Exception {
        // Key H opens a sweep result view on its own.
        key(Input.Keys.H);
        RankInfoGroup.WipeoutUI wipeout = gl(() -> find(RankInfoGroup.WipeoutUI.class));
        assertNotNull(wipeout);
        tapAt(240, 100); // on its mask, which closes it
        waitFor(() -> wipeout.getStage() == null, 5);

        key(Input.Keys.T);
        AwardUI award = gl(() -> find(AwardUI.class));
        assertNotNull(award);
        tap(gl(() -> findIn(award, SimpleButton.class)));
        waitFor(() -> award.getStage() == null, 5);

        // Key E shows the pilot skeleton in its locked animation. Key W switches it to the
        // unlocked loop, and key A plays the unlock animation once, after which it returns to the
        // unlocked loop.
        key(Input.Keys.E);
        SimpleSkeletonActor pilot = gl(() -> find(SimpleSkeletonActor.class));
        assertEquals("0_locked", gl(() -> anim(pilot)));
        key(Input.Keys.W);
        assertEquals("1_unlocked", gl(() -> anim(pilot)));
        key(Input.Keys.A);
        assertEquals("4_unlock", gl(() -> anim(pilot)));
        waitFor(() -> anim(pilot).equals("1_unlocked"), 5); // after one pass
        // A second press of E swaps the actor: the old one leaves the stage while a new skeleton
        // is found.
        key(Input.Keys.E);
        waitFor(() -> pilot.getStage() == null && find(SimpleSkeletonActor.class) != null, 5);

        // Key R clears the user: the stored userid becomes -1, a toast confirms it, and the title
        // screen stays current.
        key(Input.Keys.R);
        assertEquals(-1, (int) gl(() -> Gdx.app.getPreferences("prefbs").getInteger("userid", 0)));
        waitFor(() -> shows("用户清理成功"), 5);
        assertTrue(gl(() -> screen() instanceof OpenScreen));
    }

    @Test
    public void c_loginNeedsTheCheckServerThatKeyUSets() throws Exception {
        // An empty check server makes login fail with the no-network toast, and no request view is
        // opened.
        key(Input.Keys.U);
        answerInput("");
        assertEquals("", NetUtil.urlCheck);
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> shows("无网络"), 10);
        assertTrue(gl(() -> screen() instanceof OpenScreen && find(NetView.class) == null));

        // Setting the check server back to the test server lets the same button reach the CG
        // screen with a positive stored userid.
        key(Input.Keys.U);
        answerInput("127.0.0.1:" + server.getPort());
        tap(gl(() -> find(SimpleButton.class)));
        waitFor(() -> screen() instanceof CGScreen, 30);
        assertTrue(gl(() -> Gdx.app.getPreferences("prefbs").getInteger("userid", -1)) > 0);
    }

    static void tapAt(float x, float y) throws Exception {
        gl(() -> {
            // Touch events take screen coordinates, so the stage point is converted first. Down
            // and up go to pointer 0 and button 0 inside one gl call.
            Vector2 p = GStage.getStage().stageToScreenCoordinates(new Vector2(x, y));
            Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    static String anim(SimpleSkeletonActor a) {
        // Reads track 0 only, and throws if that track has no current entry.
        return a.getState().getCurrent(0).getAnimation().getName();
    }

    static <T extends Actor> T findIn(Group g, Class<T> type) {
        // Pre-order search in child order; returns the first match at any depth, or null.
        for (Actor a : g.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
            T t = a instanceof Group ? findIn((Group) a, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Types into the launcher's input dialog and confirms it. */
    static void answerInput(String text) throws Exception {
        // Polls for up to 100 rounds of about 100 ms each before failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    // The Swing components are changed on the event dispatch thread. The OK button
                    // is matched by the look and feel's own OK text, and the text field is the
                    // first one found.
                    SwingUtilities.invokeAndWait(() -> {
                        first(w, JTextField.class, null).setText(text);
                        first(w, JButton.class, UIManager.getString("OptionPane.okButtonText")).doClick();
                    });
                    Thread.sleep(300); // the answer reaches the game through postRunnable
                    gl(() -> null);
                    return;
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no input dialog");
    }

    static <T extends Component> T first(Component c, Class<T> type, String text) {
        // A non-null text is only checked on JButton instances, so it must be passed with JButton
        // as the type. The component itself is tested before its children.
        if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = first(k, type, text);
                if (t != null) return t;
            }
        return null;
    }
}
