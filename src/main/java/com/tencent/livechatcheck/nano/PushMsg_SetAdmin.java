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
 * Push 253: the user was made an admin or lost the role.
 */
public final class PushMsg_SetAdmin extends MessageNano {

    public static volatile PushMsg_SetAdmin[] _emptyArray;

    public boolean setAdmin;

    public byte[] msg;

    public byte[] sig;

    public int rightsMask;

    public static PushMsg_SetAdmin[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_SetAdmin[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushMsg_SetAdmin() {
        clear();
    }

    public PushMsg_SetAdmin clear() {
        setAdmin = false;
        msg = WireFormatNano.EMPTY_BYTES;
        sig = WireFormatNano.EMPTY_BYTES;
        rightsMask = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (setAdmin) {
            output.writeBool(1, setAdmin);
        }
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, msg);
        }
        if (!Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, sig);
        }
        if (rightsMask != 0) {
            output.writeUInt32(4, rightsMask);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (setAdmin) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, setAdmin);
        }
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, msg);
        }
        if (!Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, sig);
        }
        if (rightsMask != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, rightsMask);
        }
        return size;
    }

    @Override
    public PushMsg_SetAdmin mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    setAdmin = input.readBool();
                    break;
                }
                case 18: {
                    msg = input.readBytes();
                    break;
                }
                case 26: {
                    sig = input.readBytes();
                    break;
                }
                case 32: {
                    rightsMask = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static PushMsg_SetAdmin parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_SetAdmin(), data);
    }

    public static PushMsg_SetAdmin parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushMsg_SetAdmin().mergeFrom(input);
    }
}
