package com.qt.qq.anchorfollow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * No field of it is read.
 */
public final class AnchorTipsPersonalLiveLoginRsp extends MessageNano {

    public static volatile AnchorTipsPersonalLiveLoginRsp[] _emptyArray;

    public static AnchorTipsPersonalLiveLoginRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorTipsPersonalLiveLoginRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorTipsPersonalLiveLoginRsp() {
        clear();
    }

    public AnchorTipsPersonalLiveLoginRsp clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public AnchorTipsPersonalLiveLoginRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }

    public static AnchorTipsPersonalLiveLoginRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorTipsPersonalLiveLoginRsp(), data);
    }

    public static AnchorTipsPersonalLiveLoginRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnchorTipsPersonalLiveLoginRsp().mergeFrom(input);
    }
}
