// Stand-in for the beacon analytics SDK (com.tencent.beacon, not served). There is no analytics
// server: each accepted event is written to logcat (tag "beacon") with its user id and params.
// The device id (QIMEI) is made once per install and kept in the app's preferences.
package com.tencent.beacon.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;

import java.util.Map;
import java.util.UUID;

public class UserAction {
    private static final String TAG = "beacon";
    private static Context context;
    private static String userId = "";

    public static void initUserAction(Context appContext, boolean enable) {
        context = enable ? appContext.getApplicationContext() : null;
    }

    public static void setUserID(String id) {
        userId = id == null ? "" : id;
    }

    public static String getQIMEI() {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("beacon", Context.MODE_PRIVATE);
        String qimei = prefs.getString("qimei", null);
        if (qimei == null) {
            qimei = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("qimei", qimei).apply();
        }
        return qimei;
    }

    public static void getQimei(final IAsyncQimeiListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String qimei = getQIMEI();
                listener.onQimeiDispatch(new Qimei(qimei, qimei));
            }
        }, "beacon-qimei").start();
    }

    public static boolean onUserAction(String eventCode, Map<String, String> params,
                                       boolean isRealTime, boolean isImmediatelyUpload) {
        return onUserAction(eventCode, true, -1, -1, params, isRealTime, isImmediatelyUpload);
    }

    /** Returns false, as the SDK does, before init or for an empty event code. */
    public static boolean onUserAction(String eventCode, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime,
                                       boolean isImmediatelyUpload) {
        if (context == null || TextUtils.isEmpty(eventCode)) {
            return false;
        }
        Log.i(TAG, "event " + eventCode + " user=" + userId + " succeed=" + isSucceed + " elapse=" + elapse
                + " size=" + size + " realTime=" + isRealTime + " params=" + params);
        return true;
    }
}
