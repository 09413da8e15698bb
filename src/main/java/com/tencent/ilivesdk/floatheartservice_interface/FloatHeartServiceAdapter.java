/*
 * Declares what a floating-heart service needs from its host: a logger, a channel, HTTP, data
 * reporting, a push receiver and a JSON config. The host supplies each through one getter.
 */
package com.tencent.ilivesdk.floatheartservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

/**
 * 心跳悬浮服务Adapter接口
 */

public interface FloatHeartServiceAdapter {

    LogInterface getLogger();

    ChannelInterface getChannel();

    HttpInterface getHttp();

    DataReportInterface getDataReport();

    PushReceiver getPushReceiver();

    JSONObject getConfigJson();
}
