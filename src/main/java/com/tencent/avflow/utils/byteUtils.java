/*
 * Packs small integer fields bit by bit into byte arrays for a fixed 7-byte header, and converts
 * between byte pairs and 16-bit samples.
 */
package com.tencent.avflow.utils;

/**
 * 用来写协议头部
 */
public class byteUtils {

    /**
     * result needs at least 7 bytes. Bytes 0, 1 and 6 are fixed. packageSize is spread over 13
     * bits: bits 12-11 go in byte 3, bits 10-3 in byte 4 and bits 2-0 in byte 5. Inputs are not
     * masked.
     */
    public static void writeHeader(byte[] result,int packageSize,int chunksNum,
                                   int chunkType,int chunkId)
    {

        result[0] = (byte)0xff;
        result[1] = (byte)0xf9;

        result[2] = (byte) (((chunksNum-1)<<6) + (chunkType<<2) + (chunkId>>2));
        result[3] = (byte) (((chunkId&0x3)<<6) + (packageSize>>11));
        result[4] = (byte) ((packageSize&0x7ff)>>3);

        result[5] = (byte) (((packageSize&7)<<5) + 0x1f);
        result[6] = (byte) 0xfc;
    }

    public static byte[] encodeTriple(int first, int second, int third) {
        byte [] buf = new byte[2];

        // first keeps 5 bits. Bits 3-1 of second end byte 0, and its bit 0 becomes the top bit of
        // byte 1.
        buf[0] =(byte)(((first&0x1f)<<3) + ((second&0xf)>>1));
        buf[1] =(byte)(((second&0x1 )<<7) + ((third&0xf)<<3) + 0);

        return buf;
    }

    /**
     * Pairs are little-endian, low byte first. An odd trailing byte is ignored.
     */
    public static short[] bytesToShorts(byte[] b) {
        short[] s = new short[b.length >> 1];
        for (int i = 0; i < s.length; i++)
            s[i] = (short) ((b[(i << 1)]&0xff) | (b[(i << 1) + 1]&0xff) << 8);

        return s;
    }

    public static byte[] shortsToBytes(short[] s) {
        byte[] b = new byte[s.length << 1];
        for (int i = 0; i < s.length; i++)
        {
            b[(i << 1)] = (byte) s[i];
            b[(i << 1) + 1] = (byte) (s[i] >> 8);
        }
        return b;
    }



}
