package com.tencent.livesdk.servicefactory;

import java.util.List;

/**
 * 引擎的服务配置：引擎名和该引擎负责创建的服务接口类
 */
public interface EnginServiceConfig {

    String getEngineName();

    List<Class> getServiceClasses();
}
