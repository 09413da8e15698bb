package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Push 254: the user was kicked out of the room; msg is UTF-8 text.
 */
public final class PushMsg_KickOutSomebody extends MessageNano {

    public static volatile PushMsg_KickOutSomebody[] _emptyArray;

    public byte[] msg;

    public static PushMsg_KickOutSomebody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_KickOutSomebody[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushMsg_KickOutSomebody() {
        clear();
    }

    public PushMsg_KickOutSomebody clear() {
        msg = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, msg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, msg);
        }
        return size;
    }

    @Override
    public PushMsg_KickOutSomebody mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    msg = input.readBytes();
                    break;
                }
            }
        }
    }

    public static PushMsg_KickOutSomebody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_KickOutSomebody(), data);
    }

    public static PushMsg_KickOutSomebody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushMsg_KickOutSomebody().mergeFrom(input);
    }
}
