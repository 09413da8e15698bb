/*
 * Log service built on the Mars xlog library. open loads the native libraries, stores the
 * XLogConfig, opens the file appender and installs Xlog behind the static Log class. Level, flush
 * and close then go through that static class, while write calls Xlog.logWrite2 directly with
 * process and thread ids. Finding and clearing log files work on the configured directories with
 * java.io.File.
 */
package com.tencent.pridator.log.logservice;

import android.os.Looper;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.ArrayList;

public class XLogService implements ILogService {
    /**
     * Holds the config from the last open, including one whose appender then threw. findLogFiles
     * and clearLogs do nothing while it is null.
     */
    public XLogConfig config;

    @Override
    public boolean open(ILogConfig config) {
        // Only an XLogConfig carries the level, mode, directories and prefix that appenderOpen
        // needs; a null config from MLog.buildConfig ends here.
        if (config == null || !(config instanceof XLogConfig)) {
            android.util.Log.e("XLog", "config not valid");
            return false;
        }

        try {
            // Load failures raise UnsatisfiedLinkError, which is not an Exception: caught here so
            // that the appender below still opens on the Java write path.
            try {
                System.loadLibrary("stlport_shared");
                System.loadLibrary("marsxlog");
            }
            catch (UnsatisfiedLinkError err) {
                android.util.Log.e("XLog", "native xlog not loaded, " + err);
            }
            this.config = (XLogConfig)config;
            // With console logging on the files are written unencrypted, otherwise with the public key
            if (this.config.consoleLogOpen) {
                Xlog.appenderOpen(this.config.level,
                        this.config.mode,
                        this.config.cacheDir,
                        this.config.logDir,
                        this.config.namePrefix,
                        "");
            }
            else {
                Xlog.appenderOpen(this.config.level,
                        this.config.mode,
                        this.config.cacheDir,
                        this.config.logDir,
                        this.config.namePrefix,
                        "4c1cf4330068edb9f0296130a8fdc87cef3f81d30f645494e63e8992614db669c1e019930620e708fa03c2b51dcab41a3386fce9a1971e19d791be203e42b16e");
            }
            // Console echo follows the same flag that chose between the two appenderOpen calls
            // above.
            Xlog.setConsoleLogOpen(this.config.consoleLogOpen);
            // Installs Xlog behind the static Log class that close, setLevel, getLevel and flush
            // call.
            com.tencent.mars.xlog.Log.setLogImp(new com.tencent.mars.xlog.Xlog());
            return true;
        }
        catch (Exception ex) {
            // A false result leaves MLog uninitialized, so its calls fall back to logcat.
            android.util.Log.e("XLog", "logInit error, " + ex);
            return false;
        }
    }

    @Override
    public void close() {
        // config is kept, so findLogFiles and clearLogs still see the directories after close.
        com.tencent.mars.xlog.Log.appenderClose();
    }

    @Override
    public ILogConfig getConfig() {
        return this.config;
    }

    /**
     * Lists only the top level of logDir and keeps paths containing date anywhere, the directory
     * part included. A missing or unreadable directory gives an empty list.
     */
    @Override
    public ArrayList<String> findLogFiles(String date) {
        if (this.config == null) {
            return new ArrayList<>();
        }
        File logDir = new File(this.config.logDir);
        ArrayList<String> ret = new ArrayList<>();
        File[] files = logDir.listFiles();
        if (files == null) {
            return ret;
        }
        for (File file : files) {
            String fileName = file.getAbsolutePath();
            if (fileName.contains(date)) {
                ret.add(fileName);
            }
        }
        return ret;
    }

    @Override
    public void setLevel(int level) {
        com.tencent.mars.xlog.Log.setLevel(level, true);
    }

    @Override
    public int getLevel() {
        return com.tencent.mars.xlog.Log.getLogLevel();
    }

    @Override
    public void write(int level, String tag, String msg) {
        com.tencent.mars.xlog.Xlog.logWrite2(level,
                tag,
                "",
                "",
                0,
                android.os.Process.myPid(),
                Thread.currentThread().getId(),
                Looper.getMainLooper().getThread().getId(),
                msg);
    }

    @Override
    public void flush(boolean sync) {
        com.tencent.mars.xlog.Log.appenderFlush(sync);
    }

    /**
     * Removes the files in both trees. The directories themselves remain, because
     * deleteRecursively deletes only non-directories.
     */
    @Override
    public void clearLogs() {
        if (this.config == null) {
            return;
        }
        File logDir = new File(this.config.logDir);
        File cacheDir = new File(this.config.cacheDir);
        deleteRecursively(logDir);
        deleteRecursively(cacheDir);
    }

    @Override
    public void setAppenderMode(boolean async) {
        // Mapping async to 1 matches the mode that MLog.buildConfig puts into the async config.
        com.tencent.mars.xlog.Xlog.setAppenderMode(async ? 1 : 0);
    }

    /**
     * Works depth-first: it descends into directories and deletes plain files, and the result of
     * delete is not checked.
     */
    private void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File entry : f.listFiles()) {
                deleteRecursively(entry);
            }
        }
        else if (f.exists()){
            f.delete();
        }
    }
}
