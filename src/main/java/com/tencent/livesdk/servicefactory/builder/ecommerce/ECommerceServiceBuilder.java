package com.tencent.livesdk.servicefactory.builder.ecommerce;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.ecommerceservice.ECommerceService;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceAdapter;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the e-commerce service. The associated id is the current room's program id, read from the
 * room service when asked.
 */
public class ECommerceServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        ECommerceServiceInterface service = new ECommerceService();
        service.setAdapter(new ECommerceServiceAdapter() {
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

            @Override
            public PushReceiver getPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public int getClientType() {
                // LiveSDK stores the client type as the platform.
                return accessor.getService(AppGeneralInfoService.class).getPlatform();
            }

            @Override
            public long getAppId() {
                return accessor.getService(AppGeneralInfoService.class).getAppId();
            }

            @Override
            public String getAssociatedId() {
                return accessor.getService(RoomServiceInterface.class).getLiveInfo().roomInfo.programId;
            }
        });
        return service;
    }
}
