package com.tencent.falco.base.libapi.crash;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface CrashInterface extends ServiceBaseInterface {

    void start();

    /**
     * The adapter supplies the app version, user id and device id. onCrash is its hook for crash
     * events.
     */
    void setCrashAdapter(CrashAdapter adapter);

    public interface CrashAdapter {
        /**
         * 获取appversion
         *
         * @return appversion
         */
        String getAppVersion();

        /**
         * 获取UserId
         *
         * @return UserID
         */
        String getUserId();

        /**
         * 获取deviceid, IMEI等
         *
         * @return deviceid
         */
        String getDeviceId();

        void onCrash();
    }

    /**
     * 设置延时上报
     *
     * @param timeDelay 延时
     */
    void setReportDelay(long timeDelay);
}
