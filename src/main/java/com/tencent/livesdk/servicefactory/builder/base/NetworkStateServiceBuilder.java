package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.network.NetworkStateComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the network state watcher; it needs no other service.
 */
public class NetworkStateServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new NetworkStateComponent();
    }
}
