package com.tencent.protobuf.payGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A message passed through with the gift.
 */
public final class TransparentMsg extends MessageNano {

    public static volatile TransparentMsg[] _emptyArray;

    public int msgType;

    public byte[] msgData;

    public static TransparentMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TransparentMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public TransparentMsg() {
        clear();
    }

    public TransparentMsg clear() {
        msgType = 0;
        msgData = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (msgType != 0) {
            output.writeUInt32(1, msgType);
        }
        if (!Arrays.equals(msgData, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, msgData);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, msgType);
        }
        if (!Arrays.equals(msgData, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, msgData);
        }
        return size;
    }

    @Override
    public TransparentMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    msgType = input.readUInt32();
                    break;
                }
                case 18: {
                    msgData = input.readBytes();
                    break;
                }
            }
        }
    }

    public static TransparentMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TransparentMsg(), data);
    }

    public static TransparentMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TransparentMsg().mergeFrom(input);
    }
}
