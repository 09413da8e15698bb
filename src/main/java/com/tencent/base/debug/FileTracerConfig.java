package com.tencent.base.debug;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * FileTracer的配置：日志目录、每天一个文件（名字+日期+后缀）、缓冲大小、刷新间隔和保留时长
 */
public class FileTracerConfig {
    public static final long DAY = 24L * 60 * 60 * 1000;

    private final File rootFolder;
    private final String name;
    private final int bufferSize;
    private final long flushDelayMillis;
    private final int priority;
    private final String fileExt;
    private final long keepPeriod;

    public FileTracerConfig(File rootFolder, String name, int bufferSize, long flushDelayMillis, int priority,
            String fileExt, long keepPeriod) {
        this.rootFolder = rootFolder;
        this.name = name;
        this.bufferSize = bufferSize;
        this.flushDelayMillis = flushDelayMillis;
        this.priority = priority;
        this.fileExt = fileExt;
        this.keepPeriod = keepPeriod;
    }

    public String getName() {
        return name;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public long getFlushDelayMillis() {
        return flushDelayMillis;
    }

    public int getPriority() {
        return priority;
    }

    public String getMergeSuffix() {
        return ".merge";
    }

    /** The file of the day that holds the time. */
    public File getFileForTime(long time) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
        rootFolder.mkdirs();
        return new File(rootFolder, name + "." + day + fileExt);
    }

    public File getLogFile() {
        return getFileForTime(System.currentTimeMillis());
    }

    /** The files that hold the logs of the log file's day, or null when there are none. */
    public File[] listLogFiles(File logFile) {
        final String prefix = logFile.getName();
        File[] files = rootFolder.listFiles((dir, fileName) -> fileName.startsWith(prefix)
                && !fileName.endsWith(getMergeSuffix()));
        return files == null || files.length == 0 ? null : files;
    }

    /** Sorts the files by name, oldest part first. */
    public void pruneFiles(File[] files) {
        Arrays.sort(files);
    }

    public void cleanupOldLogs() {
        File[] files = rootFolder.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - keepPeriod;
        for (File f : files) {
            if (f.lastModified() < oldest) {
                f.delete();
            }
        }
    }
}
