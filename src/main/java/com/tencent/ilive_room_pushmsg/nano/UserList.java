package com.tencent.ilive_room_pushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The room's user count.
 */
public final class UserList extends MessageNano {

    public static volatile UserList[] _emptyArray;

    public int userNum;

    public static UserList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserList[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserList() {
        clear();
    }

    public UserList clear() {
        userNum = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (userNum != 0) {
            output.writeUInt32(1, userNum);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, userNum);
        }
        return size;
    }

    @Override
    public UserList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    userNum = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static UserList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserList(), data);
    }

    public static UserList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserList().mergeFrom(input);
    }
}
