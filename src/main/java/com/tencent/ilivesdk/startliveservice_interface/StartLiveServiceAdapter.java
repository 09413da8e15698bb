package com.tencent.ilivesdk.startliveservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface StartLiveServiceAdapter {

    ChannelInterface getChannel();

    LogInterface getLog();
}
