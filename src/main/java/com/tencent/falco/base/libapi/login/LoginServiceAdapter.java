package com.tencent.falco.base.libapi.login;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * Hands a login service the log, channel and HTTP services, plus app type, platform and version.
 * It is passed to LoginServiceInterface.init.
 */
public interface LoginServiceAdapter {

    /**
     * 获取Log服务
     *
     * @return LogService
     */
    LogInterface getLogInterface();

    /**
     * 获取通道服务
     *
     * @return 通道服务
     */
    ChannelInterface getChannelInterface();

    /**
     * 获取网络服务
     *
     * @return 网络服务
     */
    HttpInterface getHttpInterface();

    /**
     * 是否调试模式
     *
     * @return 是否
     */
    boolean isDebug();

    /**
     * 获取app类型
     *
     * @return app类型
     */
    int getAppType();

    /**
     * 获取平台类型
     *
     * @return 平台类型
     */
    int getPlatform();

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    String getVersion();


}
