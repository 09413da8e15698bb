package com.tencent.ilivesdk.giftservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

public interface GiftServiceAdapter {

    LogInterface getLogger();

    ChannelInterface getChannel();

    HttpInterface getHttp();

    DataReportInterface getDataReport();

    PushReceiver getPushReceiver();

    /**
     * 配置 common_urls
     */
    JSONObject getConfigJson();

    long getRoomId();

    DownLoaderInterface getDownLoader();

    long getDefaultRoomId();
}
