/*
 * Wraps a native RTMP stream player, loaded as the "rtmpplayer" library, behind a Java API that
 * sets tuning values, starts and stops a stream, and forwards output to listeners. The constructor
 * copies tuning values from AVConfig and sends hardware decoder info to the native side, and
 * play() then passes all those fields plus the decode mode into nativePlay, which returns the
 * handle kept in mHandle. play() and stop() share the synchronizedvar lock around handle changes,
 * while audioOpen/audioClose guard the AudioTrack with the instance monitor. Audio output goes to
 * an AudioTrack and is also copied to the audio listener; video frames and events only go to their
 * listeners.
 */
package com.tencent.mediasdk.opensdkrtmp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class RtmpPlayer {

    public final static String TAG = "MediaPESdk|RtmpPlayer";

    /**
     * Decode modes are bit flags, so AUTO is 0x1 | 0x2 = 3 and a mode is tested bit by bit in
     * setVideoDecodeMode.
     */
    public final static int VIDEO_DECODE_MODE_SOFTWARE = 0x1;
    public final static int VIDEO_DECODE_MODE_HARDWARE = 0x2;
    public final static int VIDEO_DECODE_MODE_AUTO = VIDEO_DECODE_MODE_SOFTWARE | VIDEO_DECODE_MODE_HARDWARE;

    public final static int AV_PLAYER_EVENT_BUFFER_FRAMES              = 1;
    public final static int AV_PLAYER_EVENT_BUFFER_FRAMES_RECOVERY     = 2;
    public final static int AV_PLAYER_EVENT_SKIP_FRAMES                = 3;
    public final static int AV_PLAYER_EVENT_SKIP_FRAEMS_RECOVERY       = 4;
    public final static int AV_PLAYER_EVENT_FIRST_VIDEO_PACKET_COST    = 5;
    public final static int AV_PLAYER_EVENT_FIRST_DECODE_FRAME_COST    = 6;
    public final static int AV_PLAYER_EVENT_FIRST_RENDER_FRAME_COST    = 7;
    public final static int AV_PLAYER_EVENT_STREAM_READY               = 8;
    public final static int AV_PLAYER_EVENT_STREAM_FAILED              = 9;
    public final static int AV_PLAYER_EVENT_VIDEO_SEI_REPORT           = 10;


    public AudioTrack mAudioTrack;
    public Integer mHandle = 0;
    public final Integer synchronizedvar = 1;
    /**
     * Starts as 3 (auto) only when hasHwVideoDecoder() is true, otherwise 1 (software only);
     * setVideoDecodeMode can change it before play().
     */
    public int VIDEO_DECODE_MODE = VIDEO_DECODE_MODE_SOFTWARE | (RtmpPlayer.hasHwVideoDecoder() ? VIDEO_DECODE_MODE_HARDWARE : 0);
    public int VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES = 200;
    public int RTMP_CONN_TIMEOUT_SEC = 20;
    public int RTMP_SERVER_CACHE_MILLS = 3000;
    public int CONCURRENT_CONNECTION_COUNT = 1;
    public int AUDIO_PACKET_MEMPOOL_SIZE = 2048 * 1024;
    public int AUDIO_PACKET_CACHE_SIZE = 1023;
    public int VIDEO_PACKET_MEMPOOL_SIZE = 8192 * 1024;
    public int VIDEO_PACKET_CACHE_SIZE = 1023;
    public int VIDEO_FRAME_CACHE_SIZE = 15;
    public int AUDIO_BUFFERING_MIN_MS = 400;
    public int AUDIO_BUFFERING_RECOVERY_MS = 2000;
    public int AUDIO_CACHE_SKIP_MIN_MS = 3000;
    public int AUDIO_CACHE_SKIP_MAX_MS = 4000;
    public int AUDIO_CACHE_SKIP_RATE = 15;
    public int AUDIO_CACHE_SKIP_RECOVERY_MS = 2000;
    public int AUDIO_CACHE_EXTRE_MS = 5000;
    public int AUDIO_CACHE_EXTRE_SKIP_RATE = 20;
    public int AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS = 2000;

    public OnRtmpAudioStreamListener mAudioStreamListener;
    public OnRtmpVideoStreamListener mVideoStreamListener;
    public OnRtmpEventListener mEventListener;
    /**
     * Static, so one log listener serves every player instance, and the static onNativeLog reads
     * it.
     */
    public static OnRtmpNativeLogListener mLogListener;

    static {
        // Runs once at class initialisation; if the library cannot be loaded, the class cannot be
        // used at all.
        System.loadLibrary("rtmpplayer");
    }

    /**
     * Checks in order: below API 16 it is always false, and devices flagged for software encoding
     * are false. Special devices with a supported color format pass from API 16, and all others
     * need API 17 or later plus a supported color format. Example: a special device on API 16 with
     * a supported format gives true, while a non-special device on API 16 gives false.
     */
    public static boolean hasHwVideoDecoder () {
        if (Build.VERSION.SDK_INT < 16) return false;
        if (DeviceCheck.isSoftwareEncode()) return false;
        if (DeviceCheck.isSpecialDevice() && DeviceCheck.hasSupportedColorFormat()) {
            return true;
        }
        return Build.VERSION.SDK_INT < 17 ? false : DeviceCheck.hasSupportedColorFormat();
    }

    public static void setNativeLogListener (OnRtmpNativeLogListener listener) {
        mLogListener = listener;
    }

    public static void onNativeLog (int level, String tag, String msg) {
        if (mLogListener!= null) {
            mLogListener.onLog(level, tag, msg);
        }
    }

    /**
     * Inner (non-static) class, so it can only be created from an enclosing RtmpPlayer instance.
     */
    public class RtmpPlayerException extends Exception {

        public RtmpPlayerException(){}

        public RtmpPlayerException(String message) {
            super(message);
        }
    }

    /**
     * Order matters: tuning fields are read from config first, then color-format info is pushed to
     * the native side before any play() call.
     */
    public RtmpPlayer() {
        configRtmpParams();
        setHwDecoderInfo();
    }

    /**
     * With no RTMP config the field defaults above stay in place; otherwise all eighteen tuning
     * fields are overwritten, but VIDEO_DECODE_MODE is not touched. Values are copied at call
     * time, so a later config change needs another call before play().
     */
    public void configRtmpParams() {
        if (AVConfig.getRtmpConfig() == null) {
            return;
        }
        VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES = AVConfig.getRtmpConfig().videoDecoderSwitchTimeoutFrames;
        RTMP_CONN_TIMEOUT_SEC = AVConfig.getRtmpConfig().rtmpConnTimeoutSec;
        RTMP_SERVER_CACHE_MILLS = AVConfig.getRtmpConfig().rtmpServerCacheMills;
        CONCURRENT_CONNECTION_COUNT = AVConfig.getRtmpConfig().concurrentConnectionCount;
        AUDIO_PACKET_MEMPOOL_SIZE = AVConfig.getRtmpConfig().audioPacketMempoolSize;
        AUDIO_PACKET_CACHE_SIZE = AVConfig.getRtmpConfig().audioPacketCacheSize;
        VIDEO_PACKET_MEMPOOL_SIZE = AVConfig.getRtmpConfig().videoPacketMempoolSize;
        VIDEO_PACKET_CACHE_SIZE = AVConfig.getRtmpConfig().videoPacketCacheSize;
        VIDEO_FRAME_CACHE_SIZE = AVConfig.getRtmpConfig().videoFrameCacheSize;
        AUDIO_BUFFERING_MIN_MS = AVConfig.getRtmpConfig().audioBufferingMinMs;
        AUDIO_BUFFERING_RECOVERY_MS = AVConfig.getRtmpConfig().audioBufferingRecoveryMs;
        AUDIO_CACHE_SKIP_MIN_MS = AVConfig.getRtmpConfig().audioCacheSkipMinMs;
        AUDIO_CACHE_SKIP_MAX_MS = AVConfig.getRtmpConfig().audioCacheSkipMaxMs;
        AUDIO_CACHE_SKIP_RATE = AVConfig.getRtmpConfig().audioCacheSkipRate;
        AUDIO_CACHE_SKIP_RECOVERY_MS = AVConfig.getRtmpConfig().audioCacheSkipRecoveryMs;
        AUDIO_CACHE_EXTRE_MS = AVConfig.getRtmpConfig().audioCacheExtraMs;
        AUDIO_CACHE_EXTRE_SKIP_RATE = AVConfig.getRtmpConfig().audioCacheExtraSkipRate;
        AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS = AVConfig.getRtmpConfig().audioCacheExtraSkipRecoveryMs;
    }

    private void printRtmpParam() {
        Log.v(TAG, "librtmpplayer.so svn version: " + nativeGetVersion()+ ", arch:" + nativeGetArch());
        Log.v(TAG, "RtmpPlayer Param VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES: " + VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES);
        Log.v(TAG, "RtmpPlayer Param RTMP_CONN_TIMEOUT_SEC: " + RTMP_CONN_TIMEOUT_SEC);
        Log.v(TAG, "RtmpPlayer Param RTMP_SERVER_CACHE_MILLS: " + RTMP_SERVER_CACHE_MILLS);
        Log.v(TAG, "RtmpPlayer Param CONCURRENT_CONNECTION_COUNT: " + CONCURRENT_CONNECTION_COUNT);
        Log.v(TAG, "RtmpPlayer Param AUDIO_PACKET_MEMPOOL_SIZE: " + AUDIO_PACKET_MEMPOOL_SIZE);
        Log.v(TAG, "RtmpPlayer Param AUDIO_PACKET_CACHE_SIZE: " + AUDIO_PACKET_CACHE_SIZE);
        Log.v(TAG, "RtmpPlayer Param VIDEO_PACKET_MEMPOOL_SIZE: " + VIDEO_PACKET_MEMPOOL_SIZE);
        Log.v(TAG, "RtmpPlayer Param VIDEO_PACKET_CACHE_SIZE: " + VIDEO_PACKET_CACHE_SIZE);
        Log.v(TAG, "RtmpPlayer Param VIDEO_FRAME_CACHE_SIZE: " + VIDEO_FRAME_CACHE_SIZE);
        Log.v(TAG, "RtmpPlayer Param AUDIO_BUFFERING_MIN_MS: " + AUDIO_BUFFERING_MIN_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_BUFFERING_RECOVERY_MS: " + AUDIO_BUFFERING_RECOVERY_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_SKIP_MIN_MS: " + AUDIO_CACHE_SKIP_MIN_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_SKIP_MAX_MS: " + AUDIO_CACHE_SKIP_MAX_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_SKIP_RATE: " + AUDIO_CACHE_SKIP_RATE);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_SKIP_RECOVERY_MS: " + AUDIO_CACHE_SKIP_RECOVERY_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_EXTRE_MS: " + AUDIO_CACHE_EXTRE_MS);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_EXTRE_SKIP_RATE: " + AUDIO_CACHE_EXTRE_SKIP_RATE);
        Log.v(TAG, "RtmpPlayer Param AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS: " + AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS);
        Log.v(TAG, "RtmpPlayer Param VIDEO_DECODE_MODE: " + VIDEO_DECODE_MODE);
    }

    private void setHwDecoderInfo() {
        // Produces a single "color-format=<n>;" entry in the same key=value; style as
        // setDevicesInfo.
        String infoStr = "color-format=" + DeviceCheck.findColorFormat() + ";";

        nativeSetHwDecoderInfo(infoStr);
    }

    /**
     * Holds the same lock as play() so a stop cannot interleave with a handle being assigned;
     * afterwards mHandle is 0, so a second stop passes 0 to nativeStop.
     */
    public void stop() {
        synchronized (synchronizedvar) {
            nativeStop(mHandle);
            mHandle = 0;
        }
    }

    /**
     * Builds a semicolon-separated key=value string from Build fields; with a null context the
     * DATADIR and LIBDIR entries are omitted.
     */
    public void setDevicesInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("PRODUCT=").append(Build.PRODUCT).append(";");
        builder.append("MODEL=").append(Build.MODEL).append(";");
        builder.append("SDK=").append(Build.VERSION.SDK_INT).append(";");
        builder.append("FINGERPRINT=").append(Build.FINGERPRINT).append(";");
        builder.append("MANUFACTURER=").append(Build.MANUFACTURER).append(";");
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            builder.append("DATADIR=").append(info.dataDir).append(";");
            // Below API 9 nativeLibraryDir is not available, so the library path is formed as
            // dataDir + "/lib".
            if (Build.VERSION.SDK_INT >= 9) {
                builder.append("LIBDIR=").append(info.nativeLibraryDir).append(";");
            } else {
                builder.append("LIBDIR=").append(info.dataDir + "/lib").append(";");
            }
        }

        nativeSetDevicesInfo(builder.toString());
    }

    public void onNativeEvent(int type, int value, byte[] msg) {
        if (mEventListener != null) {
            mEventListener.onRtmpEvent(type, value, msg);
        }
    }

    /**
     * The request may be narrowed: on Android 4.4.2 and 4.4.4 any mode becomes software only. Auto
     * keeps the hardware bit only if hasHwVideoDecoder() is true, while a hardware-only request is
     * stored without that check. Example: mode 3 on a device without a hardware decoder stores 1.
     */
    public void setVideoDecodeMode(int mode) throws RtmpPlayerException {

        //4.4.2/4.4.4启用软解码
        if ("4.4.4".equals(android.os.Build.VERSION.RELEASE) || "4.4.2".equals(android.os.Build.VERSION.RELEASE)) {
            LogUtils.getInstance().info(TAG, "using software, cur api" + android.os.Build.VERSION.RELEASE);
            mode = VIDEO_DECODE_MODE_SOFTWARE;
        }
        boolean hasSoft = (mode & VIDEO_DECODE_MODE_SOFTWARE) == VIDEO_DECODE_MODE_SOFTWARE;
        boolean hasHard = (mode & VIDEO_DECODE_MODE_HARDWARE) == VIDEO_DECODE_MODE_HARDWARE;

        // A mode with neither bit set, such as 0 or 4, is rejected and leaves VIDEO_DECODE_MODE
        // unchanged.
        if (!hasSoft && !hasHard) {
            throw new RtmpPlayerException("invalid video decode mode " + mode);
        }

        if (hasSoft && hasHard) {
            boolean hwDecoderAvailable = RtmpPlayer.hasHwVideoDecoder();
            VIDEO_DECODE_MODE = VIDEO_DECODE_MODE_SOFTWARE | (hwDecoderAvailable ? VIDEO_DECODE_MODE_HARDWARE : 0);
        } else if (hasSoft) {
            VIDEO_DECODE_MODE = VIDEO_DECODE_MODE_SOFTWARE;
        } else {
            VIDEO_DECODE_MODE = VIDEO_DECODE_MODE_HARDWARE;
        }
    }

    public native void test();
    public native String nativeGetVersion();
    public native String nativeGetArch();
    public native String nativeDebugInfo(int handle);
    public native int nativeDebugInfoEx(int handle, @Nullable MediaStreamInfo info);
    private native void nativeSetDevicesInfo(String infos);
    private native void nativeSetHwDecoderInfo(String infos);

    private native int nativePlay(String mediaId, String url, int sdk, int connTimeoutSec, int serverCacheMills, int concurrentConnectionCount, int videoDecodeMode, boolean useRtmpTcp, int decoderSwitchTimeoutFrames,
                                  int audioPacketMempoolSize, int audioPacketCacheSize, int videoPacketMempoolSize, int videoPacketCacheSize, int videoFrameCacheSize,
                                  int audioBufferingMinMs, int audioBufferingRecoveryMs, int audioCacheSkipMinMs, int audioCacheSkipMaxMs, int audioCacheSkipRate, int audioCacheSkipRecoveryMs,
                                  int audioCacheExtreMs, int audioCacheExtreSkipRate, int audioCacheExtreSkipRecoveryMs, String cdnTraceId, boolean useAutoDetect, Integer result);

    /**
     * Rejects a null or empty url, re-encodes it through UTF-8, then starts native playback with
     * every current tuning field, TCP off, auto-detect on and no CDN trace id. The returned handle
     * is stored in mHandle under the shared lock. A negative result clears the handle and throws;
     * otherwise the result is returned to the caller.
     */
    public int play(String mediaId, String url) throws RtmpPlayerException {
        // check params
        if (url == null || url.length() == 0) {
            throw new RtmpPlayerException("url is null or empty");
        }
        String tmp = "";
        try {
            // Round-tripping through UTF-8 bytes yields the string that is handed to the native
            // side; the checked exception comes from the String(byte[], String) constructor.
            byte[] bytes = url.getBytes(Charset.forName("utf-8"));
            tmp = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RtmpPlayerException("unsupport url encoding : " + url);
        }

        boolean useAutoDetect = true;

        Integer result = 0;
        int sdk = Build.VERSION.SDK_INT;
        synchronized (synchronizedvar) {
            //nativePlay返回句柄, 结果放到result参对象中进行传递
            mHandle = nativePlay(mediaId, tmp, sdk, RTMP_CONN_TIMEOUT_SEC, RTMP_SERVER_CACHE_MILLS, CONCURRENT_CONNECTION_COUNT, VIDEO_DECODE_MODE, false, VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES,
                    AUDIO_PACKET_MEMPOOL_SIZE, AUDIO_PACKET_CACHE_SIZE, VIDEO_PACKET_MEMPOOL_SIZE, VIDEO_PACKET_CACHE_SIZE, VIDEO_FRAME_CACHE_SIZE,
                    AUDIO_BUFFERING_MIN_MS, AUDIO_BUFFERING_RECOVERY_MS, AUDIO_CACHE_SKIP_MIN_MS, AUDIO_CACHE_SKIP_MAX_MS, AUDIO_CACHE_SKIP_RATE, AUDIO_CACHE_SKIP_RECOVERY_MS,
                    AUDIO_CACHE_EXTRE_MS, AUDIO_CACHE_EXTRE_SKIP_RATE, AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS, null, useAutoDetect, result);
            if (result < 0) {
                //拉流错误, 将handle置空
                mHandle = 0;
                throw new RtmpPlayerException("rtmp player init failed.");
            }
        }
        if (result < 0) {
            mHandle = 0;
            throw new RtmpPlayerException("rtmp player init failed.");
        }

        return result;
    }

    public interface OnRtmpEventListener {
        void onRtmpEvent(int type, int value, byte[] msg);
    }

    public interface OnRtmpAudioStreamListener {
        void onAudioBuffer(ByteBuffer buffer, int length);
        void onAudioBytes(byte[] bytes, int length);
    }

    public interface OnRtmpVideoStreamListener {
        void onVideoFrame(ByteBuffer rgba, int frameWidth, int frameHeight, int colorFormat);
    }

    public interface OnRtmpNativeLogListener {
        void onLog(int level, String tag, String msg);
    }

    public void setAudioStreamListener(OnRtmpAudioStreamListener listener) {
        this.mAudioStreamListener = listener;
    }

    public void setVideoStreamListener(OnRtmpVideoStreamListener listener) {
        this.mVideoStreamListener = listener;
    }

    public void setEventListener(OnRtmpEventListener listener) {
        this.mEventListener = listener;
    }

    /**
     * Fills the caller's MediaStreamInfo through the native call using the current handle; the
     * native return value is not passed on and 0 is always returned.
     */
    public int getStreamMediaInfo(MediaStreamInfo info) {
        nativeDebugInfoEx(mHandle, info);
        return 0;
    }

    private native int nativePauseVideo(int mHandle, boolean bPauseFlag);
    private native int nativePauseAudio(int mHandle, boolean bPauseFlag);
    public native int nativeStop(int mHandle);
    public void videoClose() {

    }

    /**
     * Accepts any dimensions and reports success (0) without allocating anything.
     */
    public int videoOpen(int frameWidth, int frameHeight) {
        return 0;
    }

    /**
     * reveive video frame
     * @param frameData
     * @param frameWidth
     * @param frameHeight
     * @param colorFormat decode of pixel format
     */
    public void videoRender(ByteBuffer frameData, int frameWidth, int frameHeight, int colorFormat) {
        if (mVideoStreamListener != null) {
            mVideoStreamListener.onVideoFrame(frameData, frameWidth, frameHeight, colorFormat);
        }
    }

    /**
     * Stops and releases the track and then clears the field, so the next audioOpen builds a fresh
     * AudioTrack.
     */
    public void audioClose() {
        synchronized (this) {
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    /**
     * Returns 0 on success, -1 if the track fails to initialise, -2 if play() throws
     * IllegalStateException and -3 for any other exception, releasing the track on each failure.
     * If a track already exists, no new one is created, and the listener is still notified.
     */
    public int audioOpen(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        Log.v(TAG, "RtmpPlayer audio: wanted " + (isStereo ? "stereo" : "mono") + " "
                + (is16Bit ? "16-bit" : "8-bit") + " "
                + ((float) sampleRate / 1000f) + "kHz, " + desiredFrames + " frames buffer");

        // Let the user pick a larger buffer if they really want -- but ye
        // gods they probably shouldn't, the minimums are horrifyingly high
        // latency already
        desiredFrames = Math.max(desiredFrames, (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSize - 1) / frameSize);

        // Buffer size is the platform minimum for 16-bit PCM in the requested channel layout,
        // whatever is16Bit says.
        int bufferSizeInBytes = channelConfig == AudioFormat.CHANNEL_OUT_MONO ?
                AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) :
                AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        Log.e(TAG, "desiredFrame size = " + desiredFrames + ",bufferSizeInBytes = " + bufferSizeInBytes);

        if (mAudioTrack == null) {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, audioFormat, bufferSizeInBytes,
                    AudioTrack.MODE_STREAM);

            // Instantiating AudioTrack can "succeed" without an exception
            // and the track may still be invalid
            if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e(TAG, "Failed during initialization of Audio Track");
                mAudioTrack.release();
                mAudioTrack = null;
                return -1;
            }

            try {
                synchronized (this) {
                    mAudioTrack.play();
                    Log.v(TAG, "audio: got " + ((mAudioTrack.getChannelCount() >= 2) ? "stereo" : "mono") + " "
                            + ((mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " "
                            + ((float) mAudioTrack.getSampleRate() / 1000f) + "kHz, " + desiredFrames + " frames buffer");
                }
            } catch (IllegalStateException e) {
                mAudioTrack.release();
                mAudioTrack = null;
                Log.e(TAG, e.getMessage());
                return -2;
            } catch (Exception e) {
                mAudioTrack.release();
                mAudioTrack = null;
                Log.e(TAG, e.getMessage());
                return -3;
            }
        }

        if (mAudioStreamListener != null) {
            // Once the track is ready, the listener receives a one-byte array with length 0 and no
            // audio data.
            mAudioStreamListener.onAudioBytes(new byte[1], 0);
        }

        return 0;
    }

    /**
     * The bytes are always copied to the listener, even when no track is open or the write threw;
     * write errors are only printed.
     */
    public void audioWrite(byte[] audio, int length) {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.write(audio, 0, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mAudioStreamListener != null) {
            mAudioStreamListener.onAudioBytes(audio, length);
        }
    }

    /**
     * Pauses or resumes video with the current handle; before play() or after stop() that handle
     * is 0.
     */
    public void pauseVideo(boolean bPauseFlag) {
        nativePauseVideo(mHandle, bPauseFlag);
    }

    public void pauseAudio(boolean bPauseFlag) {
        nativePauseAudio(mHandle, bPauseFlag);
    }

    public String getDebugInfo() {
        return nativeDebugInfo(mHandle);
    }

    /**
     * Blocking write mode makes the call wait until all length bytes are queued; this AudioTrack
     * overload exists only from API 21. The listener is called even when audio is null.
     */
    public void audioWrite(ByteBuffer audio, int length) {
        if (mAudioTrack != null && audio != null) {
            try {
                mAudioTrack.write(audio, length, AudioTrack.WRITE_BLOCKING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mAudioStreamListener != null) {
            mAudioStreamListener.onAudioBuffer(audio, length);
        }
    }
}
