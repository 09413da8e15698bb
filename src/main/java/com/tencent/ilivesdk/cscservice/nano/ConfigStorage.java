/*
 * Nano protobuf message carrying an opaque byte buffer (field 1), a uint32 type (field 2) and a
 * uint64 timestamp (field 3). A value equal to its default, an empty array or zero, is neither
 * counted by computeSerializedSize nor written by writeTo. The two methods must check identical
 * conditions in the same order, or the cached size will not match the output. During parsing each
 * field takes the value of its last occurrence.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class ConfigStorage extends MessageNano {
    public static volatile ConfigStorage[] _emptyArray;
    /**
     * Defaults to the library's shared EMPTY_BYTES, and any array of length zero counts as unset.
     */
    public byte[] buffer;
    public int type;
    public long timeStamp;

    public static ConfigStorage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfigStorage[0];
                }
            }
        }
        return _emptyArray;
    }
    public ConfigStorage() {
        clear();
    }

    public ConfigStorage clear() {
        buffer = WireFormatNano.EMPTY_BYTES;
        type = 0;
        timeStamp = 0L;
        cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Arrays.equals compares contents, so any zero-length array, not only EMPTY_BYTES itself,
        // is treated as unset and skipped.
        if (!Arrays.equals(buffer, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, buffer);
        }
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, type);
        }
        // timeStamp is a signed long sent as uint64, so a negative value is still nonzero and is
        // written.
        if (timeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, timeStamp);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(buffer, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, buffer);
        }
        if (type != 0) {
            output.writeUInt32(2, type);
        }
        if (timeStamp != 0L) {
            output.writeUInt64(3, timeStamp);
        }
        super.writeTo(output);
    }

    public ConfigStorage mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // Tag 10 is field 1 length-delimited; the parsed bytes replace any earlier
                    // buffer instead of being concatenated to it.
                    buffer = input.readBytes();
                    break;
                case 16:
                    type = input.readUInt32();
                    break;
                // 24 is field 3 as a varint.
                case 24:
                    timeStamp = input.readUInt64();
                    break;
            }
        }
    }

    public static ConfigStorage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfigStorage(), data);
    }

    public static ConfigStorage parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new ConfigStorage().mergeFrom(input);
    }
}
