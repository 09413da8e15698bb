/*
 * Serializes and parses a protobuf nano request with four fields: UserBasicInfo as field 1,
 * UserDetailInfo as field 2, an int32 isSyncQqPic as field 3 and an A2Key as field 4. Null message
 * fields and a zero int are treated as absent and omitted. writeTo and computeSerializedSize
 * follow the same rules. mergeFrom creates each nested message lazily and merges repeated
 * occurrences into the same instance.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangePersonalInfoReq extends MessageNano {
    public static volatile ChangePersonalInfoReq[] _emptyArray;
    /**
     * A null value means the field is absent; clear leaves all three message fields null.
     */
    public UserBasicInfo userBasicInfo;
    public UserDetailInfo userDetailInfo;
    public int isSyncQqPic;
    public A2Key a2;

    public static ChangePersonalInfoReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangePersonalInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangePersonalInfoReq() {
        clear();
    }

    public ChangePersonalInfoReq clear() {
        userBasicInfo = null;
        userDetailInfo = null;
        isSyncQqPic = 0;
        a2 = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each nested message is written length-delimited. Its size comes from that message's own
        // computeSerializedSize.
        if (userBasicInfo != null) {
            output.writeMessage(1, userBasicInfo);
        }
        if (userDetailInfo != null) {
            output.writeMessage(2, userDetailInfo);
        }
        // This is a signed int32, so a negative value is encoded as a 10-byte varint;
        // computeInt32Size below accounts for that.
        if (isSyncQqPic != 0) {
            output.writeInt32(3, isSyncQqPic);
        }
        if (a2 != null) {
            output.writeMessage(4, a2);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each condition mirrors writeTo. Skipping one here but not there would break length
        // prefixes in an enclosing message.
        if (userBasicInfo != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(1, userBasicInfo);
        }
        if (userDetailInfo != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, userDetailInfo);
        }
        if (isSyncQqPic != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(3, isSyncQqPic);
        }
        if (a2 != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(4, a2);
        }
        return size;
    }

    @Override
    public ChangePersonalInfoReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1 length-delimited. Tag 18 is field 2, tag 24 is field 3 varint
                // and tag 34 is field 4 length-delimited.
                case 10: {
                    // The instance is created only on first sight. If field 1 appears twice, the
                    // second payload merges into the same object: fields it sets overwrite earlier
                    // values, and the others are kept.
                    if (userBasicInfo == null) {
                        userBasicInfo = new UserBasicInfo();
                    }
                    input.readMessage(userBasicInfo);
                    break;
                }
                case 18: {
                    if (userDetailInfo == null) {
                        userDetailInfo = new UserDetailInfo();
                    }
                    input.readMessage(userDetailInfo);
                    break;
                }
                case 24: {
                    isSyncQqPic = input.readInt32();
                    break;
                }
                case 34: {
                    // A2Key fields decode into this instance. Its bytes fields are replaced by a
                    // later occurrence and not concatenated.
                    if (a2 == null) {
                        a2 = new A2Key();
                    }
                    input.readMessage(a2);
                    break;
                }
            }
        }
    }

    public static ChangePersonalInfoReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Starts from a cleared request, so any nested message absent from data stays null.
        return MessageNano.mergeFrom(new ChangePersonalInfoReq(), data);
    }

    public static ChangePersonalInfoReq parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ChangePersonalInfoReq().mergeFrom(input);
    }
}
