package com.tencent.falco.base.downloader.utils;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载用到的文件与进程工具
 */
public class Utils {

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dstPath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 下载根目录，以"/"结尾；没有外部存储时用应用内部目录
     */
    public static String getDownloadRootDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getPid(Context context) {
        return String.valueOf(Process.myPid());
    }
}
