package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The number of associated goods; code 0 is success.
 */
public final class TotalRsp extends MessageNano {

    public static volatile TotalRsp[] _emptyArray;

    public int code;

    public String msg;

    public long total;

    public static TotalRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TotalRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public TotalRsp() {
        clear();
    }

    public TotalRsp clear() {
        code = 0;
        msg = "";
        total = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (total != 0L) {
            output.writeUInt64(3, total);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (total != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, total);
        }
        return size;
    }

    @Override
    public TotalRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    code = input.readInt32();
                    break;
                }
                case 18: {
                    msg = input.readString();
                    break;
                }
                case 24: {
                    total = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static TotalRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TotalRsp(), data);
    }

    public static TotalRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TotalRsp().mergeFrom(input);
    }
}
