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
 * A flash effect; url is UTF-8 text.
 */
public final class FlashEffect extends MessageNano {

    public static volatile FlashEffect[] _emptyArray;

    public int type;

    public byte[] url;

    public static FlashEffect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FlashEffect[0];
                }
            }
        }
        return _emptyArray;
    }

    public FlashEffect() {
        clear();
    }

    public FlashEffect clear() {
        type = 0;
        url = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeUInt32(1, type);
        }
        if (!Arrays.equals(url, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, type);
        }
        if (!Arrays.equals(url, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, url);
        }
        return size;
    }

    @Override
    public FlashEffect mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    type = input.readUInt32();
                    break;
                }
                case 18: {
                    url = input.readBytes();
                    break;
                }
            }
        }
    }

    public static FlashEffect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FlashEffect(), data);
    }

    public static FlashEffect parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FlashEffect().mergeFrom(input);
    }
}
