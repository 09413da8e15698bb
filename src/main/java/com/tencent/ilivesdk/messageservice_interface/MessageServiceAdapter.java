/*
 * Supplies a message service with the logging, channel, HTTP, data-report and push-receiver
 * objects it works through, together with the app id and user id.
 */
package com.tencent.ilivesdk.messageservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface MessageServiceAdapter {
    LogInterface getLog();

    ChannelInterface getChannel();

    HttpInterface getHttp();

    DataReportInterface getDataReport();

    PushReceiver getPushReceiver();

    long getAppId();

    long getUserId();
}
