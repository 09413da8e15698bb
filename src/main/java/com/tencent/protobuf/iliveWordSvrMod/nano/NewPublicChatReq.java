/*
 * Holds a request record with two unsigned ids, a nested message body and a string id, in protobuf
 * nano form. The two ids are varints at fields 1 and 2, the body is a length-prefixed record at
 * field 3, and the string is UTF-8 at field 4. clear resets them to zero, null and the empty
 * string. computeSerializedSize and writeTo skip fields at those values, so a request with every
 * field at its default encodes to zero bytes.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NewPublicChatReq extends MessageNano {
    public static volatile NewPublicChatReq[] _emptyArray;
    public int roomid;
    /**
     * Must not be null, because both writers call equals on it; the empty string means absent.
     */
    public String programId;
    public int rootid;
    public MsgContent msgContent;

    public NewPublicChatReq() {
        this.clear();
    }

    public static NewPublicChatReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new NewPublicChatReq[0];
                }
            }
        }

        return _emptyArray;
    }

    /**
     * Bytes that are not a valid message raise InvalidProtocolBufferNanoException.
     */
    public static NewPublicChatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NewPublicChatReq(), data);
    }

    public NewPublicChatReq clear() {
        this.rootid = 0;
        this.roomid = 0;
        this.msgContent = null;
        this.programId = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // rootid at field 1 and roomid at field 2 are unsigned; for example, roomid 1000 costs one
        // tag byte plus a two-byte varint.
        if (this.rootid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.rootid);
        }

        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomid);
        }

        if (this.msgContent != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.msgContent);
        }

        if (!this.programId.equals("")) {
            // Counts the UTF-8 byte length rather than the char count, plus a length prefix and
            // the tag.
            size += CodedOutputByteBufferNano.computeStringSize(4, this.programId);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.rootid != 0) {
            output.writeUInt32(1, this.rootid);
        }

        if (this.roomid != 0) {
            output.writeUInt32(2, this.roomid);
        }

        if (this.msgContent != null) {
            output.writeMessage(3, this.msgContent);
        }

        if (!this.programId.equals("")) {
            output.writeString(4, this.programId);
        }

        super.writeTo(output);
    }

    public static NewPublicChatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NewPublicChatReq().mergeFrom(input);
    }

    public NewPublicChatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            // Tags 8 and 16 are fields 1 and 2 as varints; 26 is field 3 and 34 is field 4, both
            // length-delimited.
            switch (KEY) {
                case 0:
                    return this;
                case 8:
                    this.rootid = input.readUInt32();
                    break;
                case 16:
                    this.roomid = input.readUInt32();
                    break;
                case 26:
                    // An existing body is reused, so a repeated field 3 merges into it.
                    if (this.msgContent == null) {
                        this.msgContent = new MsgContent();
                    }

                    input.readMessage(this.msgContent);
                    break;
                case 34:
                    this.programId = input.readString();
                    break;
                default:
                    // Parsing ends at a tag the skip helper refuses, and the fields read so far
                    // are kept.
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
