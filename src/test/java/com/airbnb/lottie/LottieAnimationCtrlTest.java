package com.airbnb.lottie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.airbnb.lottie.model.LottieCompositionCache;
import com.airbnb.lottie.utils.LottieAnimationCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LottieAnimationCtrlTest {

    @Test
    public void preloadedAnimationIsShownAndPlayedByTheController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnimationPreloader.preload(app, "live_loading.json", CacheStrategy.Strong);
        long end = System.currentTimeMillis() + 5000;
        while (AnimationPreloader.getPreloadingKeys().contains("live_loading.json") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimationView view = new LottieAnimationView(activity);
        activity.setContentView(view);
        LottieAnimationCtrl ctrl = new LottieAnimationCtrl(view);
        ctrl.setAnimation("live_loading.json");
        end = System.currentTimeMillis() + 5000;
        while (view.getComposition() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The view shows the very composition the preloader put in the cache.
        assertNotNull(view.getComposition());
        assertSame(LottieCompositionCache.getInstance().get("asset_live_loading.json"), view.getComposition());

        final java.util.List<Float> progress = new java.util.ArrayList<>();
        ctrl.addAnimatorUpdateListener(animation -> progress.add(view.getProgress()));
        ctrl.restartAnimation();
        assertTrue(view.isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Played through once, frame by frame, and stopped at its end.
        assertTrue(progress.size() > 10);
        assertTrue(progress.get(progress.size() - 1) > 0.9f);
        assertFalse(view.isAnimating());

    }
}
