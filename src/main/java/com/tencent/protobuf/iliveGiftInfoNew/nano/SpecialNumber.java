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
 * A gift count with a name of its own.
 */
public final class SpecialNumber extends MessageNano {

    public static volatile SpecialNumber[] _emptyArray;

    public int specialNumber;

    public byte[] specialName;

    public static SpecialNumber[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SpecialNumber[0];
                }
            }
        }
        return _emptyArray;
    }

    public SpecialNumber() {
        clear();
    }

    public SpecialNumber clear() {
        specialNumber = 0;
        specialName = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (specialNumber != 0) {
            output.writeUInt32(1, specialNumber);
        }
        if (!Arrays.equals(specialName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, specialName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (specialNumber != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, specialNumber);
        }
        if (!Arrays.equals(specialName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, specialName);
        }
        return size;
    }

    @Override
    public SpecialNumber mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    specialNumber = input.readUInt32();
                    break;
                }
                case 18: {
                    specialName = input.readBytes();
                    break;
                }
            }
        }
    }

    public static SpecialNumber parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SpecialNumber(), data);
    }

    public static SpecialNumber parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SpecialNumber().mergeFrom(input);
    }
}
