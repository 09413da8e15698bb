package com.tencent.livesdk.liveengine;

import android.os.Bundle;

import com.tencent.livesdk.servicefactory.ServiceConfig;

/**
 * LiveEngine 的配置：宿主注册的服务构造器和写入 AppGeneralInfo 的信息
 */
public class LiveEngineConfig {

    public ServiceConfig serviceConfig = new ServiceConfig();

    public int networkType;

    public boolean option;

    public Bundle property;

    public Bundle extraProperty;

    public boolean logEnabled;

    public boolean extraOption;

    public String appId;

    public int versionCode;

    public String guid;

    public int platform;
}
