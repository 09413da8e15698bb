/*
 * Builds the process-level live engine: it installs the service configuration in ServiceFactory,
 * lists the service interfaces this engine offers, creates a ServiceManager over that list and
 * publishes it through ServiceAccessorMgr as the live accessor. The constructor then fills the app
 * general-info service from LiveEngineConfig, resolves three base services early and starts the
 * log SDK, in that order, because logging needs the device id held by the info service. After
 * that, getService delegates to the same manager. createUserEngine hands that manager to each new
 * UserEngine, so user-level code shares these services.
 */
package com.tencent.livesdk.liveengine;

import android.app.Application;
import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.apm.APMInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.database.DatabaseInterface;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.generalinfo.InfoConfiguration;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.location.LocationInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.log.LogSdkServiceInterface;
import com.tencent.falco.base.libapi.network.NetworkStateInterface;
import com.tencent.falco.base.libapi.qqsdk.QQSdkInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.base.libapi.web.WebInterface;
import com.tencent.falco.base.libapi.weibosdk.WeiboSdkInterface;
import com.tencent.falco.base.libapi.wns.WnsInterface;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.cscservice_interface.CscServiceInterface;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livesdk.accountengine.UserEngine;
import com.tencent.livesdk.servicefactory.EnginServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceAccessorMgr;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.livesdk.servicefactory.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own EnginServiceConfig: the ServiceManager receives this object and can read the
 * engine name and service list from it.
 */
public class LiveEngine implements EnginServiceConfig {

    public Context context;
    public LiveEngineConfig config;

    public ServiceManager serviceManager;
    /**
     * Raw Class list of the service interfaces this engine registers; registerServiceClasses fills
     * it and getServiceClasses returns it as it is.
     */
    public List<Class> serviceClasses = new ArrayList<>();

    public LiveEngine(Context context, LiveEngineConfig config) {
        this.context = context;
        this.config = config;

        // Set first, ahead of every getService call made later in this constructor.
        ServiceFactory.setServiceConfig(config.serviceConfig);

        // 注册所有要实现的服务
        registerServiceClasses();

        // 构造ServiceManager
        serviceManager = new ServiceManager(context, null, this);
        // The manager is built from this object, so registerServiceClasses must run before it; the
        // manager is then published globally as the live service accessor.
        ServiceAccessorMgr.getInstance().setLiveServiceAccessor(serviceManager);

        // 设置AppGeneralInfo
        initAppInfo();

        // 初始化基础服务
        initServices();

        // 初始化LogSDK
        initLog();
    }

    /**
     * 设置AppGeneralInfo信息
     */
    private void initAppInfo() {
        // The cast needs the AppGeneralInfoService implementation to also implement
        // InfoConfiguration, otherwise a ClassCastException is thrown; a null result skips all
        // setup.
        InfoConfiguration appInfo = (InfoConfiguration) getService(AppGeneralInfoService.class);
        if (appInfo != null) {
            // Requires the context passed to the constructor to be the Application itself; an
            // Activity or other Context fails this cast.
            appInfo.setApplication((Application) context);
            appInfo.setNetworkType(config.networkType);
            appInfo.setOption(config.option);
            appInfo.setProperty(config.property);
            appInfo.setProperty(config.extraProperty);
            appInfo.setLogEnabled(config.logEnabled);
            appInfo.setOption(config.extraOption);
            appInfo.setAppId(config.appId);
            appInfo.setVersionCode(config.versionCode);
            appInfo.setGuid(config.guid);
            appInfo.setPlatform(config.platform);

        }
    }

    /**
     * 初始化Log
     */
    private void initLog() {
        // There are no null checks here, unlike initAppInfo: both services must resolve, or this
        // throws NullPointerException. The device id is read only after initAppInfo has configured
        // the info service.
        LogSdkServiceInterface logImpl = serviceManager.getService(LogSdkServiceInterface.class);
        AppGeneralInfoService appInfo = serviceManager.getService(AppGeneralInfoService.class);
        // setLogTag must come before init: in LogSdkImpl it stores this id, which initLogs passes
        // to Logs.init as the guid.
        logImpl.setLogTag(appInfo.getDeviceId());
        // Fetched a second time through getService, which delegates to the same serviceManager
        // call that produced logImpl.
        LogSdkServiceInterface logService = getService(LogSdkServiceInterface.class);
        logService.init(context);
    }

    /**
     * 注册服务名。
     */
    private void registerServiceClasses() {
        // Clearing first keeps the list free of duplicates if this runs again; entries keep the
        // order of the add calls below.
        serviceClasses.clear();
        serviceClasses.add(ChannelInterface.class);
        serviceClasses.add(ActivityLifeService.class);
        serviceClasses.add(NetworkStateInterface.class);
        serviceClasses.add(APMInterface.class);
        serviceClasses.add(DatabaseInterface.class);
        serviceClasses.add(DataReportInterface.class);
        serviceClasses.add(DownLoaderInterface.class);
        serviceClasses.add(AppGeneralInfoService.class);
        serviceClasses.add(HttpInterface.class);
        serviceClasses.add(ImageLoaderInterface.class);
        serviceClasses.add(LocationInterface.class);
        serviceClasses.add(LogSdkServiceInterface.class);
        serviceClasses.add(LogInterface.class);
        serviceClasses.add(QQSdkInterface.class);
        serviceClasses.add(ToastInterface.class);
        serviceClasses.add(WebInterface.class);
        serviceClasses.add(WnsInterface.class);
        serviceClasses.add(WxSdkInterface.class);
        serviceClasses.add(WeiboSdkInterface.class);
        serviceClasses.add(LiveConfigServiceInterface.class);
        serviceClasses.add(CscServiceInterface.class);
        serviceClasses.add(BeautyFilterServiceInterface.class);
        serviceClasses.add(HostProxyInterface.class);
    }

    /**
     * 服务初始化。
     */
    private void initServices() {
        // Return values are discarded; the calls only make the manager resolve these three
        // services while the engine is being constructed.
        getService(ChannelInterface.class);
        getService(ActivityLifeService.class);
        getService(NetworkStateInterface.class);
    }

    /**
     * 获取对应的服务。
     */
    public <T extends ServiceBaseInterface> T getService(Class<T> name) {
        return serviceManager.getService(name);
    }

    /**
     * 创建用户引擎
     */
    public UserEngine createUserEngine() {
        // Each call builds a new UserEngine over this engine's existing manager.
        return new UserEngine(context, serviceManager);
    }

    @Override
    public String getEngineName() {
        return "LiveEngine";
    }

    @Override
    public List<Class> getServiceClasses() {
        // Returns the field itself, not a copy, so clearServiceClasses also empties the list that
        // any holder of this reference sees.
        return serviceClasses;
    }

    public void clearServiceClasses(){
        serviceClasses.clear();
    }
}
