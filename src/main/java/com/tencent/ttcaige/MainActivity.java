/*
 * onCreate closes a duplicate launcher instance, asks for storage permission and routes the launch
 * URI. configureFlutterEngine registers the webview plugin and then the API modules against the
 * engine's binary messenger. Permission results come back through onRequestPermissionsResult,
 * which either asks for storage again or moves on to the notification prompt. It then hands the
 * result to any callback that requestPermissionsAsync stored under the same request code.
 * moduleFactory is created lazily with the engine and released in onDestroy.
 */
package com.tencent.ttcaige;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.flutter_webview_plugin.FlutterWebviewPlugin;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.FlutterAPIManifest;
import com.tencent.ttcaige.module.FlutterAPIModuleFactory;
import com.tencent.ttcaige.module.event.OnActivityResultEvent;
import com.tencent.ttcaige.module.event.OnActivityResumeEvent;
import com.tencent.ttcaige.module.event.OnRouteEvent;
import com.tencent.ttcaige.utils.NotchUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Flutter host activity. It forwards activity results and resumes to the default EventBus, routes
 * launch URIs, and drives the storage permission and notification prompts.
 */
public class MainActivity extends FlutterActivity {

    public static String logTag = "MainActivity(Flutter)";

    /**
     * Results with code 1 drive the storage re-ask or notification prompt in
     * onRequestPermissionsResult, even when requestPermissionsAsync registered that code.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    public static final int REQUEST_SECONDARY_PERMISSION = 2;

    /**
     * Receives the raw result arrays from a permission request, or all-granted results below
     * Android M.
     */
    public interface RequestPermissionCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    public FlutterAPIModuleFactory moduleFactory;
    /**
     * Permissions still missing, refilled by requestRequiredPermissions.
     */
    public List<String> pendingPermissions = new ArrayList<>();

    /**
     * Keyed by request code; a second registration with the same code replaces the first.
     */
    public Map<Integer, RequestPermissionCallback> permissionCallbacks = new HashMap<>();

    /**
     * 处理 schema.
     *
     * @param intent
     */
    private void handleSchema(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri schemeData = intent.getData();
        MLog.logWarning(logTag, "handleSchema:" + schemeData);
        if (schemeData != null) {
            // 执行 schema
            OnRouteEvent event = new OnRouteEvent(schemeData.toString());
            // Sticky, so a subscriber registered after this post still receives the latest route
            // event.
            EventBus.getDefault().postSticky(event);
        }
    }

    private void showNotificationDialog() {
        NotificationManagerCompat compat = NotificationManagerCompat.from(getApplicationContext());
        if (!compat.areNotificationsEnabled()) {
            MLog.logInfo(logTag, "notification not enabled");

            // Devices whose manufacturer string contains the checked name skip the prompt;
            // String.valueOf turns a null MANUFACTURER into "null", and toLowerCase makes the
            // match case-insensitive.
            if (String.valueOf(Build.MANUFACTURER).toLowerCase().contains("oppo")) {
                MLog.logInfo(logTag, "oppo skipped");
                return;
            }

            new AlertDialog.Builder(this)
                    .setTitle("开启消息通知")
                    .setMessage("")
                    .setPositiveButton(
                        "去开启",
                        (d, i) -> {
                            d.dismiss();

                            // The app notification settings screen is tried first; if starting it
                            // throws, for example when no activity handles the action, the app
                            // details screen opens instead.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                    .setNegativeButton("取消", (d, i) -> d.dismiss())
                    .show();
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        // A factory built earlier in this instance is reused rather than replaced.
        if (this.moduleFactory == null) {
            this.moduleFactory = new FlutterAPIModuleFactory();
        }

        // 通过 shim 注册旧版 webview 插件
        FlutterWebviewPlugin.registerWith(
            new ShimPluginRegistry(flutterEngine)
                .registrarFor("com.flutter_webview_plugin.FlutterWebviewPlugin"));

        FlutterAPIManifest.register(
            this.moduleFactory, flutterEngine.getDartExecutor().getBinaryMessenger());
    }

    @Override
    public Intent getIntent() {
        try {
            Intent data = super.getIntent();
            // hasExtra forces the extras to be read here, so a bad extra or a null intent throws
            // inside this try and an empty Intent is returned; callers never get null.
            data.hasExtra("foo");
            return data;
        } catch (Exception e) {
            // 读取失败时返回空 intent
        }
        return new Intent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebroadcast after the base class has handled it, so subscribers on the default bus can
        // match it by request code.
        OnActivityResultEvent event = new OnActivityResultEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i("wyx", "before MainActivity super.onCreate");
        super.onCreate(savedInstanceState);
        Log.i("wyx", "after MainActivity super.onCreate");

        // 针对刘海屏异形屏幕填充处理
        NotchUtils.adaptNotch(this);
        // isTaskRoot is false when another activity already sits below this one in the task.
        if (!isTaskRoot()) {
            // 已有任务在运行时再次从桌面图标启动，关闭这个重复的实例
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // The notification prompt waits until no storage request is pending, either right away or
        // after the permission result.
        requestRequiredPermissions();
        // 处理 schema
        handleSchema(getIntent());
        Log.i("wyx", "MainActivity init finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (moduleFactory != null) {
            // The factory is released and dropped together with the activity, matching its lazy
            // creation in configureFlutterEngine.
            moduleFactory.releaseAll();
            moduleFactory = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch into the running instance brings its URI here instead of through onCreate.
        MLog.logInfo(logTag, "onNewIntent");
        // 处理 schema
        handleSchema(intent);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {
        // If any permission is denied and may still be asked for, the request is issued again;
        // otherwise the dialog is shown. An empty result, as on a
        // cancelled request, counts as all granted and shows the dialog.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            boolean allPermissionsGranted = true;
            // Example: grantResults {PERMISSION_DENIED} gives false; if the user has not chosen to
            // stop being asked, the rationale check is true and the request repeats, otherwise the
            // dialog shows.
            for (int i = 0; i < permissions.length; i++) {
                allPermissionsGranted = allPermissionsGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!allPermissionsGranted && ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestRequiredPermissions();
            }else {
                showNotificationDialog();
            }
        }
        // Runs for every request code, including 1, after the storage handling above.
        RequestPermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onResult(permissions, grantResults);
            // Removed after use so the callback never fires for a later request with the same
            // code.
            permissionCallbacks.remove(requestCode);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        OnActivityResumeEvent event = new OnActivityResumeEvent();
        EventBus.getDefault().post(event);
    }


    private boolean requestRequiredPermissions() {
        // Below Android M permissions are granted at install, so only the notification prompt
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Rebuilt on each ask, so a repeated request lists each missing permission once.
            pendingPermissions.clear();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!pendingPermissions.isEmpty()) {
                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]),
                        REQUEST_STORAGE_PERMISSION);
                // true means a system request is in flight and the prompt waits for its result;
                // false means the prompt was already shown.
                return true;
            }else {
                showNotificationDialog();
                return false;
            }
        }
        showNotificationDialog();
        return false;
    }

    public void requestPermissionsAsync(
        List<String> permissions, int requestCode, RequestPermissionCallback callback) {
        // On M and later the callback waits in permissionCallbacks until
        // onRequestPermissionsResult delivers the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCallbacks.put(requestCode, callback);
            requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        } else {
            // Below M no request is made: the callback runs at once with each permission reported
            // as granted, so two permissions give {PERMISSION_GRANTED, PERMISSION_GRANTED}.
            String[] permissionArray = permissions.toArray(new String[permissions.size()]);
            int[] granted = new int[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            // A null callback is accepted on both paths and is never called.
            if (callback != null) {
                callback.onResult(permissionArray, granted);
            }
        }
    }
}
