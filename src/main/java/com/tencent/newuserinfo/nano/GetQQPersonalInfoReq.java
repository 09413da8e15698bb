/*
 * Request message with a single unsigned 64-bit id in field 1, encoded and decoded through the
 * protobuf nano runtime. clear sets the default, computeSerializedSize and writeTo both skip a
 * zero id, and mergeFrom reads tags until the end of input.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetQQPersonalInfoReq extends MessageNano {
    public static volatile GetQQPersonalInfoReq[] _emptyArray;
    /**
     * Held in a signed long; ids at or above 2^63 read back negative but round-trip unchanged.
     */
    public long uid;

    public static GetQQPersonalInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetQQPersonalInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetQQPersonalInfoReq() {
        clear();
    }

    public GetQQPersonalInfoReq clear() {
        this.uid = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long uid = this.uid;
        // A uid of 0 is omitted, so a default request serializes to zero bytes; otherwise the size
        // is one tag byte plus the varint, for example 3 bytes for uid 300.
        return uid != 0 ? size + CodedOutputByteBufferNano.computeUInt64Size(1, uid) : size;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long uid = this.uid;
        if (uid != 0) {
            codedOutputByteBufferNano.writeUInt64(1, uid);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public GetQQPersonalInfoReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 as a varint; any other non-zero tag is skipped, and a false
                // result from parseUnknownField stops parsing.
                if (readTag != 8) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    this.uid = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    public static GetQQPersonalInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetQQPersonalInfoReq) MessageNano.mergeFrom(new GetQQPersonalInfoReq(), data);
    }

    public static GetQQPersonalInfoReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetQQPersonalInfoReq().mergeFrom(codedInputByteBufferNano);
    }
}
