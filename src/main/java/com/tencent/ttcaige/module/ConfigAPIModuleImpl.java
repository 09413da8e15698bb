/*
 * Answers the config channel on Android with fixed build and channel constants, the app's
 * notification-enabled state, an identifier read from UserAction, and a jump to the system
 * notification settings screen. When the factory binds the module, it checks the cached identifier
 * once; if that is empty, it requests one asynchronously and only logs the result.
 */
package com.tencent.ttcaige.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ConfigAPIModuleImpl extends ConfigAPIModule {
    public static final String TAG = "ConfigAPIModuleImpl";

    @Override
    public void getConfig(MethodChannel.Result result){
        // The map is encoded by StandardMethodCodec, so Dart receives a Map of int and String
        // values; every value is a constant, and isProduction evaluates to 1.
        Map<String,Object> configData = new HashMap<>();
        configData.put("isProduction", (true ? 1 : 0));
        configData.put("QUAVer", "V1");
        configData.put("QUAPlatform_BusinessId", "AND_CG");
        configData.put("QUAChannel", "XM_A");

        configData.put("appVersion", "2.3.1");
        configData.put("BuildNo", 1);
        configData.put("versionCode", 26);
        result.success(configData);
    }

    @Override
    public void onContextBind() {
        super.onContextBind();

        final String imei = UserAction.getQIMEI();
        MLog.logDebug(TAG, "onContextBind local imei = " + imei);
        // The asynchronous callback only logs the dispatched values and stores nothing, so getImei
        // still reads UserAction.getQIMEI() at the moment it is called.
        if (TextUtils.isEmpty(imei)) {
            UserAction.getQimei(new IAsyncQimeiListener() {
                @Override
                public void onQimeiDispatch(Qimei qimei) {
                    MLog.logDebug(TAG, "onQimeiDispatch: old " + qimei.getQimeiOld()
                            + ", new " + qimei.getQimeiNew() + ", map " + qimei.getQimeiMap());
                }
            });
        }
    }

    @Override
    public void getPushState(MethodChannel.Result result) {
        try{
            NotificationManagerCompat EnableNotificationManager = NotificationManagerCompat.from(Global.getContext());
            boolean value = EnableNotificationManager.areNotificationsEnabled();
            Log.d(TAG,"getPushState value: "+value);
            Map<String,Object> state = new HashMap<>();
            state.put("isEnable",value);
            result.success(state);
        }catch (Exception e){
            e.printStackTrace();
            result.success(null);
        }

    }

    @Override
    public void setSystemPush(MethodChannel.Result result) {
        Intent intent = new Intent();
        Activity mActivity = Global.getCurrentActivity();
        // The settings intent depends on the API level: 26 and above use EXTRA_APP_PACKAGE; 21 to
        // 25 use the "app_package" and "app_uid" extras; anything older opens the app details page
        // through a package URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra("app_package", mActivity.getPackageName())
            .putExtra("app_uid", mActivity.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        // The reply goes out right after the settings screen is launched, so it does not reflect
        // any change the user then makes there.
        result.success(null);
    }

    @Override
    public void getImei(MethodChannel.Result result) {
        Map<String,Object> configData = new HashMap<>();
        configData.put("imei",UserAction.getQIMEI());
        result.success(configData);
    }
}
