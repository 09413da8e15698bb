package com.pridator.flutterim.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Keeps the vendor push token and hands it to the IM SDK, so offline messages reach this device.
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";

    private static final ThirdPushTokenMgr INSTANCE = new ThirdPushTokenMgr();

    private String thirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return INSTANCE;
    }

    public void setThirdPushToken(String token) {
        thirdPushToken = token;
    }

    /**
     * Sends the kept token to the IM SDK. Without a token, or before an IM login, nothing is sent;
     * the IM login calls this again.
     */
    public void setPushTokenToTIM() {
        if (TextUtils.isEmpty(thirdPushToken) || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            Log.i(TAG, "setPushTokenToTIM skipped: no token or not logged in");
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(thirdPushToken, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "setOfflinePushToken failed. code: " + code + " desc: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "setOfflinePushToken success");
            }
        });
    }
}
