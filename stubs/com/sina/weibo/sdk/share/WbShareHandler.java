package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK (outside code), a share service. shareMessage hands the message to
 * the Weibo app by intent and returns false when it can't; without Weibo installed it also answers
 * the activity with a failed result, which the app hands to doResultIntent. The outcome comes only
 * from the intent that Weibo (or that answer) returns, so nothing succeeds by itself.
 */
public class WbShareHandler {
    public static final int REQUEST_SHARE = 765;
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public final Activity activity;
    public boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public boolean shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || message == null) {
            return false;
        }
        if (!WbSdk.isWbInstall(activity)) {
            answerNotInstalled();
            return false;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        intent.putExtra("_weibo_appKey", WbSdk.getAuthInfo().appKey);
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_message_media", message.mediaObject.actionUrl);
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
        return true;
    }

    /** The activity's onActivityResult (protected) gets REQUEST_SHARE with ERR_FAIL, on its thread. */
    private void answerNotInstalled() {
        final Intent data = new Intent().putExtra(KEY_ERRCODE, ERR_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_SHARE, Activity.RESULT_CANCELED, data);
                } catch (ReflectiveOperationException e) {
                    android.util.Log.e("WbShareHandler", "no answer to the share: " + e);
                }
            }
        });
    }

    /**
     * errcode 0 is success and 1 cancel; any other value, or no answer, is a failure.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        int code = data == null ? -1 : data.getIntExtra(KEY_ERRCODE, -1);
        if (code == ERR_OK) {
            callback.onWbShareSuccess();
        } else if (code == ERR_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
