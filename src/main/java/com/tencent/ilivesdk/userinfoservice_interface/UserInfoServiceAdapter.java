/*
 * Declares what a user-info service gets from its host: app general info, a channel and a logger.
 */
package com.tencent.ilivesdk.userinfoservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface UserInfoServiceAdapter {

    AppGeneralInfoService getGeneralInfo();

    ChannelInterface getChannel();

    LogInterface getLog();
}
