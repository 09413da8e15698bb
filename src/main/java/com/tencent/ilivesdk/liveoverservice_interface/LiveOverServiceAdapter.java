/*
 * Supplies the log, channel and data report services for the live-over service; LiveOverService
 * reads its log and channel from here.
 */
package com.tencent.ilivesdk.liveoverservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface LiveOverServiceAdapter {

    LogInterface getLog();

    ChannelInterface getChannel();

    DataReportInterface getDataReport();
}
