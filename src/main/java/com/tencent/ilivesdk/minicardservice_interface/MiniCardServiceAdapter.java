/*
 * Supplies the mini card service with its data-report, logging and channel dependencies through
 * three getters.
 */
package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface MiniCardServiceAdapter {

    DataReportInterface getDataReport();

    LogInterface getLog();

    ChannelInterface getChannel();
}
