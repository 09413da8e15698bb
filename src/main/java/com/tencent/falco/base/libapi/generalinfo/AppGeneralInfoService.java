package com.tencent.falco.base.libapi.generalinfo;

import android.app.Application;
import android.os.Bundle;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 提供外界获取app相关信息的接口
 */
public interface AppGeneralInfoService extends ServiceBaseInterface {
    /**
     * 获取appid
     */
    int getAppId();

    /**
     * 获取平台id
     */
    int getPlatform();

    /**
     * 请求后台时上报的客户端类型
     */
    String getClientType();

    /**
     * 返回deviceId
     */
    String getDeviceId();

    /**
     * 返回当前的appversion
     */
    String getAppVersion();

    /**
     * 返回当前的appVersion的code
     * @return 当前appversion的code，使用int形式
     */
    int getAppVersionCode();

    /**
     * 返回当前app的名字
     */
    String getAppName();

    /**
     * 返回当前app网络连接类型
     */
    int getNetworkType();

    /**
     * 返回当前app的os版本
     */
    String getOsVersion();


    /**
     * Read-only here. Nothing in this interface sets the channel id, while userId, debug, openId
     * and guid have setters.
     */
    String getChannelId();

    /**
     * 是否处于前台
     * @return app当前是否位于前台
     */
    boolean isForeground();

    /**
     * 是否处于测试环境
     * @return 测试环境为true，正常环境（生产环境）为false
     */
    boolean isTestEnv();

    /**
     * 音视频 SDK 的 appid
     */
    int getSdkAppId();

    /**
     * 是否处于debug环境
     * @return 可得到当前的debug状态
     */
    boolean isDebug();

    /**
     * 获取进程启动时的额外信息
     * @return 进程额外信息
     */
    Bundle getExtras();

    /**
     * @param userId 当前userId的设置
     */
    void setUserId(String userId);

    /**
     * 设置环境
     * @param debugState 为debug为true, 为release调用false
     */
    void setDebug(boolean debugState);

    /**
     * 设置openId
     */
    void setOpenId(String openId);

    /**
     * 设置guid
     */
    void setGuid(String guid);

    /**
     * 客户端统计QUA相关信息
     */
    public String getQua();

    /**
     * 获取imei信息
     *
     * @return imei
     */
    public String getImei();

    /**
     * 获取application信息
     *
     * @return application
     */
    public Application getApplication();
}
