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
public final class AnchorTipsPersonalLiveLoginReq extends MessageNano {

    public static volatile AnchorTipsPersonalLiveLoginReq[] _emptyArray;

    public static AnchorTipsPersonalLiveLoginReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorTipsPersonalLiveLoginReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorTipsPersonalLiveLoginReq() {
        clear();
    }

    public AnchorTipsPersonalLiveLoginReq clear() {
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
    public AnchorTipsPersonalLiveLoginReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static AnchorTipsPersonalLiveLoginReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorTipsPersonalLiveLoginReq(), data);
    }

    public static AnchorTipsPersonalLiveLoginReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AnchorTipsPersonalLiveLoginReq().mergeFrom(input);
    }
}
