package com.tencent.ilive.beautyfilter.utils;

import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 美颜和音频模块共用的日志：设置 adapter 后写到它的日志服务，否则写 logcat
 */
public class LogUtils {

    public static final LogUtils instance = new LogUtils();

    public LogInterface.LogAdapter adapter;

    public static LogUtils getInstance() {
        return instance;
    }

    public void setAdapter(LogInterface.LogAdapter adapter) {
        this.adapter = adapter;
    }

    public void e(String tag, String message) {
        LogInterface log = adapter == null ? null : adapter.getLogInterface();
        if (log != null) {
            log.error(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
