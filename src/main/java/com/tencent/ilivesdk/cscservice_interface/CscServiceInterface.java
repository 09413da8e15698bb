/*
 * Declares a service contract whose only added method takes an adapter. The nested adapter
 * interface is the one route shown here by which the service gets its log, channel, login and
 * general app info services, so an implementation needs the adapter set before it can reach any of
 * them.
 */
package com.tencent.ilivesdk.cscservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

public interface CscServiceInterface extends ServiceBaseInterface {

    void setAdapter(CscServiceAdapter cscServiceAdapter);

    public static interface CscServiceAdapter{

        public LogInterface getLog();

        public ChannelInterface getChannel();

        public LoginServiceInterface getLoginService();

        public AppGeneralInfoService getGeneralInfoService();
    }
}
