/*
 * Controls push through the XG push SDK. startPush writes access credentials and vendor channel
 * settings, then registers the device. stopPush unregisters, and bindAccount and delAccount tie
 * the device to one remembered account. Start and stop only log their outcome, while the account
 * calls reply to Flutter from their SDK callbacks, posting each reply to the main looper.
 */
package com.tencent.ttcaige.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridator.flutterim.ImsdkAPIModuleImpl;
import com.pridator.flutterim.utils.ThirdPushTokenMgr;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;

import io.flutter.plugin.common.MethodChannel;

public class PushAPIModuleImpl extends PushAPIModule {
    /**
     * Moves Result replies from the SDK callbacks onto the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by bindAccount before its request completes and read by delAccount, so it holds the last
     * requested account whether or not binding succeeded.
     */
    public String account;

    @Override
    public void startPush(int accessID, String accessKey) {
        Context applicationContext = Global.getApplicationContext();
        MLog.logInfo("TPush", "开始注册，accessID：" + accessID);
        // Credentials and vendor settings are all written before registerPush below, so the
        // registration uses them.
        XGPushConfig.setAccessId(applicationContext, accessID);
        XGPushConfig.setAccessKey(applicationContext, accessKey);
        XGPushConfig.enablePullUpOtherApp(applicationContext, false);

        XGPushConfig.setMiPushAppId(applicationContext, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(applicationContext, "YOUR_MIPUSH_APP_KEY");

        XGPushConfig.enableOppoNotification(applicationContext, true);
        XGPushConfig.setOppoPushAppId(applicationContext, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(applicationContext, "YOUR_OPPO_PUSH_APP_KEY");

        XGPushConfig.setMzPushAppId(applicationContext, "YOUR_MZ_PUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(applicationContext, "YOUR_MZ_PUSH_APP_KEY");
        XGPushConfig.enableOtherPush(applicationContext, true);
        XGPushManager.registerPush(applicationContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                MLog.logInfo("TPush", "注册成功，设备token为：" + data);
                // On success the vendor push token, not the device token logged above, is passed
                // on. The manager stores it before setPushTokenToTIM runs.
                String otherToken = XGPushConfig.getOtherPushToken(applicationContext);

                ImsdkAPIModuleImpl.getInstance(applicationContext).setPushToken(otherToken);
                ThirdPushTokenMgr.getInstance().setThirdPushToken(otherToken);
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                MLog.logInfo("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                XGPushConfig.getAccessId(applicationContext);
                XGPushConfig.getAccessKey(applicationContext);
            }
        });
    }

    @Override
    public void stopPush() {
        // The outcome is only logged, because stopTPNS has already replied to Flutter.
        XGPushManager.unregisterPush(Global.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                MLog.logInfo("TPush", "反注册成功");
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                MLog.logInfo("TPush", "反注册失败");
            }
        });
    }

    @Override
    public void bindAccount(String account, MethodChannel.Result result) {
        this.account = account;

        XGPushManager.bindAccount(Global.getContext(), account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                MLog.logInfo("TPush", "bindAccount成功，" + account);
                handler.post(() -> result.success(null));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                MLog.logInfo("TPush", "bindAccount失败，错误码：" + errCode + ",错误信息：" + msg);
                handler.post(() -> result.error(String.valueOf(errCode), msg, null));
            }
        });
    }

    @Override
    public void delAccount(MethodChannel.Result result) {
        // With no remembered account, the call replies success at once and does not contact the
        // SDK.
        if (!TextUtils.isEmpty(account)) {
            XGPushManager.delAccount(Global.getContext(), account, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    MLog.logInfo("TPush", "delAccount成功");
                    handler.post(() -> result.success(null));

                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    MLog.logInfo("TPush", "delAccount失败，错误码：" + errCode + ",错误信息：" + msg);
                    handler.post(() -> result.error(String.valueOf(errCode), msg, null));
                }
            });

            // Cleared as soon as the request is issued, before its callback runs, so a repeat call
            // while removal is pending is logged as ignored.
            account = null;
        } else {
            MLog.logInfo("TPush", "delAccount ignored");
            result.success(null);
        }
    }
}
