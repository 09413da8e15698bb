package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Makes adminUid an admin (setAdmin true) or takes the role away.
 */
public final class SetRoomAdminReq extends MessageNano {

    public static volatile SetRoomAdminReq[] _emptyArray;

    public long masterUid;

    public long adminUid;

    public long roomId;

    public boolean setAdmin;

    public static SetRoomAdminReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetRoomAdminReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetRoomAdminReq() {
        clear();
    }

    public SetRoomAdminReq clear() {
        masterUid = 0L;
        adminUid = 0L;
        roomId = 0L;
        setAdmin = false;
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
        if (setAdmin) {
            output.writeBool(4, setAdmin);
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
        if (setAdmin) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, setAdmin);
        }
        return size;
    }

    @Override
    public SetRoomAdminReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    setAdmin = input.readBool();
                    break;
                }
            }
        }
    }

    public static SetRoomAdminReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminReq(), data);
    }

    public static SetRoomAdminReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetRoomAdminReq().mergeFrom(input);
    }
}
