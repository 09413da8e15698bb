package com.tencent.av.audio3A;

/**
 * Stand-in for the AV SDK's native noise suppressor (a device, not rebuilt here): frames pass
 * through unchanged; init and free hold no state.
 */
public class ANC {
    public static void createAndInitNs(int rate, int frameDurationMs) {
    }

    public static void setNRpolicy(int level) {
    }

    public static void setConvergeMode(int mode) {
    }

    public static void processByte(byte[] in, byte[] out, int len) {
        System.arraycopy(in, 0, out, 0, len);
    }

    public static void processByteEx(byte[] in, int inOffset, byte[] out, int outOffset, int len) {
        System.arraycopy(in, inOffset, out, outOffset, len);
    }

    public static void freeNs() {
    }
}
