/*
 * Holds a response that carries an embedded UserList message and a boolean flag, and converts it
 * to and from the protobuf wire format through the nano runtime. The list is written as a
 * length-delimited field, so the size that UserList reports must agree with the bytes it writes. A
 * null userList and a false flag are both left off the wire.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListPagedRsp extends MessageNano {
    public static volatile GetUserListPagedRsp[] _emptyArray;
    public boolean isFinish = false;
    /**
     * Null means the field is absent; mergeFrom creates the object the first time it sees field 1.
     */
    public UserList userList = null;

    public GetUserListPagedRsp() {
        clear();
    }

    public static GetUserListPagedRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListPagedRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static GetUserListPagedRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListPagedRsp(), data);
    }

    public static GetUserListPagedRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListPagedRsp().mergeFrom(input);
    }

    public GetUserListPagedRsp clear() {
        this.userList = null;
        this.isFinish = false;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // This counts the tag, the length prefix and the nested message's own bytes.
        if (this.userList != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.userList);
        }
        // Only a true flag is written, and it costs 2 bytes: tag 16 plus one varint byte.
        if (this.isFinish) {
            return size + CodedOutputByteBufferNano.computeBoolSize(2, this.isFinish);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userList != null) {
            output.writeMessage(1, this.userList);
        }
        if (this.isFinish) {
            output.writeBool(2, this.isFinish);
        }
        super.writeTo(output);
    }

    public GetUserListPagedRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
            if (tag == 10) {
                if (this.userList == null) {
                    this.userList = new UserList();
                }
                // readMessage merges into the existing instance, so a second field 1 in the input
                // is combined with the first instead of replacing it.
                input.readMessage(this.userList);
            } else if (tag == 16) {
                this.isFinish = input.readBool();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
