package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for one gift (0x5df/39).
 */
public final class PersonGetGiftReq extends MessageNano {

    public static volatile PersonGetGiftReq[] _emptyArray;

    public int giftId;

    public int subRoomId;

    public int roomId;

    public static PersonGetGiftReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PersonGetGiftReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public PersonGetGiftReq() {
        clear();
    }

    public PersonGetGiftReq clear() {
        giftId = 0;
        subRoomId = 0;
        roomId = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (giftId != 0) {
            output.writeUInt32(1, giftId);
        }
        if (subRoomId != 0) {
            output.writeUInt32(2, subRoomId);
        }
        if (roomId != 0) {
            output.writeUInt32(3, roomId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, giftId);
        }
        if (subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, subRoomId);
        }
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, roomId);
        }
        return size;
    }

    @Override
    public PersonGetGiftReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    giftId = input.readUInt32();
                    break;
                }
                case 16: {
                    subRoomId = input.readUInt32();
                    break;
                }
                case 24: {
                    roomId = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static PersonGetGiftReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PersonGetGiftReq(), data);
    }

    public static PersonGetGiftReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PersonGetGiftReq().mergeFrom(input);
    }
}
