package com.tencent.av.sdk;

import java.util.ArrayList;

/** Stand-in for the native AV SDK (a device, not rebuilt here): quality figures of the room. */
public class AVQualityStats {

    public static class VideoEncodeParam {
        public int encWidth;
        public int encHeight;
        public int encFPS;
        public int encBR;
        public int hw;
    }

    public static class VideoDecodeParam {
        public int decWidth;
        public int decHeight;
        public int decFPS;
        public int hw;
    }

    public int audioCaptureSampleRate;
    public int audioSendBR;
    public int audioEncodeBR;
    public int captureFps;
    public int wExeCpuRate;
    public int wSysCpuRate;
    public int wLossRateSend;
    public String interfaceIp = "";
    public String clientIp = "";
    public int isTcp;
    public int unsendUdt;
    public ArrayList<VideoEncodeParam> videoEncodeInfo = new ArrayList<>();
    public ArrayList<VideoDecodeParam> videoDecodeInfo = new ArrayList<>();
}
