/*
 * Lists what the combo gift component asks its host for: image loading, logging, reporting, HTTP,
 * channel, activity lifecycle, user and room ids, and gift and user lookups. Component code
 * reaches it through ComboGiftComponentImpl.getAdapter(), as APngImageView does for images and
 * logging.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ConsumerUserInfo;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnQueryCGInfoListener;

public interface ComboGIftAdapter {
    DataReportInterface getDataReport();

    /**
     * APngImageView relies on loadImage, removeMemoryCache and getCachedFile from this loader.
     */
    ImageLoaderInterface getImageLoader();

    /**
     * Callback for getConsumerUserInfo; the lookup result arrives here rather than as a return
     * value.
     */
    public interface OnGetConsumerUserInfoListener {
        /**
         * 礼物赠送者或连击礼物接收者信息
         */
        public void onGetConsumerUserInfo(ConsumerUserInfo info);
    }

    /**
     * 查询用户信息
     *
     * @param uid      用户id
     * @param listener 已查询到的回调
     */
    void getConsumerUserInfo(long uid, OnGetConsumerUserInfoListener listener);

    public void queryComboGiftInfo(long roomId, OnQueryCGInfoListener listener);

    /**
     * Returns its result directly, unlike queryComboGiftInfo, which reports through a listener.
     */
    public ComboGiftInfo queryGiftInfo(int giftType, long roomId, boolean forceRefresh);

    String resolveTextByIndex(String key, int index);

    String resolveTextByLong(String key, long number);

    /**
     * 通道
     **/
    public ChannelInterface getChannel();

    /**
     * 主播id
     **/
    public long getUserId();

    /**
     * 房间id
     **/
    public long getRoomId();

    /**
     * activity life
     **/
    public ActivityLifeService getActivityLife();

    /**
     * APngImageView sends image load failures here at verbose level.
     */
    LogInterface getLog();

    /**
     * 网络请求
     *
     **/
    public HttpInterface getHttp();

    AppGeneralInfoService getAppGeneralInfo();

}
