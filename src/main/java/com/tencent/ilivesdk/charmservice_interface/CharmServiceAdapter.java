/*
 * Declares what a charm service takes from its host: a logger, a message channel, a data-report
 * sink and a push receiver, each read through its own getter.
 */
package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface CharmServiceAdapter {

    LogInterface getLogger();

    ChannelInterface getChannel();

    DataReportInterface getDataReport();

    PushReceiver getPushReceiver();
}
