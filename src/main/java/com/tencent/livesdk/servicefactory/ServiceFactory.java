package com.tencent.livesdk.servicefactory;

import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务接口类到构造器的表：默认构造器之上叠加宿主在 ServiceConfig 中注册的构造器
 */
public class ServiceFactory {

    private static final Map<Class, BaseServiceBuilder> defaultBuilders = new HashMap<>();
    private static final Map<Class, BaseServiceBuilder> builders = new HashMap<>();

    static {
        builders.putAll(defaultBuilders);
    }

    public static synchronized void setServiceConfig(ServiceConfig config) {
        builders.clear();
        builders.putAll(defaultBuilders);
        if (config != null) {
            builders.putAll(config.getBuilders());
        }
    }

    public static synchronized BaseServiceBuilder getBuilder(Class serviceClass) {
        return builders.get(serviceClass);
    }
}
