/*
 * Collects media quality statistics. Video cache times, given directly or parsed from log text, go
 * into a histogram of one-second buckets plus a running sum and a sample count, and delays go into
 * summed range buckets. tryReport sends at most one report per reportInterval, and processBundle
 * collects a bundle and then zeroes the static QualityContent counters, which all instances share.
 * A heartbeat Runnable re-posts itself through ThreadCenter, keyed by this instance, until
 * stopHeartBeatReport removes it.
 */
package com.tencent.report;

import android.os.Bundle;

import com.tencent.base.LogUtils;
import com.tencent.thread.ThreadCenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaQualityReportLogic implements ThreadCenter.HandlerKeyable {
    /**
     * Running total of recorded video cache times in ms; recordCacheTime and parseCacheTime grow
     * it together with sampleCount.
     */
    public long cacheTimeSum = 0L;
    public long audioCacheTime = 0L;
    public long videoCacheTime = 0L;
    public long spareTime = 0L;
    public long sampleCount = 0L;
    public static final String TAG = "MediaPESdk|MediaQualityReportLogic";

    /**
     * Starts at zero, so the first tryReport always sees a gap of at least reportInterval and
     * reports.
     */
    public long lastReportMillis = 0L;
    public final long reportInterval = 1000L;

    public long maxVideoCacheTime = 0L;
    /**
     * Ten one-second buckets: slot i counts cache times in [i*1000, (i+1)*1000) ms.
     */
    public long[] cacheTimeHistogram = new long[10];
    public long[] delayHistogram = new long[10];
    public long startTime = 0L;
    public int heartBeatInterval = 5000;
    /**
     * Its run only re-posts itself after heartBeatInterval and reads the field each time, so a
     * raised interval takes effect from the next cycle.
     */
    public Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            ThreadCenter.postDelayedTask(MediaQualityReportLogic.this, heartBeatTask, heartBeatInterval);
        }
    };

    public MediaQualityReportLogic() {
    }

    /**
     * 收集信息控制上报调用处理
     *
     * @param bundle 输入[in]
     * @return true 成功 false 失败
     */
    public boolean processBundle(Bundle bundle) {
        collectBundle(bundle);
        // The shared QualityContent counters are zeroed after every call, whatever the bundle
        // held, and the method always returns true.
        QualityContent.reset();
        return true;
    }

    /**
     * 记录缓存时长日志
     *
     * @param time 输入[in]
     */
    public void recordCacheTime(long time) {
        // Example: 2500 ms falls in slot 2. Negative times and times of 10000 ms or more match no
        // slot and only reach the sum.
        for (int i = 0; i < cacheTimeHistogram.length; i++) {
            if (time >= i * 1000 && time < (i + 1) * 1000) {
                cacheTimeHistogram[i] += 1;
                break;
            }
        }
        // This replaces the stored value rather than comparing with it: any sample above 10000 ms
        // overwrites it, so it holds the latest such sample.
        if (time > 10000) {
            maxVideoCacheTime = time;
        }
        cacheTimeSum += time;
        sampleCount++;
    }

    /**
     * 尝试上报
     *
     * @param bundle 输入[in]
     * @return true 成功 false 失败
     */
    public boolean tryReport(Bundle bundle) {
        long timeDiff = System.currentTimeMillis() - lastReportMillis;

        // Returns true whether it reported or skipped; for example, a call 400 ms after the last
        // report sends nothing.
        if (timeDiff < reportInterval) {
            return true;
        }
        sendReport(bundle);
        // The timestamp is taken after sendReport, so the next window counts from when this report
        // finished.
        lastReportMillis = System.currentTimeMillis();
        return true;
    }

    /**
     * 秒级上报处理实现方法
     *
     * @param bundle 输入[in]
     */
    private void sendReport(Bundle bundle) {

    }

    /**
     * 记录延迟时长日志
     *
     * @param time 输入[in]
     */
    public void recordDelay(long time) {
        // Each bucket adds up the delay values themselves, not a count: delays of 150 and 180 ms
        // add 330 to slot 1. Negative delays fall into no bucket.
        if (time >= 0 && time <= 100) {
            delayHistogram[0] += time;
        } else if (time >= 101 && time <= 200) {
            delayHistogram[1] += time;
        } else if (time >= 201 && time <= 300) {
            delayHistogram[2] += time;
        } else if (time >= 301 && time <= 400) {
            delayHistogram[3] += time;
        } else if (time >= 401 && time <= 500) {
            delayHistogram[4] += time;
        } else if (time >= 501 && time <= 600) {
            delayHistogram[5] += time;
        } else if (time >= 601 && time <= 800) {
            delayHistogram[6] += time;
        } else if (time >= 801 && time <= 1000) {
            delayHistogram[7] += time;
        } else if (time >= 1001) {
            delayHistogram[8] += time;
        }
    }

    /**
     * 解析日志里的缓存信息
     *
     * @param extra 输入[in]
     */
    public void parseCacheTime(String extra) {
        // DOTALL lets the text span lines, and the leading .* lets lookingAt match from the first
        // character. For "audio cache time:120ms, video cache time:800ms", group 1 is "120" and
        // group 2 is "800".
        Pattern pattern = Pattern.compile(".*audio cache time:(.*)ms.+video cache time:(\\d*)ms",
            Pattern.DOTALL);
        Matcher m = pattern.matcher(extra);
        if (m.lookingAt()) {
            try {
                // If a number fails to parse (for example an empty video group), the exception is
                // printed and the fields keep their earlier values. Audio is assigned first, so a
                // bad audio value leaves both fields unchanged.
                audioCacheTime = Integer.valueOf(m.group(1));
                videoCacheTime = Integer.valueOf(m.group(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even when the text did not match, so the previous videoCacheTime is counted
        // again as a new sample.
        for (int i = 0; i < cacheTimeHistogram.length; i++) {
            if (videoCacheTime >= i * 1000 && videoCacheTime < (i + 1) * 1000) {
                cacheTimeHistogram[i] += 1;
                break;
            }
        }
        if (videoCacheTime > 10000) {
            maxVideoCacheTime = videoCacheTime;
        }
        cacheTimeSum += videoCacheTime;
        sampleCount++;
    }

    /**
     * 收集信息叠加处理
     *
     * @param bundle 输入[in]
     */
    private void collectBundle(Bundle bundle) {

    }


    /**
     * 收到SDK Bundle消息同步处理方法
     *
     * @param bundle 输入[in]
     */
    public void onReceiveBundle(Bundle bundle) {
    }

    /**
     * 收到SDK Bundle消息同步处理方法
     *
     * @param bundle 输入[in]
     */
    public void onSendBundle(Bundle bundle) {
    }

    public void startHeartBeatReport(int heartBeatInterval) { //单位：ms
        LogUtils.getInstance()
                .i(TAG, "->startHeartBeatReport(int interval)", new Object[]{Integer.valueOf(heartBeatInterval)});
        // Only a longer interval is kept: with 5000 stored, 3000 leaves 5000 and 8000 raises it to
        // 8000.
        if (heartBeatInterval >= this.heartBeatInterval)
        {
            this.heartBeatInterval = heartBeatInterval; //以最长的间隔为基本间隔
        }
        ThreadCenter.postDelayedTask(this, heartBeatTask, this.heartBeatInterval);
    }

    public void stopHeartBeatReport() {
        LogUtils.getInstance().i(TAG, "->stopHeartBeatReport(int interval)");
        // Uses the same key and Runnable as the posts, which ends the self-reposting loop.
        ThreadCenter.removeTask(this, heartBeatTask);
    }

    /**
     * Static counters shared by every instance; reset zeroes all of them.
     */
    public static class QualityContent {
        public static long sampleTotal;
        public static long sampleCount;
        public static long audioCacheTotal;
        public static long videoCacheTotal;
        public static long frameCount;
        public static long stallCount;
        public static long lagCount;
        public static long maxCacheTime;

        public static void reset() {
            sampleTotal = 0L;
            sampleCount = 0L;
            audioCacheTotal = 0L;
            videoCacheTotal = 0L;
            frameCount = 0L;
            stallCount = 0L;
            lagCount = 0L;
            maxCacheTime = 0L;
        }
    }
}
