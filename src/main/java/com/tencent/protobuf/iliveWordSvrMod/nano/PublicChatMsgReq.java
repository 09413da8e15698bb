/*
 * Holds one outgoing chat message with sender profile values, room ids, anchor, client and area
 * values and three raw byte fields, mapped to protobuf nano fields 1 to 16. uin, roomID and rootID
 * are always encoded; every other field is left off the wire when it holds zero or an empty array.
 * computeSerializedSize and writeTo share those presence tests and field numbers and must change
 * together. mergeFrom overwrites fields from a tag switch, and parseFrom starts from a cleared
 * instance, so absent fields keep their defaults.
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

public final class PublicChatMsgReq extends MessageNano {
    public static volatile PublicChatMsgReq[] _emptyArray;
    /**
     * uint32 field 16; its tag is the first here that needs two varint bytes.
     */
    public int areaId;
    public int clientType;
    /**
     * uint64 field 14 in a signed long; values above Long.MAX_VALUE read back negative.
     */
    public long curAnchorUin;
    public long followUin;
    public int gender;
    /**
     * sint32 field 10, zigzag-encoded so small negatives stay short.
     */
    public int imageDowntype;
    public int level;
    /**
     * Field 11, raw bytes with no character decoding in this class.
     */
    public byte[] msg;
    public byte[] nickName;
    /**
     * Field 15, opaque bytes passed through unchanged.
     */
    public byte[] privilegeBuf;
    public int roomID;
    public int roomMode;
    /**
     * uint32 field 3, written even when zero like uin and roomID.
     */
    public int rootID;
    public long uin;
    public int userIdentity;
    public int userType;

    public PublicChatMsgReq() {
        clear();
    }

    public static PublicChatMsgReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PublicChatMsgReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PublicChatMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicChatMsgReq(), data);
    }

    /**
     * Byte fields reset to the shared EMPTY_BYTES array, which the presence tests compare by
     * content.
     */
    public PublicChatMsgReq clear() {
        this.uin = 0L;
        this.roomID = 0;
        this.rootID = 0;
        this.gender = 0;
        this.nickName = WireFormatNano.EMPTY_BYTES;
        this.clientType = 0;
        this.userIdentity = 0;
        this.userType = 0;
        this.level = 0;
        this.imageDowntype = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.followUin = 0L;
        this.roomMode = 0;
        this.curAnchorUin = 0L;
        this.privilegeBuf = WireFormatNano.EMPTY_BYTES;
        this.areaId = 0;
        // -1 marks the cached size as stale so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Three fields are counted unconditionally; with all of them zero they add six bytes, one
        // tag byte and one value byte each.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin) + CodedOutputByteBufferNano.computeUInt32Size(2, this.roomID) + CodedOutputByteBufferNano.computeUInt32Size(3, this.rootID);
        if (this.gender != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.gender);
        }
        // Arrays.equals compares content, so any zero-length array is treated as absent, not only
        // EMPTY_BYTES.
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.nickName);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.clientType);
        }
        if (this.userIdentity != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.userIdentity);
        }
        if (this.userType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.userType);
        }
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.level);
        }
        if (this.imageDowntype != 0) {
            // Zigzag maps -1 to 1, so imageDowntype -1 takes one value byte rather than ten.
            size += CodedOutputByteBufferNano.computeSInt32Size(10, this.imageDowntype);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(11, this.msg);
        }
        if (this.followUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(12, this.followUin);
        }
        if (this.roomMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(13, this.roomMode);
        }
        if (this.curAnchorUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(14, this.curAnchorUin);
        }
        if (!Arrays.equals(this.privilegeBuf, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(15, this.privilegeBuf);
        }
        // Field 16 gives tag 16<<3 = 128, which needs two varint bytes, so areaId 5 costs three
        // bytes in total.
        if (this.areaId != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(16, this.areaId);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // These three writes are unconditional and match the three fields counted up front in
        // computeSerializedSize.
        output.writeUInt64(1, this.uin);
        output.writeUInt32(2, this.roomID);
        output.writeUInt32(3, this.rootID);
        if (this.gender != 0) {
            output.writeUInt32(4, this.gender);
        }
        if (!Arrays.equals(this.nickName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, this.nickName);
        }
        if (this.clientType != 0) {
            output.writeUInt32(6, this.clientType);
        }
        if (this.userIdentity != 0) {
            output.writeUInt32(7, this.userIdentity);
        }
        if (this.userType != 0) {
            output.writeUInt32(8, this.userType);
        }
        if (this.level != 0) {
            output.writeUInt32(9, this.level);
        }
        if (this.imageDowntype != 0) {
            // writeSInt32 applies the zigzag step that readSInt32 reverses.
            output.writeSInt32(10, this.imageDowntype);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(11, this.msg);
        }
        if (this.followUin != 0) {
            output.writeUInt64(12, this.followUin);
        }
        if (this.roomMode != 0) {
            output.writeUInt32(13, this.roomMode);
        }
        if (this.curAnchorUin != 0) {
            output.writeUInt64(14, this.curAnchorUin);
        }
        if (!Arrays.equals(this.privilegeBuf, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(15, this.privilegeBuf);
        }
        if (this.areaId != 0) {
            output.writeUInt32(16, this.areaId);
        }
        // The base class's share goes last, matching its count taken first in
        // computeSerializedSize.
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PublicChatMsgReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Varint tags are n<<3, so 8 through 112 cover fields 1 to 4, 6 to 10 and 12 to 14;
            // length-delimited tags are n<<3|2, as below.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.roomID = input.readUInt32();
                    break;
                case 24:
                    this.rootID = input.readUInt32();
                    break;
                case 32:
                    this.gender = input.readUInt32();
                    break;
                // 42 is (5<<3)|2, the length-delimited nickName field.
                case 42:
                    this.nickName = input.readBytes();
                    break;
                case 48:
                    this.clientType = input.readUInt32();
                    break;
                case 56:
                    this.userIdentity = input.readUInt32();
                    break;
                case 64:
                    this.userType = input.readUInt32();
                    break;
                case 72:
                    this.level = input.readUInt32();
                    break;
                case 80:
                    this.imageDowntype = input.readSInt32();
                    break;
                // 90 is (11<<3)|2; a repeated msg field replaces the earlier array.
                case 90:
                    this.msg = input.readBytes();
                    break;
                case 96:
                    this.followUin = input.readUInt64();
                    break;
                case 104:
                    this.roomMode = input.readUInt32();
                    break;
                case 112:
                    this.curAnchorUin = input.readUInt64();
                    break;
                // 122 is (15<<3)|2, the last length-delimited tag that fits in one byte.
                case 122:
                    this.privilegeBuf = input.readBytes();
                    break;
                // 128 is 16<<3, read from a two-byte varint; readTag returns the whole value.
                case 128:
                    this.areaId = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; false, for an end-group tag, stops parsing with
                    // what was read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Reads until the stream ends or hits its current limit, without the end-of-data check of the
     * byte-array helper.
     */
    public static PublicChatMsgReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PublicChatMsgReq().mergeFrom(input);
    }
}
