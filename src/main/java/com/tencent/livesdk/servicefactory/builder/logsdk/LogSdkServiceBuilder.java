package com.tencent.livesdk.servicefactory.builder.logsdk;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.livesdk.logsdk.LogSdkImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the log SDK service; it needs nothing from other services.
 */
public class LogSdkServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        return new LogSdkImpl();
    }
}
