package com.tencent.okweb.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.framework.core.manager.OkWebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPermissionTest {

    @Test
    public void proxyActivityAsksForTheMissingPermissionsAndReturnsTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        List<String> answers = request(app, 12,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Intent started = shadowOf(app).getNextStartedActivity();
        ProxyPermissionActivity activity = Robolectric.buildActivity(ProxyPermissionActivity.class, started).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);

        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [android.permission.RECORD_AUDIO] 12]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInterruptedRequestIsReportedAsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = request(app, 3, Manifest.permission.CAMERA);
        ProxyPermissionActivity activity = Robolectric.buildActivity(ProxyPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the system dialog was dismissed: empty arrays
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("[denied [android.permission.CAMERA] 3]", answers.toString());
    }

    /** Requests the permissions through a fresh manager for this test's application; returns the answers. */
    private static List<String> request(Application app, int requestCode, String... permissions) {
        OkWebManager.instance = new OkWebManager();
        OkWebManager.getInstance().init(new OkWebConfiguration.Builder(app).build());
        final List<String> answers = new ArrayList<>();
        new RequestPermission().setPermissions(permissions).setRequestCode(requestCode)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions, int requestCode) {
                        answers.add("granted " + requestCode);
                    }

                    @Override
                    public void onDenied(List<String> permissions, int requestCode) {
                        answers.add("denied " + permissions + " " + requestCode);
                    }
                })
                .request(ProxyPermissionActivity.class);
        return answers;
    }
}
