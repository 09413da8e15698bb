package com.tencent.superuser.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the report reasons of the sources OR-ed into sourceMask.
 */
public final class iLiveSuperUserReq extends MessageNano {

    public static volatile iLiveSuperUserReq[] _emptyArray;

    public int sourceMask;

    public static iLiveSuperUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new iLiveSuperUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public iLiveSuperUserReq() {
        clear();
    }

    public iLiveSuperUserReq clear() {
        sourceMask = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (sourceMask != 0) {
            output.writeUInt32(1, sourceMask);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sourceMask != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, sourceMask);
        }
        return size;
    }

    @Override
    public iLiveSuperUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    sourceMask = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static iLiveSuperUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new iLiveSuperUserReq(), data);
    }

    public static iLiveSuperUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new iLiveSuperUserReq().mergeFrom(input);
    }
}
