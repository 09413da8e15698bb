package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The gift panel by tab, and the hidden gifts; retsult 0 is success.
 */
public final class PersonGiftListNewRsp extends MessageNano {

    public static volatile PersonGiftListNewRsp[] _emptyArray;

    public int retsult;

    public TabAndGiftInfo[] giftInfoList;

    public GiftInfoRsp[] hideGiftInfoList;

    public static PersonGiftListNewRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PersonGiftListNewRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PersonGiftListNewRsp() {
        clear();
    }

    public PersonGiftListNewRsp clear() {
        retsult = 0;
        giftInfoList = TabAndGiftInfo.emptyArray();
        hideGiftInfoList = GiftInfoRsp.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (retsult != 0) {
            output.writeInt32(1, retsult);
        }
        if (giftInfoList != null && giftInfoList.length > 0) {
            for (int i = 0; i < giftInfoList.length; i++) {
                TabAndGiftInfo element = giftInfoList[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (hideGiftInfoList != null && hideGiftInfoList.length > 0) {
            for (int i = 0; i < hideGiftInfoList.length; i++) {
                GiftInfoRsp element = hideGiftInfoList[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (retsult != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, retsult);
        }
        if (giftInfoList != null && giftInfoList.length > 0) {
            for (int i = 0; i < giftInfoList.length; i++) {
                TabAndGiftInfo element = giftInfoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (hideGiftInfoList != null && hideGiftInfoList.length > 0) {
            for (int i = 0; i < hideGiftInfoList.length; i++) {
                GiftInfoRsp element = hideGiftInfoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public PersonGiftListNewRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    retsult = input.readInt32();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = giftInfoList == null ? 0 : giftInfoList.length;
                    TabAndGiftInfo[] newArray = new TabAndGiftInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(giftInfoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TabAndGiftInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new TabAndGiftInfo();
                    input.readMessage(newArray[i]);
                    giftInfoList = newArray;
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = hideGiftInfoList == null ? 0 : hideGiftInfoList.length;
                    GiftInfoRsp[] newArray = new GiftInfoRsp[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(hideGiftInfoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GiftInfoRsp();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GiftInfoRsp();
                    input.readMessage(newArray[i]);
                    hideGiftInfoList = newArray;
                    break;
                }
            }
        }
    }

    public static PersonGiftListNewRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PersonGiftListNewRsp(), data);
    }

    public static PersonGiftListNewRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PersonGiftListNewRsp().mergeFrom(input);
    }
}
