package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One gift; result 0 is success.
 */
public final class PersonGetGiftRsp extends MessageNano {

    public static volatile PersonGetGiftRsp[] _emptyArray;

    public int result;

    public GiftInfoRsp giftInfo;

    public int inRoom;

    public static PersonGetGiftRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PersonGetGiftRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PersonGetGiftRsp() {
        clear();
    }

    public PersonGetGiftRsp clear() {
        result = 0;
        giftInfo = null;
        inRoom = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (giftInfo != null) {
            output.writeMessage(2, giftInfo);
        }
        if (inRoom != 0) {
            output.writeUInt32(3, inRoom);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (giftInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, giftInfo);
        }
        if (inRoom != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, inRoom);
        }
        return size;
    }

    @Override
    public PersonGetGiftRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    if (giftInfo == null) {
                        giftInfo = new GiftInfoRsp();
                    }
                    input.readMessage(giftInfo);
                    break;
                }
                case 24: {
                    inRoom = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static PersonGetGiftRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PersonGetGiftRsp(), data);
    }

    public static PersonGetGiftRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PersonGetGiftRsp().mergeFrom(input);
    }
}
