/*
 * Holds a user record as a protobuf nano message: a numeric uin (field 1) plus two nested
 * messages, basicInfo (field 2) and extraInfo (field 3). clear() sets the defaults.
 * computeSerializedSize and writeTo must visit the same fields under the same non-default tests,
 * so that the computed size matches the bytes written. mergeFrom reads fields back by tag until
 * the input ends. Fields holding their default, zero or null, are left off the wire and come back
 * as defaults when parsed.
 */
package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    /**
     * Shared zero-length array, built once under the library lock with a double null check;
     * volatile makes the published array visible to other threads.
     */
    public static volatile UserInfo[] _emptyArray;
    public UserBasicInfo basicInfo;
    public UserExtraInfo extraInfo;
    public long uin;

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
        this.uin = 0;
        this.basicInfo = null;
        this.extraInfo = null;
        // -1 marks the cached size as stale, so the next size query recomputes it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.uin != 0) {
            // Example: uin 300 costs one tag byte plus a two-byte varint, 3 bytes in all; a
            // negative long costs a ten-byte varint.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (this.basicInfo != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.basicInfo);
        }
        return this.extraInfo != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, this.extraInfo) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.uin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.uin);
        }
        if (this.basicInfo != null) {
            codedOutputByteBufferNano.writeMessage(2, this.basicInfo);
        }
        if (this.extraInfo != null) {
            codedOutputByteBufferNano.writeMessage(3, this.extraInfo);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public UserInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // A tag is the field number shifted left by three plus the wire type: 8 is field 1
                // as a varint, and 18 and 26 are fields 2 and 3 as length-delimited data.
                if (readTag == 8) {
                    this.uin = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 18) {
                    // An existing basicInfo is merged into rather than replaced, so repeated
                    // occurrences of field 2 combine into one instance.
                    if (this.basicInfo == null) {
                        this.basicInfo = new UserBasicInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.basicInfo);
                } else if (readTag == 26) {
                    if (this.extraInfo == null) {
                        this.extraInfo = new UserExtraInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.extraInfo);
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserInfo().mergeFrom(codedInputByteBufferNano);
    }
}
