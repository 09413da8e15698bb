/*
 * Declares what a host supplies to the share component: WxSdkInterface, WeiboSdkInterface and
 * QQSdkInterface handles, share data looked up per ShareChannel, and log, data-report and toast
 * services. Because getShareData takes the target channel, each channel can receive its own
 * ShareData.
 */
package com.tencent.ilive.sharecomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;

public interface ShareAdapter {

    WxSdkInterface getWxSdk();

    WeiboSdkInterface getWeiboSdk();

    QQSdkInterface getQqSdk();

    ShareData getShareData(ShareChannel channel);

    LogInterface getLog();

    DataReportInterface getDataReport();

    ToastInterface getToast();
}
