/*
 * Supplies the channel component with its logger, general app info, app id, app key and the Wns
 * service.
 */
package com.tencent.falco.base.libapi.channel;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;

/**
 * Channel组件所需的适配器
 */
public interface ChannelServiceAdapter {
    LogInterface getLogger();

    AppGeneralInfoService getGeneralInfo();

    int getAppId();

    WnsInterface getWns();

    String getAppKey();
}
