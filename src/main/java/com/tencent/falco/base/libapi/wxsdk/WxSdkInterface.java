package com.tencent.falco.base.libapi.wxsdk;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 微信SDK组件接口
 */
public interface WxSdkInterface extends ServiceBaseInterface {
    boolean isWxInstalled();

    void login(WxLoginCallback callback);

    void share(Activity activity, WxShareType shareType, WxShareData shareData, WxShareListener listener);
}
