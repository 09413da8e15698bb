package com.tencent.av.sdk;

import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native AV SDK's accompaniment player (a device, not rebuilt here). It keeps
 * the play clock the code drives: start, pause, resume, seek and stop; the file's length is read
 * from the file's own header (WAV, or MP4/M4A), and a file that does not exist is refused.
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
        // 1004 is the SDK's AV_ERR_INVALID_ARGUMENT: no path, or no file at that path
        if (filePath == null || !new File(filePath).isFile()) {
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

    /**
     * The length in ms from the file's header: a WAV file's data size over its byte rate, an
     * MP4/M4A file's movie header (moov/mvhd). 0 for any other file.
     */
    private static int readDurationMs(String filePath) {
        try (RandomAccessFile in = new RandomAccessFile(filePath, "r")) {
            if ("RIFF".equals(readTag(in)) && in.skipBytes(4) == 4 && "WAVE".equals(readTag(in))) {
                long byteRate = 0;
                while (in.getFilePointer() + 8 <= in.length()) {
                    String id = readTag(in);
                    long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    long next = in.getFilePointer() + size + (size & 1);
                    if ("fmt ".equals(id)) {
                        in.skipBytes(8);
                        byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    } else if ("data".equals(id)) {
                        return byteRate == 0 ? 0 : (int) (size * 1000 / byteRate);
                    }
                    in.seek(next);
                }
                return 0;
            }
            // MP4 boxes: 32-bit size (1: a 64-bit size follows the type), then the type
            long pos = 0;
            long end = in.length();
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                String type = readTag(in);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if ("moov".equals(type)) {
                    end = pos + size;
                    pos += header;
                } else if ("mvhd".equals(type)) {
                    int version = in.read();
                    in.skipBytes(version == 1 ? 19 : 11);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : (int) (duration * 1000 / timescale);
                } else if (size < header) {
                    return 0;
                } else {
                    pos += size;
                }
            }
        } catch (IOException e) {
            // a file that can't be read has no known length
        }
        return 0;
    }

    private static String readTag(RandomAccessFile in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        return new String(tag, StandardCharsets.US_ASCII);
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
