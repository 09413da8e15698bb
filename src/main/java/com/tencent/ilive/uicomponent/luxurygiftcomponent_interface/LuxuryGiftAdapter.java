/*
 * Declares what the luxury gift component gets from its host. It supplies shared services
 * (logging, HTTP, image loading, data reporting, general app info, activity lifecycle) plus the
 * Android context, the JSON config objects and the current app and room ids. It also supplies gift
 * lookups: two methods return values directly, and three methods hand results back through
 * listener objects. The component gets an implementation through LuxuryGiftComponent.setAdapter.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

import android.content.Context;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264GiftInfoListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnFetchH264ResListener;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnQueryLGInfoListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface LuxuryGiftAdapter {
    /**
     * 获取log对象
     */
    LogInterface getLogger();

    JSONObject getConfig();

    JSONObject getExtraConfig();

    HttpInterface getHttp();

    Context getContext();

    ImageLoaderInterface getImageLoader();

    DataReportInterface getDataReport();

    AppGeneralInfoService getGeneralInfo();

    long getAppId();

    long getRoomId();

    ActivityLifeService getActivityLife();

    /**
     * Both path lookups take a resource version alongside the URL, so one URL can map to different
     * results per version.
     */
    String getLocalPath(String remoteUrl, long version);

    String getRemoteUrl(String remoteUrl, long version);

    void fetchH264GiftInfo(ArrayList<String> giftsId, OnFetchH264GiftInfoListener listener);

    void queryGiftInfo(long giftId, OnQueryLGInfoListener listener);

    void fetchH264Res(LuxuryGiftInfo info, OnFetchH264ResListener listener);

    void preloadResources(ArrayList<String> urls);

    /**
     * Unlike queryGiftInfo, which takes a long id and answers through a listener, this lookup
     * takes an int id and returns the gift info directly.
     */
    LuxuryGiftInfo getGiftInfo(int giftId, long timeStamp, boolean isResVersion);

    void saveGiftInfos(List<LuxuryGiftInfo> infos);

}
