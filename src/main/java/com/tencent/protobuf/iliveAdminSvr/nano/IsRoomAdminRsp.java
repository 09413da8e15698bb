package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * isAdmin 1 means the user is an admin.
 */
public final class IsRoomAdminRsp extends MessageNano {

    public static volatile IsRoomAdminRsp[] _emptyArray;

    public int ret;

    public String errMsg;

    public int isAdmin;

    public static IsRoomAdminRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IsRoomAdminRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public IsRoomAdminRsp() {
        clear();
    }

    public IsRoomAdminRsp clear() {
        ret = 0;
        errMsg = "";
        isAdmin = 0;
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
        if (isAdmin != 0) {
            output.writeUInt32(3, isAdmin);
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
        if (isAdmin != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, isAdmin);
        }
        return size;
    }

    @Override
    public IsRoomAdminRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    isAdmin = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static IsRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IsRoomAdminRsp(), data);
    }

    public static IsRoomAdminRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new IsRoomAdminRsp().mergeFrom(input);
    }
}
