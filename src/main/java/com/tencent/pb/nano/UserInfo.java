/*
 * Defines a protobuf nano message of nine user fields, numbered 1 to 9: seven 32-bit unsigned
 * varints and two strings. clear puts every field back to its default. computeSerializedSize and
 * writeTo walk the fields in number order and skip any field still at its default. mergeFrom reads
 * tag by tag into the same fields. The size pass and the write pass must skip exactly the same
 * fields, because an enclosing message writes this one's length prefix from the computed size
 * before writing its bytes.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    /**
     * One shared zero-length array handed out by emptyArray; it is volatile so a thread that sees
     * it non-null also sees the finished array.
     */
    public static volatile UserInfo[] _emptyArray;
    public int logoTimeStamp;
    public int showQq;
    public int userDcodeStamp;
    public int userGender;
    public int userId;
    public int userLogTimeStamp;
    public String userLogoUrl;
    public String userNick;
    public int userType;

    public UserInfo() {
        clear();
    }

    public static UserInfo[] emptyArray() {
        // Double-checked lazy creation: the unlocked test avoids the lock once the array exists,
        // and the second test under the library-wide lock stops two racing threads from each
        // making one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        // Hands a fresh instance and the whole array to the library, which fills it and throws on
        // malformed input.
        return MessageNano.mergeFrom(new UserInfo(), bytes);
    }

    public UserInfo clear() {
        this.userId = 0;
        // Strings start empty rather than null because the size and write methods call equals on
        // them, and an empty string means the field is not sent.
        this.userNick = "";
        this.userGender = 0;
        this.userType = 0;
        this.showQq = 0;
        this.logoTimeStamp = 0;
        this.userLogTimeStamp = 0;
        this.userDcodeStamp = 0;
        this.userLogoUrl = "";
        // -1 marks the cached size as stale, so the next size request recomputes it after the
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int userId = this.userId;
        // Zero is the default and is left off the wire. For example, userId 150 costs 1 tag byte
        // plus a 2-byte varint, which is 3 bytes.
        if (userId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, userId);
        }
        if (!this.userNick.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.userNick);
        }
        int userGender = this.userGender;
        if (userGender != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, userGender);
        }
        int userType = this.userType;
        if (userType != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, userType);
        }
        int showQq = this.showQq;
        if (showQq != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(5, showQq);
        }
        int logoTimeStamp = this.logoTimeStamp;
        if (logoTimeStamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(6, logoTimeStamp);
        }
        int userLogTimeStamp = this.userLogTimeStamp;
        if (userLogTimeStamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(7, userLogTimeStamp);
        }
        int userDcodeStamp = this.userDcodeStamp;
        if (userDcodeStamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(8, userDcodeStamp);
        }
        // Field 9 is counted last, matching its place at the end of writeTo.
        return !this.userLogoUrl.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(9, this.userLogoUrl) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int userId = this.userId;
        // Fields go out in ascending number order, each skipped under the same test as in
        // computeSerializedSize, so the bytes written match the size reported.
        if (userId != 0) {
            codedOutputByteBufferNano.writeUInt32(1, userId);
        }
        if (!this.userNick.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.userNick);
        }
        int userGender = this.userGender;
        if (userGender != 0) {
            codedOutputByteBufferNano.writeUInt32(3, userGender);
        }
        int userType = this.userType;
        if (userType != 0) {
            codedOutputByteBufferNano.writeUInt32(4, userType);
        }
        int showQq = this.showQq;
        if (showQq != 0) {
            codedOutputByteBufferNano.writeUInt32(5, showQq);
        }
        int logoTimeStamp = this.logoTimeStamp;
        if (logoTimeStamp != 0) {
            codedOutputByteBufferNano.writeUInt32(6, logoTimeStamp);
        }
        int userLogTimeStamp = this.userLogTimeStamp;
        if (userLogTimeStamp != 0) {
            codedOutputByteBufferNano.writeUInt32(7, userLogTimeStamp);
        }
        int userDcodeStamp = this.userDcodeStamp;
        if (userDcodeStamp != 0) {
            codedOutputByteBufferNano.writeUInt32(8, userDcodeStamp);
        }
        if (!this.userLogoUrl.equals("")) {
            codedOutputByteBufferNano.writeString(9, this.userLogoUrl);
        }
        // Lets the base class append its part after the declared fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    public static UserInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new UserInfo().mergeFrom(codedInputByteBufferNano);
    }

    public UserInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // A tag packs the field number and wire type as number*8+type; readTag yields 0 at the
            // end of input, which ends the loop.
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            // 8 is field 1 as a varint (1*8+0), 18 is field 2 length-delimited (2*8+2), and 74 is
            // field 9 as 9*8+2. If a field number appears twice, the later value overwrites the
            // earlier one.
            if (readTag == 8) {
                this.userId = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 18) {
                this.userNick = codedInputByteBufferNano.readString();
            } else if (readTag == 24) {
                this.userGender = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 32) {
                this.userType = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 40) {
                this.showQq = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 48) {
                this.logoTimeStamp = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 56) {
                this.userLogTimeStamp = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 64) {
                this.userDcodeStamp = codedInputByteBufferNano.readUInt32();
            } else if (readTag == 74) {
                this.userLogoUrl = codedInputByteBufferNano.readString();
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }
}
