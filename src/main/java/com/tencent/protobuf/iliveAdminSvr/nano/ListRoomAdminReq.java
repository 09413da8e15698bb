package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the room's admins; state 1 lists only those online.
 */
public final class ListRoomAdminReq extends MessageNano {

    public static volatile ListRoomAdminReq[] _emptyArray;

    public long masterUid;

    public long roomId;

    public int state;

    public static ListRoomAdminReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ListRoomAdminReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ListRoomAdminReq() {
        clear();
    }

    public ListRoomAdminReq clear() {
        masterUid = 0L;
        roomId = 0L;
        state = 0;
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
        if (state != 0) {
            output.writeUInt32(3, state);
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
        if (state != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, state);
        }
        return size;
    }

    @Override
    public ListRoomAdminReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    state = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static ListRoomAdminReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminReq(), data);
    }

    public static ListRoomAdminReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ListRoomAdminReq().mergeFrom(input);
    }
}
