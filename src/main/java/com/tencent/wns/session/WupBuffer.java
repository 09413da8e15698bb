/*
 * Reassembles packets from a byte stream that arrives in chunks of any size. append copies each
 * chunk onto the end of a growable array, then processBuffer calls the parser chosen by mode until
 * one reports that a full packet is not yet buffered. The normal parser hands whole framed packets
 * to the sink, and a normal packet carrying the compression flag switches mode so the bytes that
 * follow are read as TLV frames. A TLV frame marked last switches back. Each parsed packet is
 * removed by consumeBytes, and bad lengths, missing signatures or sink rejections throw
 * WnsSocketExecption with code 517.
 */
package com.tencent.wns.session;

import com.tencent.base.data.Convert;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.util.BufferUtil;

/**
 * 用于接收收到的所有数据，可以是包头的一部分，可以是一个完整的数据包，也可以是多个完整的数据包
 * 包括tlv链接和传统链接的解析，会调用sink的方法，将包内容传递给sink
 */
public class WupBuffer {
    public static final int EXTENSION_LENGTH = 16;

    public static final int COMPRESS_FLAG_MASK = 0x00080000;

    public static final int FLAGS_OFFSET = 10;

    public static final int TCP_HEADER_LENGTH = 8;
    public static final int TCP_LENGTH_OFFSET = 4;

    public static final int MODE_TLV = 1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_NEW_TLV = 2;

    public static final int TLV_HEADER_SIZE = 4;

    public static final int SHORT_SIZE = 2;
    public static final int FLAG_INT_SIZE = 4;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_LAST_BIT = 0x01;
    public static final int FLAG_COMPRESSED = 0x02;
    public static final int FLAG_LAST = 0x01;

    public static final int TYPE_OFFSET = 8;
    public static final int EXT_HEADER_OFFSET = 26;

    public static final int MAX_LOG_BYTES = 2 * 1024; // 打印日志时，打印包的最大长度

    public static String TAG = "WupBuffer";

    /**
     * Receive array, where only indices below position hold data. It stays null if the constructor
     * ran out of memory, which turns append and consumeBytes into no-ops.
     */
    public byte[] buffer = null;
    /**
     * Number of valid buffered bytes, and also the index where the next append writes.
     */
    public int position = 0;

    public WupBufferSink sink = null;

    /**
     * Selects the parser that processBuffer runs; only the parsers and reset change it.
     */
    public int mode = MODE_NORMAL;

    /**
     * On OutOfMemoryError the error is only logged and buffer stays null.
     */
    public WupBuffer(WupBufferSink s, int initialSize) {
        super();
        try {
            sink = s;
            buffer = new byte[initialSize];
        } catch (OutOfMemoryError err) {
            WnsLog.error(TAG, "WupBuffer init failed", err);
        }
    }

    public void append(byte[] data) throws WnsSocketExecption {
        if (buffer == null) {
            // already failed
            return;
        }

        // A null chunk throws NullPointerException here.
        int appendLen = data.length;
        // The array grows to exactly position + appendLen with no spare room. Example: a 100-byte
        // array at position 90 given a 20-byte chunk is replaced by a 110-byte array.
        if (buffer.length - position < appendLen) {
            // need to grow the buffer.
            try {
                int newsize = position + appendLen;
                byte[] newbuf = new byte[newsize];
                System.arraycopy(buffer, 0, newbuf, 0, position);
                System.arraycopy(data, 0, newbuf, position, appendLen);
                buffer = newbuf;
                position += appendLen;
            } catch (OutOfMemoryError err) {
                WnsLog.error(TAG, "append new byte fail", err);
            }
        } else {
            System.arraycopy(data, 0, buffer, position, appendLen);
            position += appendLen;
        }

        // Parsing runs after every append, so every complete packet in one chunk is delivered
        // before this returns.
        processBuffer();
    }

    private void processBuffer() throws WnsSocketExecption {
        // A parser returns true only after consuming a packet, and it may change mode first, so
        // the next pass can read the remaining bytes in a different frame format.
        while (true) {
            if (mode == MODE_TLV) {
                if (!parseTlvPacket2())
                    break;
            } else if (mode == MODE_NEW_TLV) {
                if (!parseNewTlvPacket2()) {
                    break;
                }
            } else {
                if (!parseNormalPacket())
                    break;
            }
        }
    }

    // 返回是否解析了一个完整的包
    private boolean parseNormalPacket() throws WnsSocketExecption {
        // The limit is read again on each call, so a configuration change applies from the next
        // packet.
        int maxPacketSize = (int) ConfigManager.getInstance().getSettings().getLong("MaxPacketSize");
        long pkgLen = getPacketLen();
        // -1 means fewer than TCP_HEADER_LENGTH bytes are buffered, or an HTTP header is still
        // incomplete.
        if (pkgLen == -1)
            return false;
        // Anything shorter than its own header or above the configured maximum is rejected before
        // any allocation.
        if (pkgLen < TCP_HEADER_LENGTH || pkgLen > maxPacketSize) {
            throw new WnsSocketExecption("[wrong packetlen = " + pkgLen + "]", 517);
        }

        if (pkgLen > position) {
            // While a packet is still incomplete, the service id can be reported early, once
            // enough of the extension header has arrived.
            if (position >= EXT_HEADER_OFFSET) {
                int type = buffer[TYPE_OFFSET];
                if (type >= 4) {
                    int extLen = Convert.bytesToShort(buffer, EXT_HEADER_OFFSET);
                    // Example: extLen 10 gives an offset of 10 + 2 + 26 + 4 = 42, so at least 46
                    // bytes must be buffered to read the 4-byte id.
                    int extPayLoadOffset = extLen + SHORT_SIZE + EXT_HEADER_OFFSET + 4;
                    if (position >= extPayLoadOffset + 4) {
                        WnsLog.info(TAG, "[package size = " + pkgLen + " position = " + position + "]");
                        int serviceId = Convert.bytesToInt(buffer, extPayLoadOffset);
                        if (sink != null) {
                            // This can fire again on every append while the same packet is still
                            // incomplete.
                            sink.onServiceId(serviceId);
                        }
                    }
                }
            }
            return false;
        }

        // Only bit 0x00080000 of the int at FLAGS_OFFSET is tested.
        int iCompressed = Convert.bytesToInt(buffer, FLAGS_OFFSET) & COMPRESS_FLAG_MASK;

        if (iCompressed == COMPRESS_FLAG_MASK) {
            // The flag affects the bytes after this packet. This packet is still delivered whole
            // below, and the loop then parses what follows as new-format TLV frames.
            mode = MODE_NEW_TLV;
        } else {
            mode = MODE_NORMAL;
        }

        WnsLog.info(WupBuffer.TAG, "parseNormalPacket [packetLen = " + pkgLen + "]");
        byte[] packet = new byte[(int) pkgLen];
        System.arraycopy(buffer, 0, packet, 0, (int) pkgLen); // 外层判断了长度，所以这里转型不会丢失
        if (sink != null) {
            sink.onPacket(packet);
        }
        consumeBytes((int) pkgLen);
        return true;
    }

    private boolean parseTlvPacket2() throws WnsSocketExecption {
        int maxPacketSize = (int) ConfigManager.getInstance().getSettings().getLong("MaxPacketSize");
        // A frame needs its 4-byte header plus the flag byte before its length is read.
        if (position < TLV_HEADER_SIZE + 1) {
            // 不足
            return false;
        }
        int packetLen = Convert.getTlvPacketLength(buffer);
        if (packetLen < TLV_HEADER_SIZE + 1 || packetLen > maxPacketSize) {
            throw new WnsSocketExecption("parseTlvPacket() [wrong packetlen = " + packetLen + "]",
                    517);
        }
        if (packetLen > position)
            return false;

        int unCompressLen, decodeOffset;
        boolean compressed = false, isLast = false;

        // The flag byte follows the header. Bit 0x01 returns to normal mode after this frame, and
        // bit 0x02 means a 4-byte uncompressed length precedes the payload.
        int flag = buffer[TLV_HEADER_SIZE];
        boolean isLastOpt = (flag & FLAG_LAST_BIT) == FLAG_LAST;
        if (isLastOpt) {
            mode = MODE_NORMAL;
            isLast = true;
        }

        boolean isCompressedOpt = ((flag & FLAG_COMPRESSED) == FLAG_COMPRESSED);
        flag &= FLAG_NONE;

        if (isCompressedOpt) {
            compressed = true;
            unCompressLen = Convert.bytesToInt(buffer, TLV_HEADER_SIZE + 1);
            decodeOffset = TLV_HEADER_SIZE + 1 + FLAG_INT_SIZE;
        } else {
            unCompressLen = 0;
            decodeOffset = TLV_HEADER_SIZE + 1;
        }

        // 解压后的长度不能超过最大包长
        if (unCompressLen > maxPacketSize) {
            throw new WnsSocketExecption("parseTlvPacket() wrong unCompressLen = " + unCompressLen,
                    517);
        }

        // Example: a compressed 20-byte frame has its payload at offset 9 and compressLen 11. An
        // uncompressed one starts at 5 and carries 15 bytes.
        int compressLen = packetLen - decodeOffset;

        WnsLog.info(WupBuffer.TAG, "parseTlvPacket [packetLen = " + packetLen + ",compressLen = " + compressLen
                + ", unCompressLen = " + unCompressLen + ",isCompressed = " + compressed + ",isLast = " + isLast + "]");
        byte[] packet = new byte[compressLen];

        System.arraycopy(buffer, decodeOffset, packet, 0, compressLen);

        // A missing sink counts as a rejection. The frame is logged in hex and not consumed before
        // the exception is thrown.
        if ((sink != null ? !sink.onTlvPacket(compressed, isLast, unCompressLen, packet) : true)) {
            WnsLog.info(TAG, "tlv packet decode error: " + Convert.bytesToHexString(buffer, packetLen));
            throw new WnsSocketExecption("tlv packet decode error", 517);
        }
        consumeBytes(packetLen);
        return true;
    }

    // 返回是否解析了一个完整的包
    private boolean parseNewTlvPacket2() throws WnsSocketExecption {
        int maxPacketSize = (int) ConfigManager.getInstance().getSettings().getLong("MaxPacketSize");
        // The length is an int read starting at offset 1, and the flag byte sits at offset 5, so 6
        // bytes are needed first.
        if (position < TLV_HEADER_SIZE + SHORT_SIZE) {
            // 不足
            return false;
        }
        boolean compressed = false, isLast = false;
        int packetLen = Convert.bytesToInt(buffer, 1);
        // The minimum of 7 is TLV_HEADER_SIZE + SHORT_SIZE plus the one trailing byte left out of
        // the payload below.
        if (packetLen < TLV_HEADER_SIZE + SHORT_SIZE + 1 || packetLen > maxPacketSize) {
            throw new WnsSocketExecption("parseNewTlvPacket() [wrong packetlen = " + packetLen + "]",
                    517);
        }
        if (packetLen > position) {
            return false;
        }

        int unCompressLen, decodeOffset;

        int flag = buffer[TLV_HEADER_SIZE + 1];
        boolean isLastOpt = (flag & FLAG_LAST_BIT) == FLAG_LAST;
        if (isLastOpt) {
            mode = MODE_NORMAL;
            isLast = true;
        }

        boolean isCompressedOpt = ((flag & FLAG_COMPRESSED) == FLAG_COMPRESSED);
        flag &= 0;

        if (isCompressedOpt) {
            compressed = true;
            unCompressLen = Convert.bytesToInt(buffer, TLV_HEADER_SIZE + SHORT_SIZE);
            decodeOffset = TLV_HEADER_SIZE + SHORT_SIZE + FLAG_INT_SIZE;
        } else {
            unCompressLen = 0;
            decodeOffset = TLV_HEADER_SIZE + SHORT_SIZE;
        }

        // 解压后的长度不能超过最大包长
        if (unCompressLen > maxPacketSize) {
            throw new WnsSocketExecption("parseNewTlvPacket() wrong unCompressLen = " + unCompressLen,
                    517);
        }

        // Unlike the older format, the frame's last byte is left out of the payload. Example: an
        // uncompressed 20-byte frame yields 13 bytes copied from offsets 6 to 18.
        int compressLen = packetLen - decodeOffset - 1;

        WnsLog.info(WupBuffer.TAG, "parseNewTlvPacket [packetLen = " + packetLen + ",compressLen = " + compressLen
                + ", unCompressLen = " + unCompressLen + ",isCompressed = " + compressed + ",isLast = " + isLast + "]");
        byte[] packet = new byte[compressLen];

        System.arraycopy(buffer, decodeOffset, packet, 0, compressLen);
        if ((sink != null ? !sink.onTlvPacket(compressed, isLast, unCompressLen, packet) : true)) {
            WnsLog.info(TAG, "tlv new packet decode error: " + Convert.bytesToHexString(buffer, packetLen));
            throw new WnsSocketExecption("tlv new packet decode error", 517);
        }
        consumeBytes(packetLen);
        return true;
    }

    /**
     * Slides unconsumed bytes to index 0 without shrinking the array. Example: position 30 and len
     * 20 move bytes 20 to 29 into 0 to 9 and leave position at 10.
     */
    private void consumeBytes(int len) {
        if (buffer == null) {
            // already failed
            return;
        }

        int tmp = position - len;
        position = 0;
        for (int i = 0; i < tmp; i++) {
            buffer[position++] = buffer[len + i];
        }
    }

    /**
     * Drops buffered data and returns to normal parsing while keeping the array's capacity.
     */
    public void reset() {
        position = 0;
        mode = MODE_NORMAL;
    }

    private long getPacketLen() throws WnsSocketExecption {
        if (position < TCP_HEADER_LENGTH) {
            if (position != 0) {
                WnsLog.info(TAG, "getPacketLen [position = " + position + "] < TCP_PACKAGE_HEADER_LENGTH("
                        + TCP_HEADER_LENGTH + ")");
            }
            return -1;
        }

        // A stream may start with an HTTP response header. Until its end is found this waits for
        // more bytes, and only past MAX_LOG_BYTES does it give up and throw.
        if (BufferUtil.startsWithHttp(buffer)) {
            int httpHeaderLen = BufferUtil.indexOfHeaderEnd(buffer);
            if (httpHeaderLen <= 0) {
                if (position > MAX_LOG_BYTES) {

                    WnsLog.info(TAG, "HTTP CONTENT : " + Convert.bytesToString(buffer, MAX_LOG_BYTES));

                    throw new WnsSocketExecption("wrong packet，cannot find http header end",
                            517);
                }
                return -1;
            }
            // Discards the first httpHeaderLen - 1 bytes so the signature check below runs on what
            // follows the header.
            consumeBytes(httpHeaderLen - 1);
        }

        // This check runs on the bytes left after any HTTP header, and a stream without the
        // signature throws with nothing consumed.
        if (!BufferUtil.startsWithSignature(buffer)) {
            WnsLog.info(TAG, "no wns head: " + Convert.bytesToHexString(buffer, MAX_LOG_BYTES));
            throw new WnsSocketExecption("wrong packet，no wns head", 517);
        }

        // The value at TCP_LENGTH_OFFSET is the full packet length, and parseNormalPacket
        // range-checks it.
        return Convert.bytesToLong(buffer, TCP_LENGTH_OFFSET);
    }
}
