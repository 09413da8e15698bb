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
public final class SpeedAnchorFollowRankRsp extends MessageNano {

    public static volatile SpeedAnchorFollowRankRsp[] _emptyArray;

    public static SpeedAnchorFollowRankRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SpeedAnchorFollowRankRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SpeedAnchorFollowRankRsp() {
        clear();
    }

    public SpeedAnchorFollowRankRsp clear() {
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
    public SpeedAnchorFollowRankRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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

    public static SpeedAnchorFollowRankRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SpeedAnchorFollowRankRsp(), data);
    }

    public static SpeedAnchorFollowRankRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SpeedAnchorFollowRankRsp().mergeFrom(input);
    }
}
