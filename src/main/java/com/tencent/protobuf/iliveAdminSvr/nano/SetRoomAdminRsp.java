package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Result of setting an admin, with the room's admin limit.
 */
public final class SetRoomAdminRsp extends MessageNano {

    public static volatile SetRoomAdminRsp[] _emptyArray;

    public int ret;

    public String errMsg;

    public int maxAllowAdmin;

    public static SetRoomAdminRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetRoomAdminRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetRoomAdminRsp() {
        clear();
    }

    public SetRoomAdminRsp clear() {
        ret = 0;
        errMsg = "";
        maxAllowAdmin = 0;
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
        if (maxAllowAdmin != 0) {
            output.writeUInt32(3, maxAllowAdmin);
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
        if (maxAllowAdmin != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, maxAllowAdmin);
        }
        return size;
    }

    @Override
    public SetRoomAdminRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    maxAllowAdmin = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static SetRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminRsp(), data);
    }

    public static SetRoomAdminRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetRoomAdminRsp().mergeFrom(input);
    }
}
