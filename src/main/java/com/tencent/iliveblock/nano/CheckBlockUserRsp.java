package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * ignored 1 or hidden 1 marks the user as blocked.
 */
public final class CheckBlockUserRsp extends MessageNano {

    public static volatile CheckBlockUserRsp[] _emptyArray;

    public int result;

    public int ignored;

    public int hidden;

    public static CheckBlockUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckBlockUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CheckBlockUserRsp() {
        clear();
    }

    public CheckBlockUserRsp clear() {
        result = 0;
        ignored = 0;
        hidden = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (ignored != 0) {
            output.writeUInt32(2, ignored);
        }
        if (hidden != 0) {
            output.writeUInt32(3, hidden);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (ignored != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, ignored);
        }
        if (hidden != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, hidden);
        }
        return size;
    }

    @Override
    public CheckBlockUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    result = input.readInt32();
                    break;
                }
                case 16: {
                    ignored = input.readUInt32();
                    break;
                }
                case 24: {
                    hidden = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static CheckBlockUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckBlockUserRsp(), data);
    }

    public static CheckBlockUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CheckBlockUserRsp().mergeFrom(input);
    }
}
