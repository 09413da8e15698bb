package com.tencent.av.audio3A;

/**
 * Stand-in for the AV SDK's native automatic gain control (a device, not rebuilt here): frames
 * pass through unchanged.
 */
public class AGC {

    public static void createAndRestGC() {
    }

    public static void calcuGC(int sampleRate, int channelNum, int dynamicKind, float maxGainDb,
                               float fstGainDb, float minGainDb, int dc) {
    }

    public static void processByte(byte[] in, byte[] out, int len) {
        System.arraycopy(in, 0, out, 0, len);
    }

    public static void processByteEx(byte[] in, int inOffset, byte[] out, int outOffset, int len) {
        System.arraycopy(in, inOffset, out, outOffset, len);
    }

    public static void freeGC() {
    }
}
