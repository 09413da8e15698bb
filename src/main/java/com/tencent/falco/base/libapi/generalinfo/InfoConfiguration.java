package com.tencent.falco.base.libapi.generalinfo;

import android.app.Application;
import android.os.Bundle;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 用于配置GeneralInfo的内部信息
 */
public interface InfoConfiguration extends ServiceBaseInterface {

    /**
     * 设置application
     * @param application application
     */
    void setApplication(Application application);
    /**
     * 设置当前是否是debug版本
     * @param debug true为测试版本，false为正式版本
     */
    void setDebug(boolean debug);

    /**
     * 设置当前平台
     * @param platform 当前平台标识
     */
    void setPlatform(int platform);

    /**
     * 设置是否支持log
     */
    void setLogEnabled(boolean logEnabled);

    /**
     * 设置app mainApk 的version code
     */
    void setVersionCode(int versionCode);

    /**
     * 设置当前appid
     */
    void setAppId2(int appId);

    /**
     * 设置appKey
     */
    void setAppKey(String appKey);

    /**
     * 设置app的名字
     */
    void setAppName(String appName);

    /**
     * 设置appId
     */
    void setAppId(String captchaAppId);

    /**
     * 设置网络类型
     */
    void setNetworkType(int networkType);

    /**
     * 宿主的开关选项
     */
    void setOption(boolean option);

    /**
     * 宿主附加的属性，多次调用时合并
     */
    void setProperty(Bundle property);

    /**
     * 设置guid
     * @param guid guid
     */
    void setGuid(String guid);

    /**
     * 获得初始化应用层的一些除去上述之外的参数
     * @return 通过该接口获得一些配置的其它参数
     */
    Bundle getExtras();

}
