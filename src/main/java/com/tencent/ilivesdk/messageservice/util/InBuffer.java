/*
 * Reads length-prefixed byte arrays, UTF-8 strings and unsigned integers of 1 to 8 bytes from an
 * in-memory byte array through one ByteArrayInputStream. The 16- and 32-bit readers go through
 * readInteger, whose byte order comes from the littleEndian flag set at construction. The
 * length-prefixed readers take their length from readUnsignedByte or readUInt16. Each read
 * consumes the stream, so fields must be read in the order they were written.
 */
package com.tencent.ilivesdk.messageservice.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class InBuffer {
    public static final boolean USE_STREAM_MARK = false;
    public static final boolean USE_LITTLE_ENDIAN_DEFAULT = true;
    public static final boolean ALLOW_EMPTY_READ = false;
    public static final boolean STRICT_LENGTH_CHECK = true;

    public static final int MAX_BUFFER_SIZE = 1024; //1Kb

    /**
     * Set to null by readInteger once input runs out, which is why hasRemaining and remainingBytes
     * check for null.
     */
    public ByteArrayInputStream stream = null;
    public boolean littleEndian = false;


    public InBuffer(byte[] data) {
        this(data, USE_LITTLE_ENDIAN_DEFAULT);
    }

    public InBuffer(byte[] data, boolean bigWord) {
        this.stream = new ByteArrayInputStream(data);
        // The second argument is stored unchanged as littleEndian; the one-argument constructor
        // passes true.
        this.littleEndian = bigWord;
    }

    /**
     * @see java.io.ByteArrayInputStream#read(byte[])
     */
    public int readBytes(byte[] b) throws IOException {
        return stream.read(b);
    }

    public boolean hasRemaining() {
        return stream != null && stream.available() != 0;
    }

    public int remainingBytes() {
        return stream == null ? 0 : stream.available();
    }

    /**
     * Returns 0 to 255, or -1 at end of input.
     */
    public int readUnsignedByte() throws IOException {
        int result = this.stream.read();

        return result;
    }

    /**
     * A one-byte length of 0 yields null rather than an empty array; if fewer bytes remain than
     * the length says, the tail of the array stays zero.
     */
    public byte[] readByteArray() throws IOException {
        int byteLength = readUnsignedByte();
        if (byteLength < 0) {
            throw new EOFException();
        }
        if (byteLength == 0) {
            return null;
        } else {
            byte[] resultData = new byte[byteLength];
            readBytes(resultData);
            return resultData;
        }
    }

    public long readUInt32() throws IOException {
        return readInteger(4);
    }

    public int readUInt16() throws IOException {
        long iVal = readInteger(2);
        return (int)iVal;
    }

    /**
     * Consumes everything left and decodes it with the platform default charset.
     */
    public String readStringToEnd() throws IOException {
        int b;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((b = stream.read()) != -1) {
            out.write(b);
        }
        return out.toString();
    }

    public byte[] readShortByteArray() throws IOException {
        int byteLength = readUInt16();
        // readUInt16 returns -1 only at end of input, and that becomes an EOFException here.
        if (byteLength < 0) {
            throw new EOFException();
        }
        if (byteLength == 0) {
            return null;
        } else {
            byte[] resultData = new byte[byteLength];
            readBytes(resultData);
            return resultData;
        }
    }

    public String readUtf8String() throws IOException {
        int strLength = readUInt16();
        if (strLength < 0) {
            throw new EOFException();
        }
        // Unlike readShortByteArray, a length of 0 gives an empty string, not null.
        byte[] strByte = new byte[strLength];
        readBytes(strByte);
        return new String(strByte, "UTF-8");
    }

    public long readInteger(int bytesNum) throws IOException {
        if (bytesNum <= 0 || bytesNum > 8) {
            throw new IllegalArgumentException("integer length must between 1 and 8 bytes.");
        }

        byte[] data = new byte[bytesNum];
        int bytesRead = -1;
        if (this.stream.markSupported()) {
            this.stream.mark(bytesNum);
            bytesRead = this.stream.read(data, 0, bytesNum);
        } else {
            bytesRead = this.stream.read(data, 0, bytesNum);
        }

        // If nothing could be read, the stream is nulled and -1 returned. A short read still
        // decodes only the bytes it got: one byte 0x05 for a 4-byte request gives 5.
        if(bytesRead <= 0) {
            this.stream = null;
            return  -1;
        }

        int startIndex, endIndex, pushDir;

        // With littleEndian true the first byte read is the most significant, so bytes 0x01 0x02
        // give 0x0102 = 258. Otherwise the last byte is the most significant and the same bytes
        // give 0x0201 = 513.
        if(this.littleEndian) {
            startIndex = 0;
            endIndex = bytesRead;
            pushDir = 1;
        }
        else {
            startIndex = bytesRead - 1;
            endIndex = -1;
            pushDir = -1;
        }

        long num = 0;
        for (int i = startIndex; i != endIndex; i += pushDir) {
            num <<= 8;
            num |= (data[i] & 0xff);
        }
        return num;
    }
}
