/*
 * Routes the static logging calls used by the client to one lazily created tracer, which writes
 * through a file tracer built from the client tracer configuration. Each level helper maps to a
 * numeric level for trace: debug 1, verbose 2, info 4, error 8 and warn 16. exportLogFiles packs
 * the service and client log outputs since a given time into one archive.
 */
package com.tencent.wns.client;

import com.tencent.base.debug.FileTracer;
import com.tencent.base.debug.FileTracerReader;
import com.tencent.base.util.FileUtils;
import com.tencent.wns.debug.WnsTracer;

import java.io.File;

/**
 * Wns Interface Log Class
 *
 */
public class WnsClientLog extends WnsTracer {

    /**
     * Volatile so that the double-checked creation below hands other threads a fully built
     * instance.
     */
    public static volatile WnsClientLog instance;

    public static WnsClientLog getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads from each creating a tracer.
        if (instance == null) {
            synchronized (WnsClientLog.class) {
                if (instance == null)
                    instance = new WnsClientLog();
            }
        }
        return instance;

    }

    public WnsClientLog() {
        // The file tracer is built before this tracer registers itself; then the preference-change
        // handler runs once with null arguments.
        fileTracer = new FileTracer(clientTracerConfig);
        WnsTracer.registerTracer(this);
        onSharedPreferenceChanged(null, null);
    }

    public static void flush() {
        WnsClientLog.getInstance().flushTracer();
    }

    public static final void logVerbose(String tag, String message) {
        WnsClientLog.getInstance().trace(2, tag, message, null);
    }

    /**
     * In every WithThrowable helper the first argument is the tag, the second the message and the
     * third the throwable, whatever the parameter names say.
     */
    public static final void logVerboseWithThrowable(String t, String tag,
                                                     Throwable message) {
        WnsClientLog.getInstance().trace(2, t, tag, message);
    }

    public static final void logWarn(String tag, String message) {
        WnsClientLog.getInstance().trace(16, tag, message, null);
    }

    public static final void logWarnWithThrowable(String t, String tag,
                                                  Throwable message) {
        WnsClientLog.getInstance().trace(16, t, tag, message);
    }

    public static final void logInfo(String tag, String message) {
        WnsClientLog.getInstance().trace(4, tag, message, null);
    }

    public static final void logInfoWithThrowable(String t, String tag,
                                                  Throwable message) {
        WnsClientLog.getInstance().trace(4, t, tag, message);
    }

    public static final void logDebug(String tag, String message) {
        WnsClientLog.getInstance().trace(1, tag, message, null);
    }

    public static final void logDebugWithThrowable(String t, String tag,
                                                   Throwable message) {
        WnsClientLog.getInstance().trace(1, t, tag, message);
    }

    public static final void logError(String tag, String message) {
        WnsClientLog.getInstance().trace(8, tag, message, null);
    }

    public static final void logErrorWithThrowable(String t, String tag,
                                                   Throwable message) {
        WnsClientLog.getInstance().trace(8, t, tag, message);
    }

    /**
     * 导出日志
     *
     * @param since_time 日志起始时间
     * @param zip_dir 压缩文件存储目录
     * @param zip_file 压缩文件名
     */
    public static boolean exportLog(long since_time, File zip_dir,
                                    File zip_file) {
        return WnsClientLog.getInstance().exportLogFiles(since_time, zip_dir,
                zip_file);
    }

    public boolean exportLogFiles(long since_time, File zip_dir, File zip_file) {
        // Reads both the service and the client tracer outputs. Each yields a log file or zip
        // covering the time since since_time, and the result of packing both into zip_file is
        // returned.
        FileTracerReader rib = new FileTracerReader(WnsTracer.serviceTracerConfig);
        FileTracerReader rwns = new FileTracerReader(WnsTracer.clientTracerConfig);

        return FileUtils.zipFiles(new File[] {
                rib.getLogFileOrZip(since_time, zip_dir, false),
                rwns.getLogFileOrZip(since_time, zip_dir, false), }, zip_file);

    }
}
