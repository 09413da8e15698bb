/*
 * Protocol Buffers nano message with two nested UserId messages as fields 1 and 2, and an unsigned
 * 64-bit seatId as field 3. The nested messages default to null, and null means the field is
 * absent from the wire; an empty but non-null UserId is still written. mergeFrom creates each
 * UserId on first sight and merges later occurrences into the same object.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class OnStagePushBody extends MessageNano {
    public static volatile OnStagePushBody[] _emptyArray;
    public UserId fromUid;
    public long seatId;
    public UserId toUid;

    public static OnStagePushBody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OnStagePushBody[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Nested messages are dropped to null rather than cleared, so a reused instance keeps no user
     * data from its earlier contents.
     */
    public OnStagePushBody clear() {
        this.fromUid = null;
        this.toUid = null;
        this.seatId = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // A present nested message costs its tag, a length prefix and its own serialized size, so
        // an empty UserId still adds 2 bytes here.
        if (this.fromUid != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.fromUid);
        }
        if (this.toUid != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.toUid);
        }
        return this.seatId != 0L ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(3, this.seatId) : computeSerializedSize;
    }

    public static OnStagePushBody parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OnStagePushBody(), bArr);
    }

    public static OnStagePushBody parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new OnStagePushBody().mergeFrom(codedInputByteBufferNano);
    }

    @Override
    public OnStagePushBody mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 10 is field 1 and 18 is field 2, both length-delimited; 24 is field 3 as a
                // varint.
                if (readTag == 10) {
                    // Reusing an existing UserId makes a repeated field-1 entry merge into it
                    // instead of replacing it.
                    if (this.fromUid == null) {
                        this.fromUid = new UserId();
                    }
                    codedInputByteBufferNano.readMessage(this.fromUid);
                } else if (readTag == 18) {
                    if (this.toUid == null) {
                        this.toUid = new UserId();
                    }
                    codedInputByteBufferNano.readMessage(this.toUid);
                } else if (readTag == 24) {
                    this.seatId = codedInputByteBufferNano.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Same null and zero checks as computeSerializedSize, in field-number order.
        if (this.fromUid != null) {
            codedOutputByteBufferNano.writeMessage(1, this.fromUid);
        }
        if (this.toUid != null) {
            codedOutputByteBufferNano.writeMessage(2, this.toUid);
        }
        if (this.seatId != 0L) {
            codedOutputByteBufferNano.writeUInt64(3, this.seatId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public OnStagePushBody() {
        clear();
    }
}
