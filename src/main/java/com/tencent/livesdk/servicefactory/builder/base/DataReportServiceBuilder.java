package com.tencent.livesdk.servicefactory.builder.base;

import com.tencent.falco.base.datareport.DataReportComponent;
import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the data report component. App facts come from the general info service; the user from
 * the login service of the current accessor, so reports made before login carry no user.
 */
public class DataReportServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        DataReportInterface report = new DataReportComponent();
        report.setAdapter(new DataReportInterface.DataReportAdapter() {
            @Override
            public boolean isDebug() {
                return getGeneralInfo().isDebug();
            }

            @Override
            public HostProxyInterface getHostProxy() {
                return accessor.getService(HostProxyInterface.class);
            }

            @Override
            public String getQua() {
                return getGeneralInfo().getQua();
            }

            @Override
            public boolean isLogin() {
                return getLoginInfo() != null;
            }

            @Override
            public int getAppId() {
                return getGeneralInfo().getAppId();
            }

            @Override
            public String getUserId() {
                LoginInfo loginInfo = getLoginInfo();
                return loginInfo == null ? "" : String.valueOf(loginInfo.userId);
            }

            @Override
            public String getDeviceId() {
                return getGeneralInfo().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return getGeneralInfo().getExtras().getString("app_key", "");
            }

            @Override
            public boolean isForeground() {
                return getGeneralInfo().isForeground();
            }

            @Override
            public LoginServiceInterface getLoginService() {
                return ServiceAccessorMgr.getInstance().getServiceAccessor().getService(LoginServiceInterface.class);
            }

            @Override
            public String getGuid() {
                return getGeneralInfo().getDeviceId();
            }

            @Override
            public String getImei() {
                return getGeneralInfo().getImei();
            }

            @Override
            public String getChannelId() {
                return getGeneralInfo().getChannelId();
            }

            @Override
            public AppGeneralInfoService getGeneralInfo() {
                return accessor.getService(AppGeneralInfoService.class);
            }

            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public String getAppVersion() {
                return getGeneralInfo().getAppVersion();
            }

            @Override
            public String getOpenId() {
                LoginInfo loginInfo = getLoginInfo();
                return loginInfo == null ? "" : loginInfo.openId;
            }

            @Override
            public void logEvent(String eventId) {
                getLogger().i("DataReport", "event " + eventId);
            }

            private LoginInfo getLoginInfo() {
                LoginServiceInterface login = getLoginService();
                return login == null ? null : login.getLoginInfo();
            }
        });
        return report;
    }
}
