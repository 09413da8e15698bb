/*
 * Holds one user record and converts it to and from the protobuf wire format through the nano
 * runtime. The record has two 64-bit values, three 32-bit values, two strings and two byte arrays.
 * The field numbers are 1 to 6, 9, 11 and 12; fields 7, 8 and 10 are not handled, so input that
 * carries them is skipped as unknown. computeSerializedSize and writeTo test each field the same
 * way and in the same ascending order. Every default value (0, empty string, empty bytes) is left
 * out.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class UserInfo extends MessageNano {
    public static volatile UserInfo[] _emptyArray;
    public String businessUid = "";
    public int clientType = 0;
    public String faceUrl = "";
    public int initialClientType = 0;
    /**
     * Kept as raw bytes, unlike faceUrl and businessUid, so this class does no character decoding
     * on it.
     */
    public byte[] logoFullUrl = WireFormatNano.EMPTY_BYTES;
    public byte[] nickName = WireFormatNano.EMPTY_BYTES;
    /**
     * A uint64 is held in a signed long, so values at or above 2^63 read back as negative but
     * round-trip unchanged.
     */
    public long tinyid = 0;
    public long uin = 0;
    public int version = 0;

    public UserInfo() {
        clear();
    }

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

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserInfo().mergeFrom(input);
    }

    public UserInfo clear() {
        this.uin = 0;
        this.faceUrl = "";
        this.version = 0;
        this.tinyid = 0;
        this.clientType = 0;
        // Both byte fields end up pointing at the same zero-length constant.
        byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
        this.logoFullUrl = emptyBytes;
        this.nickName = emptyBytes;
        this.initialClientType = 0;
        this.businessUid = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uin != 0) {
            // For example, a uin of 1000000 needs a 3-byte varint, so the field costs 1 tag byte +
            // 3 = 4 bytes.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (!this.faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.faceUrl);
        }
        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.version);
        }
        if (this.tinyid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.tinyid);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.clientType);
        }
        // This is a content comparison, so any zero-length nickName is left out, whichever array
        // instance holds it.
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(6, this.nickName);
        }
        if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            // Field 9 still takes a one-byte tag (9 << 3 | 2 = 74), because any tag under 128 fits
            // in one varint byte; the same holds for field 12's tag of 98.
            size += CodedOutputByteBufferNano.computeBytesSize(9, this.logoFullUrl);
        }
        if (this.initialClientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.initialClientType);
        }
        // businessUid and faceUrl must not be null, because calling equals on null throws a
        // NullPointerException here and in writeTo.
        return !this.businessUid.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(12, this.businessUid) : size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uin != 0) {
            output.writeUInt64(1, this.uin);
        }
        if (!this.faceUrl.equals("")) {
            output.writeString(2, this.faceUrl);
        }
        if (this.version != 0) {
            output.writeUInt32(3, this.version);
        }
        if (this.tinyid != 0) {
            output.writeUInt64(4, this.tinyid);
        }
        if (this.clientType != 0) {
            output.writeUInt32(5, this.clientType);
        }
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(6, this.nickName);
        }
        if (!Arrays.equals(this.logoFullUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.logoFullUrl);
        }
        if (this.initialClientType != 0) {
            output.writeUInt32(11, this.initialClientType);
        }
        if (!this.businessUid.equals("")) {
            output.writeString(12, this.businessUid);
        }
        super.writeTo(output);
    }

    public UserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags are built as field << 3 | wire type: 8, 24, 32, 40 and 88 are the varint fields
            // 1, 3, 4, 5 and 11, and 18, 50, 74 and 98 are the length-delimited fields 2, 6, 9 and
            // 12.
            if (tag == 8) {
                this.uin = input.readUInt64();
            } else if (tag == 18) {
                this.faceUrl = input.readString();
            } else if (tag == 24) {
                this.version = input.readUInt32();
            } else if (tag == 32) {
                this.tinyid = input.readUInt64();
            } else if (tag == 40) {
                this.clientType = input.readUInt32();
            } else if (tag == 50) {
                this.nickName = input.readBytes();
            } else if (tag == 74) {
                this.logoFullUrl = input.readBytes();
            } else if (tag == 88) {
                this.initialClientType = input.readUInt32();
            } else if (tag == 98) {
                this.businessUid = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
