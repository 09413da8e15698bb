/*
 * Builds the live-config service and hands it an adapter through which it reaches its log,
 * channel, HTTP, general app info and login dependencies. The adapter does not capture these
 * services when it is built; each getter asks a service accessor at the moment the config service
 * calls it. Four getters use the accessor passed to build, and the login getter uses the one held
 * by the manager singleton.
 */
package com.tencent.livesdk.servicefactory.builder.liveconfig;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.liveconfigservice.LiveConfigService;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LiveConfigServiceBuilder implements BaseServiceBuilder {


    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LiveConfigServiceInterface lcsi = new LiveConfigService();
        // The adapter must be set before the service is returned, because the returned object is
        // the only handle the caller gets and every dependency is reached through this adapter.
        lcsi.setAdapter(new LiveConfigServiceAdapter() {

            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public HttpInterface getHttp() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public AppGeneralInfoService getAppGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            // The login service is taken from the manager's accessor, not the one passed in
            @Override
            public LoginServiceInterface getLoginService() {
                // Because of that lookup path, this dependency can resolve from a different
                // registry than the other four getters, if the passed accessor is not the one the
                // manager holds.
                return ServiceAccessorMgr.getInstance().getServiceAccessor().getService(LoginServiceInterface.class);
            }
        });
        return lcsi;
    }

}
