package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of the room's users and the room's user count.
 */
public final class UserList extends MessageNano {

    public static volatile UserList[] _emptyArray;

    public UserInfo[] userInfo;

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
        userInfo = UserInfo.emptyArray();
        userNum = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (userInfo != null && userInfo.length > 0) {
            for (int i = 0; i < userInfo.length; i++) {
                UserInfo element = userInfo[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (userNum != 0) {
            output.writeUInt32(2, userNum);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (userInfo != null && userInfo.length > 0) {
            for (int i = 0; i < userInfo.length; i++) {
                UserInfo element = userInfo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (userNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, userNum);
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
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = userInfo == null ? 0 : userInfo.length;
                    UserInfo[] newArray = new UserInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(userInfo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new UserInfo();
                    input.readMessage(newArray[i]);
                    userInfo = newArray;
                    break;
                }
                case 16: {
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
