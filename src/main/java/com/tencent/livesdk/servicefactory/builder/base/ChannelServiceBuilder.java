package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.channel.ChannelComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the long-connection channel over WNS. The WNS app id comes from the property bundle that
 * LiveSDK.init hands to the general info service ("wns_app_id"), as does the app key.
 */
public class ChannelServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        return new ChannelComponent(new ChannelServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public AppGeneralInfoService getGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public int getAppId() {
                return getGeneralInfo().getExtras().getInt("wns_app_id");
            }

            @Override
            public WnsInterface getWns() {
                return accessor.getService(WnsInterface.class);
            }

            @Override
            public String getAppKey() {
                return getGeneralInfo().getExtras().getString("app_key", "");
            }
        });
    }
}
