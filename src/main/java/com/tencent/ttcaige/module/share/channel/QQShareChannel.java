/*
 * Shares a link or one local image to QQ through the Tencent SDK. share builds a Bundle from a
 * QQShareInfo or QQImgShareInfo, stores a new listener in the listener field and calls shareToQQ.
 * onActivityResult later hands request codes 10103 and 10104 to that same listener, which writes
 * 0, 1 or 2 into the info's shareStatus for complete, error or cancel. share must therefore run
 * before onActivityResult so that the listener is set.
 */
package com.tencent.ttcaige.module.share.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.pridator.log.MLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.module.share.info.BasicShareInfo;
import com.tencent.ttcaige.module.share.info.QQImgShareInfo;
import com.tencent.ttcaige.module.share.info.QQShareInfo;

/**
 * QQ分享
 */

public abstract class QQShareChannel extends BaseShareChannel {
    public static final String TAG = "QQShareChannel";

    /**
     * Set to the constructor's activity; share itself reads the inherited activity field instead.
     */
    public Activity shareActivity;
    public IUiListener listener;


    public QQShareChannel(Activity activity) {
        super(activity);
        this.shareActivity = activity;
        // QQ
        channelType = 1;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在调用QQ分享的时候，实现onActivityResult方法才能接收到回调结果。
        // 10103: QQ分享请求码, 10104: QQ空间分享请求码
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }


    @Override
    public void share(Activity activity) {
        Bundle params = new Bundle();
        BasicShareInfo shareInfo = getShareInfo();

        if (shareInfo instanceof QQShareInfo) {
            QQShareInfo info = (QQShareInfo) shareInfo;
            // req_type 1 goes with the link fields below, while 5 goes with a single local image
            // path.
            params.putInt("req_type", 1);
            params.putString("title", info.title);
            params.putString("summary", info.summary);
            params.putString("targetUrl", info.targetUrl);
            params.putString("imageUrl", info.imageUrl);
            params.putString("appName", info.appName);


        } else if (shareInfo instanceof QQImgShareInfo) {
            QQImgShareInfo info = (QQImgShareInfo) shareInfo;
            params.putInt("req_type", 5);
            // Only the first path is sent, so imagePaths must hold at least one element.
            params.putString("imageLocalUrl", info.imagePaths[0]);
        } else {
            // Any other info type, including null, returns here without creating an SDK instance
            // or a listener.
            return;
        }


        // Here activity is the method parameter, which shadows the field; the shareToQQ call
        // further down uses this.activity, the constructor's activity.
        Tencent tencent = Tencent.createInstance(ShareConstants.qqAppId, activity.getApplicationContext());

        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                MLog.logDebug(TAG, "complete now");
                shareInfo.shareStatus = 0;
            }

            @Override
            public void onError(UiError uiError) {
                MLog.logDebug(TAG, "onError now");
                shareInfo.shareStatus = 1;
            }

            @Override
            public void onCancel() {
                MLog.logDebug(TAG, "cancel now");
                shareInfo.shareStatus = 2;
            }
        };

        tencent.shareToQQ(this.activity, params, listener);

    }

}
