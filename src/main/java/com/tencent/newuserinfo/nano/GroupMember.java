/*
 * Message describing one entry with a 64-bit number in field 1 and two strings in fields 2 and 3,
 * encoded through the protobuf nano runtime. clear sets the strings to empty rather than null, and
 * computeSerializedSize and writeTo rely on that by calling equals on them. An empty string and a
 * zero number are left off the wire. mergeFrom replaces each field with the last value read for
 * its tag.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GroupMember extends MessageNano {
    public static volatile GroupMember[] _emptyArray;
    /**
     * Must not be null before sizing or writing, since equals is called on it; readString decodes
     * it as UTF-8.
     */
    public String avatar;
    public String name;
    public long uin;

    public static GroupMember[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GroupMember[0];
                }
            }
        }
        return _emptyArray;
    }

    public GroupMember() {
        clear();
    }

    public GroupMember clear() {
        this.uin = 0;
        this.name = "";
        this.avatar = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long uin = this.uin;
        if (uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uin);
        }
        // Example: a name of 3 ASCII characters costs 5 bytes: tag 18, a length byte of 3, then
        // the 3 bytes.
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        return !this.avatar.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(3, this.avatar) : size;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long uin = this.uin;
        if (uin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, uin);
        }
        if (!this.name.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.name);
        }
        if (!this.avatar.equals("")) {
            codedOutputByteBufferNano.writeString(3, this.avatar);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public GroupMember mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 as a varint, and 18 and 26 are fields 2 and 3,
                // length-delimited; unknown tags are skipped, and a false result from
                // parseUnknownField stops parsing.
                if (readTag == 8) {
                    this.uin = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 18) {
                    this.name = codedInputByteBufferNano.readString();
                } else if (readTag != 26) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    this.avatar = codedInputByteBufferNano.readString();
                }
            } else {
                return this;
            }
        }
    }

    public static GroupMember parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GroupMember) MessageNano.mergeFrom(new GroupMember(), data);
    }

    public static GroupMember parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GroupMember().mergeFrom(codedInputByteBufferNano);
    }
}
