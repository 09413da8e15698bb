package com.tencent.okweb.framework.core.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentManagerTest {

    @Test
    public void aPageStillLoadingAfterThirtySecondsTimesOutOnTheMainThread() {
        ComponentManager manager = ComponentManager.createComponentManager(null, null, null, null);
        final List<String> states = new ArrayList<>();
        manager.addObserver((observable, state) ->
                states.add(state + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")));
        manager.onLoadingPageBegin(false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("[0, 2]", states.toString());
    }
}
