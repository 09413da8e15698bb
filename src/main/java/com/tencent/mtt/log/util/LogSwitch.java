package com.tencent.mtt.log.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file-log switch and the storage helpers of the SDK.
 */
public final class LogSwitch {

    /**
     * Whether the file log is written; FileLogHandler reads it once.
     */
    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Setting that points the SDK's servers at another address, e.g. "http://127.0.0.1:8080": a
     * system property of this name.
     */
    public static final String SERVER_PROPERTY = "logsdk.server";

    /**
     * The url with its scheme and host replaced by the server setting, when one is set.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external files directory of the given type, or its internal files directory when
     * there is no external storage.
     */
    public static File getStorageDir(Context context, String type) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir(type);
        } catch (Throwable ignore) {
        }
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * Folder of the SDK's log files.
     */
    public static String getLogDir(Context context) {
        return getChildFile(getStorageDir(context, null), "pangolin/logs").getAbsolutePath();
    }

    /**
     * The child at relativePath under dir, with its folders created.
     */
    public static File getChildFile(File dir, String relativePath) {
        File child = new File(dir, relativePath);
        child.mkdirs();
        return child;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static String readFileContent(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }
}
