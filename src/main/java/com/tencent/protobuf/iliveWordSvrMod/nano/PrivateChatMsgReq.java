/*
 * Encodes four unsigned ids, uin, dstUin, roomID and dstRoomID, as protobuf nano fields 1 to 4 and
 * decodes them back. Unlike the sibling messages, writeTo emits every field even when it is zero,
 * so each encoded instance carries all four tags. clear zeroes everything, and mergeFrom
 * overwrites fields in whatever order their tags arrive.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PrivateChatMsgReq extends MessageNano {
    public static volatile PrivateChatMsgReq[] _emptyArray;
    public int dstRoomID;
    /**
     * Read and written as uint64 but held in a signed long, so an id above Long.MAX_VALUE shows
     * here as a negative number with the same bits.
     */
    public long dstUin;
    public int roomID;
    public long uin;

    public PrivateChatMsgReq() {
        clear();
    }

    public static PrivateChatMsgReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PrivateChatMsgReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PrivateChatMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PrivateChatMsgReq(), data);
    }

    /**
     * -1 marks the cached serialized size as stale so it is recomputed after the reset.
     */
    public PrivateChatMsgReq clear() {
        this.uin = 0L;
        this.dstUin = 0L;
        this.roomID = 0;
        this.dstRoomID = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Every field is counted unconditionally, matching writeTo; with all four zero each costs
        // one tag byte plus one value byte, 8 bytes in all.
        return size + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin) + CodedOutputByteBufferNano.computeUInt64Size(2, this.dstUin) + CodedOutputByteBufferNano.computeUInt32Size(3, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(4, this.dstRoomID);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The write order fixes the byte layout, and every write here must also be counted in
        // computeSerializedSize.
        output.writeUInt64(1, this.uin);
        output.writeUInt64(2, this.dstUin);
        output.writeUInt32(3, this.roomID);
        output.writeUInt32(4, this.dstRoomID);
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PrivateChatMsgReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type (n<<3|0); a
            // repeated tag replaces the value read before it.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.dstUin = input.readUInt64();
                    break;
                case 24:
                    this.roomID = input.readUInt32();
                    break;
                case 32:
                    this.dstRoomID = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; an end-group tag makes this return false and
                    // ends parsing early.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Reads until the stream is used up or hits its current limit, without the end-of-data check
     * that the byte-array helper adds.
     */
    public static PrivateChatMsgReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PrivateChatMsgReq().mergeFrom(input);
    }
}
