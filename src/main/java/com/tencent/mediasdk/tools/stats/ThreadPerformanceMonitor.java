/*
 * Drives periodic thread CPU reports on the ThreadCenter task queue instead of on a thread of its
 * own. startMonitor posts the shared monitorTask under a fresh key. Each run asks the TopThreads
 * singleton to snapshot or sample, appends the report to a file under external storage, and
 * reposts itself while the static running flag is set. stopMonitor removes the post by that key,
 * and requestStackPrint restarts the cycle and signals the stackPushNotifier lock.
 */
package com.tencent.mediasdk.tools.stats;

import android.os.Environment;

import com.tencent.base.LogUtils;
import com.tencent.thread.ThreadCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;

public class ThreadPerformanceMonitor
{
    public static final String logTag = "MediaPESdk|ThreadPerformanceMonitor";
    public static ThreadPerformanceMonitor instance = new ThreadPerformanceMonitor();
    public static Runnable monitorTask = new Runnable()
    {
        // The date is formatted once, when this task object is created, so every report of the
        // process goes to the same file even after midnight.
        public String fileName = "/tencent/now/cache/cpu_stat/threads" + new SimpleDateFormat("MMdd").format(new Date()) + ".txt";
        public ArrayDeque<Integer> pendingQueue = new ArrayDeque();
        public int index = 0;

        // The first run takes the start snapshot; each later run samples the threads and appends
        // the report, busiest threads first, to the day's file. Each run posts the next one
        // until stopMonitor removes the post and clears the running flag.
        @Override
        public void run()
        {
            TopThreads topThreads = TopThreads.getInstance();
            // Because of the post-increment, the first report is labelled #1: the first run only
            // snapshots, and on the second run index becomes 2 and the label prints index - 1.
            if (this.index++ == 0)
            {
                topThreads.captureStartSnapshot();
            }
            else
            {
                topThreads.sampleThreads();
                writeToFile(String.format("#%d %s\n%s\n", this.index - 1, new SimpleDateFormat("HH:mm:ss").format(new Date()), topThreads.buildReport()));
            }
            if (running)
            {
                ThreadCenter.postDelayedTask(handlerKey, this, topThreads.sampleIntervalMs);
            }
        }

        public void writeToFile(String content)
        {
            System.currentTimeMillis();
            // The file name begins with a slash, so it is joined to the storage path directly.
            String path = Environment.getExternalStorageDirectory().getPath() + this.fileName;
            File file = new File(path);
            FileOutputStream stream = null;
            try
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
                // Missing parent directories and the file are created first. The true flag opens
                // the file in append mode, so each report adds to the day's file. The content is
                // encoded with the platform default charset.
                stream = new FileOutputStream(file, true);
                stream.write(content.getBytes());
                stream.flush();
                stream.close();
            }
            catch (IOException e)
            {
                LogUtils.getInstance().e("MediaPESdk|ThreadPerformanceMonitor", "save threads cpu info crashed" + e.getMessage());
            }
            finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    }
                    catch (IOException e)
                    {
                        LogUtils.getInstance().e("MediaPESdk|ThreadPerformanceMonitor", "WriteLogToFile close file crash " + e.getMessage());
                    }
                }
            }
        }
    };
    public static boolean running = false;
    public static Object stackPushNotifier = new Object();
    public static MyObject handlerKey = null;
    public static boolean stackPrintRequested;

    public static ThreadPerformanceMonitor getInstance()
    {
        return instance;
    }

    /**
     * Without restart, a call while running does nothing. With restart, the pending post is
     * removed under the old key before a new key is made, so the earlier chain of posts is dropped
     * before a new one starts.
     */
    public void startMonitor(boolean restart)
    {
        if (running == true)
        {
            if (!restart)
                return;
            ThreadCenter.removeTask(handlerKey, monitorTask);
        }
        running = true;
        handlerKey = new MyObject();
        ThreadCenter.postTask(handlerKey, monitorTask);
    }

    /**
     * running is cleared only if removeTask returns normally. If it throws, the flag stays set and
     * the error is logged.
     */
    public void stopMonitor()
    {
        if (!running)
            return;
        try
        {
            ThreadCenter.removeTask(handlerKey, monitorTask);
            running = false;
            return;
        }
        catch (Exception e)
        {
            LogUtils.getInstance().e("MediaPESdk|ThreadPerformanceMonitor", "stopPerformanceMonitorThread" + e.getMessage());
        }
    }

    /**
     * Restarts the cycle, sets the flag and wakes one thread waiting on stackPushNotifier, if any.
     * notify is called while holding that lock, as Object.notify requires.
     */
    public void requestStackPrint()
    {
        startMonitor(true);
        stackPrintRequested = true;
        try
        {
            synchronized (stackPushNotifier)
            {
                stackPushNotifier.notify();
                return;
            }
        }
        catch (IllegalMonitorStateException e)
        {
            LogUtils.getInstance().e("MediaPESdk|ThreadPerformanceMonitor", "receivedPrintStackPushNotifier.notify" + e.getMessage());
        }
    }

    /**
     * The private constructor lets only the enclosing class create keys; startMonitor makes a new
     * one on each start.
     */
    public static class MyObject
            implements ThreadCenter.HandlerKeyable
    {
        private MyObject()
        {
        }
    }
}
