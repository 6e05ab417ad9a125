/*
 * Drives a LoadingGroup by hand inside a headless application. The listener's begin queues six
 * custom loads that each sleep 30 ms, and the test calls act in steps of 1/60 s until end reports
 * progress 100. The calls and progress lists record the callbacks in order, so the asserts can
 * check that begin comes first, that end comes once at 100, and that progress never drops.
 */
package com.sg.cyvidex.gameLogic.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sg.cyvidex.core.util.GAssetsManager;

/** The loading screen's driver: begin once, progress climbing to 100, then end (the screen switch) exactly once. */
public class LoadingGroupTest {

    @Test
    public void progressReachesHundredThenEndsOnce() throws Exception {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
        });
        // Final, because the anonymous listener captures both lists.
        final List<String> calls = new ArrayList<String>();
        final List<Float> progress = new ArrayList<Float>();
        LoadingGroup group = new LoadingGroup();
        group.addLoadingListener(new LoadingGroup.LoadingListener() {
            public void begin() {
                calls.add("begin");
                // Six loads of 30 ms each spread loading over several frames, so at least one
                // update reports less than 100.
                for (int i = 0; i < 6; i++)
                    GAssetsManager.loadCustomData("data/t" + i, (name, file) -> {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                        }
                        // Each loader returns the name it was given, so the data stored for
                        // "data/t5" is that string, which the last assert checks.
                        return name;
                    });
            }

            public void end() {
                // Records the last progress seen, which shows that update(100) arrived before end.
                calls.add("end at " + progress.get(progress.size() - 1));
            }

            public void update(float p) {
                progress.add(p);
            }
        });
        // Runs at most 400 frames with 5 ms pauses and stops as soon as end has fired at 100.
        for (int i = 0; i < 400 && !calls.contains("end at 100.0"); i++) {
            group.act(1 / 60f);
            Thread.sleep(5);
        }
        // Five more frames give end a chance to fire again, and the size assert checks that it
        // does not.
        for (int i = 0; i < 5; i++)
            group.act(1 / 60f);
        app.exit();
        assertEquals("begin", calls.get(0));
        assertEquals("end at 100.0", calls.get(1));
        assertEquals(2, calls.size());
        assertTrue(progress.get(0) < 100);
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i) >= progress.get(i - 1));
        assertEquals("data/t5", GAssetsManager.getCustomData("data/t5", null));
    }
}
