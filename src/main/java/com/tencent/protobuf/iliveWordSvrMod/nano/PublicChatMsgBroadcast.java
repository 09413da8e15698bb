/*
 * Holds one chat entry: the sender's uin, profile values, room, client type and three raw byte
 * fields, mapped to protobuf nano fields 1 to 8 and 10 to 12. uin is always encoded; every other
 * field is left off the wire when it holds its default of zero or an empty array.
 * computeSerializedSize repeats the exact presence tests and field numbers of writeTo, so the two
 * must be edited together. mergeFrom fills fields from a tag switch, and parseFrom begins from a
 * cleared instance, so fields absent from the input stay at their defaults.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Fields are public and read or set directly; only clear restores their defaults.
 */
public final class PublicChatMsgBroadcast extends MessageNano {
    public static volatile PublicChatMsgBroadcast[] _emptyArray;
    public int clientType;
    public long followUin;
    /**
     * Written as uint32 from a signed int, so a negative value keeps its bit pattern on the wire.
     */
    public int gender;
    /**
     * sint32 field 7, zigzag-encoded so small negative values stay short on the wire.
     */
    public int imageDowntype;
    public int level;
    /**
     * Field 10, kept as raw bytes; no character decoding is done here.
     */
    public byte[] msg;
    public byte[] nickName;
    /**
     * Field 12, opaque bytes copied in and out unchanged by this class.
     */
    public byte[] privilegeBuf;
    public int roomID;
    /**
     * uint64 field 1 held in a signed long; the only field written even when zero.
     */
    public long uin;
    public int userType;

    public PublicChatMsgBroadcast() {
        clear();
    }

    public static PublicChatMsgBroadcast[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PublicChatMsgBroadcast[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PublicChatMsgBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicChatMsgBroadcast(), data);
    }

    /**
     * Byte fields are reset to the shared EMPTY_BYTES array, which the presence tests compare
     * against by content.
     */
    public PublicChatMsgBroadcast clear() {
        this.uin = 0L;
        this.gender = 0;
        this.nickName = WireFormatNano.EMPTY_BYTES;
        this.userType = 0;
        this.followUin = 0L;
        this.level = 0;
        this.imageDowntype = 0;
        this.roomID = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.clientType = 0;
        this.privilegeBuf = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached size as stale so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // uin is counted unconditionally, so a zero uin still costs two bytes: tag 8 plus one zero
        // byte.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        if (this.gender != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.gender);
        }
        // Arrays.equals compares content, so any zero-length array counts as absent, not only
        // EMPTY_BYTES itself.
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.nickName);
        }
        if (this.userType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.userType);
        }
        if (this.followUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.followUin);
        }
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.level);
        }
        if (this.imageDowntype != 0) {
            // Zigzag maps -1 to 1 and 1 to 2, so imageDowntype -1 costs one value byte instead of
            // the ten that int32 encoding would need.
            size += CodedOutputByteBufferNano.computeSInt32Size(7, this.imageDowntype);
        }
        if (this.roomID != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.roomID);
        }
        // Field 10 length-delimited gives tag (10<<3)|2 = 82, still a single tag byte.
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(10, this.msg);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.clientType);
        }
        if (!Arrays.equals(this.privilegeBuf, WireFormatNano.EMPTY_BYTES)) {
            // The last optional field returns directly; the result equals adding to size and
            // falling through.
            return size + CodedOutputByteBufferNano.computeBytesSize(12, this.privilegeBuf);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending number order under the same tests that
        // computeSerializedSize uses.
        output.writeUInt64(1, this.uin);
        if (this.gender != 0) {
            output.writeUInt32(2, this.gender);
        }
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.nickName);
        }
        if (this.userType != 0) {
            output.writeUInt32(4, this.userType);
        }
        if (this.followUin != 0) {
            output.writeUInt64(5, this.followUin);
        }
        if (this.level != 0) {
            output.writeUInt32(6, this.level);
        }
        if (this.imageDowntype != 0) {
            // writeSInt32 applies the zigzag step that readSInt32 reverses on the way in.
            output.writeSInt32(7, this.imageDowntype);
        }
        if (this.roomID != 0) {
            output.writeUInt32(8, this.roomID);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(10, this.msg);
        }
        if (this.clientType != 0) {
            output.writeUInt32(11, this.clientType);
        }
        if (!Arrays.equals(this.privilegeBuf, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.privilegeBuf);
        }
        // The base class's share goes last, matching its count taken first in
        // computeSerializedSize.
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PublicChatMsgBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Varint tags are n<<3: 8, 16, 32, 40, 48, 56, 64 and 88 are fields 1, 2, 4, 5, 6, 7,
            // 8 and 11; 26, 82 and 98 are length-delimited fields 3, 10 and 12.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.gender = input.readUInt32();
                    break;
                case 26:
                    this.nickName = input.readBytes();
                    break;
                case 32:
                    this.userType = input.readUInt32();
                    break;
                case 40:
                    this.followUin = input.readUInt64();
                    break;
                case 48:
                    this.level = input.readUInt32();
                    break;
                case 56:
                    // readSInt32 undoes zigzag: wire value 3 becomes -2.
                    this.imageDowntype = input.readSInt32();
                    break;
                case 64:
                    this.roomID = input.readUInt32();
                    break;
                case 82:
                    // readBytes replaces the array; a second msg field overwrites the first
                    // instead of appending.
                    this.msg = input.readBytes();
                    break;
                case 88:
                    this.clientType = input.readUInt32();
                    break;
                case 98:
                    this.privilegeBuf = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped; false, for an end-group tag, ends the read with
                    // the fields seen so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Reads until the stream ends or hits its current limit, with no end-of-data check.
     */
    public static PublicChatMsgBroadcast parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PublicChatMsgBroadcast().mergeFrom(input);
    }
}
