package com.tencent.livesdk.servicefactory;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个引擎的服务管理：本引擎列出的服务按需构造、初始化一次并缓存，其余交给上一级访问器
 */
public class ServiceManager implements ServiceAccessor {

    private final Context context;
    private final ServiceAccessor parent;
    private final EnginServiceConfig config;
    private final Map<Class, ServiceBaseInterface> services = new LinkedHashMap<>();

    public ServiceManager(Context context, ServiceAccessor parent, EnginServiceConfig config) {
        this.context = context;
        this.parent = parent;
        this.config = config;
    }

    @Override
    public <T extends ServiceBaseInterface> T getService(Class<? extends T> clz) {
        if (!config.getServiceClasses().contains(clz)) {
            return parent == null ? null : parent.<T>getService(clz);
        }
        ServiceBaseInterface service;
        synchronized (services) {
            service = services.get(clz);
            if (service == null) {
                BaseServiceBuilder builder = ServiceFactory.getBuilder(clz);
                if (builder == null) {
                    return null;
                }
                service = builder.build(this);
                services.put(clz, service);
                service.init2(context);
            }
        }
        return (T) service;
    }

    /**
     * 第一项是本引擎的服务表
     */
    public List<Map<Class, ServiceBaseInterface>> getServiceMaps() {
        List<Map<Class, ServiceBaseInterface>> maps = new ArrayList<>();
        maps.add(services);
        return maps;
    }
}
