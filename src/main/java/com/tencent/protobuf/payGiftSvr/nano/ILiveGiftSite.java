package com.tencent.protobuf.payGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A screen point of the gift animation.
 */
public final class ILiveGiftSite extends MessageNano {

    public static volatile ILiveGiftSite[] _emptyArray;

    public int x;

    public int y;

    public static ILiveGiftSite[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ILiveGiftSite[0];
                }
            }
        }
        return _emptyArray;
    }

    public ILiveGiftSite() {
        clear();
    }

    public ILiveGiftSite clear() {
        x = 0;
        y = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (x != 0) {
            output.writeInt32(1, x);
        }
        if (y != 0) {
            output.writeInt32(2, y);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (x != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, x);
        }
        if (y != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, y);
        }
        return size;
    }

    @Override
    public ILiveGiftSite mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    x = input.readInt32();
                    break;
                }
                case 16: {
                    y = input.readInt32();
                    break;
                }
            }
        }
    }

    public static ILiveGiftSite parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ILiveGiftSite(), data);
    }

    public static ILiveGiftSite parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ILiveGiftSite().mergeFrom(input);
    }
}
