package com.tencent.livesdk.servicefactory.builder.csc;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.cscservice.CscServiceImpl;
import com.tencent.ilivesdk.cscservice_interface.CscServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the csc config service. Login lives in the user engine, so it is taken from the current
 * accessor, as the live config builder does.
 */
public class CscServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        CscServiceInterface service = new CscServiceImpl();
        service.setAdapter(new CscServiceInterface.CscServiceAdapter() {
            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return ServiceAccessorMgr.getInstance().getServiceAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public AppGeneralInfoService getGeneralInfoService() {
                return accessor.getService(AppGeneralInfoService.class);
            }
        });
        return service;
    }
}
