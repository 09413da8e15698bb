package com.daimajia.androidanimations.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoYoTest {

    @Test
    public void bounceInLeftMovesTheViewInAndReportsItsEnd() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 50);
        final AtomicBoolean ended = new AtomicBoolean();

        YoYo.YoYoString handle = YoYo.with(Techniques.BounceInLeft).duration(300L).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                ended.set(true);
            }
        }).playOn(view);

        assertTrue(handle.isStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.getTranslationX() < 0 || view.getTranslationX() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ended.get());
        assertFalse(handle.isRunning());
        assertEquals(0f, view.getTranslationX(), 0.001f);
        assertEquals(1f, view.getAlpha(), 0.001f);
    }
}
