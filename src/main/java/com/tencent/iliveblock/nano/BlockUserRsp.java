package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Result of a block request; errmsg is UTF-8 text.
 */
public final class BlockUserRsp extends MessageNano {

    public static volatile BlockUserRsp[] _emptyArray;

    public int result;

    public byte[] errmsg;

    public static BlockUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BlockUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public BlockUserRsp() {
        clear();
    }

    public BlockUserRsp clear() {
        result = 0;
        errmsg = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (!Arrays.equals(errmsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, errmsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (!Arrays.equals(errmsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, errmsg);
        }
        return size;
    }

    @Override
    public BlockUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 18: {
                    errmsg = input.readBytes();
                    break;
                }
            }
        }
    }

    public static BlockUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BlockUserRsp(), data);
    }

    public static BlockUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BlockUserRsp().mergeFrom(input);
    }
}
