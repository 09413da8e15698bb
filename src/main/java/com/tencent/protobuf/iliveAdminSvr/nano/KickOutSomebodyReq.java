package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Kicks targetUid out of the room (1549/16); menuId is the reason picked from the admin menu.
 */
public final class KickOutSomebodyReq extends MessageNano {

    public static volatile KickOutSomebodyReq[] _emptyArray;

    public long masterUid;

    public long adminUid;

    public long roomId;

    public long targetUid;

    public int menuId;

    public static KickOutSomebodyReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KickOutSomebodyReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public KickOutSomebodyReq() {
        clear();
    }

    public KickOutSomebodyReq clear() {
        masterUid = 0L;
        adminUid = 0L;
        roomId = 0L;
        targetUid = 0L;
        menuId = 0;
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
        if (menuId != 0) {
            output.writeUInt32(5, menuId);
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
        if (menuId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, menuId);
        }
        return size;
    }

    @Override
    public KickOutSomebodyReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 40: {
                    menuId = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static KickOutSomebodyReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KickOutSomebodyReq(), data);
    }

    public static KickOutSomebodyReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KickOutSomebodyReq().mergeFrom(input);
    }
}
