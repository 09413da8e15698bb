package com.tencent.falco.base.libapi.log;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 使用范例
 * mLogger.info(TAG, "channel login start - appId=%d", mAppId);
 * mLogger.error(TAG, "channel login error - appId=%d", mAppId);
 * mLogger.logThrowableWithMessage(TAG, e, "channel send time out");
 */
public interface LogInterface extends ServiceBaseInterface {

    /**
     * 普通输出
     *
     * @param tag     标签
     * @param message 日志
     * @param args    参数
     */
    void verbose(String tag, String message, Object... args);

    /**
     * 输出信息
     *
     * @param tag       标签
     * @param throwable 异常
     */
    void logThrowable(String tag, Throwable throwable);

    /**
     * 输出信息
     *
     * @param tag       标签
     * @param throwable 异常
     * @param message   日志
     */
    void logThrowableWithMessage(String tag, Throwable throwable, String message);

    /**
     * 输出异常
     * 注意,不要在throwable中加入日志信息,正确做法如下:
     * logThrowableWithMessage(LOG_TAG, throwable, "channel send fail");
     * 错误做法如下(请勿如此操作):
     * logThrowable(LOG_TAG, new RuntimeException("channel send fail"));
     *
     * @param throwable 异常
     */
    void logThrowable(Throwable throwable);

    /**
     * 错误级别输出
     *
     * @param tag     标签
     * @param message 日志
     * @param args    参数
     */
    void error(String tag, String message, Object... args);

    /**
     * 错误级别输出
     *
     * @param throwable 异常
     */
    void error(Throwable throwable);

    default void e(String tag, String message, Object... args) {
        error(tag, message, args);
    }

    /**
     * 调试级别输出
     *
     * @param tag     标签
     * @param message 日志
     * @param args    参数
     */
    void d(String tag, String message, Object... args);

    default void debug(String tag, String message, Object... args) {
        d(tag, message, args);
    }

    /**
     * 普通级别输出
     *
     * @param tag     标签
     * @param message 日志
     * @param args    参数
     */
    void i(String tag, String message, Object... args);

    default void info(String tag, String message, Object... args) {
        i(tag, message, args);
    }

    /**
     * 警告级别输出
     *
     * @param tag     标签
     * @param message 日志
     * @param args    参数
     */
    void w(String tag, String message, Object... args);

    default void warn(String tag, String message, Object... args) {
        w(tag, message, args);
    }


    /**
     * 设置代理
     *
     * @param adapter adapter
     */
    void setAdapter(LogAdapter adapter);

    /**
     * 代理
     */
    interface LogAdapter {
        /**
         * Supplies the LogInterface passed in through setAdapter. Messages for verbose, debug,
         * info, warn and error are format strings filled from args, as in the "appId=%d" example
         * at the top of this interface.
         */
        LogInterface getLogInterface();
    }
}
