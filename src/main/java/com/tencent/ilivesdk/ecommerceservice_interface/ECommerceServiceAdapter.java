/*
 * Supplies what the e-commerce service needs from its host: logging, the request channel, data
 * reporting, push registration, and the client type and associated id that both queries copy into
 * their requests.
 */
package com.tencent.ilivesdk.ecommerceservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface ECommerceServiceAdapter {
    public LogInterface getLog();
    public ChannelInterface getChannel();
    public DataReportInterface getDataReport();

    /**
     * The service registers its command 155 handler here in init2 and unregisters it in onDestroy.
     */
    public PushReceiver getPushReceiver();

    // 客户端类型
    public int getClientType();
    // 直播 appid
    public long getAppId();
    // 卖货关联 id
    public String getAssociatedId();
}
