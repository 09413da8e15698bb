/*
 * Supplies, through six getters, the host services the media service uses: push receiving, login,
 * app general info, logging, the channel and data reporting. It holds no state or logic of its
 * own.
 */
package com.tencent.ilivesdk.audioroommediaservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

public interface AudioRoomMediaServiceAdapter {
    PushReceiver getPushReceiver();
    LoginServiceInterface getLoginService();
    AppGeneralInfoService getAppGeneralInfo();
    LogInterface getLogger();
    ChannelInterface getChannel();
    DataReportInterface getDataReporter();
}
