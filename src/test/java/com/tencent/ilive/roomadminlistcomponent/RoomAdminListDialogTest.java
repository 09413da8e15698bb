package com.tencent.ilive.roomadminlistcomponent;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomAdminListDialogTest {

    /** Answers every interface getter with a do-nothing stand-in; the list requests never answer. */
    public static Object quiet(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (p, m, a) -> m.getReturnType().isInterface() ? quiet(m.getReturnType()) : null);
    }

    /** Shows the dialog, recreates its activity as the system does, and expects it gone. */
    public static void assertClosesItselfWhenTheActivityIsRecreated(DialogFragment dialog, String tag) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(controller.get().getSupportFragmentManager(), tag);
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void anOpenDialogClosesItselfWhenTheActivityIsRecreated() {
        assertClosesItselfWhenTheActivityIsRecreated(
                RoomAdminListDialog.newInstance((RoomAdminListAdapter) quiet(RoomAdminListAdapter.class), true), "admin_list");
    }
}
