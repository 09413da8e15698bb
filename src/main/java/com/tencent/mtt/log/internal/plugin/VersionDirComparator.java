/*
 * Orders plugin version directories named v_<n> so that the version passed to the constructor
 * comes first and the other versions follow from highest to lowest. Names that don't parse go to
 * the end.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.logging.Logger;

import java.io.File;
import java.util.Comparator;

public final class VersionDirComparator implements Comparator {

    /**
     * Holds the version that sorts first; sortByVersion passes the current plugin version here.
     */
    public final int maxVersions;

    public VersionDirComparator(int maxVersions) {
        this.maxVersions = maxVersions;
    }

    public int compareVersionDirs(File dir1, File dir2) {
        int rst = 1;
        int version1 = 0;
        int version2 = 0;

        // An unparseable first name sorts after the other, and an unparseable second name sorts
        // after the first. Two unparseable names tie.
        try {
            version1 = LocalPluginStorage.parseVersion(dir1.getName());
        } catch (NumberFormatException ex) {
            final String TAG = "LOGSDK_AbstractLocalPluginStorage";
            Logger.logThrowable(TAG, "sortPluginDirs, compare, ", ex);
            try {
                LocalPluginStorage.parseVersion(dir2.getName());
            } catch (NumberFormatException ex2) {
                rst = 0;
            }
            return rst;
        }

        try {
            version2 = LocalPluginStorage.parseVersion(dir2.getName());
        } catch (NumberFormatException ex) {
            final String TAG = "LOGSDK_AbstractLocalPluginStorage";
            Logger.logThrowable(TAG, "sortPluginDirs, compare, ", ex);
            rst = -1;
            return rst;
        }

        // With 5 favoured, comparing v_5 with v_9 gives -1, v_9 with v_5 gives 1, and v_9 with v_3
        // gives -1, so the order is v_5, v_9, v_3.
        if (version1 == version2) {
            rst = 0;
        } else if (version1 == maxVersions) {
            rst = -1;
        } else if (version2 == maxVersions) {
            rst = 1;
        } else if (version1 >= version2) {
            rst = -1;
        }
        final String TAG = "LOGSDK_AbstractLocalPluginStorage";
        Logger.debug(TAG, "sortPluginDirs, compare: ret: " + rst
                + ",\tversion1: " + version1
                + ",\tversion2: " + version2);
        return rst;
    }

    @Override
    public int compare(Object o1, Object o2) {
        File f1 = (File)o1;
        File f2 = (File)o2;
        return compareVersionDirs(f1, f2);
    }
}
