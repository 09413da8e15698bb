/*
 * Contract for a web component; the host hands it a WebComponentAdapter, which supplies
 * host-proxy, toast, log, cookie, general-info, image-loading and activity-lifecycle services, the
 * user id, and a JavaScript adapter.
 */
package com.tencent.falco.base.libapi.web;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;

import java.util.Map;

public interface WebInterface extends ServiceBaseInterface {


    void setComponentAdapter(WebComponentAdapter adapter);

    interface WebComponentAdapter {
        HostProxyInterface getHostProxy();

        ToastInterface getToastInterface();

        LogInterface getLogInterface();

        WebCookieInterface getCookieInterface();

        JavascriptInterfaceAdapter getJavascriptAdapter();

        AppGeneralInfoService getGeneralInfo();

        ImageLoaderInterface getImageLoader();

        ActivityLifeService getActivityLife();

        long getUid();
    }

    /**
     * Takes a parameter map through onParams, and a navigation target as a Uri plus a Bundle
     * through onNavigate.
     */
    interface JavascriptInterfaceAdapter {
        void onParams(Map<String, String> params);

        void onNavigate(Uri uri, Bundle bundle);
    }
}
