/*
 * Builds the live-over service with an adapter supplying log, channel and data-report services.
 * Each is fetched from the accessor passed to build, only when the service asks for it.
 */
package com.tencent.livesdk.servicefactory.builder.liveover;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.liveoverservice.LiveOverService;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LiveOverServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LiveOverService service = new LiveOverService();
        // The accessor parameter is final so this anonymous adapter can capture it; the lookups
        // happen later, at call time, not during build.
        service.setAdapter(new LiveOverServiceAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return accessor.getService(DataReportInterface.class);
            }
        });

        return service;
    }
}
