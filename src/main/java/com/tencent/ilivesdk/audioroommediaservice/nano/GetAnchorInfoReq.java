/*
 * Protocol buffer nano request message with two unsigned 64-bit identifiers and three unsigned
 * 32-bit fields, numbered 1 to 5. Every field defaults to zero and a zero field is left off the
 * wire, so an all-zero instance serializes to no bytes. computeSerializedSize predicts writeTo's
 * output using the same checks. mergeFrom reads fields in any order, and the last occurrence of a
 * field wins.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetAnchorInfoReq extends MessageNano {
    public static volatile GetAnchorInfoReq[] _emptyArray;
    /**
     * Held in a signed long but encoded as uint64. A value with the top bit set is negative in
     * Java, yet it is still written as a 10-byte varint and read back unchanged.
     */
    public long anchorUin;
    public long anchorUinSide;
    public int roomGameType;
    public int roomOnly;
    public int specRoomId;

    public static GetAnchorInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetAnchorInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetAnchorInfoReq() {
        clear();
    }

    public GetAnchorInfoReq clear() {
        this.anchorUin = 0;
        this.anchorUinSide = 0;
        this.roomGameType = 0;
        this.specRoomId = 0;
        this.roomOnly = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For example, anchorUin 1 costs 1 tag byte plus 1 varint byte, 2 bytes in all, while
        // anchorUin 200 needs 2 varint bytes, 3 in all.
        if (this.anchorUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        }
        if (this.anchorUinSide != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUinSide);
        }
        if (this.roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.roomGameType);
        }
        if (this.specRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.specRoomId);
        }
        if (this.roomOnly != 0) {
            // Returning early gives the same total as falling through, since roomOnly is the last
            // field counted.
            return size + CodedOutputByteBufferNano.computeUInt32Size(5, this.roomOnly);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.anchorUin != 0) {
            output.writeUInt64(1, this.anchorUin);
        }
        if (this.anchorUinSide != 0) {
            output.writeUInt64(2, this.anchorUinSide);
        }
        if (this.roomGameType != 0) {
            output.writeUInt32(3, this.roomGameType);
        }
        if (this.specRoomId != 0) {
            output.writeUInt32(4, this.specRoomId);
        }
        if (this.roomOnly != 0) {
            output.writeUInt32(5, this.roomOnly);
        }
        super.writeTo(output);
    }

    @Override
    public GetAnchorInfoReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8 to 40 rise in steps of 8: they are fields 1 to 5, each with varint wire
                // type 0.
                case 8:
                    this.anchorUin = input.readUInt64();
                    break;
                case 16:
                    this.anchorUinSide = input.readUInt64();
                    break;
                case 24:
                    this.roomGameType = input.readUInt32();
                    break;
                case 32:
                    this.specRoomId = input.readUInt32();
                    break;
                case 40:
                    this.roomOnly = input.readUInt32();
                    break;
                default:
                    // Skipped unknown tags are not kept, so serializing a parsed message again
                    // drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetAnchorInfoReq parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses data with mergeFrom and checks that parsing stopped at the end of the input.
        // Otherwise it throws InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GetAnchorInfoReq(), data);
    }

    public static GetAnchorInfoReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new GetAnchorInfoReq().mergeFrom(input);
    }
}
