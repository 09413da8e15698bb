package com.tencent.ilive_room_pushmsg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The user who entered or left.
 */
public final class UserInfo extends MessageNano {

    public static volatile UserInfo[] _emptyArray;

    public long uin;

    public String faceUrl;

    public int version;

    public long tinyid;

    public int clientType;

    public String nickName;

    public int enterTime;

    public String businessData;

    public byte[] logoFullUrl;

    public int initialClientType;

    public String businessUid;

    public static UserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserInfo() {
        clear();
    }

    public UserInfo clear() {
        uin = 0L;
        faceUrl = "";
        version = 0;
        tinyid = 0L;
        clientType = 0;
        nickName = "";
        enterTime = 0;
        businessData = "";
        logoFullUrl = WireFormatNano.EMPTY_BYTES;
        initialClientType = 0;
        businessUid = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uin != 0L) {
            output.writeUInt64(1, uin);
        }
        if (!faceUrl.equals("")) {
            output.writeString(2, faceUrl);
        }
        if (version != 0) {
            output.writeUInt32(3, version);
        }
        if (tinyid != 0L) {
            output.writeUInt64(4, tinyid);
        }
        if (clientType != 0) {
            output.writeUInt32(5, clientType);
        }
        if (!nickName.equals("")) {
            output.writeString(6, nickName);
        }
        if (enterTime != 0) {
            output.writeUInt32(7, enterTime);
        }
        if (!businessData.equals("")) {
            output.writeString(8, businessData);
        }
        if (!Arrays.equals(logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, logoFullUrl);
        }
        if (initialClientType != 0) {
            output.writeUInt32(11, initialClientType);
        }
        if (!businessUid.equals("")) {
            output.writeString(12, businessUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        }
        if (!faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, faceUrl);
        }
        if (version != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, version);
        }
        if (tinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, tinyid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, clientType);
        }
        if (!nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, nickName);
        }
        if (enterTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, enterTime);
        }
        if (!businessData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, businessData);
        }
        if (!Arrays.equals(logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(9, logoFullUrl);
        }
        if (initialClientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, initialClientType);
        }
        if (!businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, businessUid);
        }
        return size;
    }

    @Override
    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    uin = input.readUInt64();
                    break;
                }
                case 18: {
                    faceUrl = input.readString();
                    break;
                }
                case 24: {
                    version = input.readUInt32();
                    break;
                }
                case 32: {
                    tinyid = input.readUInt64();
                    break;
                }
                case 40: {
                    clientType = input.readUInt32();
                    break;
                }
                case 50: {
                    nickName = input.readString();
                    break;
                }
                case 56: {
                    enterTime = input.readUInt32();
                    break;
                }
                case 66: {
                    businessData = input.readString();
                    break;
                }
                case 74: {
                    logoFullUrl = input.readBytes();
                    break;
                }
                case 88: {
                    initialClientType = input.readUInt32();
                    break;
                }
                case 98: {
                    businessUid = input.readString();
                    break;
                }
            }
        }
    }

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserInfo().mergeFrom(input);
    }
}
