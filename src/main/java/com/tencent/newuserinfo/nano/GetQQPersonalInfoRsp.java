/*
 * Response message pairing an error code in field 1 with two optional sub-messages in fields 2 and
 * 3, serialized and parsed through the protobuf nano runtime. computeSerializedSize and writeTo
 * apply the same rules in the same field order: a zero errCode and null sub-messages are not
 * emitted. mergeFrom loops over tags until readTag returns 0 and merges into any sub-message that
 * already exists.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetQQPersonalInfoRsp extends MessageNano {
    public static volatile GetQQPersonalInfoRsp[] _emptyArray;
    /**
     * Unsigned 32-bit on the wire; a value of 0 and an absent field decode the same way, so a zero
     * code cannot be told apart from no code.
     */
    public int errCode;
    public UserBasicInfo userBasicInfo;
    public UserDetailInfo userDetailInfo;

    public static GetQQPersonalInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetQQPersonalInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetQQPersonalInfoRsp() {
        clear();
    }

    /**
     * Drops both sub-messages and invalidates the cached size, so the next serialization measures
     * from scratch.
     */
    public GetQQPersonalInfoRsp clear() {
        this.errCode = 0;
        this.userBasicInfo = null;
        this.userDetailInfo = null;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int errCode = this.errCode;
        if (errCode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, errCode);
        }
        UserBasicInfo userBasicInfo = this.userBasicInfo;
        if (userBasicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, userBasicInfo);
        }
        UserDetailInfo userDetailInfo = this.userDetailInfo;
        // Example: a userDetailInfo whose own size is 10 adds 12 bytes: one for tag 26, one for
        // the length prefix, then the 10-byte body.
        return userDetailInfo != null ? size + CodedOutputByteBufferNano.computeMessageSize(3, userDetailInfo) : size;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int errCode = this.errCode;
        if (errCode != 0) {
            codedOutputByteBufferNano.writeUInt32(1, errCode);
        }
        UserBasicInfo userBasicInfo = this.userBasicInfo;
        if (userBasicInfo != null) {
            codedOutputByteBufferNano.writeMessage(2, userBasicInfo);
        }
        UserDetailInfo userDetailInfo = this.userDetailInfo;
        if (userDetailInfo != null) {
            codedOutputByteBufferNano.writeMessage(3, userDetailInfo);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Tags 8, 18 and 26 are fields 1, 2 and 3 (field*8 plus wire type, 0 for varint and 2 for
     * length-delimited); any other tag is skipped, and a false result from parseUnknownField ends
     * parsing.
     */
    public GetQQPersonalInfoRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                if (readTag == 8) {
                    this.errCode = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 18) {
                    // Created only the first time tag 18 appears; a second occurrence merges into
                    // the existing object rather than replacing it.
                    if (this.userBasicInfo == null) {
                        this.userBasicInfo = new UserBasicInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.userBasicInfo);
                } else if (readTag != 26) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    if (this.userDetailInfo == null) {
                        this.userDetailInfo = new UserDetailInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.userDetailInfo);
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static GetQQPersonalInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetQQPersonalInfoRsp) MessageNano.mergeFrom(new GetQQPersonalInfoRsp(), data);
    }

    public static GetQQPersonalInfoRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetQQPersonalInfoRsp().mergeFrom(codedInputByteBufferNano);
    }
}
