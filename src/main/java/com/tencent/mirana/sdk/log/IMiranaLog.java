package com.tencent.mirana.sdk.log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The log backend behind MLog. The app may hand its own through MiranaConfig; otherwise
 * DefaultLogImpl is used.
 */
public interface IMiranaLog {

    void initialize(@NotNull LogConfig logConfig);

    void setLogLevel(int level);

    void log(@NotNull String tag, int level, @Nullable String message);

    void log(@NotNull String tag, int level, @Nullable String message, @Nullable Throwable throwable);

    /**
     * The paths of the log files written on day (yyyyMMdd) from beginHour up to endHour.
     */
    @NotNull
    List<String> getLogFile(@NotNull String day, int beginHour, int endHour);

    void closeLog();

    void flushLog();

    boolean isDeleteLogFileAfterZipped();
}
