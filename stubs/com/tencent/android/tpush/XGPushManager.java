// Stand-in for the TPNS push SDK (com.tencent.android.tpush, not served). There is no push server
// here: registration checks the configured access id and key and hands out this install's device
// token; accounts are bound to that registration. Callbacks come on the SDK's own thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XGPushManager {
    public static final int CODE_INVALID_CONFIG = 10001;
    public static final int CODE_NOT_REGISTERED = 10002;
    public static final int CODE_INVALID_ACCOUNT = 10003;

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (XGPushConfig.getAccessId(context) <= 0 || TextUtils.isEmpty(XGPushConfig.getAccessKey(context))) {
                    callback.onFail(null, CODE_INVALID_CONFIG, "accessId or accessKey not set");
                    return;
                }
                SharedPreferences prefs = XGPushConfig.prefs(context);
                String token = prefs.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString().replace("-", "");
                }
                prefs.edit().putString("token", token).putBoolean("registered", true).apply();
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(final Context context, final XGIOperateCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = XGPushConfig.prefs(context);
                if (!prefs.getBoolean("registered", false)) {
                    callback.onFail(null, CODE_NOT_REGISTERED, "not registered");
                    return;
                }
                prefs.edit().putBoolean("registered", false).remove("account").apply();
                callback.onSuccess(null, 0);
            }
        });
    }

    public static void bindAccount(final Context context, final String account, final XGIOperateCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = XGPushConfig.prefs(context);
                if (TextUtils.isEmpty(account)) {
                    callback.onFail(null, CODE_INVALID_ACCOUNT, "empty account");
                } else if (!prefs.getBoolean("registered", false)) {
                    callback.onFail(null, CODE_NOT_REGISTERED, "not registered");
                } else {
                    prefs.edit().putString("account", account).apply();
                    callback.onSuccess(prefs.getString("token", null), 0);
                }
            }
        });
    }

    public static void delAccount(final Context context, final String account, final XGIOperateCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = XGPushConfig.prefs(context);
                if (account == null || !account.equals(prefs.getString("account", null))) {
                    callback.onFail(null, CODE_INVALID_ACCOUNT, "account not bound: " + account);
                } else {
                    prefs.edit().remove("account").apply();
                    callback.onSuccess(prefs.getString("token", null), 0);
                }
            }
        });
    }
}
