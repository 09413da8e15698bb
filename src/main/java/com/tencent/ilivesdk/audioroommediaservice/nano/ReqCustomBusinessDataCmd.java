/*
 * Carries a room identifier and an opaque business request payload, and serializes them with the
 * protobuf nano runtime. clear resets both fields and marks the cached size stale.
 * computeSerializedSize and writeTo omit a zero roomId and an empty businessReq under identical
 * conditions, which keeps the predicted size equal to the written length. mergeFrom fills fields
 * from the input until it ends, and the parseFrom methods use it on a new instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class ReqCustomBusinessDataCmd extends MessageNano {
    public static volatile ReqCustomBusinessDataCmd[] _emptyArray;
    public byte[] businessReq;
    public long roomId;

    public static ReqCustomBusinessDataCmd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqCustomBusinessDataCmd[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqCustomBusinessDataCmd() {
        clear();
    }

    public ReqCustomBusinessDataCmd clear() {
        this.roomId = 0;
        // The shared empty array marks an absent payload; replacing it with a zero-length array
        // has the same effect, because comparisons use Arrays.equals.
        this.businessReq = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long j = this.roomId;
        if (j != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, j);
        }
        // For example, roomId 1 with a 3-byte payload gives 2 bytes for field 1 (tag and value)
        // plus 5 bytes for field 2 (tag, length byte and 3 data bytes), so 7 in total.
        return !Arrays.equals(this.businessReq, WireFormatNano.EMPTY_BYTES) ? size + CodedOutputByteBufferNano.computeBytesSize(2, this.businessReq) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long j = this.roomId;
        if (j != 0) {
            // roomId is written as an unsigned 64-bit varint, so a negative Java long encodes as a
            // large unsigned value in 10 bytes.
            output.writeUInt64(1, j);
        }
        if (!Arrays.equals(this.businessReq, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.businessReq);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqCustomBusinessDataCmd mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 (varint) and tag 18 is field 2 (length-delimited); readBytes
                // returns the payload bytes for businessReq.
                if (tag == 8) {
                    this.roomId = input.readUInt64();
                } else if (tag == 18) {
                    this.businessReq = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes cannot be parsed.
     */
    public static ReqCustomBusinessDataCmd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqCustomBusinessDataCmd(), data);
    }

    public static ReqCustomBusinessDataCmd parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReqCustomBusinessDataCmd().mergeFrom(input);
    }
}
