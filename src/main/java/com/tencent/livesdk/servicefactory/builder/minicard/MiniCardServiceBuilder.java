/*
 * Builds the mini-card service and attaches an adapter for log, channel and data-report services,
 * each resolved from the given accessor when the service calls the matching getter.
 */
package com.tencent.livesdk.servicefactory.builder.minicard;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.minicardservice.impl.MiniCardService;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceAdapter;
import com.tencent.ilivesdk.minicardservice_interface.MiniCardServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class MiniCardServiceBuilder implements BaseServiceBuilder{
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MiniCardServiceInterface mcsi = new MiniCardService();
        // The concrete service is held through its interface type, so only the adapter setter
        // declared there is used before it is returned.
        mcsi.setAdapter(new MiniCardServiceAdapter() {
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
        return mcsi;
    }
}
