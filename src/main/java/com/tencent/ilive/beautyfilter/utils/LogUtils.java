package com.tencent.ilive.beautyfilter.utils;

import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 美颜和音频模块共用的日志：媒体服务在这里设置它的日志 adapter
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
}
