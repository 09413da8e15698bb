/*
 * Holds a message header of six fields, five unsigned 32-bit counters and one byte array, and
 * moves it to and from the protobuf wire format. The byte array sits at field 3, between the
 * second and fourth counters. The size count, the writer and the reader all use the same field
 * numbers, 1 to 6. Zero counters and an empty array are the defaults, so computeSerializedSize and
 * writeTo skip them, and mergeFrom leaves them at the values clear set when they are absent.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class MsgHead extends MessageNano {
    public static volatile MsgHead[] _emptyArray;
    /**
     * Starts as the shared empty array, not null; both writers compare against it with
     * Arrays.equals, so any zero-length array is treated as absent.
     */
    public byte[] reserverd = WireFormatNano.EMPTY_BYTES;
    /**
     * These initialisers give the same values that the constructor's call to clear sets again.
     */
    public int dwVersion = 0;
    public int random = 0;
    public int longMsgId = 0;
    public int longMsgCount = 0;
    public int longMsgSeq = 0;

    public MsgHead() {
        this.clear();
    }

    public static MsgHead[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new MsgHead[0];
                }
            }
        }

        return _emptyArray;
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes do not form a valid message.
     */
    public static MsgHead parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgHead(), data);
    }

    public MsgHead clear() {
        this.dwVersion = 0;
        this.random = 0;
        this.reserverd = WireFormatNano.EMPTY_BYTES;
        this.longMsgId = 0;
        this.longMsgCount = 0;
        this.longMsgSeq = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.dwVersion != 0) {
            // A Java int holds the unsigned value. A value of 2^31 or more is negative here and
            // costs five varint bytes, while 300 costs two bytes plus one tag byte.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.dwVersion);
        }

        if (this.random != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.random);
        }

        // This compares contents, not references, so a freshly made new byte[0] is also left out.
        if (!Arrays.equals(this.reserverd, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.reserverd);
        }

        if (this.longMsgId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.longMsgId);
        }

        if (this.longMsgCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.longMsgCount);
        }

        if (this.longMsgSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.longMsgSeq);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.dwVersion != 0) {
            output.writeUInt32(1, this.dwVersion);
        }

        if (this.random != 0) {
            output.writeUInt32(2, this.random);
        }

        if (!Arrays.equals(this.reserverd, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.reserverd);
        }

        if (this.longMsgId != 0) {
            output.writeUInt32(4, this.longMsgId);
        }

        if (this.longMsgCount != 0) {
            output.writeUInt32(5, this.longMsgCount);
        }

        if (this.longMsgSeq != 0) {
            output.writeUInt32(6, this.longMsgSeq);
        }

        super.writeTo(output);
    }

    public static MsgHead parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgHead().mergeFrom(input);
    }

    public MsgHead mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            // Tags 8, 16, 32, 40 and 48 are fields 1, 2, 4, 5 and 6 as varints; 26 is field 3 as
            // length-delimited bytes.
            switch (KEY) {
                case 0:
                    return this;
                case 8:
                    this.dwVersion = input.readUInt32();
                    break;
                case 16:
                    this.random = input.readUInt32();
                    break;
                case 26:
                    // A later occurrence of field 3 replaces the array rather than appending to
                    // it.
                    this.reserverd = input.readBytes();
                    break;
                case 32:
                    this.longMsgId = input.readUInt32();
                    break;
                case 40:
                    this.longMsgCount = input.readUInt32();
                    break;
                case 48:
                    this.longMsgSeq = input.readUInt32();
                    break;
                default:
                    // A false result from the skip helper ends parsing at that tag and returns the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
