/*
 * Nano protobuf message pairing a uint32 index (field 1) with a string value (field 2).
 * computeSerializedSize and writeTo test the same defaults, zero and the empty string, so the
 * predicted length matches the bytes written. mergeFrom reads until a zero tag, and a later
 * occurrence of a field overwrites an earlier one.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CommonKV extends MessageNano {
    public static volatile CommonKV[] _emptyArray;
    public int indexId;
    public String value;

    public static CommonKV[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommonKV[0];
                }
            }
        }
        return _emptyArray;
    }
    public CommonKV() {
        clear();
    }

    public CommonKV clear() {
        indexId = 0;
        // The default is the empty string, not null; computeSerializedSize and writeTo call equals
        // on value, so value must stay non-null.
        value = "";
        cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, indexId);
        }
        // An empty string is treated as unset and left out of the output.
        if (!value.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, value);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (indexId != 0) {
            output.writeUInt32(1, indexId);
        }
        if (!value.equals("")) {
            output.writeString(2, value);
        }
        super.writeTo(output);
    }

    public CommonKV mergeFrom(CodedInputByteBufferNano input)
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
                // 8 is field 1 as a varint and 18 is field 2 length-delimited; any other tag, even
                // field 1 with another wire type, goes to the default branch and is dropped.
                case 8:
                    indexId = input.readUInt32();
                    break;
                case 18:
                    value = input.readString();
                    break;
            }
        }
    }

    public static CommonKV parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array; malformed input surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new CommonKV(), data);
    }

    public static CommonKV parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CommonKV().mergeFrom(input);
    }
}
