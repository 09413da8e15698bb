/*
 * Holds a uint32 result code ret (field 1) and a string msg (field 2) in protobuf nano form.
 * clear() sets ret to 0 and msg to the empty string, and both count as unset.
 * computeSerializedSize and writeTo skip them, and mergeFrom leaves them in place when the input
 * lacks those fields.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FollowActionRsp extends MessageNano {
    public static volatile FollowActionRsp[] _emptyArray;
    /**
     * Must not be null when the message is sized or written, because both call msg.equals; clear()
     * sets it to the empty string.
     */
    public String msg;
    public int ret;

    public static FollowActionRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowActionRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowActionRsp() {
        clear();
    }

    public FollowActionRsp clear() {
        this.ret = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.ret != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, this.ret);
        }
        // Example: msg "ok" adds 4 bytes: one tag byte, one length byte and two UTF-8 bytes.
        return !this.msg.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.msg) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.ret != 0) {
            codedOutputByteBufferNano.writeUInt32(1, this.ret);
        }
        if (!this.msg.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.msg);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public FollowActionRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                this.ret = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 18) {
                this.msg = codedInputByteBufferNano.readString();
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    public static FollowActionRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // An empty array parses to ret 0 and an empty msg.
        return MessageNano.mergeFrom(new FollowActionRsp(), data);
    }

    public static FollowActionRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new FollowActionRsp().mergeFrom(codedInputByteBufferNano);
    }
}
