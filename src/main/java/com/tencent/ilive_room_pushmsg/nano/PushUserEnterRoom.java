package com.tencent.ilive_room_pushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Push 200: a user entered (op 1, as the room page reads it) or left (any other op) the room.
 */
public final class PushUserEnterRoom extends MessageNano {

    public static volatile PushUserEnterRoom[] _emptyArray;

    public long roomid;

    public int op;

    public UserInfo userInfo;

    public UserList userList;

    public static PushUserEnterRoom[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushUserEnterRoom[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushUserEnterRoom() {
        clear();
    }

    public PushUserEnterRoom clear() {
        roomid = 0L;
        op = 0;
        userInfo = null;
        userList = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomid != 0L) {
            output.writeUInt64(1, roomid);
        }
        if (op != 0) {
            output.writeUInt32(2, op);
        }
        if (userInfo != null) {
            output.writeMessage(3, userInfo);
        }
        if (userList != null) {
            output.writeMessage(4, userList);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomid);
        }
        if (op != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, op);
        }
        if (userInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, userInfo);
        }
        if (userList != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, userList);
        }
        return size;
    }

    @Override
    public PushUserEnterRoom mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    roomid = input.readUInt64();
                    break;
                }
                case 16: {
                    op = input.readUInt32();
                    break;
                }
                case 26: {
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    input.readMessage(userInfo);
                    break;
                }
                case 34: {
                    if (userList == null) {
                        userList = new UserList();
                    }
                    input.readMessage(userList);
                    break;
                }
            }
        }
    }

    public static PushUserEnterRoom parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushUserEnterRoom(), data);
    }

    public static PushUserEnterRoom parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushUserEnterRoom().mergeFrom(input);
    }
}
