package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Query of a user's contribution; no field of it is read.
 */
public final class QueryUserAllConReq extends MessageNano {

    public static volatile QueryUserAllConReq[] _emptyArray;

    public static QueryUserAllConReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryUserAllConReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryUserAllConReq() {
        clear();
    }

    public QueryUserAllConReq clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public QueryUserAllConReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }

    public static QueryUserAllConReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryUserAllConReq(), data);
    }

    public static QueryUserAllConReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new QueryUserAllConReq().mergeFrom(input);
    }
}
