package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of kicked-out users; isEnd 1 marks the last page.
 */
public final class GetKickOutUserRsp extends MessageNano {

    public static volatile GetKickOutUserRsp[] _emptyArray;

    public int ret;

    public String errMsg;

    public int sum;

    public int isEnd;

    public RoomUserInfo[] userList;

    public static GetKickOutUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetKickOutUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetKickOutUserRsp() {
        clear();
    }

    public GetKickOutUserRsp clear() {
        ret = 0;
        errMsg = "";
        sum = 0;
        isEnd = 0;
        userList = RoomUserInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        if (sum != 0) {
            output.writeUInt32(3, sum);
        }
        if (isEnd != 0) {
            output.writeUInt32(4, isEnd);
        }
        if (userList != null && userList.length > 0) {
            for (int i = 0; i < userList.length; i++) {
                RoomUserInfo element = userList[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        if (sum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, sum);
        }
        if (isEnd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, isEnd);
        }
        if (userList != null && userList.length > 0) {
            for (int i = 0; i < userList.length; i++) {
                RoomUserInfo element = userList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetKickOutUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    ret = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                case 24: {
                    sum = input.readUInt32();
                    break;
                }
                case 32: {
                    isEnd = input.readUInt32();
                    break;
                }
                case 42: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = userList == null ? 0 : userList.length;
                    RoomUserInfo[] newArray = new RoomUserInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(userList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new RoomUserInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new RoomUserInfo();
                    input.readMessage(newArray[i]);
                    userList = newArray;
                    break;
                }
            }
        }
    }

    public static GetKickOutUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetKickOutUserRsp(), data);
    }

    public static GetKickOutUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetKickOutUserRsp().mergeFrom(input);
    }
}
