package com.tencent.mediasdk.opensdkrtmp;

import android.os.SystemClock;

/**
 * 拉流质量统计: 从 start 起计数收到的音视频帧, 记录首帧耗时, stop 结束本次统计.
 * 构造时记下所统计的流: 主播(或房间)、房间和结束时间.
 */
public class QualityReporter {
    public final String streamOwner;
    public final long roomId;
    public final long endTime;
    public long startTime;
    public long firstAudioDelay = -1;
    public long firstVideoDelay = -1;
    public long audioFrameCount;
    public long videoFrameCount;
    public boolean running;

    public QualityReporter(long streamOwner, long roomId, long endTime) {
        this(String.valueOf(streamOwner), roomId, endTime);
    }

    public QualityReporter(String streamOwner, long roomId, long endTime) {
        this.streamOwner = streamOwner;
        this.roomId = roomId;
        this.endTime = endTime;
    }

    public synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
        firstAudioDelay = -1;
        firstVideoDelay = -1;
        audioFrameCount = 0;
        videoFrameCount = 0;
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void onAudioReceived() {
        if (!running) {
            return;
        }
        if (audioFrameCount++ == 0) {
            firstAudioDelay = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public synchronized void onVideoReceived() {
        if (!running) {
            return;
        }
        if (videoFrameCount++ == 0) {
            firstVideoDelay = SystemClock.elapsedRealtime() - startTime;
        }
    }
}
