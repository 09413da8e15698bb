/*
 * Holds one room identifier as a protobuf nano request message and moves it between the object and
 * wire bytes. computeSerializedSize and writeTo both leave the identifier out when it is zero, so
 * a request for room 0 encodes to no bytes at all. mergeFrom reads it back from field 1, and the
 * two parseFrom helpers run mergeFrom on a fresh instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqSeatInfoList extends MessageNano {

    /**
     * A zero-length array built on first use and shared by every caller of emptyArray; volatile
     * plus the lock ensure it is created only once.
     */
    public volatile static ReqSeatInfoList[] _emptyArray = null;

    public long roomId;

    public static ReqSeatInfoList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqSeatInfoList[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqSeatInfoList() {
        clear();
    }

    public ReqSeatInfoList clear() {
        roomId = 0L;
        // -1 marks the cached size as stale, so the next size query recomputes it after a reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            // Example: roomId 300 costs one tag byte plus a two-byte varint, 3 bytes in all; this
            // sum must match what writeTo emits.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    public ReqSeatInfoList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int lastTag = 0;
        // readTag returns 0 at end of input, which ends the loop; tag 8 is field 1 as a varint.
        // Other tags are skipped, and if parseUnknownField returns false, parsing stops and
        // returns what was read so far.
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
            default:
                if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                    return this;
                }
                break;
            case 8:
                this.roomId = input.readUInt64();
                break;
            }
        }
        return this;
    }

    public static ReqSeatInfoList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqSeatInfoList(), data);
    }

    public static ReqSeatInfoList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReqSeatInfoList().mergeFrom(input);
    }
}
