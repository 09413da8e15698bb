package com.tencent.livesdk.servicefactory.builder;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;

/**
 * 服务构造器：用访问器创建一个服务实例
 */
public interface BaseServiceBuilder {

    ServiceBaseInterface build(ServiceAccessor accessor);
}
