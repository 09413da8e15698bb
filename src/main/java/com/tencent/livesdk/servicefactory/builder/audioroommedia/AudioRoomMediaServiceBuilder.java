package com.tencent.livesdk.servicefactory.builder.audioroommedia;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.audioroommediaservice.AudioRoomMediaService;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceAdapter;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the audio room (stage) service with the default AV engine. Each getter looks its service
 * up when called; getPushReceiver hands out a new receiver of the room's pushes on every call.
 */
public class AudioRoomMediaServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(ServiceAccessor accessor) {
        AudioRoomMediaService service = new AudioRoomMediaService();
        service.initialize(createAdapter(accessor), null);
        return service;
    }

    public static AudioRoomMediaServiceAdapter createAdapter(final ServiceAccessor accessor) {
        return new AudioRoomMediaServiceAdapter() {
            @Override
            public PushReceiver getPushReceiver() {
                // Stage pushes come with the room's pushes, so the receiver belongs to the room
                // engine, which exists by the time the stage service is first asked for.
                return ServiceAccessorMgr.getInstance().getServiceAccessor()
                        .getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public DataReportInterface getDataReporter() {
                return accessor.getService(DataReportInterface.class);
            }
        };
    }
}
