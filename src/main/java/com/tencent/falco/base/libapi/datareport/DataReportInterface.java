package com.tencent.falco.base.libapi.datareport;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;

import java.util.Map;

/**
 * 数据上报服务组件接口
 */
public interface DataReportInterface extends ServiceBaseInterface {

    String START_LIVE_EVENT = "startLive";

    void setAdapter(DataReportAdapter adapter);

    /**
     * 上报任务
     *
     * @param _eventId   event(本次访问标识)
     * @param moduleName 模块名
     * @param eventName  event名称
     * @param params     其它kv(自定义)
     */
    @Deprecated
    void report(String _eventId, String moduleName, String eventName, Map<String, String> params);

    /**
     * 便捷使用
     *
     * @param params kv
     */
    void report(String eventName, Map<String, String> params);

    /**
     * 便捷使用
     *
     * @param eventId   eventid
     * @param hasCDN    是否拉流
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param params    kv
     */
    void reportDetailed(String eventId, boolean hasCDN, long startTime, long endTime, Map<String, String> params, boolean success, boolean appqualityreport);

    /**
     * 上报任务
     *
     * @param eventName eventName
     * @param details   是否包含测速信息
     * @param params    kv
     */
    void report(String eventName, boolean details, Map<String, String> params);


    /**
     * 设置是否上报
     *
     * @param _eventId  本次上报event
     * @param isEnabled 是否可以上报 true为可以
     */
    void setEnabled(String _eventId, boolean isEnabled);


    /**
     * Both builders return themselves from their add and set methods. Finish with submit, or with
     * report, which takes this interface.
     */
    ReportTask newTask();

    QualityReportTask newQualityTask();

    /**
     * 上报的环境："dev"（调试包）或"release"
     */
    String getEnvInfo();

    /**
     * Gives the reporter host state: debug, login and foreground flags, ids, QUA, channel and
     * version. It also gives the logger, login and general-info services and a logEvent hook.
     */
    interface DataReportAdapter {

        boolean isDebug();

        HostProxyInterface getHostProxy();

        String getQua();

        boolean isLogin();

        int getAppId();

        String getUserId();

        String getDeviceId();

        String getAppKey();

        boolean isForeground();

        LoginServiceInterface getLoginService();

        String getGuid();

        String getImei();

        String getChannelId();

        AppGeneralInfoService getGeneralInfo();

        LogInterface getLogger();

        String getAppVersion();

        String getOpenId();

        void logEvent(String eventId);
    }

    void setUserId(String userId);

    void setSessionId(String sessionId);
}
