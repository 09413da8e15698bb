package com.tencent.ttcaige.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.falco.base.wxsdk.WxSdkImpl;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.module.share.ShareConstants;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调入口：微信完成授权后启动本页，授权结果（SendAuth.Resp）经默认 EventBus 交给
 * ThirdLoginLogic.onWechatAuthResp，直播 SDK 发起的授权则以广播交给 WxSdkImpl，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, ShareConstants.wechatAppId, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.logInfo(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            if (resp.transaction != null && resp.transaction.startsWith(WxSdkImpl.TRANSACTION_PREFIX)) {
                // 直播 SDK（WxSdkImpl）发起的授权：它等的是带 code 的应用内广播
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    sendBroadcast(new Intent("falco.login.wx.code").setPackage(getPackageName())
                            .putExtra("code", ((SendAuth.Resp) resp).code));
                }
            } else {
                EventBus.getDefault().post(resp);
            }
        }
        finish();
    }
}
