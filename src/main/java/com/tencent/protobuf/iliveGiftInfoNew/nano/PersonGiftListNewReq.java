package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the gift panel of a room (0x5df/0x77).
 */
public final class PersonGiftListNewReq extends MessageNano {

    public static volatile PersonGiftListNewReq[] _emptyArray;

    public int roomId;

    public int from;

    public int roomType;

    public int msgType;

    public static PersonGiftListNewReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PersonGiftListNewReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public PersonGiftListNewReq() {
        clear();
    }

    public PersonGiftListNewReq clear() {
        roomId = 0;
        from = 0;
        roomType = 0;
        msgType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomId != 0) {
            output.writeUInt32(1, roomId);
        }
        if (from != 0) {
            output.writeUInt32(2, from);
        }
        if (roomType != 0) {
            output.writeUInt32(3, roomType);
        }
        if (msgType != 0) {
            output.writeUInt32(4, msgType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomId);
        }
        if (from != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, from);
        }
        if (roomType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, roomType);
        }
        if (msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, msgType);
        }
        return size;
    }

    @Override
    public PersonGiftListNewReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    roomId = input.readUInt32();
                    break;
                }
                case 16: {
                    from = input.readUInt32();
                    break;
                }
                case 24: {
                    roomType = input.readUInt32();
                    break;
                }
                case 32: {
                    msgType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static PersonGiftListNewReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PersonGiftListNewReq(), data);
    }

    public static PersonGiftListNewReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PersonGiftListNewReq().mergeFrom(input);
    }
}
