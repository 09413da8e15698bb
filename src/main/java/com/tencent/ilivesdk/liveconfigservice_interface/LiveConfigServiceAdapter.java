package com.tencent.ilivesdk.liveconfigservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

/**
 * 直播配置服务 SDK 对外适配接口
 */
public interface LiveConfigServiceAdapter {

    /**
     * 基础日志
     */
    LogInterface getLog();

    /**
     * 基础通道
     */
    ChannelInterface getChannel();

    /**
     * 基础网络
     */
    HttpInterface getHttp();

    /**
     * 基础信息
     */
    AppGeneralInfoService getAppGeneralInfo();

    /**
     * 基础登录
     */
    LoginServiceInterface getLoginService();
}
