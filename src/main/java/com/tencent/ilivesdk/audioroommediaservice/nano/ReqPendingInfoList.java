/*
 * Carries only a room identifier and serializes it with the protobuf nano runtime. clear zeroes
 * roomId and marks the cached size stale. computeSerializedSize and writeTo emit field 1 only when
 * roomId is non-zero, so a cleared message produces no bytes. mergeFrom reads until the input
 * ends, and the parseFrom methods apply it to a fresh instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqPendingInfoList extends MessageNano {
    public static volatile ReqPendingInfoList[] _emptyArray;
    /**
     * Encoded as an unsigned 64-bit varint, so negative Java values take 10 bytes on the wire.
     */
    public long roomId;

    public static ReqPendingInfoList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqPendingInfoList[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqPendingInfoList() {
        clear();
    }

    public ReqPendingInfoList clear() {
        this.roomId = 0;
        // -1 forces the next size query to call computeSerializedSize again.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long j = this.roomId;
        // For example, roomId 300 needs a 2-byte varint plus the 1-byte tag, giving 3; roomId 0
        // adds nothing.
        return j != 0 ? size + CodedOutputByteBufferNano.computeUInt64Size(1, j) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long j = this.roomId;
        if (j != 0) {
            output.writeUInt64(1, j);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqPendingInfoList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Any tag other than 8 (field 1, varint) is skipped; if parseUnknownField returns
                // false, parsing stops and the message is returned as is.
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.roomId = input.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the input is not a valid message.
     */
    public static ReqPendingInfoList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqPendingInfoList(), data);
    }

    public static ReqPendingInfoList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReqPendingInfoList().mergeFrom(input);
    }
}
