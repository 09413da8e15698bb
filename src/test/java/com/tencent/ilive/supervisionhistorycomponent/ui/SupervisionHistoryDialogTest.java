package com.tencent.ilive.supervisionhistorycomponent.ui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupervisionHistoryDialogTest {

    /** Answers every interface getter with a do-nothing stand-in; the history requests never answer. */
    private static Object quiet(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (p, m, a) -> m.getReturnType().isInterface() ? quiet(m.getReturnType()) : null);
    }

    @Test
    public void anOpenHistoryDialogClosesItselfWhenTheActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        SupervisionHistoryDialog.newInstance((SupervisionHistoryAdapter) quiet(SupervisionHistoryAdapter.class), false)
                .show(controller.get().getSupportFragmentManager(), "history");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("history"));
    }
}
