/*
 * Base for on-disk plugin storage: subclasses pick a storage root and a retention count, and this
 * class lays out per-version directories under root/pangolin/plugin/<dirName>. It also resolves
 * the downloaded package path and prunes or wipes version directories. Pruning reads the current
 * version from PluginRepo and always keeps that version.
 */
package com.tencent.mtt.log.internal.plugin;

import android.content.Context;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.exception.SdkException;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public abstract class LocalPluginStorage implements StorageInterface {

    public final PluginDescriptor config;
    /**
     * Cached result of getPluginDir; null until the first successful lookup.
     */
    public File pluginDir = null;

    public LocalPluginStorage(PluginDescriptor config) {
        this.config = config;
    }

    public String getPluginName() {
        return config.getApkName();
    }

    public String getVersionDir(int versionCode) throws SdkException {
        File dir = getPluginDir();
        // Yields <pluginDir>/v_<versionCode>/download, e.g. .../v_7/download for version 7.
        return LogSwitch.getChildFile(dir, formatVersionDir(versionCode) + "/download").
                getAbsolutePath();
    }

    public abstract int getMaxVersionsToKeep();

    public File getPluginFile(int versionCode) throws SdkException {
        String dir = getVersionDir(versionCode);
        String fileName = getPluginName();
        return new File(dir, fileName);
    }

    public abstract File getStorageRoot(Context context);

    public File getPluginDir() throws SdkException {
        // Once resolved, the directory is reused, so a later change of context or storage root has
        // no effect on this instance.
        if (pluginDir != null) {
            return pluginDir;
        }
        Context context = AppContext.getContext();
        // Code 2002 when no context is available; any failure while building the path becomes code
        // 2003 with the original message.
        if (context == null) {
            throw new SdkException(2002,
                    "ERROR_CONTEXT_NULL");
        }
        try {
            File root = getStorageRoot(context);
            pluginDir = LogSwitch.getChildFile(root, "pangolin/plugin/" + config.getDirName());
            return pluginDir;
        } catch (Exception ex) {
            throw new SdkException(2003,
                    ex.getMessage());
        }
    }

    public final void deleteAllVersions() throws SdkException {
        File pluginDir = getPluginDir();
        if (pluginDir == null || !pluginDir.exists()) {
            throw new SdkException(2014,
                    "ERROR_PLUGIN_DIR_NOT_FOUND");
        }

        // Keeping zero entries deletes every child of the plugin directory, not only the v_
        // directories.
        deleteVersionDirs(pluginDir.listFiles(), 0);
    }

    public final void purgeExpiredFiles() throws SdkException2 {
        final String TAG = "LOGSDK_AbstractLocalPluginStorage";
        Logger.info(TAG, "purgeExpiredFiles +++");
        PluginInfo pluginInfo = PluginRepo.INSTANCE.getPlugin(config);
        if (pluginInfo == null) {
            throw new SdkException(2015,
                    "ERROR_PLUGIN_INFO_NOT_FOUND");
        }

        File pluginDir = getPluginDir();
        if (pluginDir == null || !pluginDir.exists()) {
            throw new SdkException(2014,
                    "ERROR_PLUGIN_DIR_NOT_FOUND");
        }

        File[] files = pluginDir.listFiles();
        int maxVersions = getMaxVersionsToKeep();
        // Nothing is deleted while the number of children is within the limit, e.g. a single
        // directory with a limit of 1.
        if (files.length <= maxVersions) {
            Logger.info(TAG, "purgeExpiredFiles, version dir count not exceeded, no need to " +
                    "delete");
        } else {
            // Sorting puts the current version first and the rest newest first. For current
            // version 5, children v_3, v_5 and v_7, and a limit of 1, the order becomes v_5, v_7,
            // v_3, and v_7 and v_3 are removed.
            sortByVersion(files, pluginInfo.versionCode);
            deleteVersionDirs(files, maxVersions);
        }
        Logger.info(TAG, "purgeExpiredFiles ---");
    }

    public static int parseVersion(String versionStr) {
        return parseVersionNumber(versionStr);
    }

    public static String formatVersionDir(int versionCode) {
        return "v_" + versionCode;
    }

    public static void sortByVersion(File[] fileList, int currentVersion) {
        Comparator comparator = new VersionDirComparator(currentVersion);
        Arrays.sort(fileList, comparator);
    }

    public static int parseVersionNumber(String dirName) {
        if (dirName == null) {
            return -1;
        } else {
            // Strips every "v_" and parses the rest, so "v_12" gives 12 while a name such as "tmp"
            // throws NumberFormatException; null gives -1.
            return Integer.parseInt(dirName.replace("v_", ""));
        }
    }

    public static void deleteVersionDirs(File[] fileList, int maximumNumberOfVersionsToKeep) {
        String TAG = "LOGSDK_AbstractLocalPluginStorage";
        Logger.debug(TAG, "deletePluginDirs, maximumNumberOfVersionsToKeep: " + maximumNumberOfVersionsToKeep);
        int length = fileList.length;
        for (int i = 0; i < length; i++) {
            // Entries before the limit are kept, and every later non-null entry is deleted
            // recursively.
            if (i < maximumNumberOfVersionsToKeep) {
                continue;
            }
            if (fileList[i] != null) {
                String path = fileList[i].getAbsolutePath();
                LogSwitch.deleteRecursively(fileList[i]);
                Logger.info(TAG, "deletePluginDirs, delete dir: " + path);
            }
        }
    }

}
