package com.tencent.protobuf.iliveGiftInfoNew.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A gift and how it shows; the same fields and numbers as pbgiftinfo.GiftInfoRsp.
 */
public final class GiftInfoRsp extends MessageNano {

    public static volatile GiftInfoRsp[] _emptyArray;

    public int giftId;

    public byte[] giftName;

    public int price;

    public int displayType;

    public int timestamp;

    public int giftType;

    public int defaultNum;

    public int priority;

    public byte[] smallIcon;

    public byte[] bigIcon;

    public byte[] comment;

    public GiftEffect[] giftEffectList;

    public SpecialNumber[] specialNumList;

    public byte[] resourcePack;

    public int style;

    public int speed;

    public byte[] effectId;

    public byte[] apngUrl;

    public GiftNewEffect[] newEffectList;

    public byte[] activeIcon;

    public int nobelType;

    public int effectType;

    public long giftScene;

    public String giftComment;

    public boolean displayIcon;

    public boolean displayGiftName;

    public String diplayWord;

    public byte[] middleIcon;

    public int hideGiftType;

    public GiftNewEffect[] clickEffectList;

    public int isLocked;

    public int friendScence;

    public int visible;

    public byte[] displayConfig;

    public static GiftInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiftInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiftInfoRsp() {
        clear();
    }

    public GiftInfoRsp clear() {
        giftId = 0;
        giftName = WireFormatNano.EMPTY_BYTES;
        price = 0;
        displayType = 0;
        timestamp = 0;
        giftType = 0;
        defaultNum = 0;
        priority = 0;
        smallIcon = WireFormatNano.EMPTY_BYTES;
        bigIcon = WireFormatNano.EMPTY_BYTES;
        comment = WireFormatNano.EMPTY_BYTES;
        giftEffectList = GiftEffect.emptyArray();
        specialNumList = SpecialNumber.emptyArray();
        resourcePack = WireFormatNano.EMPTY_BYTES;
        style = 0;
        speed = 0;
        effectId = WireFormatNano.EMPTY_BYTES;
        apngUrl = WireFormatNano.EMPTY_BYTES;
        newEffectList = GiftNewEffect.emptyArray();
        activeIcon = WireFormatNano.EMPTY_BYTES;
        nobelType = 0;
        effectType = 0;
        giftScene = 0L;
        giftComment = "";
        displayIcon = false;
        displayGiftName = false;
        diplayWord = "";
        middleIcon = WireFormatNano.EMPTY_BYTES;
        hideGiftType = 0;
        clickEffectList = GiftNewEffect.emptyArray();
        isLocked = 0;
        friendScence = 0;
        visible = 0;
        displayConfig = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (giftId != 0) {
            output.writeUInt32(1, giftId);
        }
        if (!Arrays.equals(giftName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, giftName);
        }
        if (price != 0) {
            output.writeUInt32(3, price);
        }
        if (displayType != 0) {
            output.writeUInt32(4, displayType);
        }
        if (timestamp != 0) {
            output.writeUInt32(5, timestamp);
        }
        if (giftType != 0) {
            output.writeUInt32(6, giftType);
        }
        if (defaultNum != 0) {
            output.writeUInt32(7, defaultNum);
        }
        if (priority != 0) {
            output.writeUInt32(8, priority);
        }
        if (!Arrays.equals(smallIcon, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, smallIcon);
        }
        if (!Arrays.equals(bigIcon, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(10, bigIcon);
        }
        if (!Arrays.equals(comment, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(11, comment);
        }
        if (giftEffectList != null && giftEffectList.length > 0) {
            for (int i = 0; i < giftEffectList.length; i++) {
                GiftEffect element = giftEffectList[i];
                if (element != null) {
                    output.writeMessage(12, element);
                }
            }
        }
        if (specialNumList != null && specialNumList.length > 0) {
            for (int i = 0; i < specialNumList.length; i++) {
                SpecialNumber element = specialNumList[i];
                if (element != null) {
                    output.writeMessage(13, element);
                }
            }
        }
        if (!Arrays.equals(resourcePack, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(14, resourcePack);
        }
        if (style != 0) {
            output.writeUInt32(15, style);
        }
        if (speed != 0) {
            output.writeUInt32(16, speed);
        }
        if (!Arrays.equals(effectId, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(17, effectId);
        }
        if (!Arrays.equals(apngUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(18, apngUrl);
        }
        if (newEffectList != null && newEffectList.length > 0) {
            for (int i = 0; i < newEffectList.length; i++) {
                GiftNewEffect element = newEffectList[i];
                if (element != null) {
                    output.writeMessage(19, element);
                }
            }
        }
        if (!Arrays.equals(activeIcon, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(20, activeIcon);
        }
        if (nobelType != 0) {
            output.writeUInt32(21, nobelType);
        }
        if (effectType != 0) {
            output.writeUInt32(22, effectType);
        }
        if (giftScene != 0L) {
            output.writeUInt64(23, giftScene);
        }
        if (!giftComment.equals("")) {
            output.writeString(24, giftComment);
        }
        if (displayIcon) {
            output.writeBool(25, displayIcon);
        }
        if (displayGiftName) {
            output.writeBool(26, displayGiftName);
        }
        if (!diplayWord.equals("")) {
            output.writeString(27, diplayWord);
        }
        if (!Arrays.equals(middleIcon, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(28, middleIcon);
        }
        if (hideGiftType != 0) {
            output.writeUInt32(29, hideGiftType);
        }
        if (clickEffectList != null && clickEffectList.length > 0) {
            for (int i = 0; i < clickEffectList.length; i++) {
                GiftNewEffect element = clickEffectList[i];
                if (element != null) {
                    output.writeMessage(33, element);
                }
            }
        }
        if (isLocked != 0) {
            output.writeUInt32(34, isLocked);
        }
        if (friendScence != 0) {
            output.writeUInt32(35, friendScence);
        }
        if (visible != 0) {
            output.writeUInt32(36, visible);
        }
        if (!Arrays.equals(displayConfig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(37, displayConfig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, giftId);
        }
        if (!Arrays.equals(giftName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, giftName);
        }
        if (price != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, price);
        }
        if (displayType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, displayType);
        }
        if (timestamp != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, timestamp);
        }
        if (giftType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, giftType);
        }
        if (defaultNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, defaultNum);
        }
        if (priority != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, priority);
        }
        if (!Arrays.equals(smallIcon, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(9, smallIcon);
        }
        if (!Arrays.equals(bigIcon, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(10, bigIcon);
        }
        if (!Arrays.equals(comment, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(11, comment);
        }
        if (giftEffectList != null && giftEffectList.length > 0) {
            for (int i = 0; i < giftEffectList.length; i++) {
                GiftEffect element = giftEffectList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(12, element);
                }
            }
        }
        if (specialNumList != null && specialNumList.length > 0) {
            for (int i = 0; i < specialNumList.length; i++) {
                SpecialNumber element = specialNumList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(13, element);
                }
            }
        }
        if (!Arrays.equals(resourcePack, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(14, resourcePack);
        }
        if (style != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(15, style);
        }
        if (speed != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, speed);
        }
        if (!Arrays.equals(effectId, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(17, effectId);
        }
        if (!Arrays.equals(apngUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(18, apngUrl);
        }
        if (newEffectList != null && newEffectList.length > 0) {
            for (int i = 0; i < newEffectList.length; i++) {
                GiftNewEffect element = newEffectList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(19, element);
                }
            }
        }
        if (!Arrays.equals(activeIcon, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(20, activeIcon);
        }
        if (nobelType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(21, nobelType);
        }
        if (effectType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(22, effectType);
        }
        if (giftScene != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(23, giftScene);
        }
        if (!giftComment.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(24, giftComment);
        }
        if (displayIcon) {
            size += CodedOutputByteBufferNano.computeBoolSize(25, displayIcon);
        }
        if (displayGiftName) {
            size += CodedOutputByteBufferNano.computeBoolSize(26, displayGiftName);
        }
        if (!diplayWord.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(27, diplayWord);
        }
        if (!Arrays.equals(middleIcon, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(28, middleIcon);
        }
        if (hideGiftType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(29, hideGiftType);
        }
        if (clickEffectList != null && clickEffectList.length > 0) {
            for (int i = 0; i < clickEffectList.length; i++) {
                GiftNewEffect element = clickEffectList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(33, element);
                }
            }
        }
        if (isLocked != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(34, isLocked);
        }
        if (friendScence != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(35, friendScence);
        }
        if (visible != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(36, visible);
        }
        if (!Arrays.equals(displayConfig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(37, displayConfig);
        }
        return size;
    }

    @Override
    public GiftInfoRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 18: {
                    giftName = input.readBytes();
                    break;
                }
                case 24: {
                    price = input.readUInt32();
                    break;
                }
                case 32: {
                    displayType = input.readUInt32();
                    break;
                }
                case 40: {
                    timestamp = input.readUInt32();
                    break;
                }
                case 48: {
                    giftType = input.readUInt32();
                    break;
                }
                case 56: {
                    defaultNum = input.readUInt32();
                    break;
                }
                case 64: {
                    priority = input.readUInt32();
                    break;
                }
                case 74: {
                    smallIcon = input.readBytes();
                    break;
                }
                case 82: {
                    bigIcon = input.readBytes();
                    break;
                }
                case 90: {
                    comment = input.readBytes();
                    break;
                }
                case 98: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 98);
                    int i = giftEffectList == null ? 0 : giftEffectList.length;
                    GiftEffect[] newArray = new GiftEffect[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(giftEffectList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GiftEffect();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GiftEffect();
                    input.readMessage(newArray[i]);
                    giftEffectList = newArray;
                    break;
                }
                case 106: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 106);
                    int i = specialNumList == null ? 0 : specialNumList.length;
                    SpecialNumber[] newArray = new SpecialNumber[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(specialNumList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new SpecialNumber();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new SpecialNumber();
                    input.readMessage(newArray[i]);
                    specialNumList = newArray;
                    break;
                }
                case 114: {
                    resourcePack = input.readBytes();
                    break;
                }
                case 120: {
                    style = input.readUInt32();
                    break;
                }
                case 128: {
                    speed = input.readUInt32();
                    break;
                }
                case 138: {
                    effectId = input.readBytes();
                    break;
                }
                case 146: {
                    apngUrl = input.readBytes();
                    break;
                }
                case 154: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 154);
                    int i = newEffectList == null ? 0 : newEffectList.length;
                    GiftNewEffect[] newArray = new GiftNewEffect[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(newEffectList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GiftNewEffect();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GiftNewEffect();
                    input.readMessage(newArray[i]);
                    newEffectList = newArray;
                    break;
                }
                case 162: {
                    activeIcon = input.readBytes();
                    break;
                }
                case 168: {
                    nobelType = input.readUInt32();
                    break;
                }
                case 176: {
                    effectType = input.readUInt32();
                    break;
                }
                case 184: {
                    giftScene = input.readUInt64();
                    break;
                }
                case 194: {
                    giftComment = input.readString();
                    break;
                }
                case 200: {
                    displayIcon = input.readBool();
                    break;
                }
                case 208: {
                    displayGiftName = input.readBool();
                    break;
                }
                case 218: {
                    diplayWord = input.readString();
                    break;
                }
                case 226: {
                    middleIcon = input.readBytes();
                    break;
                }
                case 232: {
                    hideGiftType = input.readUInt32();
                    break;
                }
                case 266: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 266);
                    int i = clickEffectList == null ? 0 : clickEffectList.length;
                    GiftNewEffect[] newArray = new GiftNewEffect[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(clickEffectList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GiftNewEffect();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GiftNewEffect();
                    input.readMessage(newArray[i]);
                    clickEffectList = newArray;
                    break;
                }
                case 272: {
                    isLocked = input.readUInt32();
                    break;
                }
                case 280: {
                    friendScence = input.readUInt32();
                    break;
                }
                case 288: {
                    visible = input.readUInt32();
                    break;
                }
                case 298: {
                    displayConfig = input.readBytes();
                    break;
                }
            }
        }
    }

    public static GiftInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiftInfoRsp(), data);
    }

    public static GiftInfoRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiftInfoRsp().mergeFrom(input);
    }
}
