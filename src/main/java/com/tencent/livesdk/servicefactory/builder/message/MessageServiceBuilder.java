package com.tencent.livesdk.servicefactory.builder.message;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.messageservice.MessageService;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceAdapter;
import com.tencent.ilivesdk.messageservice_interface.MessageServiceInterface;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the room message service. The user id is the logged-in user's, 0 when nobody is logged in.
 */
public class MessageServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        MessageServiceInterface service = new MessageService();
        service.setAdapter(new MessageServiceAdapter() {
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
            public DataReportInterface getDataReport() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver getPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public long getAppId() {
                return accessor.getService(AppGeneralInfoService.class).getAppId();
            }

            @Override
            public long getUserId() {
                LoginInfo loginInfo = accessor.getService(LoginServiceInterface.class).getLoginInfo();
                return loginInfo == null ? 0 : loginInfo.userId;
            }
        });
        return service;
    }
}
