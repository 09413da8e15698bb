package com.tencent.mtt.log.internal.inspector;

import android.content.Context;

import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.DateUtil;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The log folder and its files. A log file is named "{level}_{business}_{version}_{time}.qlog"
 * (the writer key, then the format version and the creation time, yyyyMMddHHmmssSSS). An upload
 * copies the files a command takes into "UploadFiles_{uploadTime}" and sends that folder zipped as
 * "{uploadTime}_log.dat.zip".
 */
public final class LogFileUtils {
    private static final String TAG = "LOGSDK_LogFileUtils";

    public static volatile File logDir;

    public static void initLogDir(Context context) {
        File dir = new File(LogSwitch.getLogDir(context));
        dir.mkdirs();
        logDir = dir;
    }

    public static File getLogDir() {
        return logDir;
    }

    public static String buildLogFileName(String key, String version) {
        return key + "_" + version + "_" + DateUtil.formatMillis(System.currentTimeMillis()) + ".qlog";
    }

    /**
     * Name prefix of the native writer's files for a key.
     */
    public static File getXlogPath(String key, String version) {
        return new File(logDir, key + "_" + version);
    }

    /**
     * The log files the command takes, by level, business tag and begin time.
     */
    public static List<File> listCommandFiles(PluginConfig config, File dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(".qlog")) {
                continue;
            }
            // Drops "_{version}_{time}.qlog", leaving the writer key "{level}_{business}".
            String key = name.substring(0, name.lastIndexOf('_'));
            key = key.substring(0, Math.max(key.lastIndexOf('_'), 0));
            int split = key.indexOf('_');
            int level = LogWriterManager.parseLevel(split < 0 ? key : key.substring(0, split));
            String business = split < 0 ? "" : key.substring(split + 1);
            if (!config.accepts(level, business)) {
                continue;
            }
            if (config.beginTime != null && file.lastModified() < config.beginTime.getTime()) {
                continue;
            }
            result.add(file);
        }
        return result;
    }

    /**
     * Copies the command's log files and attachments into its upload folder and returns the
     * folder's path. Throws when there is nothing to send.
     */
    public static String packCommandFiles(File dir, PluginConfig config) throws Exception {
        if (dir == null) {
            throw new SdkException2(8001, "log dir is null");
        }
        List<File> files = listCommandFiles(config, dir);
        if (config.attachments != null) {
            for (Object attachment : config.attachments) {
                File file = new File(String.valueOf(attachment));
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        if (files.isEmpty()) {
            throw new SdkException2(8002, "no log files to upload");
        }
        config.uploadTime = config.packTime;
        File folder = new File(dir, "UploadFiles_" + config.uploadTime);
        folder.mkdirs();
        for (File file : files) {
            LogSwitch.copyFile(file, new File(folder, file.getName()));
        }
        Logger.debug(TAG, "packCommandFiles, " + files.size() + " files into " + folder);
        return folder.getAbsolutePath();
    }

    /**
     * Zips the command's upload folder into the file that is sent.
     */
    public static File prepareUploadFile(File dir, PluginConfig config) throws SdkException2 {
        File folder = config.attachmentPath == null ? null : new File(config.attachmentPath);
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            throw new SdkException2(8003, "upload folder missing: " + config.attachmentPath);
        }
        File zip = new File(dir, config.uploadTime + "_log.dat.zip");
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            byte[] buffer = new byte[8192];
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    LogSwitch.closeQuietly(in);
                }
                out.closeEntry();
            }
            out.close();
        } catch (IOException e) {
            LogSwitch.closeQuietly(out);
            zip.delete();
            throw new SdkException2(8004, e.getMessage());
        }
        LogSwitch.closeQuietly(out);
        return zip;
    }

    /**
     * Removes the command's upload folder and zip.
     */
    public static void deleteUploadFiles(File dir, PluginConfig config) {
        if (dir == null) {
            return;
        }
        File[] folders = dir.listFiles(new UploadFolderFilter(config));
        if (folders != null) {
            for (File folder : folders) {
                LogSwitch.deleteRecursively(folder);
            }
        }
        new File(dir, config.uploadTime + "_log.dat.zip").delete();
    }

    /**
     * Like deleteUploadFiles; the sent log files go too, unless the profile keeps uploaded logs.
     */
    public static void deleteUploadFilesAfterSuccess(File dir, PluginConfig config) {
        List<File> sent = new ArrayList<>();
        if (dir != null && config.attachmentPath != null) {
            for (File file : listCommandFiles(config, dir)) {
                File copy = new File(config.attachmentPath, file.getName());
                if (copy.isFile() && file.length() == copy.length()
                        && file.lastModified() <= copy.lastModified()) {
                    sent.add(file);
                }
            }
        }
        deleteUploadFiles(dir, config);
        if (dir != null && !SdkSettings.getProfile().getReserveUploadedLogs()) {
            deleteFiles(dir, sent);
        }
    }

    public static void deleteFiles(File dir, List<File> files) {
        for (File file : files) {
            if (dir.equals(file.getParentFile())) {
                file.delete();
            }
        }
    }

    /**
     * Upload folders older than the keep time.
     */
    public static void cleanStaleUploadFiles() {
        File[] entries = logDir == null ? null : logDir.listFiles(new ExpiredLogFilter());
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    LogSwitch.deleteRecursively(entry);
                }
            }
        }
    }

    /**
     * Zips left from an upload that did not finish; they are made again from the folders.
     */
    public static void cleanStalePackFiles() {
        File[] entries = logDir == null ? null : logDir.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile() && entry.getName().endsWith("log.dat.zip")) {
                    entry.delete();
                }
            }
        }
    }

    public static void cleanStaleTempFiles() {
        File[] entries = logDir == null ? null : logDir.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile() && entry.getName().endsWith(".tmp")) {
                    entry.delete();
                }
            }
        }
    }
}
