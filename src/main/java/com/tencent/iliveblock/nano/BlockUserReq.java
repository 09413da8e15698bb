package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Blocks (opType 1) or unblocks (opType 2) a user.
 */
public final class BlockUserReq extends MessageNano {

    public static volatile BlockUserReq[] _emptyArray;

    public int blockType;

    public long uid;

    public int opType;

    public static BlockUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BlockUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public BlockUserReq() {
        clear();
    }

    public BlockUserReq clear() {
        blockType = 0;
        uid = 0L;
        opType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (blockType != 0) {
            output.writeUInt32(1, blockType);
        }
        if (uid != 0L) {
            output.writeUInt64(2, uid);
        }
        if (opType != 0) {
            output.writeUInt32(3, opType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (blockType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, blockType);
        }
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, uid);
        }
        if (opType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, opType);
        }
        return size;
    }

    @Override
    public BlockUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    blockType = input.readUInt32();
                    break;
                }
                case 16: {
                    uid = input.readUInt64();
                    break;
                }
                case 24: {
                    opType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static BlockUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BlockUserReq(), data);
    }

    public static BlockUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BlockUserReq().mergeFrom(input);
    }
}
