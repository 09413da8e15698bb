/*
 * Shares to QQ Zone through the Tencent SDK. share first stores a new listener in the listener
 * field. It then sends a QzoneShareInfo as a link share through shareToQzone, or a QQImgShareInfo
 * as a local image through shareToQQ. onActivityResult passes request codes 10103 and 10104 to
 * that listener, which sets the info's shareStatus to 0, 1 or 2 on complete, error or cancel.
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
import com.tencent.ttcaige.module.share.info.QzoneShareInfo;

/**
 * QQ空间分享
 */

public abstract class QzoneShareChannel extends BaseShareChannel {
    public static final String TAG = "QzoneShareChannel";
    public IUiListener listener;

    public QzoneShareChannel(Activity activity) {
        super(activity);
        // QQ空间
        channelType = 2;
    }

    @Override
    public void share(Activity shareActivity) {
        // The SDK instance is created with the shareActivity argument, while both share calls
        // below pass the inherited activity field.
        Tencent tencent = Tencent.createInstance(ShareConstants.qqAppId, shareActivity);
        BasicShareInfo shareInfo = getShareInfo();
        // The listener is built before the type checks, so it replaces the previous one even when
        // the info matches neither type and nothing is sent.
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
        Bundle params = new Bundle();
        if (shareInfo instanceof QzoneShareInfo) {
            QzoneShareInfo info  = (QzoneShareInfo) shareInfo;
            params.putInt("req_type", 1);
            params.putString("title", info.title);
            params.putString("summary", info.summary);
            params.putString("targetUrl", info.targetUrl);
            // Unlike QQShareChannel, imageUrl here is a list of URLs rather than a single string.
            params.putStringArrayList("imageUrl", info.imageUrls);
            tencent.shareToQzone(activity, params, listener);
        }
        if (shareInfo instanceof QQImgShareInfo) {
            QQImgShareInfo info  = (QQImgShareInfo) shareInfo;

            params.putInt("req_type", 5);
            params.putInt("cflag", 1);
            // Only the first of imagePaths is sent, so the array must not be empty.
            params.putString("imageLocalUrl", info.imagePaths[0]);
            tencent.shareToQQ(activity, params, listener);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在调用QQ分享的时候，实现onActivityResult方法才能接收到回调结果。
        // 10103: QQ分享请求码, 10104: QQ空间分享请求码
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }

    }
}
