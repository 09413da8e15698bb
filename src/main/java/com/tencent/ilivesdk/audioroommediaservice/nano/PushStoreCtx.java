/*
 * Protocol Buffers nano message pairing a uid and a roomid, unsigned 64-bit varints as fields 1
 * and 2, with an optional nested PushUrlParams as field 3. Scalars are omitted when 0, and params
 * when null. mergeFrom overwrites the scalars and merges into any params object already present.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushStoreCtx extends MessageNano {
    public static volatile PushStoreCtx[] _emptyArray;
    public PushUrlParams params;
    public long roomid;
    public long uid;

    public static PushStoreCtx[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushStoreCtx[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * params goes back to null, meaning absent, rather than to an empty PushUrlParams.
     */
    public PushStoreCtx clear() {
        this.uid = 0;
        this.roomid = 0;
        this.params = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.uid != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (this.roomid != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomid);
        }
        // An empty but non-null params still adds 2 bytes: tag 26 and a zero length.
        return this.params != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, this.params) : computeSerializedSize;
    }

    public static PushStoreCtx parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushStoreCtx(), bArr);
    }

    public static PushStoreCtx parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new PushStoreCtx().mergeFrom(codedInputByteBufferNano);
    }

    @Override
    public PushStoreCtx mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 8 and 16 are varint fields 1 and 2; 26 is field 3, length-delimited.
                if (readTag == 8) {
                    this.uid = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 16) {
                    this.roomid = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 26) {
                    // Creating params only when missing makes a second field-3 entry merge into
                    // the first.
                    if (this.params == null) {
                        this.params = new PushUrlParams();
                    }
                    codedInputByteBufferNano.readMessage(this.params);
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
        if (this.uid != 0L) {
            codedOutputByteBufferNano.writeUInt64(1, this.uid);
        }
        if (this.roomid != 0L) {
            codedOutputByteBufferNano.writeUInt64(2, this.roomid);
        }
        // Written last to keep field-number order, under the same null check as
        // computeSerializedSize.
        if (this.params != null) {
            codedOutputByteBufferNano.writeMessage(3, this.params);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public PushStoreCtx() {
        clear();
    }
}
