package com.tencent.livesdk.servicefactory;

import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 宿主注册的服务构造器，覆盖 ServiceFactory 的默认构造器
 */
public class ServiceConfig {

    private final Map<Class, BaseServiceBuilder> builders = new HashMap<>();

    public void register(Class serviceClass, BaseServiceBuilder builder) {
        builders.put(serviceClass, builder);
    }

    public Map<Class, BaseServiceBuilder> getBuilders() {
        return builders;
    }
}
