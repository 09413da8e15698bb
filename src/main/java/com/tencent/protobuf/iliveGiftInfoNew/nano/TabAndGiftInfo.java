package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The gifts of one tab of the gift panel.
 */
public final class TabAndGiftInfo extends MessageNano {

    public static volatile TabAndGiftInfo[] _emptyArray;

    public int tabType;

    public String tabName;

    public GiftInfoRsp[] giftInfoList;

    public static TabAndGiftInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TabAndGiftInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public TabAndGiftInfo() {
        clear();
    }

    public TabAndGiftInfo clear() {
        tabType = 0;
        tabName = "";
        giftInfoList = GiftInfoRsp.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (tabType != 0) {
            output.writeUInt32(1, tabType);
        }
        if (!tabName.equals("")) {
            output.writeString(2, tabName);
        }
        if (giftInfoList != null && giftInfoList.length > 0) {
            for (int i = 0; i < giftInfoList.length; i++) {
                GiftInfoRsp element = giftInfoList[i];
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
        if (tabType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, tabType);
        }
        if (!tabName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, tabName);
        }
        if (giftInfoList != null && giftInfoList.length > 0) {
            for (int i = 0; i < giftInfoList.length; i++) {
                GiftInfoRsp element = giftInfoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public TabAndGiftInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    tabType = input.readUInt32();
                    break;
                }
                case 18: {
                    tabName = input.readString();
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = giftInfoList == null ? 0 : giftInfoList.length;
                    GiftInfoRsp[] newArray = new GiftInfoRsp[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(giftInfoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GiftInfoRsp();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GiftInfoRsp();
                    input.readMessage(newArray[i]);
                    giftInfoList = newArray;
                    break;
                }
            }
        }
    }

    public static TabAndGiftInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TabAndGiftInfo(), data);
    }

    public static TabAndGiftInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TabAndGiftInfo().mergeFrom(input);
    }
}
