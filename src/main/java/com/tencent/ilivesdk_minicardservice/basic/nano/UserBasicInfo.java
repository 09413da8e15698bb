package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Profile message with 19 fields. Every String and byte[] field must be non-null, because sizing
 * and writing call equals or Arrays.equals on it. A null byte[] passes the emptiness check and
 * reaches the writer.
 */
public final class UserBasicInfo extends MessageNano {
    public static volatile UserBasicInfo[] _emptyArray;
    public int authentication;
    public long cancelAccountTs;
    public byte[] decorateUrl;
    public long explicitUid;
    public long fanQun;
    public int hasDynamics;
    public long nearbyTinyid;
    public int parentalMode;
    public byte[] residentCity;
    public byte[] signature;
    public int userGender;
    public long userId;
    public byte[] userLogoUrl;
    public byte[] userLogoUrlHd;
    public String userNick;
    public byte[] vVerifyInfo;
    public long vipExplicitId;
    public int vipUser;
    public String wechatPub;

    public static UserBasicInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserBasicInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserBasicInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserBasicInfo(), data);
    }

    public static UserBasicInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserBasicInfo().mergeFrom(input);
    }

    public UserBasicInfo() {
        clear();
    }

    /**
     * Resets each field to its default, which is never written. Byte fields share the single
     * EMPTY_BYTES instance instead of each getting a new array.
     */
    public UserBasicInfo clear() {
        this.userId = 0;
        this.userNick = "";
        this.userGender = 0;
        this.userLogoUrl = WireFormatNano.EMPTY_BYTES;
        this.userLogoUrlHd = WireFormatNano.EMPTY_BYTES;
        this.explicitUid = 0;
        this.signature = WireFormatNano.EMPTY_BYTES;
        this.fanQun = 0;
        this.authentication = 0;
        this.residentCity = WireFormatNano.EMPTY_BYTES;
        this.hasDynamics = 0;
        this.decorateUrl = WireFormatNano.EMPTY_BYTES;
        this.vipUser = 0;
        this.vVerifyInfo = WireFormatNano.EMPTY_BYTES;
        this.nearbyTinyid = 0;
        this.vipExplicitId = 0;
        this.wechatPub = "";
        this.parentalMode = 0;
        this.cancelAccountTs = 0;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Each check must match writeTo. Otherwise the cached size disagrees with the bytes written,
     * and any length prefix written by an enclosing message is wrong.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.userId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userId);
        }
        if (!this.userNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.userNick);
        }
        if (this.userGender != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.userGender);
        }
        // Arrays.equals compares contents, so any zero-length array is skipped, not just
        // EMPTY_BYTES itself.
        if (!Arrays.equals(this.userLogoUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.userLogoUrl);
        }
        if (!Arrays.equals(this.userLogoUrlHd, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.userLogoUrlHd);
        }
        if (this.explicitUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, this.explicitUid);
        }
        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(7, this.signature);
        }
        if (this.fanQun != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(8, this.fanQun);
        }
        if (this.authentication != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.authentication);
        }
        if (!Arrays.equals(this.residentCity, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(10, this.residentCity);
        }
        if (this.hasDynamics != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.hasDynamics);
        }
        if (!Arrays.equals(this.decorateUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(12, this.decorateUrl);
        }
        if (this.vipUser != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(13, this.vipUser);
        }
        if (!Arrays.equals(this.vVerifyInfo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(14, this.vVerifyInfo);
        }
        if (this.nearbyTinyid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(15, this.nearbyTinyid);
        }
        // Field 16's tag is 128 (16<<3). That is the first tag needing two varint bytes, and
        // computeUInt64Size counts both. Field 15's tag, 120, still fits in one byte.
        if (this.vipExplicitId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(16, this.vipExplicitId);
        }
        if (!this.wechatPub.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, this.wechatPub);
        }
        if (this.parentalMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(18, this.parentalMode);
        }
        if (this.cancelAccountTs != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(19, this.cancelAccountTs);
        }
        return size;
    }

    /**
     * Fields are written in field-number order, 1 to 19, then any unknown fields kept by the base
     * class.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userId != 0) {
            output.writeUInt64(1, this.userId);
        }
        if (!this.userNick.equals("")) {
            output.writeString(2, this.userNick);
        }
        if (this.userGender != 0) {
            output.writeUInt32(3, this.userGender);
        }
        if (!Arrays.equals(this.userLogoUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.userLogoUrl);
        }
        if (!Arrays.equals(this.userLogoUrlHd, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.userLogoUrlHd);
        }
        if (this.explicitUid != 0) {
            output.writeUInt64(6, this.explicitUid);
        }
        if (!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, this.signature);
        }
        if (this.fanQun != 0) {
            output.writeUInt64(8, this.fanQun);
        }
        if (this.authentication != 0) {
            output.writeUInt32(9, this.authentication);
        }
        if (!Arrays.equals(this.residentCity, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(10, this.residentCity);
        }
        if (this.hasDynamics != 0) {
            output.writeUInt32(11, this.hasDynamics);
        }
        if (!Arrays.equals(this.decorateUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.decorateUrl);
        }
        if (this.vipUser != 0) {
            output.writeUInt32(13, this.vipUser);
        }
        if (!Arrays.equals(this.vVerifyInfo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(14, this.vVerifyInfo);
        }
        if (this.nearbyTinyid != 0) {
            output.writeUInt64(15, this.nearbyTinyid);
        }
        if (this.vipExplicitId != 0) {
            output.writeUInt64(16, this.vipExplicitId);
        }
        if (!this.wechatPub.equals("")) {
            output.writeString(17, this.wechatPub);
        }
        if (this.parentalMode != 0) {
            output.writeUInt32(18, this.parentalMode);
        }
        if (this.cancelAccountTs != 0) {
            output.writeUInt64(19, this.cancelAccountTs);
        }
        super.writeTo(output);
    }

    public UserBasicInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // The case values are field<<3|wire type. 8 is field 1 as a varint, 18 is field 2
            // length-delimited (2<<3|2), and 138 is field 17 (17<<3|2).
            switch (tag) {
                // A tag of 0 means the input is used up, so the message is complete.
                case 0:
                    return this;
                case 8:
                    // If a field appears more than once, the last value read replaces earlier
                    // ones. This holds for scalar, string and bytes fields alike.
                    this.userId = input.readUInt64();
                    break;
                case 18:
                    this.userNick = input.readString();
                    break;
                case 24:
                    this.userGender = input.readUInt32();
                    break;
                case 34:
                    this.userLogoUrl = input.readBytes();
                    break;
                case 42:
                    this.userLogoUrlHd = input.readBytes();
                    break;
                case 48:
                    this.explicitUid = input.readUInt64();
                    break;
                case 58:
                    this.signature = input.readBytes();
                    break;
                case 64:
                    this.fanQun = input.readUInt64();
                    break;
                case 72:
                    this.authentication = input.readUInt32();
                    break;
                case 82:
                    this.residentCity = input.readBytes();
                    break;
                case 88:
                    this.hasDynamics = input.readUInt32();
                    break;
                case 98:
                    this.decorateUrl = input.readBytes();
                    break;
                case 104:
                    this.vipUser = input.readUInt32();
                    break;
                case 114:
                    this.vVerifyInfo = input.readBytes();
                    break;
                case 120:
                    this.nearbyTinyid = input.readUInt64();
                    break;
                case 128:
                    this.vipExplicitId = input.readUInt64();
                    break;
                case 138:
                    this.wechatPub = input.readString();
                    break;
                case 144:
                    this.parentalMode = input.readUInt32();
                    break;
                case 152:
                    this.cancelAccountTs = input.readUInt64();
                    break;
                // Unknown field numbers are skipped so extra fields from the sender do not break
                // parsing. A false result means an end-group tag, which stops this message.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
