/*
 * Lists the host services a chat component reaches through one adapter: logging, image loading,
 * data reporting, general app info, activity lifecycle, channel and HTTP, plus the current time
 * and an app id.
 */
package com.tencent.ilive.uicomponent.chatcomponent_interface;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface ChatComponentAdapter {

    //log接口
    LogInterface getLog();

    /**
     * Returns the clock value the host supplies; the unit is whatever the implementing class uses.
     */
    long getCurrentTime();

    //imageloader接口
    ImageLoaderInterface getImageLoader();

    //上报接口
    DataReportInterface getDataReport();

    //App常规能力接口
    AppGeneralInfoService getAppGeneralInfo();

    //Activity的生命周期状况
    ActivityLifeService getActivityLife();

    //channel接口
    ChannelInterface getChannel();

    //网络接口
    HttpInterface getHttp();

    int getAppId();


}
