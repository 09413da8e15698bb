// Stand-in for the wlogin SDK's util (oicq.wlogin_sdk.tools): big-endian integer helpers, a random
// number and the clock. get_cp_pubkey, the key that the QQ app shares for fast login, answers null:
// there is no QQ app here.
package oicq.wlogin_sdk.tools;

import android.content.Context;

import java.security.SecureRandom;

public class util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** How much the SDK logs. */
    public static int LOG_LEVEL = 0;

    public static void int8_to_buf(byte[] buf, int pos, int v) {
        buf[pos] = (byte) v;
    }

    public static void int16_to_buf(byte[] buf, int pos, int v) {
        buf[pos] = (byte) (v >> 8);
        buf[pos + 1] = (byte) v;
    }

    public static void int32_to_buf(byte[] buf, int pos, long v) {
        for (int i = 3; i >= 0; i--) {
            buf[pos + i] = (byte) v;
            v >>= 8;
        }
    }

    public static void int64_to_buf(byte[] buf, int pos, long v) {
        for (int i = 7; i >= 0; i--) {
            buf[pos + i] = (byte) v;
            v >>= 8;
        }
    }

    /** Writes the low 32 bits of the value. */
    public static void int64_to_buf32(byte[] buf, int pos, long v) {
        int32_to_buf(buf, pos, v);
    }

    public static int buf_to_int8(byte[] buf, int pos) {
        return buf[pos] & 0xFF;
    }

    public static int buf_to_int16(byte[] buf, int pos) {
        return ((buf[pos] & 0xFF) << 8) | (buf[pos + 1] & 0xFF);
    }

    public static long buf_to_int32(byte[] buf, int pos) {
        return ((long) buf_to_int16(buf, pos) << 16) | buf_to_int16(buf, pos + 2);
    }

    public static long buf_to_int64(byte[] buf, int pos) {
        return (buf_to_int32(buf, pos) << 32) | buf_to_int32(buf, pos + 4);
    }

    public static int get_rand_32() {
        return RANDOM.nextInt();
    }

    public static long get_server_cur_time() {
        return System.currentTimeMillis() / 1000;
    }

    public static byte[] get_cp_pubkey(Context context, long appId, long subAppId) {
        return null;
    }
}
