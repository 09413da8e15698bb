/*
 * Defines a protobuf nano message of five fields: a 64-bit unsigned number (1), a 32-bit count
 * (2), a string (3), a 32-bit region value (4) and a second string (5). clear resets every field
 * to zero or empty. computeSerializedSize and writeTo visit the fields in number order and omit
 * defaults, keeping the computed size equal to the bytes written. mergeFrom decodes tags back into
 * the same fields until the input ends.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserVIPInfo extends MessageNano {
    /**
     * One shared zero-length array, created once by emptyArray under the library's lazy-init lock.
     */
    public static volatile UserVIPInfo[] _emptyArray;
    public int conNum;
    public String lolName;
    public int lolRegionId;
    public String qtName;
    public long userUin;

    public UserVIPInfo() {
        clear();
    }

    public static UserVIPInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserVIPInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserVIPInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserVIPInfo(), bytes);
    }

    public UserVIPInfo clear() {
        this.userUin = 0;
        this.conNum = 0;
        // Both strings default to empty rather than null because the size and write methods call
        // equals on them; empty means not sent.
        this.qtName = "";
        this.lolRegionId = 0;
        this.lolName = "";
        // -1 invalidates the cached size so it is recomputed on next use.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long userUin = this.userUin;
        // Zero is skipped. For example, a userUin of 1 costs 1 tag byte plus 1 varint byte, which
        // is 2 bytes.
        if (userUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, userUin);
        }
        int conNum = this.conNum;
        if (conNum != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, conNum);
        }
        if (!this.qtName.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.qtName);
        }
        int lolRegionId = this.lolRegionId;
        if (lolRegionId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, lolRegionId);
        }
        // Field 5 is counted last, the same position it takes in writeTo.
        return !this.lolName.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.lolName) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long userUin = this.userUin;
        // The write order and skip tests mirror computeSerializedSize exactly.
        if (userUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, userUin);
        }
        int conNum = this.conNum;
        if (conNum != 0) {
            codedOutputByteBufferNano.writeUInt32(2, conNum);
        }
        if (!this.qtName.equals("")) {
            codedOutputByteBufferNano.writeString(3, this.qtName);
        }
        int lolRegionId = this.lolRegionId;
        if (lolRegionId != 0) {
            codedOutputByteBufferNano.writeUInt32(4, lolRegionId);
        }
        if (!this.lolName.equals("")) {
            codedOutputByteBufferNano.writeString(5, this.lolName);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static UserVIPInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserVIPInfo().mergeFrom(codedInputByteBufferNano);
    }

    public UserVIPInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            // 8, 16 and 32 are varint fields 1, 2 and 4; 26 and 42 are length-delimited fields 3
            // and 5 (5*8+2 = 42). A repeated field keeps only its last value.
            if (readTag == 8) {
                this.userUin = codedInputByteBufferNano.readUInt64();
            } else if (readTag == 16) {
                this.conNum = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 26) {
                this.qtName = codedInputByteBufferNano.readString();
            } else if (readTag == 32) {
                this.lolRegionId = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 42) {
                this.lolName = codedInputByteBufferNano.readString();
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }
}
