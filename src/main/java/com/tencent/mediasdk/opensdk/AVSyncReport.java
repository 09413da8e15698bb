package com.tencent.mediasdk.opensdk;

import com.tencent.report.AVReportInfo;
import com.tencent.report.AVReporterAgent;

/**
 * 音画同步上报: start 开始一段统计, addDelay 累加视频相对音频的时间差(毫秒, 视频超前为正),
 * reportAVSync 把这一段的次数、平均值与最大偏差交给上报代理.
 */
public class AVSyncReport {
    public static final int REPORT_ID_AV_SYNC = 2231210;

    public long startTime;
    public long count;
    public long sum;
    public long maxAbsDelay;

    public synchronized void start(long startTimeMs) {
        startTime = startTimeMs;
        count = 0;
        sum = 0;
        maxAbsDelay = 0;
    }

    public synchronized void addDelay(long delay) {
        count++;
        sum += delay;
        maxAbsDelay = Math.max(maxAbsDelay, Math.abs(delay));
    }

    public synchronized long getAverageDelay() {
        return count == 0 ? 0 : sum / count;
    }

    /** 没有上报代理或没有样本时不上报, 返回 false. */
    public synchronized boolean reportAVSync() {
        if (count == 0 || !AVReporterAgent.hasReporter()) {
            return false;
        }
        try {
            AVReportInfo info = AVReporterAgent.createReportInfo(REPORT_ID_AV_SYNC);
            info.addLong("start_time", startTime)
                    .addLong("duration", System.currentTimeMillis() - startTime)
                    .addLong("sample_count", count)
                    .addLong("avg_delay", getAverageDelay())
                    .addLong("max_delay", maxAbsDelay)
                    .submit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
