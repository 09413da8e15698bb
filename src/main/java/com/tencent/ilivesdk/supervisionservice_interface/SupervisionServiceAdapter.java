/*
 * Supplies the supervision service with its outside dependencies: push receiving, the request
 * channel, general app info, logging and login. An implementation is handed over through
 * SupervisionServiceInterface.setAdapter.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

public interface SupervisionServiceAdapter {
    PushReceiver getPushReceiver();
    ChannelInterface getChannel();
    AppGeneralInfoService getGeneralInfo();
    LogInterface getLog();
    LoginServiceInterface getLoginService();

}
