/*
 * Protobuf-nano message with three fields: an unsigned int on field 1, an unsigned 64-bit value on
 * field 2 and a string on field 3. computeSerializedSize and writeTo skip each field at its
 * default (0, 0L, empty string) in the same way. mergeFrom fills fields by tag until end of input.
 */
package com.qt.qq.anchorfollow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AnchorFollowReq extends MessageNano {
    public static volatile AnchorFollowReq[] _emptyArray;
    public int uint32Type;
    /**
     * Held in a signed long; values above Long.MAX_VALUE read back negative, and a negative value
     * is written as a ten-byte varint.
     */
    public long anchorUin;
    /**
     * Set to empty by clear; an empty value is not written.
     */
    public String fromId;

    public AnchorFollowReq() {
        clear();
    }

    public static AnchorFollowReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorFollowReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AnchorFollowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorFollowReq(), data);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uint32Type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.uint32Type);
        }

        if (this.anchorUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUin);
        }

        // Compares by content, so any empty string is omitted; this check must match the one in
        // writeTo.
        if (!this.fromId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.fromId);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uint32Type != 0) {
            output.writeUInt32(1, this.uint32Type);
        }

        if (this.anchorUin != 0L) {
            output.writeUInt64(2, this.anchorUin);
        }

        if (!this.fromId.equals("")) {
            output.writeString(3, this.fromId);
        }

        super.writeTo(output);
    }

    public static AnchorFollowReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AnchorFollowReq()).mergeFrom(input);
    }

    @Override
    public AnchorFollowReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags 8, 16 and 26 are fields 1, 2 and 3 with wire types varint, varint and
            // length-delimited (3*8 + 2 = 26).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uint32Type = input.readUInt32();
                    break;
                case 16:
                    this.anchorUin = input.readUInt64();
                    break;
                case 26:
                    this.fromId = input.readString();
                    break;
                default:
                    // Skips fields this class does not know; false means an end-group tag was
                    // read, which ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * cachedSize -1 marks the serialized size as not yet computed.
     */
    public AnchorFollowReq clear() {
        this.uint32Type = 0;
        this.anchorUin = 0L;
        this.fromId = "";
        this.cachedSize = -1;
        return this;
    }
}
