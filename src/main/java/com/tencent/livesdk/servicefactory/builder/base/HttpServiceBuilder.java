package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.http.HttpComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the HTTP component; its log is looked up when called.
 */
public class HttpServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        HttpInterface http = new HttpComponent();
        http.init(new HttpInterface.HttpComponentAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return http;
    }
}
