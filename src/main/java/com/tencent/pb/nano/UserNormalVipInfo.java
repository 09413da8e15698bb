/*
 * Defines a protobuf nano message of five fields: a 64-bit unsigned number (1), a 32-bit count
 * (2), a string (3), a nested Privilege_Time_Data message (4) and a 32-bit value (5). clear resets
 * them. computeSerializedSize and writeTo emit only non-default fields in number order, and
 * mergeFrom reads them back tag by tag. For the nested field, null means absent.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserNormalVipInfo extends MessageNano {
    /**
     * One shared zero-length array, created on the first call to emptyArray under the library's
     * lazy-init lock.
     */
    public static volatile UserNormalVipInfo[] _emptyArray;
    public int clientType;
    public int conNum;
    public String qtName;
    public Privilege_Time_Data userPrivileges;
    public long userUin;

    public UserNormalVipInfo() {
        clear();
    }

    public static UserNormalVipInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserNormalVipInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserNormalVipInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserNormalVipInfo(), bytes);
    }

    public UserNormalVipInfo clear() {
        this.userUin = 0;
        this.conNum = 0;
        this.qtName = "";
        // Null means field 4 is not sent; mergeFrom creates the object when the field arrives.
        this.userPrivileges = null;
        this.clientType = 0;
        // -1 makes the next size request recompute instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long userUin = this.userUin;
        // A uint64 held in a Java long. For example, 300 needs a 2-byte varint plus 1 tag byte,
        // which is 3 bytes.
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
        Privilege_Time_Data userPrivileges = this.userPrivileges;
        if (userPrivileges != null) {
            // Counts the tag, a length varint and the nested message's own computed size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, userPrivileges);
        }
        int clientType = this.clientType;
        return clientType != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(5, clientType) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long userUin = this.userUin;
        if (userUin != 0) {
            // Fields are written in the same order, and under the same skip tests, as the size
            // pass.
            codedOutputByteBufferNano.writeUInt64(1, userUin);
        }
        int conNum = this.conNum;
        if (conNum != 0) {
            codedOutputByteBufferNano.writeUInt32(2, conNum);
        }
        if (!this.qtName.equals("")) {
            codedOutputByteBufferNano.writeString(3, this.qtName);
        }
        Privilege_Time_Data userPrivileges = this.userPrivileges;
        if (userPrivileges != null) {
            // writeMessage writes the child's length before its bytes, so the child's size and
            // write methods must agree as well.
            codedOutputByteBufferNano.writeMessage(4, userPrivileges);
        }
        int clientType = this.clientType;
        if (clientType != 0) {
            codedOutputByteBufferNano.writeUInt32(5, clientType);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static UserNormalVipInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserNormalVipInfo().mergeFrom(codedInputByteBufferNano);
    }

    public UserNormalVipInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                // 8 is field 1 as a varint. Tags 16, 26, 34 and 40 are fields 2 to 5, and 26 and
                // 34 carry wire type 2 for length-delimited data.
                this.userUin = codedInputByteBufferNano.readUInt64();
            } else if (readTag == 16) {
                this.conNum = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 26) {
                this.qtName = codedInputByteBufferNano.readString();
            } else if (readTag == 34) {
                // A repeated field 4 merges into the existing nested object instead of replacing
                // it, unlike the scalar fields, which are overwritten.
                if (this.userPrivileges == null) {
                    this.userPrivileges = new Privilege_Time_Data();
                }
                codedInputByteBufferNano.readMessage(this.userPrivileges);
            } else if (readTag == 40) {
                this.clientType = codedInputByteBufferNano.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }
}
