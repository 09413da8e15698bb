package com.tencent.livesdk.servicefactory;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 服务访问接口：按服务接口类取得服务实例
 */
public interface ServiceAccessor {

    <T extends ServiceBaseInterface> T getService(Class<? extends T> clz);
}
