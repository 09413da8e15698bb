package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Lets a kicked-out user back into the room (1549/17).
 */
public final class CancelKickOutSomebodyReq extends MessageNano {

    public static volatile CancelKickOutSomebodyReq[] _emptyArray;

    public long masterUid;

    public long adminUid;

    public long roomId;

    public long targetUid;

    public static CancelKickOutSomebodyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CancelKickOutSomebodyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CancelKickOutSomebodyReq() {
        clear();
    }

    public CancelKickOutSomebodyReq clear() {
        masterUid = 0L;
        adminUid = 0L;
        roomId = 0L;
        targetUid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (masterUid != 0L) {
            output.writeUInt64(1, masterUid);
        }
        if (adminUid != 0L) {
            output.writeUInt64(2, adminUid);
        }
        if (roomId != 0L) {
            output.writeUInt64(3, roomId);
        }
        if (targetUid != 0L) {
            output.writeUInt64(4, targetUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (masterUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, masterUid);
        }
        if (adminUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, adminUid);
        }
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, roomId);
        }
        if (targetUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, targetUid);
        }
        return size;
    }

    @Override
    public CancelKickOutSomebodyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    adminUid = input.readUInt64();
                    break;
                }
                case 24: {
                    roomId = input.readUInt64();
                    break;
                }
                case 32: {
                    targetUid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static CancelKickOutSomebodyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CancelKickOutSomebodyReq(), data);
    }

    public static CancelKickOutSomebodyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CancelKickOutSomebodyReq().mergeFrom(input);
    }
}
