package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The effects of a gift for a range of counts.
 */
public final class GiftEffect extends MessageNano {

    public static volatile GiftEffect[] _emptyArray;

    public int minNum;

    public int maxNum;

    public byte[] gifEffect;

    public FlashEffect flashEffect;

    public FlashEffect fullscreenEffect;

    public static GiftEffect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiftEffect[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiftEffect() {
        clear();
    }

    public GiftEffect clear() {
        minNum = 0;
        maxNum = 0;
        gifEffect = WireFormatNano.EMPTY_BYTES;
        flashEffect = null;
        fullscreenEffect = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (minNum != 0) {
            output.writeUInt32(1, minNum);
        }
        if (maxNum != 0) {
            output.writeUInt32(2, maxNum);
        }
        if (!Arrays.equals(gifEffect, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, gifEffect);
        }
        if (flashEffect != null) {
            output.writeMessage(4, flashEffect);
        }
        if (fullscreenEffect != null) {
            output.writeMessage(5, fullscreenEffect);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (minNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, minNum);
        }
        if (maxNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, maxNum);
        }
        if (!Arrays.equals(gifEffect, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, gifEffect);
        }
        if (flashEffect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, flashEffect);
        }
        if (fullscreenEffect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, fullscreenEffect);
        }
        return size;
    }

    @Override
    public GiftEffect mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    minNum = input.readUInt32();
                    break;
                }
                case 16: {
                    maxNum = input.readUInt32();
                    break;
                }
                case 26: {
                    gifEffect = input.readBytes();
                    break;
                }
                case 34: {
                    if (flashEffect == null) {
                        flashEffect = new FlashEffect();
                    }
                    input.readMessage(flashEffect);
                    break;
                }
                case 42: {
                    if (fullscreenEffect == null) {
                        fullscreenEffect = new FlashEffect();
                    }
                    input.readMessage(fullscreenEffect);
                    break;
                }
            }
        }
    }

    public static GiftEffect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftEffect(), data);
    }

    public static GiftEffect parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiftEffect().mergeFrom(input);
    }
}
