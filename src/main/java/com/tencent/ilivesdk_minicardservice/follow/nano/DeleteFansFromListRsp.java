/*
 * Carries a single uint32 result code, ret, as field 1 of a protobuf nano message, with clear,
 * size, write and parse methods that keep the size computation and the written bytes in step.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteFansFromListRsp extends MessageNano {
    /**
     * Shared empty array, created once on first request under the library lock.
     */
    public static volatile DeleteFansFromListRsp[] _emptyArray;
    public int ret;

    public static DeleteFansFromListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteFansFromListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteFansFromListRsp() {
        clear();
    }

    public DeleteFansFromListRsp clear() {
        this.ret = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Example: ret 0 contributes nothing, so a default message serializes to zero bytes; ret 1
        // adds a tag byte and a one-byte varint, 2 bytes.
        return this.ret != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(1, this.ret) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.ret != 0) {
            codedOutputByteBufferNano.writeUInt32(1, this.ret);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public DeleteFansFromListRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // readTag returns 0 at the end of input, which ends the loop and returns this
            // instance.
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                // When field 1 appears more than once, the last value read overwrites earlier
                // ones.
                this.ret = codedInputByteBufferNano.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    public static DeleteFansFromListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parsing an empty array succeeds and leaves ret at 0, which cannot be told apart from an
        // explicit zero.
        return MessageNano.mergeFrom(new DeleteFansFromListRsp(), data);
    }

    public static DeleteFansFromListRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new DeleteFansFromListRsp().mergeFrom(codedInputByteBufferNano);
    }
}
