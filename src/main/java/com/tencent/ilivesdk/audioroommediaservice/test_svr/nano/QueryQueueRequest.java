/*
 * Protobuf-nano message with a single unsigned 64-bit field, number 1, named roomId, and the usual
 * clear, size, write and merge methods.
 */
package com.tencent.ilivesdk.audioroommediaservice.test_svr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryQueueRequest extends MessageNano {
    public static volatile QueryQueueRequest[] _emptyArray;
    public long roomId;

    public static QueryQueueRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryQueueRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryQueueRequest() {
        clear();
    }

    public QueryQueueRequest clear() {
        // Zero is the field's default and marks it as unset; cachedSize -1 forces the next size
        // query to recompute.
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // A roomId of 0 is not written at all, and parsing the empty result yields 0 again, so the
        // round trip still holds.
        if (this.roomId != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.roomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Must match writeTo: the field's tagged size counts only when roomId is non-zero.
        return this.roomId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId) : computeSerializedSize;
    }

    @Override
    public QueryQueueRequest mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 as a varint; other tags are skipped, and an end-group tag stops
                // parsing.
                if (readTag != 8) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    // If field 1 appears more than once, the last value wins.
                    this.roomId = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    public static QueryQueueRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryQueueRequest(), bArr);
    }

    public static QueryQueueRequest parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryQueueRequest().mergeFrom(codedInputByteBufferNano);
    }
}
