package com.tencent.livesdk.servicefactory.builder.web;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebCookieInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.List;

/**
 * Builds the web component, a process-wide singleton. Login lives in the user engine, so the uid
 * and the cookies handed to pages come from the current accessor; with nobody logged in the uid
 * is 0 and pages get no cookies.
 */
public class WebServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        WebComponentManager manager = WebComponentManager.getInstance();
        manager.setComponentAdapter(new WebInterface.WebComponentAdapter() {
            @Override
            public HostProxyInterface getHostProxy() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public ToastInterface getToastInterface() {
                return accessor.getService(ToastInterface.class);
            }

            @Override
            public LogInterface getLogInterface() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public WebCookieInterface getCookieInterface() {
                return new WebCookieInterface() {
                    @Override
                    public void getCookies(String domain, List<String> cookies) {
                        LoginInfo loginInfo = getLoginInfo();
                        if (loginInfo != null) {
                            cookies.add("ilive_uid=" + loginInfo.userId);
                            cookies.add("ilive_tinyid=" + loginInfo.appUid);
                        }
                    }
                };
            }

            @Override
            public WebInterface.JavascriptInterfaceAdapter getJavascriptAdapter() {
                return null;
            }

            @Override
            public AppGeneralInfoService getGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return accessor.getService(ImageLoaderInterface.class);
            }

            @Override
            public ActivityLifeService getActivityLife() {
                return accessor.getService(ActivityLifeService.class);
            }

            @Override
            public long getUid() {
                LoginInfo loginInfo = getLoginInfo();
                return loginInfo == null ? 0 : loginInfo.userId;
            }

            private LoginInfo getLoginInfo() {
                LoginServiceInterface login = ServiceAccessorMgr.getInstance().getServiceAccessor().getService(LoginServiceInterface.class);
                return login == null ? null : login.getLoginInfo();
            }
        });
        return manager;
    }
}
