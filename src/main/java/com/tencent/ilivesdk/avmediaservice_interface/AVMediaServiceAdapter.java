package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;

public interface AVMediaServiceAdapter {

    LogInterface getLogger();

    AppGeneralInfoService getAppInfo();

    ChannelInterface getChannel();

    /**
     * 房间推送的接收者
     */
    PushReceiver getPushChannel();

    LoginServiceInterface getLoginService();

    LoginInfo getLoginInfo();

    BeautyFilterServiceInterface getBeautyModule();

    DownLoaderInterface getDownloader();

    /**
     * 音视频配置的拉取地址
     */
    String getConfigUrl();

    /**
     * 机型档位
     */
    String getLevel();

    DataReportInterface getDataReport();

    NetworkStateInterface getNetworkState();
}
