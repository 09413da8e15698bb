package com.tencent.ilive.hummer;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按字节序读写定长整数；bigEndian 为 false 时低字节在前
 */
public class IOUtil {

    public static void writeNumber(OutputStream os, long value, int byteCount, boolean bigEndian) throws IOException {
        for (int i = 0; i < byteCount; i++) {
            int shift = 8 * (bigEndian ? byteCount - 1 - i : i);
            os.write((int) (value >>> shift) & 0xFF);
        }
    }

    public static long readNumber(InputStream is, int byteCount, boolean bigEndian) throws IOException {
        long value = 0;
        for (int i = 0; i < byteCount; i++) {
            int b = is.read();
            if (b < 0) {
                throw new EOFException();
            }
            int shift = 8 * (bigEndian ? byteCount - 1 - i : i);
            value |= ((long) b) << shift;
        }
        return value;
    }

    public static void writeShort(OutputStream os, int value, boolean bigEndian) throws IOException {
        writeNumber(os, value, 2, bigEndian);
    }

    public static void write(OutputStream os, int value, boolean bigEndian) throws IOException {
        writeNumber(os, value, 4, bigEndian);
    }

    public static void write(OutputStream os, long value, boolean bigEndian) throws IOException {
        writeNumber(os, value, 8, bigEndian);
    }

    public static short readShort(InputStream is, boolean bigEndian) throws IOException {
        return (short) readNumber(is, 2, bigEndian);
    }

    public static int readInt(InputStream is, boolean bigEndian) throws IOException {
        return (int) readNumber(is, 4, bigEndian);
    }

    public static long readLong(InputStream is, boolean bigEndian) throws IOException {
        return readNumber(is, 8, bigEndian);
    }

    public static long bytesToLongOfLength(byte[] bytes, int length, boolean bigEndian) {
        long value = 0;
        int count = Math.min(length, bytes.length);
        for (int i = 0; i < count; i++) {
            int shift = 8 * (bigEndian ? count - 1 - i : i);
            value |= ((long) (bytes[i] & 0xFF)) << shift;
        }
        return value;
    }

    public static long bytesToLong(byte[] bytes, boolean bigEndian) {
        return bytesToLongOfLength(bytes, 8, bigEndian);
    }

    public static int bytesToInt(byte[] bytes, boolean bigEndian) {
        return (int) bytesToLongOfLength(bytes, 4, bigEndian);
    }

    public static byte[] readBytes(InputStream is, int count) throws IOException {
        byte[] buffer = new byte[count];
        int offset = 0;
        while (offset < count) {
            int read = is.read(buffer, offset, count - offset);
            if (read < 0) {
                throw new EOFException();
            }
            offset += read;
        }
        return buffer;
    }

    public static void skip(InputStream is, long count) throws IOException {
        while (count > 0) {
            long skipped = is.skip(count);
            if (skipped <= 0) {
                return;
            }
            count -= skipped;
        }
    }
}
