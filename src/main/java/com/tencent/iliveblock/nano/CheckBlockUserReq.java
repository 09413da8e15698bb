package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks whether the user is blocked (25600/2).
 */
public final class CheckBlockUserReq extends MessageNano {

    public static volatile CheckBlockUserReq[] _emptyArray;

    public long uid;

    public static CheckBlockUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckBlockUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckBlockUserReq() {
        clear();
    }

    public CheckBlockUserReq clear() {
        uid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        return size;
    }

    @Override
    public CheckBlockUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    uid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static CheckBlockUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckBlockUserReq(), data);
    }

    public static CheckBlockUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckBlockUserReq().mergeFrom(input);
    }
}
