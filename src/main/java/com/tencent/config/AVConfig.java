/*
 * Holds audio and video streaming settings as public static fields shared by the whole process,
 * with getters and setters over them and a nested RtmpConfig holder of connection and buffering
 * numbers. loadConfig builds an AVCommonConfig from configUrl and starts its load. In the
 * listener's onConfigReady callback it copies that object's JSON sections, flags, sizes and
 * RtmpConfig into these fields. The readiness checks combine flags: isLiveEnabled needs both
 * liveEnabled and ready, and isPreviewReady also needs previewEnabled. Because every field is
 * public, code can change a value without going through its setter.
 */
package com.tencent.config;

import org.json.JSONObject;

public class AVConfig {
    /**
     * ready gates both isLiveEnabled and isPreviewReady; while it is false both return false,
     * whatever liveEnabled and previewEnabled hold.
     */
    public static boolean ready = false;
    public static boolean previewEnabled = false;

    public static long startTime = 0;
    public static int networkType = 0;
    /**
     * Starts as 11, the same value as VIDEO_TYPE_LIVE; setMediaType stores any int without
     * checking it against the two constants.
     */
    public static int mediaType = 11;
    public static final int VIDEO_TYPE_LIVE = 11;
    public static final int VIDEO_TYPE_RECORD = 12;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    /**
     * Starts at 1, equal to MODE_ON, and setMode also writes 1, so MODE_OFF is reached only by
     * assigning the field directly.
     */
    public static int mode = 1;
    public static int videoWidth = 1280;
    public static int videoHeight = 720;
    public static int videoBitrate = 1600;
    public static int frameRate = 1;
    /**
     * gopSize, bitrateMode and audioBitrate start at -1 and keep it until their setters run;
     * loadConfig sets none of them.
     */
    public static int gopSize = -1;
    public static int bitrateMode = -1;
    public static int audioBitrate = -1;
    public static String streamKey = "";
    public static String streamUrl = "";
    /**
     * The four JSONObject sections start null; loadConfig fills main, extra, remote and default
     * from the root, video gear, camera and open SDK sections of AVCommonConfig.
     */
    public static JSONObject defaultConfig = null;
    public static JSONObject remoteConfig = null;
    public static JSONObject mainConfig = null;
    public static JSONObject extraConfig = null;
    public static boolean liveEnabled = false;
    public static boolean enableAec = true;
    public static boolean enableAgc = true;
    public static boolean enableNs = true;
    public static boolean enableBeauty = true;
    public static boolean enableMirror = true;
    public static boolean enableLowLight = true;
    public static boolean extraEnabled = true;
    public static String role = "anchor";
    public static int streamType = 1;
    public static int encodeMode = 1;
    public static int encodeProfile = 1;
    public static boolean hardwareEncode = true;
    public static boolean enableAutoFocus = true;
    public static int maxRetry = 3;
    /**
     * Null until setRtmpConfig runs, so getRtmpConfig can return null; loadConfig replaces the
     * whole object rather than updating fields of an existing one.
     */
    public static RtmpConfig rtmpConfig = null;
    public static int lastStatus = -1;
    public static int errorCode = -1;
    public static boolean debugMode = false;
    public static String configUrl = "";
    public static boolean publishing = false;

    /**
     * Mutable holder of public int fields; each instance gets its own copy of these defaults, so
     * changing one instance leaves others unchanged.
     */
    public static class RtmpConfig {
        public int maxChunks = 1023;
        public int maxPackets = 1023;
        public int lowLatencyMode = 1;
        public int bufferSize = 2097152;
        public int idleTimeout = 5000;
        public int handshakeTimeout = 2000;
        public int connectTimeout = 200;
        public int sendTimeout = 3000;
        public int receiveTimeout = 4000;
        public int pingTimeout = 2000;
        public int reconnectDelay = 20;
        public int maxRetries = 15;
        public int minWaitTime = 400;
        public int heartbeatInterval = 15;
        public int queueSize = 20;
        public int writeTimeout = 3000;
        public int retryInterval = 2000;
        /**
         * 8388608 is 8 × 1024 × 1024, so the cap is 8 MiB when counted in bytes as the name says.
         */
        public int maxCacheBytes = 8388608;
        // 以下由 AVCommonConfig.loadRtmpConfig 从 rtmp_param_config 读入, RtmpPlayer.configRtmpParams 使用
        public int videoDecoderSwitchTimeoutFrames;
        public int rtmpConnTimeoutSec;
        public int rtmpServerCacheMills;
        public int concurrentConnectionCount;
        public int audioPacketMempoolSize;
        public int audioPacketCacheSize;
        public int videoPacketMempoolSize;
        public int videoPacketCacheSize;
        public int videoFrameCacheSize;
        public int audioBufferingMinMs;
        public int audioBufferingRecoveryMs;
        public int audioCacheSkipMinMs;
        public int audioCacheSkipMaxMs;
        public int audioCacheSkipRate;
        public int audioCacheSkipRecoveryMs;
        public int audioCacheExtraMs;
        public int audioCacheExtraSkipRate;
        public int audioCacheExtraSkipRecoveryMs;
    }

    /**
     * getDefaultChannels, getDefaultLevel and getDefaultProfile return the constant 1 and read no
     * field, so setEncodeProfile does not change what getDefaultProfile returns.
     */
    public static int getDefaultChannels() {
        return 1;
    }

    public static int getDefaultLevel() {
        return 1;
    }

    public static int getDefaultProfile() {
        return 1;
    }

    // Always false.
    public static boolean isFeatureSupported() {
        return false;
    }

    // The argument is ignored; the mode is always set to 1.
    public static void setMode(int value) {
        mode = 1;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static void setVideoWidth(int value) {
        videoWidth = value;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static void setVideoHeight(int value) {
        videoHeight = value;
    }

    public static int getVideoBitrate() {
        return videoBitrate;
    }

    public static void setVideoBitrate(int value) {
        videoBitrate = value;
    }

    public static int getFrameRate() {
        return frameRate;
    }

    public static void setFrameRate(int value) {
        frameRate = value;
    }

    public static int getGopSize() {
        return gopSize;
    }

    public static void setGopSize(int value) {
        gopSize = value;
    }

    public static int getBitrateMode() {
        return bitrateMode;
    }

    public static void setBitrateMode(int value) {
        bitrateMode = value;
    }

    public static int getAudioBitrate() {
        return audioBitrate;
    }

    public static void setAudioBitrate(int value) {
        audioBitrate = value;
    }

    public static String getStreamKey() {
        return streamKey;
    }

    public static void setStreamKey(String key) {
        streamKey = key;
    }

    public static String getStreamUrl() {
        return streamUrl;
    }

    public static void setStreamUrl(String url) {
        streamUrl = url;
    }

    public static JSONObject getMainConfig() {
        return mainConfig;
    }

    public static void setMainConfig(JSONObject config) {
        mainConfig = config;
    }

    public static JSONObject getExtraConfig() {
        return extraConfig;
    }

    public static void setExtraConfig(JSONObject config) {
        extraConfig = config;
    }

    public static boolean isEnableAec() {
        return enableAec;
    }

    public static void setEnableAec(boolean enabled) {
        enableAec = enabled;
    }

    public static boolean isEnableAgc() {
        return enableAgc;
    }

    public static void setEnableAgc(boolean enabled) {
        enableAgc = enabled;
    }

    public static boolean isEnableNs() {
        return enableNs;
    }

    public static void setEnableNs(boolean enabled) {
        enableNs = enabled;
    }

    public static boolean isEnableBeauty() {
        return enableBeauty;
    }

    public static void setEnableBeauty(boolean enabled) {
        enableBeauty = enabled;
    }

    public static boolean isEnableMirror() {
        return enableMirror;
    }

    public static void setEnableMirror(boolean enabled) {
        enableMirror = enabled;
    }

    public static boolean isEnableLowLight() {
        return enableLowLight;
    }

    public static void setEnableLowLight(boolean enabled) {
        enableLowLight = enabled;
    }

    public static String getRole() {
        return role;
    }

    public static void setRole(String roleName) {
        role = roleName;
    }

    public static int getStreamType() {
        return streamType;
    }

    public static void setStreamType(int value) {
        streamType = value;
    }

    public static int getEncodeMode() {
        return encodeMode;
    }

    public static void setEncodeMode(int value) {
        encodeMode = value;
    }

    public static int getEncodeProfile() {
        return encodeProfile;
    }

    public static void setEncodeProfile(int value) {
        encodeProfile = value;
    }

    public static boolean isHardwareEncode() {
        return hardwareEncode;
    }

    public static void setHardwareEncode(boolean enabled) {
        hardwareEncode = enabled;
    }

    public static boolean isEnableAutoFocus() {
        return enableAutoFocus;
    }

    public static void setEnableAutoFocus(boolean enabled) {
        enableAutoFocus = enabled;
    }

    public static int getMaxRetry() {
        return maxRetry;
    }

    public static void setMaxRetry(int value) {
        maxRetry = value;
    }

    public static RtmpConfig getRtmpConfig() {
        return rtmpConfig;
    }

    public static void setRtmpConfig(RtmpConfig config) {
        rtmpConfig = config;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(int value) {
        networkType = value;
    }

    public static int getMediaType() {
        return mediaType;
    }

    public static void setMediaType(int value) {
        mediaType = value;
    }

    /**
     * Only setters are defined for errorCode and lastStatus; their values are reachable through
     * the public fields.
     */
    public static void setErrorCode(int value) {
        errorCode = value;
    }

    public static void setLastStatus(int value) {
        lastStatus = value;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void setRemoteConfig(JSONObject config) {
        remoteConfig = config;
    }

    public static JSONObject getRemoteConfig() {
        return remoteConfig;
    }

    public static JSONObject getDefaultConfig() {
        // Reads the field once into a local, so the null check and the return see the same
        // reference. When nothing is stored, a new empty JSONObject is returned on each call and
        // not saved, so keys put into it are lost; callers never get null from here.
        JSONObject config = defaultConfig;
        return config != null ? config : new JSONObject();
    }

    public static void setDefaultConfig(JSONObject config) {
        defaultConfig = config;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean enabled) {
        ready = enabled;
    }

    public static boolean isLiveEnabled() {
        // Both flags must be true, so liveEnabled true with ready false gives false. loadConfig
        // sets liveEnabled but never calls setReady, so this stays false until setReady(true)
        // runs.
        if (liveEnabled && isReady()) {
            return true;
        }
        return false;
    }

    public static void setLiveEnabled(boolean enabled) {
        liveEnabled = enabled;
    }

    public static boolean isPublishing() {
        return publishing;
    }

    public static void setPublishing(boolean enabled) {
        publishing = enabled;
    }

    public static boolean isPreviewReady() {
        // Adds previewEnabled to the isLiveEnabled test; for example, liveEnabled and ready true
        // with previewEnabled false gives false. It tests the fields directly instead of calling
        // isLiveEnabled, so the two must be kept in step if either changes.
        if (liveEnabled && isReady() && previewEnabled) {
            return true;
        }
        return false;
    }

    public static void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public static void loadConfig() {
        // A new AVCommonConfig is made on every call, so repeated calls each start a separate
        // load; it is final so the anonymous listener can read it.
        final AVCommonConfig commonConfig = new AVCommonConfig();
        // Set before load is called so the content is in place when loading begins.
        commonConfig.setConfigContent(configUrl);
        commonConfig.load(new AVCommonConfig.IAVConfigListener() {
            @Override
            public void onConfigReady() {
                // Nothing here is written until onConfigReady runs, so until then every field
                // keeps its previous value or its initializer. Each setter takes the getter on its
                // own line; for example, isHdEncoderEnabled feeds enableAgc and getWhiteValue
                // feeds maxRetry, so changing one mapping means editing that exact line.
                AVConfig.setMainConfig(commonConfig.getRootConfig());
                AVConfig.setExtraConfig(commonConfig.getVideoGearConfig());
                AVConfig.setRemoteConfig(commonConfig.getCameraConfig());
                AVConfig.setDefaultConfig(commonConfig.getOpenSdkConfig());
                AVConfig.setEnableAgc(commonConfig.isHdEncoderEnabled());
                AVConfig.setEnableNs(commonConfig.isHdDecoderEnabled());
                AVConfig.setEnableBeauty(commonConfig.isPtvFilterEnabled());
                AVConfig.setEnableLowLight(commonConfig.isOpenGlesEnabled());
                AVConfig.setEnableMirror(commonConfig.isBeautyEnabled());
                AVConfig.setEnableAec(commonConfig.isUseRecordingHint());
                AVConfig.setMaxRetry(commonConfig.getWhiteValue());
                AVConfig.setEncodeMode(commonConfig.getSkinValue());
                // Width, height and bitrate go through setters that store values as given, with no
                // range check, so a zero or negative value from the config is kept.
                AVConfig.setVideoWidth(commonConfig.getWidth());
                AVConfig.setVideoHeight(commonConfig.getHeight());
                AVConfig.setVideoBitrate(commonConfig.getBitrate());
                AVConfig.setHardwareEncode(commonConfig.isRtmpHdDecoderEnabled());
                AVConfig.setEnableAutoFocus(commonConfig.isRecvAudio());
                AVConfig.setDebugMode(commonConfig.isDubNeedHeadset());
                AVConfig.setPublishing(commonConfig.isPtuVideoFiltersEnabled());
                // Setting liveEnabled here does not by itself make isLiveEnabled true, since ready
                // is left unchanged.
                AVConfig.setLiveEnabled(commonConfig.isUsePtuRetouch());
                // The RtmpConfig reference is stored as returned, null included, and replaces any
                // previous one.
                AVConfig.setRtmpConfig(commonConfig.getRtmpConfig());
            }
        });
    }
}
