package com.tencent.av.sdk;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

/**
 * Stand-in for the native AV SDK's accompaniment player (a device, not rebuilt here). It keeps
 * the play clock the code drives: start, pause, resume, seek and stop; the file's length comes
 * from its metadata when the host can read it.
 */
public class AVAudioEffectCtrl {

    public static class AccompanyCompleteCallback {
        public void onComplete(int result, String filePath) {
        }
    }

    private String path;
    private int loopCount;
    private int volumeDB;
    private boolean playing;
    private long startedAt;
    private int playedBeforeMs;
    private int totalMs;
    private AccompanyCompleteCallback callback;

    public int startAccompany(String filePath, boolean canLocalPlay, int loopCount, int publishVolumeDB,
                              AccompanyCompleteCallback callback) {
        if (filePath == null || filePath.isEmpty()) {
            return 1004;
        }
        this.path = filePath;
        this.loopCount = loopCount;
        this.volumeDB = publishVolumeDB;
        this.callback = callback;
        this.totalMs = readDurationMs(filePath);
        this.playedBeforeMs = 0;
        this.startedAt = SystemClock.uptimeMillis();
        this.playing = true;
        return 0;
    }

    private static int readDurationMs(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int pauseAccompany() {
        if (path == null) {
            return 1;
        }
        if (playing) {
            playedBeforeMs = getAccompanyFileCurrentPlayedTimeByMs();
            playing = false;
        }
        return 0;
    }

    public int resumeAccompany() {
        if (path == null) {
            return 1;
        }
        if (!playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
        return 0;
    }

    public int stopAccompany(int reason) {
        if (path == null) {
            return 1;
        }
        String stopped = path;
        AccompanyCompleteCallback done = callback;
        path = null;
        playing = false;
        playedBeforeMs = 0;
        callback = null;
        if (done != null) {
            done.onComplete(reason, stopped);
        }
        return 0;
    }

    public int getAccompanyFileCurrentPlayedTimeByMs() {
        if (path == null) {
            return 0;
        }
        long played = playedBeforeMs + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        return (int) played;
    }

    public int setAccompanyFileCurrentPlayedTimeByMs(int positionMs) {
        if (path == null) {
            return 1;
        }
        playedBeforeMs = positionMs;
        startedAt = SystemClock.uptimeMillis();
        return 0;
    }

    public int getAccompanyFileTotalTimeByMs() {
        return path == null ? 0 : totalMs;
    }

    public boolean isAccompanyPlayEnd() {
        if (path == null) {
            return true;
        }
        int loops = Math.max(loopCount, 1);
        return totalMs > 0 && getAccompanyFileCurrentPlayedTimeByMs() >= (long) totalMs * loops;
    }

    public int setAccompanyVolumeDB(int db) {
        volumeDB = db;
        return 0;
    }

    public int getAccompanyVolumeDB() {
        return volumeDB;
    }

    public int enableAccompanyLoopBack(boolean enable) {
        return 0;
    }
}
