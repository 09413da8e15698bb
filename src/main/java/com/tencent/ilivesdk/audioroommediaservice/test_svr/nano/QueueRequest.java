/*
 * Protobuf-nano message with one unsigned 64-bit field, number 1, named roomId. Its layout and
 * behaviour match the queue-query request type field for field.
 */
package com.tencent.ilivesdk.audioroommediaservice.test_svr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueueRequest extends MessageNano {
    public static volatile QueueRequest[] _emptyArray;
    public long roomId;

    public static QueueRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueueRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueueRequest() {
        clear();
    }

    public QueueRequest clear() {
        // Zero is both the default and the unset marker; resetting cachedSize to -1 discards any
        // size computed before.
        this.roomId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Skips the field when roomId is 0, so a cleared message serializes to no bytes.
        if (this.roomId != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.roomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Must stay in step with writeTo, counting field 1 only for a non-zero roomId.
        return this.roomId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId) : computeSerializedSize;
    }

    @Override
    public QueueRequest mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Only tag 8 (field 1, varint) is read; anything else goes to parseUnknownField,
                // whose false result for an end-group tag ends the merge.
                if (readTag != 8) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    // Overwrites any earlier value, so with duplicate fields the last one read is
                    // kept.
                    this.roomId = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    public static QueueRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueueRequest(), bArr);
    }

    public static QueueRequest parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueueRequest().mergeFrom(codedInputByteBufferNano);
    }
}
