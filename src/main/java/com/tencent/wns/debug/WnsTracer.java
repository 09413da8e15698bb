package com.tencent.wns.debug;

import android.content.SharedPreferences;

import com.tencent.base.Global;
import com.tencent.base.debug.FileTracer;
import com.tencent.base.debug.FileTracerConfig;
import com.tencent.base.debug.FileTracerReader;
import com.tencent.base.debug.LogcatTracer;
import com.tencent.base.debug.TraceLevel;
import com.tencent.base.util.FileUtils;
import com.tencent.wns.data.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * WNS日志：写入文件（服务进程和客户端各一个FileTracer）并可输出到logcat。
 * 级别与 {@link TraceLevel} 相同。客户端的 WnsClientLog 注册后，静态的 trace 走它的文件。
 */
public class WnsTracer implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final File LOG_ROOT = logRoot();

    public static final FileTracerConfig serviceTracerConfig = new FileTracerConfig(LOG_ROOT,
            Const.Debug.FILE_TRACER_TAG, Const.Debug.LOG_BUFFER_SIZE, 10 * 1000L, android.os.Process.THREAD_PRIORITY_BACKGROUND,
            Const.Debug.WNS_LOG_SUFFIX, Const.Debug.LOG_KEEP_MS);

    public static final FileTracerConfig clientTracerConfig = new FileTracerConfig(LOG_ROOT,
            Const.Debug.CLIENT_FILE_TRACER_TAG, Const.Debug.LOG_BUFFER_SIZE, 10 * 1000L, android.os.Process.THREAD_PRIORITY_BACKGROUND,
            Const.Debug.APP_LOG_SUFFIX, Const.Debug.LOG_KEEP_MS);

    private static volatile WnsTracer registered;
    private static volatile WnsTracer serviceInstance;

    public FileTracer fileTracer;
    public volatile boolean fileTracerEnabled = Const.Debug.DEBUG_FILE;
    public volatile boolean logcatTracerEnabled = Const.Debug.DEBUG_TRACE;

    private static File logRoot() {
        File base = null;
        try {
            base = Global.getFilesDirectory();
        } catch (RuntimeException e) {
            base = null;
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, Const.Debug.LOG_DIR);
    }

    public static void registerTracer(WnsTracer tracer) {
        registered = tracer;
    }

    private static WnsTracer current() {
        WnsTracer t = registered;
        if (t != null) {
            return t;
        }
        if (serviceInstance == null) {
            synchronized (WnsTracer.class) {
                if (serviceInstance == null) {
                    WnsTracer s = new WnsTracer();
                    s.fileTracer = new FileTracer(serviceTracerConfig);
                    serviceInstance = s;
                }
            }
        }
        return serviceInstance;
    }

    public static void trace(int level, String tag, String msg, Throwable t) {
        current().traceTo(level, tag, msg, t);
    }

    public static void log(int level, String tag, String msg, Throwable t) {
        trace(level, tag, msg, t);
    }

    protected void traceTo(int level, String tag, String msg, Throwable t) {
        long now = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        if (fileTracerEnabled && fileTracer != null) {
            fileTracer.trace(level, thread, now, tag, msg, t);
        }
        if (logcatTracerEnabled) {
            LogcatTracer.INSTANCE.trace(level, thread, now, tag, msg, t);
        }
    }

    public void flushTracer() {
        if (fileTracer != null) {
            fileTracer.requestFlush();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (sharedPreferences == null || key == null) {
            return;
        }
        if (Const.Debug.DEBUG_TRACE_LEVEL_KEY.equals(key) && fileTracer != null) {
            fileTracer.setTraceLevel(sharedPreferences.getInt(key, Const.Debug.LOG_MASK));
        }
    }

    public static File getLogDir() {
        LOG_ROOT.mkdirs();
        return LOG_ROOT;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** 把endTime之前duration内每一天的服务日志（各自合并，再一起压缩）准备成上传文件 */
    public static File prepareLogFile(long endTime, long duration) {
        current().flushTracer();
        File dir = new File(getLogDir(), "upload");
        dir.mkdirs();
        FileTracerReader reader = new FileTracerReader(serviceTracerConfig);
        List<File> days = new ArrayList<File>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(endTime - duration);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (; day.getTimeInMillis() <= endTime; day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(reader.getLogFileOrZip(day.getTimeInMillis(), dir, false));
        }
        File zip = new File(dir, serviceTracerConfig.getFileForTime(endTime).getName()
                + serviceTracerConfig.getMergeSuffix() + ".zip");
        return FileUtils.zipFiles(days.toArray(new File[0]), zip) ? zip : null;
    }

    public static void writeToFile(File file, String text) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            w.write(text);
        } catch (IOException e) {
            trace(TraceLevel.ERROR, "WnsTracer", "writeToFile failed", e);
        }
    }
}
