package com.tencent.base.data;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 字节、整数、字符串和IP之间的转换，整数均为网络字节序（大端）
 */
public final class Convert {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Convert() {
    }

    public static byte[] intToBytes(int v) {
        return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
    }

    public static byte[] shortToBytes(short v) {
        return new byte[] { (byte) (v >> 8), (byte) v };
    }

    public static byte[] longToBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) v;
            v >>= 8;
        }
        return b;
    }

    public static int bytesToInt(byte[] b) {
        return bytesToInt(b, 0);
    }

    public static int bytesToInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    public static short bytesToShort(byte[] b, int off) {
        return (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
    }

    /** 两字节无符号整数 */
    public static int shortBytesToInt(byte[] b) {
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }

    /** 八字节整数 */
    public static long bytesToLong(byte[] b) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /** 从off处读四字节无符号整数（包长度字段） */
    public static long bytesToLong(byte[] b, int off) {
        return bytesToInt(b, off) & 0xFFFFFFFFL;
    }

    /** TLV包头前四字节为包长度 */
    public static int getTlvPacketLength(byte[] b) {
        return bytesToInt(b, 0);
    }

    public static boolean bytesEquals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static byte[] readBytes(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        readInto(in, b, 0, n);
        return b;
    }

    public static void readInto(InputStream in, byte[] b, int off, int len) throws IOException {
        int read = 0;
        while (read < len) {
            int r = in.read(b, off + read, len - read);
            if (r < 0) {
                throw new IOException("end of stream after " + read + " of " + len + " bytes");
            }
            read += r;
        }
    }

    public static String bytesToHexString(byte[] b) {
        return b == null ? "" : bytesToHexString(b, b.length);
    }

    public static String bytesToHexString(byte[] b, int max) {
        if (b == null) {
            return "";
        }
        int n = Math.min(max, b.length);
        char[] out = new char[n * 2];
        for (int i = 0; i < n; i++) {
            out[i * 2] = HEX[(b[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[b[i] & 0xF];
        }
        return new String(out);
    }

    /** 字节与字符一一对应，可由 {@link #stringToBytes} 还原 */
    public static String bytesToString(byte[] b) {
        return b == null ? "" : new String(b, LATIN1);
    }

    public static String bytesToString(byte[] b, int max) {
        return b == null ? "" : new String(b, 0, Math.min(max, b.length), LATIN1);
    }

    public static byte[] stringToBytes(String s) {
        return s == null ? null : s.getBytes(LATIN1);
    }

    /** UTF-8文本 */
    public static String decodeString(byte[] b) {
        return b == null ? "" : new String(b, UTF8);
    }

    public static String encodeBytes(byte[] b) {
        return b == null ? "" : Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static byte[] decodeBytes(String s) {
        return s == null ? new byte[0] : Base64.decode(s, Base64.NO_WRAP);
    }

    public static int strToInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static String bytesToIpString(byte[] b) {
        if (b == null || b.length < 4) {
            return "";
        }
        return (b[0] & 0xFF) + "." + (b[1] & 0xFF) + "." + (b[2] & 0xFF) + "." + (b[3] & 0xFF);
    }

    public static String intToIpStr(int ip) {
        return bytesToIpString(intToBytes(ip));
    }

    public static byte[] ipStrToBytes(String ip) {
        byte[] b = new byte[4];
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return b;
        }
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) strToInt(parts[i], 0);
        }
        return b;
    }
}
