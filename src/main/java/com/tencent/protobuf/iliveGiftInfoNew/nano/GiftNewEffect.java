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
 * An effect played from a combo count on.
 */
public final class GiftNewEffect extends MessageNano {

    public static volatile GiftNewEffect[] _emptyArray;

    public int effectNum;

    public byte[] effectId;

    public byte[] effectWord;

    public int effectType;

    public static GiftNewEffect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiftNewEffect[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiftNewEffect() {
        clear();
    }

    public GiftNewEffect clear() {
        effectNum = 0;
        effectId = WireFormatNano.EMPTY_BYTES;
        effectWord = WireFormatNano.EMPTY_BYTES;
        effectType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (effectNum != 0) {
            output.writeUInt32(1, effectNum);
        }
        if (!Arrays.equals(effectId, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, effectId);
        }
        if (!Arrays.equals(effectWord, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, effectWord);
        }
        if (effectType != 0) {
            output.writeUInt32(4, effectType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (effectNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, effectNum);
        }
        if (!Arrays.equals(effectId, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, effectId);
        }
        if (!Arrays.equals(effectWord, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, effectWord);
        }
        if (effectType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, effectType);
        }
        return size;
    }

    @Override
    public GiftNewEffect mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    effectNum = input.readUInt32();
                    break;
                }
                case 18: {
                    effectId = input.readBytes();
                    break;
                }
                case 26: {
                    effectWord = input.readBytes();
                    break;
                }
                case 32: {
                    effectType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GiftNewEffect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftNewEffect(), data);
    }

    public static GiftNewEffect parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiftNewEffect().mergeFrom(input);
    }
}
