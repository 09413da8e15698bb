package com.tencent.falco.base.weibosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;

import java.util.UUID;

/**
 * 微博分享，经微博SDK完成。结果在页面的onActivityResult里回来，
 * code：0成功，1取消，2失败，-1未安装微博
 */
public class WeiboSdkImpl implements WeiboSdkInterface {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_FAIL = 2;
    public static final int CODE_NOT_INSTALLED = -1;
    public static final String SCOPE = "all";

    public final String appKey;
    public final String redirectUrl;
    public Context context;
    public WbShareHandler shareHandler;
    public WeiboShareListener pendingListener;

    public WeiboSdkImpl(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
        WbSdk.install(this.context, new AuthInfo(this.context, appKey, redirectUrl, SCOPE));
    }

    @Override
    public boolean isWeiboInstalled() {
        return WbSdk.isWbInstall(context);
    }

    @Override
    public void share(Activity activity, WeiboShareData shareData, WeiboShareListener listener) {
        if (!isWeiboInstalled()) {
            listener.onShareResult(CODE_NOT_INSTALLED, "未安装微博");
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        text.text = shareData.content;
        message.textObject = text;
        WebpageObject page = new WebpageObject();
        page.identify = UUID.randomUUID().toString();
        page.title = shareData.title;
        page.description = shareData.content;
        page.actionUrl = shareData.targetUrl;
        message.mediaObject = page;
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        if (shareHandler.shareMessage(message, false)) {
            pendingListener = listener;
        } else {
            listener.onShareResult(CODE_FAIL, "分享失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final WeiboShareListener listener = pendingListener;
        if (shareHandler == null || listener == null) {
            return;
        }
        pendingListener = null;
        shareHandler.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                listener.onShareResult(CODE_SUCCESS, "");
            }

            @Override
            public void onWbShareCancel() {
                listener.onShareResult(CODE_CANCEL, "已取消分享");
            }

            @Override
            public void onWbShareFail() {
                listener.onShareResult(CODE_FAIL, "分享失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        pendingListener = null;
    }
}
