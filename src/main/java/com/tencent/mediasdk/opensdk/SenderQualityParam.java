package com.tencent.mediasdk.opensdk;

/**
 * 上行质量: 音频采样率与码率(bps), 采集与编码帧率, 本进程与系统 CPU, 接口机 IP, 上行丢包率.
 */
public class SenderQualityParam {
    public int audioSampleRate;
    public int audioBitrate;
    public int captureFps;
    public int encodeFps;
    public int appCpuRate;
    public int sysCpuRate;
    public String interfaceIp = "";
    public int lossRate;

    @Override
    public String toString() {
        return "SenderQualityParam{audioSampleRate=" + audioSampleRate + ", audioBitrate=" + audioBitrate
                + ", captureFps=" + captureFps + ", encodeFps=" + encodeFps + ", appCpuRate=" + appCpuRate
                + ", sysCpuRate=" + sysCpuRate + ", interfaceIp=" + interfaceIp + ", lossRate=" + lossRate + "}";
    }
}
