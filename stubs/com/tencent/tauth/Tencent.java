package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK (outside code), a sign-in and share service. Requests go to the
 * QQ app by intent; without QQ installed they fail with ERROR_QQ_NOT_INSTALLED. Results come only
 * back through onActivityResultData, from the intent that QQ returns, so nothing succeeds by
 * itself.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static final String KEY_RESPONSE = "key_response";

    public final String appId;
    public final Context context;
    public String accessToken;
    public String expiresIn;
    public String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return send(activity, "login", params, REQUEST_LOGIN, listener) ? 0 : -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private boolean send(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        if (activity == null || !isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", action));
            }
            return false;
        }
        Intent intent = new Intent("com.tencent.mobileqq.action.SDK_" + action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Hands QQ's answer to the listener: a cancelled activity is onCancel, a key_response JSON is
     * onComplete, anything else is onError. Other request codes are not QQ's and return false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        try {
            if (response != null) {
                listener.onComplete(new JSONObject(response));
                return true;
            }
        } catch (Exception e) {
            listener.onError(new UiError(-4, "bad response", response));
            return true;
        }
        listener.onError(new UiError(-1, "no response", String.valueOf(resultCode)));
        return true;
    }
}
