package com.tencent.mirana.sdk.log;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mirana.sdk.FileUtils;
import com.tencent.mirana.sdk.MiranaConfig;
import com.tencent.mirana.sdk.MiranaEngine;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0003\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\u0016\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0015\u001a\u00020\b2\u0006\u0010\u0016\u001a\u00020\bJ\b\u0010\u0017\u001a\u00020\u0013H\u0016J\u000e\u0010\u0018\u001a\u00020\b2\u0006\u0010\u0016\u001a\u00020\bJ&\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00040\u001a2\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\b2\u0006\u0010\u001d\u001a\u00020\bH\u0016J \u0010\u001e\u001a\u0004\u0018\u00010\u001f2\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\b2\u0006\u0010\u001d\u001a\u00020\bJ\u0012\u0010 \u001a\u00020\b2\b\u0010!\u001a\u0004\u0018\u00010\u0004H\u0002J\u0010\u0010\"\u001a\u00020\u00132\u0006\u0010\u000f\u001a\u00020\u0010H\u0007J\u0010\u0010\"\u001a\u00020\u00132\u0006\u0010#\u001a\u00020$H\u0016J\u0010\u0010%\u001a\u00020&2\b\u0010!\u001a\u0004\u0018\u00010\u0004J\b\u0010'\u001a\u00020&H\u0016J\"\u0010(\u001a\u00020\u00132\u0006\u0010)\u001a\u00020\u00042\u0006\u0010\u0016\u001a\u00020\b2\b\u0010*\u001a\u0004\u0018\u00010\u0004H\u0016J,\u0010(\u001a\u00020\u00132\u0006\u0010)\u001a\u00020\u00042\u0006\u0010\u0016\u001a\u00020\b2\b\u0010*\u001a\u0004\u0018\u00010\u00042\b\u0010+\u001a\u0004\u0018\u00010,H\u0016J\u0010\u0010-\u001a\u00020\u00132\u0006\u0010\u0016\u001a\u00020\bH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0001X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006.", d2 = {"Lcom/tencent/mirana/sdk/log/MLog;", "Lcom/tencent/mirana/sdk/log/IMiranaLog;", "()V", "COLOR_EXPIRE_TIME_", "", "COLOR_LEVEL_", "COLOR_SP_FILE_NAME", "DEBUG", "", "ERROR", "FATAL", "INFO", "NONE", "VERBOSE", "WARN", "config", "Lcom/tencent/mirana/sdk/MiranaConfig;", "logImpl", "closeLog", "", "dyeingTheLog", "expireTime", "level", "flushLog", "getFinalLogLevel", "getLogFile", "", "day", "beginHour", "endHour", "getLogZipFile", "Ljava/io/File;", "getUserLogLevel", "uid", "initialize", "logConfig", "Lcom/tencent/mirana/sdk/log/LogConfig;", "isColorUser", "", "isDeleteLogFileAfterZipped", "log", "tag", "message", "throwable", "", "setLogLevel", "mirana_release"}, k = 1, mv = {1, 1, 15})
public final class MLog implements IMiranaLog {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int FATAL = 5;
    public static final int NONE = 6;
    public static final String COLOR_SP_FILE_NAME = "miranaColorLogSpFile";
    public static final String COLOR_EXPIRE_TIME_ = "colorExpireTime_";
    public static final String COLOR_LEVEL_ = "colorLevel_";
    public static IMiranaLog logImpl;
    public static MiranaConfig config;
    public static final MLog INSTANCE;

    @JvmStatic
    public static final void initialize(@NotNull MiranaConfig config) {
        MLog.config = config;
        IMiranaLog impl = config.getLogImpl();
        if (impl == null) {
            impl = new DefaultLogImpl();
        }

        logImpl = impl;
        impl = logImpl;
        if (impl != null) {
            impl.initialize(config.getLogConfig());
        }
    }

    @Override
    public void closeLog() {
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.closeLog();
        }

    }

    @Override
    public boolean isDeleteLogFileAfterZipped() {
        boolean deleteAfterZip;
        IMiranaLog impl = logImpl;
        if (impl != null) {
            deleteAfterZip = impl.isDeleteLogFileAfterZipped();
        } else {
            deleteAfterZip = false;
        }

        return deleteAfterZip;
    }

    @Nullable
    public final File getLogZipFile(@NotNull String day, int beginHour, int endHour) {
        String zipPathCopy = FileUtils.getMiranaZipFileName();
        List<String> files = this.getLogFile(day, beginHour, endHour);
        if (!files.isEmpty()) {
            FileUtils.zipFile(files, zipPathCopy);
            if (this.isDeleteLogFileAfterZipped()) {
                FileUtils.deleteFileList(files);
            }

            return new File(zipPathCopy);
        } else {
            return null;
        }
    }

    @Override
    public void initialize(@NotNull LogConfig logConfig) {
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.initialize(logConfig);
        }

    }

    @Override
    public void setLogLevel(int level) {
        int finalLevel = this.getFinalLogLevel(level);
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.setLogLevel(finalLevel);
        }

    }

    @Override
    public void log(@NotNull String tag, int level, @Nullable String message) {
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.log(tag, level, message);
        }

    }

    @Override
    public void log(@NotNull String tag, int level, @Nullable String message, @Nullable Throwable throwable) {
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.log(tag, level, message, throwable);
        }

    }

    @Override
    @NotNull
    public List<String> getLogFile(@NotNull String day, int beginHour, int endHour) {
        IMiranaLog impl = logImpl;
        List<String> files;
        if (impl != null) {
            files = impl.getLogFile(day, beginHour, endHour);
            if (files != null) {
                return files;
            }
        }

        files = CollectionsKt.emptyList();
        return files;
    }

    public final int getFinalLogLevel(int level) {
        MiranaConfig currentConfig = config;
        return Math.min(level, this.getUserLogLevel(currentConfig != null ? currentConfig.getUid() : null));
    }

    // A coloured user keeps the stored log level until the expiry time (in seconds) has passed
    private final int getUserLogLevel(String uid) {
        boolean uidEmpty;
        if (uid != null && uid.length() != 0) {
            uidEmpty = false;
        } else {
            uidEmpty = true;
        }

        if (!uidEmpty) {
            SharedPreferences miranaSp = MiranaEngine.Companion.getInstance().getRuntime().getContext().getSharedPreferences("miranaColorLogSpFile", 4);
            int expireTime = miranaSp.getInt("colorExpireTime_" + uid, 0);
            long currTime = System.currentTimeMillis() / (long)1000;
            if (currTime < (long) expireTime) {
                return miranaSp.getInt("colorLevel_" + uid, 6);
            }
        }

        return 6;
    }

    @Override
    public void flushLog() {
        IMiranaLog impl = logImpl;
        if (impl != null) {
            impl.flushLog();
        }

    }

    public final void dyeingTheLog(int expireTime, int level) {
        MiranaConfig miranaConfig = MiranaEngine.Companion.getInstance().getConfig();
        String uid = miranaConfig.getUid();
        boolean uidEmpty = TextUtils.isEmpty(uid);
        if (!uidEmpty) {
            MiranaEngine.Companion.getInstance().getRuntime().getContext().getSharedPreferences("miranaColorLogSpFile", 4).edit().putInt("colorExpireTime_" + uid, expireTime).putInt("colorLevel_" + uid, level).apply();
            this.setLogLevel(miranaConfig.getLogConfig().getLogLevel());
        }
    }

    public final boolean isColorUser(@Nullable String uid) {
        boolean uidEmpty;
        if (uid != null && uid.length() != 0) {
            uidEmpty = false;
        } else {
            uidEmpty = true;
        }

        boolean colorUser;
        if (!uidEmpty) {
            SharedPreferences miranaSp = MiranaEngine.Companion.getInstance().getRuntime().getContext().getSharedPreferences("miranaColorLogSpFile", 4);
            int expireTime = miranaSp.getInt("colorExpireTime_" + uid, 0);
            long currTime = System.currentTimeMillis() / (long)1000;
            colorUser = currTime < (long)expireTime;
        } else {
            colorUser = false;
        }

        return colorUser;
    }

    static {
        MLog instance = new MLog();
        INSTANCE = instance;
    }
}
