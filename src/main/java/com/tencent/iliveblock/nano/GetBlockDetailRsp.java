package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of blocked users; isEnd non-zero marks the last page.
 */
public final class GetBlockDetailRsp extends MessageNano {

    public static volatile GetBlockDetailRsp[] _emptyArray;

    public int result;

    public int isEnd;

    public UserExt[] userExts;

    public static GetBlockDetailRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlockDetailRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlockDetailRsp() {
        clear();
    }

    public GetBlockDetailRsp clear() {
        result = 0;
        isEnd = 0;
        userExts = UserExt.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (isEnd != 0) {
            output.writeUInt32(2, isEnd);
        }
        if (userExts != null && userExts.length > 0) {
            for (int i = 0; i < userExts.length; i++) {
                UserExt element = userExts[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (isEnd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, isEnd);
        }
        if (userExts != null && userExts.length > 0) {
            for (int i = 0; i < userExts.length; i++) {
                UserExt element = userExts[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public GetBlockDetailRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    result = input.readInt32();
                    break;
                }
                case 16: {
                    isEnd = input.readUInt32();
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = userExts == null ? 0 : userExts.length;
                    UserExt[] newArray = new UserExt[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(userExts, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserExt();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new UserExt();
                    input.readMessage(newArray[i]);
                    userExts = newArray;
                    break;
                }
            }
        }
    }

    public static GetBlockDetailRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlockDetailRsp(), data);
    }

    public static GetBlockDetailRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlockDetailRsp().mergeFrom(input);
    }
}
