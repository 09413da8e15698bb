/*
 * Holds one user's profile as a protobuf-nano message: a numeric id, byte-string name, signature
 * and image URL fields, several int flags, a timestamp and an optional nested UserExtraInfo.
 * computeSerializedSize and writeTo visit the same eleven fields in the same order under the same
 * guards, so the computed size matches the bytes written. Both skip any field left at its default
 * (zero, empty bytes or null). mergeFrom reads tags until end of input, overwriting scalar fields
 * and merging into the nested message. clear restores every default and marks the cached size as
 * stale.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.ilivesdk_minicardservice.basic.nano.UserExtraInfo;

import java.io.IOException;
import java.util.Arrays;

public final class UserInfo extends MessageNano {
    /**
     * Shared zero-length array, built once on first use; the volatile field plus the second null
     * check inside the lock stop two threads from each creating one.
     */
    public static volatile UserInfo[] _emptyArray;
    public byte[] fullHeadUrl;
    public byte[] headUrl;
    public int isFan;
    public int isListened;
    public int isSubscribe;
    public long logoTimestamp;
    public byte[] nickName;
    public int sex;
    public byte[] signName;
    public long uin;
    public UserExtraInfo userExtraInfo;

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

    /**
     * Calling clear here means the byte fields start as the shared empty array rather than null,
     * which the Arrays.equals checks below rely on.
     */
    public UserInfo() {
        clear();
    }

    public UserInfo clear() {
        this.uin = 0;
        // The byte fields all point at one empty instance, but the encoders compare by content, so
        // any other zero-length array also counts as unset.
        byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
        this.nickName = emptyBytes;
        this.headUrl = emptyBytes;
        this.sex = 0;
        this.signName = emptyBytes;
        this.logoTimestamp = 0;
        this.isListened = 0;
        this.isFan = 0;
        this.isSubscribe = 0;
        // Null means the nested message is absent; mergeFrom creates it when tag 82 first appears.
        this.userExtraInfo = null;
        this.fullHeadUrl = emptyBytes;
        // -1 marks the serialized size as not yet computed, so a size cached before the reset is
        // not reused.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long uin = this.uin;
        // A zero id is left out entirely; otherwise it costs one tag byte plus its varint, e.g.
        // uin 300 gives 1 + 2 = 3 bytes.
        if (uin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        }
        // A byte field costs tag, length varint and payload, e.g. a 5-byte nickname gives 1 + 1 +
        // 5 = 7 bytes.
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(2, this.nickName);
        }
        if (!Arrays.equals(this.headUrl, WireFormatNano.EMPTY_BYTES)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(3, this.headUrl);
        }
        int sex = this.sex;
        if (sex != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, sex);
        }
        if (!Arrays.equals(this.signName, WireFormatNano.EMPTY_BYTES)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(5, this.signName);
        }
        long logoTimestamp = this.logoTimestamp;
        if (logoTimestamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(6, logoTimestamp);
        }
        int isListened = this.isListened;
        if (isListened != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(7, isListened);
        }
        int isFan = this.isFan;
        if (isFan != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(8, isFan);
        }
        int isSubscribe = this.isSubscribe;
        if (isSubscribe != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(9, isSubscribe);
        }
        UserExtraInfo userExtraInfo = this.userExtraInfo;
        if (userExtraInfo != null) {
            // The nested size includes the nested message's own computed size plus its length
            // prefix.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(10, userExtraInfo);
        }
        return !Arrays.equals(this.fullHeadUrl, WireFormatNano.EMPTY_BYTES) ? computeSerializedSize + CodedOutputByteBufferNano.computeBytesSize(11, this.fullHeadUrl) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // These guards and this field order must stay in step with computeSerializedSize, or the
        // output would not match the size reported for it.
        long uin = this.uin;
        if (uin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, uin);
        }
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            codedOutputByteBufferNano.writeBytes(2, this.nickName);
        }
        if (!Arrays.equals(this.headUrl, WireFormatNano.EMPTY_BYTES)) {
            codedOutputByteBufferNano.writeBytes(3, this.headUrl);
        }
        int sex = this.sex;
        if (sex != 0) {
            codedOutputByteBufferNano.writeUInt32(4, sex);
        }
        if (!Arrays.equals(this.signName, WireFormatNano.EMPTY_BYTES)) {
            codedOutputByteBufferNano.writeBytes(5, this.signName);
        }
        long logoTimestamp = this.logoTimestamp;
        if (logoTimestamp != 0) {
            codedOutputByteBufferNano.writeUInt64(6, logoTimestamp);
        }
        int isListened = this.isListened;
        if (isListened != 0) {
            codedOutputByteBufferNano.writeUInt32(7, isListened);
        }
        int isFan = this.isFan;
        if (isFan != 0) {
            codedOutputByteBufferNano.writeUInt32(8, isFan);
        }
        int isSubscribe = this.isSubscribe;
        if (isSubscribe != 0) {
            codedOutputByteBufferNano.writeUInt32(9, isSubscribe);
        }
        UserExtraInfo userExtraInfo = this.userExtraInfo;
        if (userExtraInfo != null) {
            codedOutputByteBufferNano.writeMessage(10, userExtraInfo);
        }
        if (!Arrays.equals(this.fullHeadUrl, WireFormatNano.EMPTY_BYTES)) {
            codedOutputByteBufferNano.writeBytes(11, this.fullHeadUrl);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public UserInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // readTag returns 0 at end of input, which ends the loop at the else branch.
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Each tag is (field number << 3) | wire type: 8 is field 1 as a varint, 18 is
                // field 2 length-delimited (2 << 3 | 2), 82 is field 10. If a scalar field occurs
                // twice, the later value overwrites the earlier one.
                if (readTag == 8) {
                    this.uin = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 18) {
                    this.nickName = codedInputByteBufferNano.readBytes();
                } else if (readTag == 26) {
                    this.headUrl = codedInputByteBufferNano.readBytes();
                } else if (readTag == 32) {
                    this.sex = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 42) {
                    this.signName = codedInputByteBufferNano.readBytes();
                } else if (readTag == 48) {
                    this.logoTimestamp = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 56) {
                    this.isListened = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 64) {
                    this.isFan = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 72) {
                    this.isSubscribe = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 82) {
                    // The existing nested instance is reused, so a repeated field 10 merges into
                    // it instead of replacing it.
                    if (this.userExtraInfo == null) {
                        this.userExtraInfo = new UserExtraInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.userExtraInfo);
                } else if (readTag == 90) {
                    this.fullHeadUrl = codedInputByteBufferNano.readBytes();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Parses the whole array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    /**
     * Reads from the stream's current position until end of input or an end-group tag.
     */
    public static UserInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserInfo().mergeFrom(codedInputByteBufferNano);
    }
}
