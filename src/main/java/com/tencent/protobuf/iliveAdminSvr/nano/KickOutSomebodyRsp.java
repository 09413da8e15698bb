package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Result of a kick-out; ret 0 is success.
 */
public final class KickOutSomebodyRsp extends MessageNano {

    public static volatile KickOutSomebodyRsp[] _emptyArray;

    public int ret;

    public String errMsg;

    public static KickOutSomebodyRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickOutSomebodyRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickOutSomebodyRsp() {
        clear();
    }

    public KickOutSomebodyRsp clear() {
        ret = 0;
        errMsg = "";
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
        return size;
    }

    @Override
    public KickOutSomebodyRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }

    public static KickOutSomebodyRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickOutSomebodyRsp(), data);
    }

    public static KickOutSomebodyRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickOutSomebodyRsp().mergeFrom(input);
    }
}
