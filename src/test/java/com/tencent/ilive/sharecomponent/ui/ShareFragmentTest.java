package com.tencent.ilive.sharecomponent.ui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFragmentTest {

    @Test
    public void theAutoDismissFiringAfterTheAppWentToTheBackgroundClosesThePanel() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putLong("auto_dismiss_interval", 5000);
        fragment.setArguments(args);
        fragment.show(controller.get().getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        // the state is saved as the app goes to the background, before the five seconds are up
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("share"));
    }
}
