package com.tencent.ilivesdk.roompushservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface RoomPushServiceAdapter {

    ChannelInterface getChannel();

    LogInterface getLog();

    DataReportInterface getDataReport();

    /**
     * 运行环境："dev"、"test" 或 "release"
     */
    String getEnvInfo();
}
