// Stand-in for the wlogin SDK's cryptor (oicq.wlogin_sdk.tools), which no registry serves: the
// public QQ-TEA cipher (16 rounds of TEA, chained over 8-byte blocks, with random padding at the
// front and seven zero bytes at the end). A key shorter than 16 bytes is padded with zeros.
package oicq.wlogin_sdk.tools;

import java.security.SecureRandom;

public class cryptor {
    private static final int DELTA = 0x9E3779B9;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static int[] keyWords(byte[] key) {
        byte[] k = new byte[16];
        if (key != null) {
            System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        }
        int[] w = new int[4];
        for (int i = 0; i < 4; i++) {
            w[i] = ((k[i * 4] & 0xFF) << 24) | ((k[i * 4 + 1] & 0xFF) << 16) | ((k[i * 4 + 2] & 0xFF) << 8) | (k[i * 4 + 3] & 0xFF);
        }
        return w;
    }

    private static long block(byte[] b, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (b[off + i] & 0xFF);
        }
        return v;
    }

    private static void put(byte[] b, int off, long v) {
        for (int i = 7; i >= 0; i--) {
            b[off + i] = (byte) v;
            v >>>= 8;
        }
    }

    private static long teaEncrypt(long v, int[] k) {
        int y = (int) (v >>> 32), z = (int) v, sum = 0;
        for (int i = 0; i < 16; i++) {
            sum += DELTA;
            y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
        }
        return ((long) y << 32) | (z & 0xFFFFFFFFL);
    }

    private static long teaDecrypt(long v, int[] k) {
        int y = (int) (v >>> 32), z = (int) v, sum = DELTA << 4;
        for (int i = 0; i < 16; i++) {
            z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            sum -= DELTA;
        }
        return ((long) y << 32) | (z & 0xFFFFFFFFL);
    }

    public static byte[] encrypt(byte[] in, int offset, int len, byte[] key) {
        int pad = (len + 10) % 8;
        if (pad != 0) {
            pad = 8 - pad;
        }
        byte[] plain = new byte[len + pad + 10];
        RANDOM.nextBytes(plain);
        plain[0] = (byte) ((plain[0] & 0xF8) | pad);
        System.arraycopy(in, offset, plain, pad + 3, len);
        for (int i = plain.length - 7; i < plain.length; i++) {
            plain[i] = 0;
        }
        int[] k = keyWords(key);
        byte[] out = new byte[plain.length];
        long prevCrypt = 0, prevX = 0;
        for (int off = 0; off < plain.length; off += 8) {
            long x = block(plain, off) ^ prevCrypt;
            long c = teaEncrypt(x, k) ^ prevX;
            put(out, off, c);
            prevCrypt = c;
            prevX = x;
        }
        return out;
    }

    /** Returns null when the data was not encrypted with this key. */
    public static byte[] decrypt(byte[] in, int offset, int len, byte[] key) {
        if (in == null || len < 16 || len % 8 != 0) {
            return null;
        }
        int[] k = keyWords(key);
        byte[] plain = new byte[len];
        long prevCrypt = 0, prevX = 0;
        for (int off = 0; off < len; off += 8) {
            long c = block(in, offset + off);
            long x = teaDecrypt(c ^ prevX, k);
            put(plain, off, x ^ prevCrypt);
            prevCrypt = c;
            prevX = x;
        }
        int pad = plain[0] & 7;
        int dataLen = len - pad - 10;
        if (dataLen < 0) {
            return null;
        }
        for (int i = len - 7; i < len; i++) {
            if (plain[i] != 0) {
                return null;
            }
        }
        byte[] out = new byte[dataLen];
        System.arraycopy(plain, pad + 3, out, 0, dataLen);
        return out;
    }
}
