package com.tencent.livesdk.servicefactory.builder.violationstrike;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.violationstrikeservice.ViolationStrikeService;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceAdapter;
import com.tencent.ilivesdk.violationstrikeservice_interface.ViolationStrikeServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the violation strike service, which listens on a room push receiver.
 */
public class ViolationStrikeServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        ViolationStrikeServiceInterface service = new ViolationStrikeService();
        service.setAdapter(new ViolationStrikeServiceAdapter() {
            @Override
            public PushReceiver getPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }
        });
        return service;
    }
}
