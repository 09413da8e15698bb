/*
 * Asks for runtime permissions and reports through a PermissionCallback whether all of them are
 * held. Callers set the permissions, request code and callback through the chained setters, then
 * call request. Permissions already granted are filtered out, only the rest go to a proxy
 * activity, and its result comes back through onRequestResult.
 */
package com.tencent.okweb.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tencent.okweb.framework.core.manager.OkWebManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请类
 */
public class RequestPermission implements PermissionListener {

    public static final String TAG = "RequestPermission";

    public String[] permissions;
    /**
     * Subset of permissions not yet granted when request ran; this is what the proxy activity asks
     * for.
     */
    public String[] pendingPermissions;
    public int requestCode;
    public PermissionCallback callback;

    public RequestPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RequestPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RequestPermission setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request(Class<? extends ProxyPermissionActivity> cls) {

        int buildVersion = Build.VERSION.SDK_INT;
        // Before Android M permissions are granted at install time, so success is reported at
        // once.
        if (buildVersion < Build.VERSION_CODES.M) {
            notifyGranted();
        } else {
            pendingPermissions = filterDenied(permissions);
            if (pendingPermissions.length <= 0) {
                notifyGranted();
            } else {
                Context ctx = OkWebManager.getInstance().getApplication().getApplicationContext();

                Intent intent = new Intent(ctx, cls);
                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; the
                // listener is set before the start so the activity finds it in onCreate.
                ProxyPermissionActivity.setListener(this);
                intent.putExtra(ProxyPermissionActivity.EXTRA_PERMISSION_LIST, pendingPermissions);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestResult(String[] permissions, int[] grantResults) {

        ArrayList<String> deniedList = new ArrayList<>();

        // An interrupted request delivers empty arrays; nothing was granted then.
        boolean isAllGranted = grantResults.length > 0;
        if (!isAllGranted && pendingPermissions != null) {
            deniedList.addAll(Arrays.asList(pendingPermissions));
        }
        // Each permission whose result is not PERMISSION_GRANTED is denied; for example two
        // permissions with results {GRANTED, DENIED} give a denied list holding only the second.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                deniedList.add(permissions[i]);
            }
        }

        if (isAllGranted) {
            notifyGranted();
        } else {
            notifyDenied(deniedList);
        }
    }

    private void notifyGranted() {
        // On success the full requested list is passed back, including permissions that were
        // already held before the request.
        if (callback != null) {
            callback.onGranted(permissions, requestCode);
        }
    }

    private void notifyDenied(List<String> deniedList) {
        if (callback != null) {
            callback.onDenied(deniedList, requestCode);
        }
    }


    /**
     * Checks each name against the application context and keeps those not yet granted, in order;
     * permissions must be set before request calls this.
     */
    private String[] filterDenied(String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        Context ctx = OkWebManager.getInstance().getApplication().getApplicationContext();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }
}
