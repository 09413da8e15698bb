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
public final class FollowAnchorConRankRsp extends MessageNano {

    public static volatile FollowAnchorConRankRsp[] _emptyArray;

    public static FollowAnchorConRankRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowAnchorConRankRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowAnchorConRankRsp() {
        clear();
    }

    public FollowAnchorConRankRsp clear() {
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
    public FollowAnchorConRankRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static FollowAnchorConRankRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowAnchorConRankRsp(), data);
    }

    public static FollowAnchorConRankRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FollowAnchorConRankRsp().mergeFrom(input);
    }
}
