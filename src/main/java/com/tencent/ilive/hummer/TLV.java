/*
 * Holds one type-length-value record: a type code and a raw byte array. On the stream, writeTo
 * puts down a single type byte, a two-byte length in the chosen byte order, and then the bytes;
 * readFrom reads them back in the same order. parse is a shortcut that fills a new record through
 * readFrom. The typed getters decode value as a boolean, byte, int, long or UTF-8 string, and each
 * returns a fallback (false, -1, 0 or null) when value is null or empty.
 */
package com.tencent.ilive.hummer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class TLV {

    /**
     * One type byte plus the two length bytes, the same layout that writeTo emits.
     */
    public static final int HEADER_SIZE = 3;

    public int type;
    public byte[] value;

    public TLV() {

    }

    public int getLength() {
        return value == null ? 0 : value.length;
    }

    /**
     * 获取 bool 相应的值
     */
    public boolean getBoolean() {
        if (value == null || value.length <= 0) {
            return false;
        }

        return value[0] != 0;
    }

    /**
     * 获取 int8 相应的值
     */
    public int getByte() {
        if (value == null || value.length <= 0) {
            return -1;
        }

        // Masking keeps the result between 0 and 255, so a stored 0xFF reads as 255 and not as -1,
        // which is the value returned for an empty record.
        return value[0] & 0xff;
    }

    /**
     * 获取 int64 相应的值
     */
    public long getLong() {
        if (value == null || value.length <= 0) {
            return -1;
        }

        return IOUtil.bytesToLong(value, true);
    }

    public long getLongFixed() {
        if (value == null || value.length <= 0) {
            return -1;
        }

        return IOUtil.bytesToLongOfLength(value, 8, true);
    }

    /**
     * 获取 int32 相应的值
     */
    public int getInt() {
        if (value == null || value.length <= 0) {
            return -1;
        }

        return IOUtil.bytesToInt(value, true);
    }

    public long getUnsignedLong() {
        if (value == null || value.length <= 0) {
            return 0;
        }

        long raw = IOUtil.bytesToLong(value, true);
        // Bit 31 and the low 31 bits together keep only the low 32 bits of raw; for example,
        // 0x1_8000_0001 becomes 0x8000_0001.
        return (raw & 0x80000000L) | (raw & 0x7fffffffL);
    }

    /**
     * 获取 string 相对应的值
     */
    @Override
    public String toString() {
        if (value == null || value.length <= 0) {
            return null;
        }

        try {
            return new String(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    public TLV(int type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public void writeTo(final OutputStream outputStream, boolean bigEndian) throws IOException {
        // OutputStream.write(int) writes only the low 8 bits, so a type above 255 is truncated on
        // the wire.
        outputStream.write(type);
        byte[] buffer = value;

        // A null value and an empty value both encode as length 0 with no body.
        if (buffer == null || buffer.length == 0) {
            IOUtil.writeShort(outputStream, 0, bigEndian);
        } else {
            IOUtil.writeShort(outputStream, buffer.length, bigEndian);
            outputStream.write(buffer);
        }
    }

    public static TLV parse(final InputStream inputStream, boolean bigEndian) throws IOException {
        TLV tlv = new TLV();
        return tlv.readFrom(inputStream, bigEndian);
    }

    public TLV readFrom(final InputStream inputStream, boolean bigEndian) throws IOException {
        type = inputStream.read();
        Log.i("tlv", "readFrom: " + type);
        int len = IOUtil.readShort(inputStream, bigEndian);
        // When len is 0, value is left as it was. On a fresh record from parse it stays null, but
        // a reused instance keeps its old bytes.
        if (len > 0) {
            value = IOUtil.readBytes(inputStream, len);
        }
        return this;
    }
}
