package com.tencent.ttcaige;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.tencent.ttcaige.start.DartSide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void asksForStorageUntilGrantedThenOffersTheNotificationSettings() {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_STORAGE_PERMISSION, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        assertArrayEquals(asked.requestedPermissions, again.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        answer(activity, again, PackageManager.PERMISSION_GRANTED);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aStorageDenialTheSystemNoLongerAsksAboutOffersTheNotificationSettings() {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Answers a permission request the way the system does, through the activity's result dispatch. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void windowReachesIntoTheNotchArea() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void launchUriReachesDartOnTheRouteChannel() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("caige://room/7"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        DartSide dart = new DartSide(activity.getFlutterEngine());
        assertEquals("success", dart.listen("route", "route", 5000).kind);
        assertTrue(DartSide.waitFor(() -> !dart.received.isEmpty(), 5000));
        assertEquals("event route.route: success {\"routeUrl\":\"caige:\\/\\/room\\/7\"}", dart.received.get(0));
    }
}
