/*
 * Service for QQ login, for sharing to QQ friends or to Qzone, and for checking whether QQ is
 * installed; QQ shares take a QQBaseShareData and Qzone shares take a QZoneBaseShareData, each
 * with its own listener.
 */
package com.tencent.falco.base.libapi.qqsdk;

import android.app.Activity;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface QQSdkInterface extends ServiceBaseInterface {
    /**
     * 使用QQ登录
     */
    void login(QQLoginCallback loginListener);

    /**
     * 分享到QQ好友
     */
    void shareToQq(Activity mActivity, QQBaseShareData shareData, QQShareListener loginListener);


    /**
     * 分享到Qzone
     */
    void shareToQzone(Activity mActivity, QZoneBaseShareData shareData, QZoneShareListener loginListener);


    /**
     * QQ是否安装
     */
    boolean isQqInstalled();


}
