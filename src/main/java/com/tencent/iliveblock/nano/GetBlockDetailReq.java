package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for one page of blocked users of a block type (25600/4).
 */
public final class GetBlockDetailReq extends MessageNano {

    public static volatile GetBlockDetailReq[] _emptyArray;

    public int type;

    public int start;

    public int num;

    public static GetBlockDetailReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetBlockDetailReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetBlockDetailReq() {
        clear();
    }

    public GetBlockDetailReq clear() {
        type = 0;
        start = 0;
        num = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeUInt32(1, type);
        }
        if (start != 0) {
            output.writeUInt32(2, start);
        }
        if (num != 0) {
            output.writeUInt32(3, num);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, type);
        }
        if (start != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, start);
        }
        if (num != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, num);
        }
        return size;
    }

    @Override
    public GetBlockDetailReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 16: {
                    start = input.readUInt32();
                    break;
                }
                case 24: {
                    num = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetBlockDetailReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetBlockDetailReq(), data);
    }

    public static GetBlockDetailReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetBlockDetailReq().mergeFrom(input);
    }
}
