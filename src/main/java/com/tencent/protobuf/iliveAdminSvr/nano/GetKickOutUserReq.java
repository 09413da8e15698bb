package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for one page of the room's kicked-out users.
 */
public final class GetKickOutUserReq extends MessageNano {

    public static volatile GetKickOutUserReq[] _emptyArray;

    public long masterUid;

    public long roomId;

    public int pageNum;

    public int qunatity;

    public static GetKickOutUserReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetKickOutUserReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetKickOutUserReq() {
        clear();
    }

    public GetKickOutUserReq clear() {
        masterUid = 0L;
        roomId = 0L;
        pageNum = 0;
        qunatity = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (masterUid != 0L) {
            output.writeUInt64(1, masterUid);
        }
        if (roomId != 0L) {
            output.writeUInt64(2, roomId);
        }
        if (pageNum != 0) {
            output.writeUInt32(3, pageNum);
        }
        if (qunatity != 0) {
            output.writeUInt32(4, qunatity);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, masterUid);
        }
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
        }
        if (pageNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, pageNum);
        }
        if (qunatity != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, qunatity);
        }
        return size;
    }

    @Override
    public GetKickOutUserReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    masterUid = input.readUInt64();
                    break;
                }
                case 16: {
                    roomId = input.readUInt64();
                    break;
                }
                case 24: {
                    pageNum = input.readUInt32();
                    break;
                }
                case 32: {
                    qunatity = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetKickOutUserReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetKickOutUserReq(), data);
    }

    public static GetKickOutUserReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetKickOutUserReq().mergeFrom(input);
    }
}
