/*
 * Hosts the system permission dialog for a request started outside an activity, reads the names
 * from the intent extra, and passes the raw result to the static listener before finishing.
 */
package com.tencent.okweb.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

/**
 *
 * 代理权限申请的Activity基类
 */
public class ProxyPermissionActivity extends Activity {

    public static final String EXTRA_PERMISSION_LIST = "permission_list";

    /**
     * Static handoff slot set by the requester; cleared after a result, on a missing list, and in
     * onDestroy.
     */
    public static PermissionListener listener;

    public static void setListener(PermissionListener l) {
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSION_LIST);
        if (permissions == null) {
            listener = null;
            finish();
            return;
        }

        if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code is fixed at 1; without a listener or below Android M the activity just
            // finishes and no result is sent.
            requestPermissions(permissions, 1);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null) {
            listener.onRequestResult(permissions, grantResults);
        }
        listener = null;
        finish();
    }
}
