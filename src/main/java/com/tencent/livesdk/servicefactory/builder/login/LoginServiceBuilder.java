/*
 * Builds the login implementation and initializes it with an adapter for log, channel and HTTP
 * services plus four app facts: debug flag, app type, platform and version. All four facts are
 * read from the general app info service, looked up anew on every getter call, so that service
 * must be reachable from the accessor whenever login calls them.
 */
package com.tencent.livesdk.servicefactory.builder.login;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceAdapter;
import com.tencent.ilivesdk.loginservice.LoginServiceImpl;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

public class LoginServiceBuilder implements BaseServiceBuilder {


    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        LoginServiceImpl impl = new LoginServiceImpl();
        // Unlike the other builders this one passes the adapter through init rather than
        // setAdapter; the initialized impl is what gets returned.
        impl.init(new LoginServiceAdapter() {
            @Override
            public LogInterface getLogInterface() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannelInterface() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public HttpInterface getHttpInterface() {
                return accessor.getService(HttpInterface.class);
            }

            @Override
            public boolean isDebug() {
                // Each of the app-info getters below repeats the accessor lookup instead of
                // caching the general info service, so each reflects the value current at call
                // time.
                return accessor.getService(AppGeneralInfoService.class).isDebug();
            }

            @Override
            public int getAppType() {
                // The app type reported to login is the general info service's app id, not a
                // separate type field.
                return accessor.getService(AppGeneralInfoService.class).getAppId();
            }

            @Override
            public int getPlatform() {
                return accessor.getService(AppGeneralInfoService.class).getPlatform();
            }

            @Override
            public String getVersion() {
                return accessor.getService(AppGeneralInfoService.class).getAppVersion();
            }
        });
        return impl;
    }
}
