/*
 * Serializes and parses a protobuf nano response holding an int32 result code as field 1, an error
 * message string as field 2 and an unsigned 64-bit uid as field 3. Defaults are zero and the empty
 * string, and a field at its default is not written. writeTo and computeSerializedSize share those
 * conditions, and mergeFrom reads tags until end of input.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangePersonalInfoRsp extends MessageNano {
    public static volatile ChangePersonalInfoRsp[] _emptyArray;
    public int result;
    /**
     * Both writing and sizing call equals on this field, so it must be non-null at those points;
     * clear gives it an empty-string default.
     */
    public String errorMsg;
    public long uid;

    public static ChangePersonalInfoRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangePersonalInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangePersonalInfoRsp() {
        clear();
    }

    public ChangePersonalInfoRsp clear() {
        result = 0;
        // Setting cachedSize to -1 below forces the next size query to recompute after the reset.
        errorMsg = "";
        uid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (result != 0) {
            // The result is a signed int32, so a negative code such as -1 takes a 10-byte varint
            // on the wire.
            output.writeInt32(1, result);
        }
        // An empty message is omitted. Otherwise the string is written as UTF-8 with a length
        // prefix.
        if (!errorMsg.equals("")) {
            output.writeString(2, errorMsg);
        }
        if (uid != 0L) {
            output.writeUInt64(3, uid);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, result);
        }
        // Must apply the same conditions as writeTo so the computed size equals the bytes emitted.
        if (!errorMsg.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, errorMsg);
        }
        if (uid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(3, uid);
        }
        return size;
    }

    @Override
    public ChangePersonalInfoRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 varint, tag 18 is field 2 length-delimited and tag 24 is field
                // 3 varint.
                case 8: {
                    result = input.readInt32();
                    break;
                }
                case 18: {
                    errorMsg = input.readString();
                    break;
                }
                case 24: {
                    // The unsigned 64-bit value is held in a signed long, so uids of 2^63 or more
                    // read as negative.
                    uid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static ChangePersonalInfoRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh response, so fields absent from data stay zero or empty.
        return MessageNano.mergeFrom(new ChangePersonalInfoRsp(), data);
    }

    public static ChangePersonalInfoRsp parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ChangePersonalInfoRsp().mergeFrom(input);
    }
}
