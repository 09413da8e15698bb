package com.tencent.protobuf.payGiftSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Broadcast of a gift sent in the room; the byte fields are UTF-8 text.
 */
public final class BroadcastPersonGift extends MessageNano {

    public static volatile BroadcastPersonGift[] _emptyArray;

    public int giftType;

    public long dwUserUin;

    public int headKey;

    public byte[] logoFullUrl;

    public int logoTimestamp;

    public byte[] userQtName;

    public long dwAnchorUin;

    public byte[] anchorQtName;

    public long playUid;

    public byte[] playNickname;

    public long roomId;

    public long subRoomId;

    public int giftNum;

    public int giftId;

    public int fromType;

    public byte[] userBusinessUid;

    public ILiveGiftSite[] iLiveGiftSites;

    public int comboSeq;

    public int comboCount;

    public TransparentMsg[] msgComTrans;

    public static BroadcastPersonGift[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BroadcastPersonGift[0];
                }
            }
        }
        return _emptyArray;
    }

    public BroadcastPersonGift() {
        clear();
    }

    public BroadcastPersonGift clear() {
        giftType = 0;
        dwUserUin = 0L;
        headKey = 0;
        logoFullUrl = WireFormatNano.EMPTY_BYTES;
        logoTimestamp = 0;
        userQtName = WireFormatNano.EMPTY_BYTES;
        dwAnchorUin = 0L;
        anchorQtName = WireFormatNano.EMPTY_BYTES;
        playUid = 0L;
        playNickname = WireFormatNano.EMPTY_BYTES;
        roomId = 0L;
        subRoomId = 0L;
        giftNum = 0;
        giftId = 0;
        fromType = 0;
        userBusinessUid = WireFormatNano.EMPTY_BYTES;
        iLiveGiftSites = ILiveGiftSite.emptyArray();
        comboSeq = 0;
        comboCount = 0;
        msgComTrans = TransparentMsg.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (giftType != 0) {
            output.writeUInt32(1, giftType);
        }
        if (dwUserUin != 0L) {
            output.writeUInt64(2, dwUserUin);
        }
        if (headKey != 0) {
            output.writeUInt32(3, headKey);
        }
        if (!Arrays.equals(logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, logoFullUrl);
        }
        if (logoTimestamp != 0) {
            output.writeUInt32(5, logoTimestamp);
        }
        if (!Arrays.equals(userQtName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, userQtName);
        }
        if (dwAnchorUin != 0L) {
            output.writeUInt64(7, dwAnchorUin);
        }
        if (!Arrays.equals(anchorQtName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, anchorQtName);
        }
        if (playUid != 0L) {
            output.writeUInt64(9, playUid);
        }
        if (!Arrays.equals(playNickname, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(10, playNickname);
        }
        if (roomId != 0L) {
            output.writeUInt64(11, roomId);
        }
        if (subRoomId != 0L) {
            output.writeUInt64(12, subRoomId);
        }
        if (giftNum != 0) {
            output.writeUInt32(13, giftNum);
        }
        if (giftId != 0) {
            output.writeUInt32(14, giftId);
        }
        if (fromType != 0) {
            output.writeUInt32(15, fromType);
        }
        if (!Arrays.equals(userBusinessUid, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(16, userBusinessUid);
        }
        if (iLiveGiftSites != null && iLiveGiftSites.length > 0) {
            for (int i = 0; i < iLiveGiftSites.length; i++) {
                ILiveGiftSite element = iLiveGiftSites[i];
                if (element != null) {
                    output.writeMessage(17, element);
                }
            }
        }
        if (comboSeq != 0) {
            output.writeUInt32(18, comboSeq);
        }
        if (comboCount != 0) {
            output.writeUInt32(19, comboCount);
        }
        if (msgComTrans != null && msgComTrans.length > 0) {
            for (int i = 0; i < msgComTrans.length; i++) {
                TransparentMsg element = msgComTrans[i];
                if (element != null) {
                    output.writeMessage(20, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (giftType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, giftType);
        }
        if (dwUserUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, dwUserUin);
        }
        if (headKey != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, headKey);
        }
        if (!Arrays.equals(logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, logoFullUrl);
        }
        if (logoTimestamp != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, logoTimestamp);
        }
        if (!Arrays.equals(userQtName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(6, userQtName);
        }
        if (dwAnchorUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, dwAnchorUin);
        }
        if (!Arrays.equals(anchorQtName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, anchorQtName);
        }
        if (playUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(9, playUid);
        }
        if (!Arrays.equals(playNickname, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(10, playNickname);
        }
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(11, roomId);
        }
        if (subRoomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(12, subRoomId);
        }
        if (giftNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(13, giftNum);
        }
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(14, giftId);
        }
        if (fromType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(15, fromType);
        }
        if (!Arrays.equals(userBusinessUid, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(16, userBusinessUid);
        }
        if (iLiveGiftSites != null && iLiveGiftSites.length > 0) {
            for (int i = 0; i < iLiveGiftSites.length; i++) {
                ILiveGiftSite element = iLiveGiftSites[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(17, element);
                }
            }
        }
        if (comboSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(18, comboSeq);
        }
        if (comboCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(19, comboCount);
        }
        if (msgComTrans != null && msgComTrans.length > 0) {
            for (int i = 0; i < msgComTrans.length; i++) {
                TransparentMsg element = msgComTrans[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(20, element);
                }
            }
        }
        return size;
    }

    @Override
    public BroadcastPersonGift mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    giftType = input.readUInt32();
                    break;
                }
                case 16: {
                    dwUserUin = input.readUInt64();
                    break;
                }
                case 24: {
                    headKey = input.readUInt32();
                    break;
                }
                case 34: {
                    logoFullUrl = input.readBytes();
                    break;
                }
                case 40: {
                    logoTimestamp = input.readUInt32();
                    break;
                }
                case 50: {
                    userQtName = input.readBytes();
                    break;
                }
                case 56: {
                    dwAnchorUin = input.readUInt64();
                    break;
                }
                case 66: {
                    anchorQtName = input.readBytes();
                    break;
                }
                case 72: {
                    playUid = input.readUInt64();
                    break;
                }
                case 82: {
                    playNickname = input.readBytes();
                    break;
                }
                case 88: {
                    roomId = input.readUInt64();
                    break;
                }
                case 96: {
                    subRoomId = input.readUInt64();
                    break;
                }
                case 104: {
                    giftNum = input.readUInt32();
                    break;
                }
                case 112: {
                    giftId = input.readUInt32();
                    break;
                }
                case 120: {
                    fromType = input.readUInt32();
                    break;
                }
                case 130: {
                    userBusinessUid = input.readBytes();
                    break;
                }
                case 138: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 138);
                    int i = iLiveGiftSites == null ? 0 : iLiveGiftSites.length;
                    ILiveGiftSite[] newArray = new ILiveGiftSite[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(iLiveGiftSites, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ILiveGiftSite();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new ILiveGiftSite();
                    input.readMessage(newArray[i]);
                    iLiveGiftSites = newArray;
                    break;
                }
                case 144: {
                    comboSeq = input.readUInt32();
                    break;
                }
                case 152: {
                    comboCount = input.readUInt32();
                    break;
                }
                case 162: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
                    int i = msgComTrans == null ? 0 : msgComTrans.length;
                    TransparentMsg[] newArray = new TransparentMsg[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(msgComTrans, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new TransparentMsg();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new TransparentMsg();
                    input.readMessage(newArray[i]);
                    msgComTrans = newArray;
                    break;
                }
            }
        }
    }

    public static BroadcastPersonGift parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BroadcastPersonGift(), data);
    }

    public static BroadcastPersonGift parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BroadcastPersonGift().mergeFrom(input);
    }
}
