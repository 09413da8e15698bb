package com.tencent.falco.base.qqsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录与分享，经QQ互联SDK完成
 */
public class QQSdkImpl implements QQSdkInterface {
    public static final int ERROR_CANCEL = -2;

    public final String appId;
    public final ActivityLifeService activityLife;
    public Context context;
    public Tencent tencent;
    public IUiListener loginUiListener;

    /**
     * @param activityLife 用于取登录时的栈顶页面，可为null
     */
    public QQSdkImpl(String appId, ActivityLifeService activityLife) {
        this.appId = appId;
        this.activityLife = activityLife;
    }

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
        tencent = Tencent.createInstance(appId, this.context);
    }

    @Override
    public boolean isQqInstalled() {
        return tencent.isQQInstalled(context);
    }

    @Override
    public void login(final QQLoginCallback loginListener) {
        Activity activity = activityLife == null ? null : activityLife.getTopActivity();
        if (activity == null) {
            loginListener.onFail(-1, "no activity");
            return;
        }
        loginUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = (JSONObject) response;
                String openId = json.optString("openid");
                String accessToken = json.optString("access_token");
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, json.optString("expires_in"));
                loginListener.onSuccess(openId, accessToken);
            }

            @Override
            public void onError(UiError error) {
                loginListener.onFail(error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                loginListener.onCancel();
            }
        };
        tencent.login(activity, "all", loginUiListener);
    }

    /**
     * QQ的登录结果回到发起登录的页面，由页面的onActivityResult交到这里
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Tencent.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginUiListener);
        }
    }

    @Override
    public void shareToQq(Activity mActivity, QQBaseShareData shareData, final QQShareListener loginListener) {
        tencent.shareToQQ(mActivity, shareData.toBundle(), new IUiListener() {
            @Override
            public void onComplete(Object response) {
                loginListener.onShareComplete();
            }

            @Override
            public void onError(UiError error) {
                loginListener.onShareError(error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                loginListener.onShareError(ERROR_CANCEL, "cancel");
            }
        });
    }

    @Override
    public void shareToQzone(Activity mActivity, QZoneBaseShareData shareData, final QZoneShareListener loginListener) {
        tencent.shareToQzone(mActivity, shareData.toBundle(), new IUiListener() {
            @Override
            public void onComplete(Object response) {
                loginListener.onShareComplete();
            }

            @Override
            public void onError(UiError error) {
                loginListener.onShareError(error.errorCode, error.errorMessage);
            }

            @Override
            public void onCancel() {
                loginListener.onShareError(ERROR_CANCEL, "cancel");
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
