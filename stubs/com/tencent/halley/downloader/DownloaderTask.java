package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Halley downloader SDK (outside code): one file fetched over HTTP into
 * saveDir/saveName. Pause keeps the bytes received; resume asks for the rest with a Range header.
 */
public class DownloaderTask {
    private final Downloader downloader;
    private final String url;
    private final String saveDir;
    private final String saveName;
    private final DownloaderTaskListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
    private boolean pauseTaskOnMobile;
    private int speedLimitKb;
    private volatile long totalLength;
    private volatile long receivedLength;
    private volatile int realTimeSpeed;
    private volatile int failCode;
    private volatile boolean stopped;
    private volatile boolean deleted;
    private volatile boolean running;

    DownloaderTask(Downloader downloader, String url, String saveDir, String saveName, DownloaderTaskListener listener) {
        this.downloader = downloader;
        this.url = url;
        this.saveDir = saveDir;
        this.saveName = saveName;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return new File(saveDir, saveName).getAbsolutePath();
    }

    public int getFailCode() {
        return failCode;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getPercentage() {
        return totalLength <= 0 ? 0 : (int) (receivedLength * 100 / totalLength);
    }

    public int getRealTimeSpeed() {
        return realTimeSpeed;
    }

    public void setPriority(DownloaderTaskPriority priority) {
        this.priority = priority;
    }

    public void setPauseTaskOnMobile(boolean pause) {
        pauseTaskOnMobile = pause;
    }

    /**
     * @param speedLimitKb kb/s, 0 for no limit
     */
    public void setTaskSpeedLimit(int speedLimitKb) {
        this.speedLimitKb = speedLimitKb;
    }

    public void pause() {
        stop(false);
    }

    public void resume() throws HalleyException {
        if (deleted) {
            throw new HalleyException("task deleted: " + url);
        }
        start();
    }

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        failCode = 0;
        downloader.executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setPriority(priority == DownloaderTaskPriority.URGENT ? Thread.MAX_PRIORITY
                        : priority == DownloaderTaskPriority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
                fetch();
            }
        });
    }

    void stop(boolean delete) {
        stopped = true;
        deleted |= delete;
    }

    private void fetch() {
        File file = new File(saveDir, saveName);
        HttpURLConnection conn = null;
        try {
            listener.onTaskStartedSubloop(this);
            postMain(0);
            file.getParentFile().mkdirs();
            long offset = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(code);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            receivedLength = append ? offset : 0;
            long length = conn.getContentLengthLong();
            totalLength = length < 0 ? -1 : length + receivedLength;
            listener.onTaskDetectedSubloop(this);
            postMain(1);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = SystemClock.uptimeMillis();
                long windowStart = lastReport;
                long windowBytes = 0;
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    receivedLength += n;
                    windowBytes += n;
                    long now = SystemClock.uptimeMillis();
                    if (speedLimitKb > 0 && windowBytes > speedLimitKb * 1024L * Math.max(1, now - windowStart) / 1000) {
                        Thread.sleep(50);
                        now = SystemClock.uptimeMillis();
                    }
                    if (now - lastReport >= downloader.progressInterval) {
                        realTimeSpeed = (int) (windowBytes * 1000 / Math.max(1, now - windowStart));
                        windowStart = now;
                        windowBytes = 0;
                        lastReport = now;
                        listener.onTaskReceivedSubloop(this);
                        postMain(2);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            running = false;
            if (stopped) {
                if (!deleted) {
                    listener.onTaskPausedSubloop(this);
                    postMain(3);
                }
                return;
            }
            if (totalLength < 0) {
                totalLength = receivedLength;
            }
            listener.onTaskReceivedSubloop(this);
            postMain(2);
            listener.onTaskCompletedSubloop(this);
            postMain(5);
        } catch (Exception e) {
            if (stopped) {
                running = false;
                if (!deleted) {
                    listener.onTaskPausedSubloop(this);
                    postMain(3);
                }
            } else {
                fail(-1);
            }
        } finally {
            running = false;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int code) {
        running = false;
        failCode = code;
        if (deleted) {
            return;
        }
        listener.onTaskFailedSubloop(this);
        postMain(4);
    }

    private void postMain(final int event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (deleted) {
                    return;
                }
                switch (event) {
                    case 0:
                        listener.onTaskStartedMainloop(DownloaderTask.this);
                        break;
                    case 1:
                        listener.onTaskDetectedMainloop(DownloaderTask.this);
                        break;
                    case 2:
                        listener.onTaskReceivedMainloop(DownloaderTask.this);
                        break;
                    case 3:
                        listener.onTaskPausedMainloop(DownloaderTask.this);
                        break;
                    case 4:
                        listener.onTaskFailedMainloop(DownloaderTask.this);
                        break;
                    default:
                        listener.onTaskCompletedMainloop(DownloaderTask.this);
                        break;
                }
            }
        });
    }
}
