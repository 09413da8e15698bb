package com.tencent.ilivesdk.roomservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface RoomServiceAdapter {

    ChannelInterface getChannel();

    LogInterface getLog();
}
