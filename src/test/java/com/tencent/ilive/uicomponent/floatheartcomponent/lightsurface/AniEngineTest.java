package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hearts' animation engine takes its drawing view out of the container while paused and puts
 * it back when resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AniEngineTest {

    @Test
    public void aResumedEngineDrawsInItsContainerAgain() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        IAniEngine engine = AniEngineFactory.create(container);
        engine.start5();
        engine.resume();
        engine.pause();
        assertEquals(0, container.getChildCount());

        engine.resume();
        assertEquals(1, container.getChildCount());
        assertSame(((AniEngine) engine).surfaceView, container.getChildAt(0));
    }
}
