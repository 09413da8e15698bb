package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hearts' animation engines take their drawing view out of the container while paused and put
 * it back when resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AniEngineTest {

    private static void pausedAndResumed(IAniEngine engine, FrameLayout container) {
        engine.start5();
        engine.resume();
        engine.pause();
        assertEquals(0, container.getChildCount());
        engine.resume();
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aResumedEngineDrawsInItsContainerAgain() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        AniEngine engine = (AniEngine) AniEngineFactory.create(container);
        pausedAndResumed(engine, container);
        assertSame(engine.surfaceView, container.getChildAt(0));

        // the engine that draws on the UI thread gets a worker again
        container = new FrameLayout(RuntimeEnvironment.getApplication());
        AniEngineOnUIThread onUiThread = (AniEngineOnUIThread) AniEngineFactory.createOnUIThread(container);
        pausedAndResumed(onUiThread, container);
        assertSame(onUiThread.aniView, container.getChildAt(0));
        assertTrue(onUiThread.running && onUiThread.thread.isAlive());
        onUiThread.stop();
    }
}
