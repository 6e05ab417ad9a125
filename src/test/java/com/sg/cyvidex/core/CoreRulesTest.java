/*
 * Checks, under a headless libGDX application, that JSON action scripts build scene2d actions and
 * that GRes paths lead to files that exist. The script tests write JSON to a temp file and load it
 * through GActionScript. They then drive an Actor with act(delta) and compare its position and
 * rotation with hand-worked timings. The remaining tests load every shipped script named in a
 * fixed list and probe one file per asset folder. The application is created once before all tests
 * and exited after them.
 */
package com.sg.cyvidex.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.sg.cyvidex.core.action.GActionScript;
import com.sg.cyvidex.core.util.GRes;

/** Action scripts (parsing, nesting, refusals, the shipped scripts) and where GRes finds the assets. */
public class CoreRulesTest {
    /**
     * Shared by every test in the class and kept so that exit() can shut it down.
     */
    private static HeadlessApplication app;

    @BeforeClass
    public static void start() {
        // An empty listener is enough, because the tests need the backend set up but no per-frame
        // logic.
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    @AfterClass
    public static void exit() {
        app.exit();
    }

    /**
     * Writes the JSON as UTF-8 to a temp file that is removed when the JVM exits, then loads it.
     * Each test can therefore state its script inline.
     */
    static GActionScript script(String json) throws Exception {
        File f = File.createTempFile("script", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.getBytes("UTF-8"));
        return new GActionScript(new FileHandle(f));
    }

    @Test
    public void nestedScriptsBuildANewActionEachTime() throws Exception {
        // Key a runs moveTo(10,20) over 1 s. Next, a 0.5 s delay runs in parallel with a 0.5 s
        // linear 90 degree turn. Last, a zero-duration 1 px moveBy repeats forever. Key b is a
        // one-argument alpha.
        GActionScript s = script("{\"a\":[\"sequence\",[\"moveTo\",10,20,1],[\"parallel\",[\"delay\",0.5],"
                + "[\"rotateBy\",90,0.5,\"linear\"]],[\"forever\",[\"moveBy\",1,0,0]]],\"b\":[\"alpha\",0.5]}");
        assertArrayEquals(new String[]{"a", "b"}, s.getKeys());
        assertNull(s.getAction("c"));
        // Each lookup must build a fresh action object, so one key can be handed to several
        // actors.
        assertNotSame(s.getAction("a"), s.getAction("a"));
        Actor actor = new Actor();
        actor.addAction(s.getAction("a"));
        // Half of the 1 s moveTo, from (0,0) halfway to (10,20), gives (5,10).
        actor.act(0.5f);
        assertEquals(5, actor.getX(), 0.01f);
        assertEquals(10, actor.getY(), 0.01f);
        // This completes the move at (10,20), and the parallel step comes next.
        actor.act(0.5f);
        actor.act(0.25f);
        // After 0.25 s of the 0.5 s linear turn, the actor has reached half of 90 degrees.
        assertEquals(45, actor.getRotation(), 0.01f);
        actor.act(0.25f);
        assertEquals(90, actor.getRotation(), 0.01f);
        // Each of these two calls adds 1 px through the forever loop. x goes from 10 to 12 while y
        // stays at 20.
        actor.act(0.1f);
        actor.act(0.1f);
        assertEquals(12, actor.getX(), 0.01f);     // forever goes on
        assertEquals(20, actor.getY(), 0.01f);
    }

    @Test
    public void unknownActionsAndWrongArgumentsAreRefused() throws Exception {
        // Each key breaks one rule: an unknown action name, too few arguments, a string where a
        // number belongs, a dotted name that is no known action, and an unknown action nested two
        // levels deep.
        GActionScript s = script("{\"name\":[\"fly\",1],\"args\":[\"moveTo\",1],\"type\":[\"moveBy\",\"x\",0,1],"
                + "\"cls\":[\"com.nowhere.Foo.bar\"],\"nested\":[\"sequence\",[\"delay\",1],[\"parallel\",[\"nope\"]]]}");
        // fail(key) runs only if getAction returns normally, so the failure message names the key
        // that was wrongly accepted.
        for (String key : s.getKeys()) {
            try {
                s.getAction(key);
                fail(key);
            } catch (GdxRuntimeException expected) {
            }
        }
    }

    @Test
    public void everyScriptTheMapsLoadBuilds() {
        // The list has 98 script files: four fixed names, 0..48, boss1..24, wujin1..15 and
        // longtao1..6. Every key in each file must build a non-null action.
        List<String> names = new ArrayList<String>(Arrays.asList("juqing", "wujindaodan", "wujinjiangli", "wujinyunshi"));
        for (int i = 0; i <= 48; i++)
            names.add("" + i);
        for (int i = 1; i <= 24; i++)
            names.add("boss" + i);
        for (int i = 1; i <= 15; i++)
            names.add("wujin" + i);
        for (int i = 1; i <= 6; i++)
            names.add("longtao" + i);
        for (String name : names) {
            GActionScript s = new GActionScript(GRes.openFileHandle(GRes.getActionPath(name + ".json")));
            for (String key : s.getKeys())
                assertNotNull(name + " " + key, s.getAction(key));
        }
    }

    @Test
    public void resPathsFindTheAssets() {
        // A map name resolves to the same path with or without the .map extension.
        assertEquals(GRes.getMapPath("12"), GRes.getMapPath("12.map"));
        // One file is probed per asset folder. The last entry adds a doubled slash after the
        // animation folder, and the file must still be found.
        for (String path : new String[]{GRes.getMapPath("12"), GRes.getActionPath("boss3.json"),
                GRes.getDataPath("db.pak"), GRes.getDataPath("shooter.pak"), GRes.getDecPath("0-a"),
                GRes.getParticlePath("p0/boom_s.px"), GRes.getAnimationPath("list.txt"),
                GRes.getFontPath("font1.fnt"), GRes.getTextureAtlasPath("ui/play.pack"),
                GRes.getAnimationPath("") + "//list.txt"})
            assertTrue(path, GRes.openFileHandle(path).exists());
    }
}
