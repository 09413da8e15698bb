/*
 * Protocol Buffers nano message with a signed 32-bit roomGameType as field 1 and a sceneId string
 * as field 2, both omitted from output when 0 or empty. PushStoreCtx carries it as its field 3.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushUrlParams extends MessageNano {
    public static volatile PushUrlParams[] _emptyArray;
    public int roomGameType;
    public String sceneId;

    public static PushUrlParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushUrlParams[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * sceneId must stay non-null, since the size and write methods call equals on it.
     */
    public PushUrlParams clear() {
        this.roomGameType = 0;
        this.sceneId = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Encoded as int32, not uint32, so a negative roomGameType is sign-extended to 10 bytes
        // plus the tag, while a value of 5 takes 2 bytes in all.
        if (this.roomGameType != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.roomGameType);
        }
        return !this.sceneId.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.sceneId) : computeSerializedSize;
    }

    public static PushUrlParams parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushUrlParams(), bArr);
    }

    public static PushUrlParams parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new PushUrlParams().mergeFrom(codedInputByteBufferNano);
    }

    @Override
    public PushUrlParams mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // 8 is field 1 as a varint and 18 is field 2 as a length-delimited string; a
                // repeated tag overwrites the earlier value.
                if (readTag == 8) {
                    this.roomGameType = codedInputByteBufferNano.readInt32();
                } else if (readTag == 18) {
                    this.sceneId = codedInputByteBufferNano.readString();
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
        // Mirrors the conditions in computeSerializedSize so the written length matches the
        // computed one.
        if (this.roomGameType != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.roomGameType);
        }
        if (!this.sceneId.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.sceneId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public PushUrlParams() {
        clear();
    }
}
