package com.tencent.livesdk.servicefactory.builder.avmedia;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.ilivesdk.avmediaservice.AVMediaService;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the AV media service. Each getter looks its service up when called; the AV config url
 * and the device level come from the live config.
 */
public class AVMediaServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        AVMediaService service = new AVMediaService();
        service.setAdapter(new AVMediaServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public PushReceiver getPushChannel() {
                // The room's pushes (58, 74) come through the room push service of the room
                // engine, which exists by the time the record player registers for them.
                return ServiceAccessorMgr.getInstance().getServiceAccessor()
                        .getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return accessor.getService(LoginServiceInterface.class);
            }

            @Override
            public LoginInfo getLoginInfo() {
                return getLoginService().getLoginInfo();
            }

            @Override
            public BeautyFilterServiceInterface getBeautyModule() {
                return accessor.getService(BeautyFilterServiceInterface.class);
            }

            @Override
            public DownLoaderInterface getDownloader() {
                return accessor.getService(DownLoaderInterface.class);
            }

            @Override
            public String getConfigUrl() {
                return accessor.getService(LiveConfigServiceInterface.class).getString("av_config_url", "");
            }

            @Override
            public String getLevel() {
                return accessor.getService(LiveConfigServiceInterface.class).getString("device_level", "");
            }

            @Override
            public DataReportInterface getDataReport() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public NetworkStateInterface getNetworkState() {
                return accessor.getService(NetworkStateInterface.class);
            }
        });
        return service;
    }
}
