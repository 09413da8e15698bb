/*
 * Builds the location component and gives it an adapter whose single getter resolves the log
 * service from the accessor each time it is called.
 */
package com.tencent.livesdk.servicefactory.builder.location;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.location.LocationComponent;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LocationServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LocationComponent component = new LocationComponent();
        // Logging is the one dependency exposed through this adapter.
        component.setAdapter(new LocationInterface.LocationInterfaceAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return component;
    }
}
