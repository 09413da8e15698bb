package com.tencent.falco.base.activitylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tencent.melonteam.util.app.BaseAppInterface;
import com.tencent.melonteam.util.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifeComponentTest {

    @Test
    public void tracksPagesAndForeground() {
        ActivityLifeComponent life = new ActivityLifeComponent();
        life.init2(RuntimeEnvironment.getApplication());
        final List<Boolean> foreground = new ArrayList<>();
        life.addAppStatusListener(foreground::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), life.getTopActivity());
        assertEquals(2, life.getActivities().size());

        first.pause().stop().destroy();
        second.pause().stop();
        assertEquals(1, life.getActivities().size());
        assertEquals("[true, false]", foreground.toString());

        life.clearActivities();
        assertTrue(second.get().isFinishing());
    }

    /** An app whose base class keeps the current screen, as the app's own application does. */
    public static class App extends BaseApplication {
        @Override
        public BaseAppInterface createAppInterface(String mainProcessName, String processName) {
            return null;
        }
    }

    @Test
    @Config(application = App.class)
    public void screenOpenBeforeTheServiceIsTopAndForeground() {
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        ActivityLifeComponent life = new ActivityLifeComponent();
        life.init2(RuntimeEnvironment.getApplication());
        final List<Boolean> foreground = new ArrayList<>();
        life.addAppStatusListener(foreground::add);

        assertSame(main.get(), life.getTopActivity());
        assertTrue(life.isForeground());
        main.pause().stop();
        assertEquals("[false]", foreground.toString());
        // the app forgets the screen, so the next test starts without one
        main.destroy();
    }
}
