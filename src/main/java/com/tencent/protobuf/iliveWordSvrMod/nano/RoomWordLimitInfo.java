/*
 * Holds fourteen int settings, fields 1 to 14, all encoded as uint32 varints with the protobuf
 * nano runtime. Every field defaults to 0, and a zero field is never written.
 * computeSerializedSize() and writeTo() test the same conditions in the same field order, so an
 * all-zero instance adds no field bytes. mergeFrom() maps each tag back to its field and skips
 * tags it does not know, so input that carries extra field numbers still parses.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomWordLimitInfo extends MessageNano {
    public static volatile RoomWordLimitInfo[] _emptyArray;
    /**
     * These Java ints hold uint32 values. A value above Integer.MAX_VALUE shows up here as
     * negative but keeps its bit pattern on the wire.
     */
    public int forbitAllSendWord;
    public int forbitGuestFont;
    public int forbitGuestPic;
    public int forbitGuestRoomLink;
    public int forbitGuestSendWord;
    public int forbitOtherPic;
    public int guestAllowWordOnlineMinTime;
    public int guestMaxSendWordLen;
    public int roomMode;
    public int roomType;
    public int roomid;
    public int sendPicInterval;
    public int sendWordTimegap;
    public int userNum;

    /**
     * Shared zero-length array, created once under the nano runtime's global lazy-init lock; the
     * volatile field lets the unlocked first check see a fully published array.
     */
    public static RoomWordLimitInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomWordLimitInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomWordLimitInfo() {
        clear();
    }

    /**
     * Resets every field to 0, which is also the wire default, so a cleared instance has the same
     * content as one parsed from an empty buffer. The constructor depends on this to start from
     * defaults.
     */
    public RoomWordLimitInfo clear() {
        this.roomid = 0;
        this.roomType = 0;
        this.roomMode = 0;
        this.userNum = 0;
        this.forbitGuestSendWord = 0;
        this.forbitGuestFont = 0;
        this.forbitAllSendWord = 0;
        this.sendWordTimegap = 0;
        this.guestMaxSendWordLen = 0;
        this.guestAllowWordOnlineMinTime = 0;
        this.forbitGuestPic = 0;
        this.forbitOtherPic = 0;
        this.sendPicInterval = 0;
        this.forbitGuestRoomLink = 0;
        // Setting cachedSize to -1 forces the next size query to recompute instead of reusing a
        // length measured before the reset.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each present field costs one tag byte, because the largest tag, 112, is below 128, plus
        // a varint of 1 to 5 bytes. For example, roomid = 300 adds 3 bytes: the tag, then 0xAC
        // 0x02.
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomid);
        }
        if (this.roomType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomType);
        }
        if (this.roomMode != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.roomMode);
        }
        if (this.userNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.userNum);
        }
        if (this.forbitGuestSendWord != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.forbitGuestSendWord);
        }
        if (this.forbitGuestFont != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.forbitGuestFont);
        }
        if (this.forbitAllSendWord != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.forbitAllSendWord);
        }
        if (this.sendWordTimegap != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.sendWordTimegap);
        }
        if (this.guestMaxSendWordLen != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.guestMaxSendWordLen);
        }
        if (this.guestAllowWordOnlineMinTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.guestAllowWordOnlineMinTime);
        }
        if (this.forbitGuestPic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.forbitGuestPic);
        }
        if (this.forbitOtherPic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(12, this.forbitOtherPic);
        }
        if (this.sendPicInterval != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(13, this.sendPicInterval);
        }
        if (this.forbitGuestRoomLink != 0) {
            // This last field returns directly. A field added after it needs an addition here too,
            // or its bytes would be missing from the computed size.
            return size + CodedOutputByteBufferNano.computeUInt32Size(14, this.forbitGuestRoomLink);
        }
        return size;
    }

    /**
     * Fields are written in ascending field number, matching the size computation. The total
     * computed above must equal the bytes emitted here, or an enclosing message's length prefix
     * would be wrong.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomid != 0) {
            output.writeUInt32(1, this.roomid);
        }
        if (this.roomType != 0) {
            output.writeUInt32(2, this.roomType);
        }
        if (this.roomMode != 0) {
            output.writeUInt32(3, this.roomMode);
        }
        if (this.userNum != 0) {
            output.writeUInt32(4, this.userNum);
        }
        if (this.forbitGuestSendWord != 0) {
            output.writeUInt32(5, this.forbitGuestSendWord);
        }
        if (this.forbitGuestFont != 0) {
            output.writeUInt32(6, this.forbitGuestFont);
        }
        if (this.forbitAllSendWord != 0) {
            output.writeUInt32(7, this.forbitAllSendWord);
        }
        if (this.sendWordTimegap != 0) {
            output.writeUInt32(8, this.sendWordTimegap);
        }
        if (this.guestMaxSendWordLen != 0) {
            output.writeUInt32(9, this.guestMaxSendWordLen);
        }
        if (this.guestAllowWordOnlineMinTime != 0) {
            output.writeUInt32(10, this.guestAllowWordOnlineMinTime);
        }
        if (this.forbitGuestPic != 0) {
            output.writeUInt32(11, this.forbitGuestPic);
        }
        if (this.forbitOtherPic != 0) {
            output.writeUInt32(12, this.forbitOtherPic);
        }
        if (this.sendPicInterval != 0) {
            output.writeUInt32(13, this.sendPicInterval);
        }
        if (this.forbitGuestRoomLink != 0) {
            output.writeUInt32(14, this.forbitGuestRoomLink);
        }
        super.writeTo(output);
    }

    /**
     * Reads tags until readTag() returns 0 at the end of input. A field seen twice keeps its last
     * value, and fields absent from the input keep what they held before, so parsing into a reused
     * instance without clear() mixes old and new data.
     */
    public RoomWordLimitInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case label is the field number times 8 (varint wire type 0): 8 is roomid,
                // field 1, and 112 is forbitGuestRoomLink, field 14. A known field sent with
                // another wire type falls to default and is skipped.
                case 8:
                    this.roomid = input.readUInt32();
                    break;
                case 16:
                    this.roomType = input.readUInt32();
                    break;
                case 24:
                    this.roomMode = input.readUInt32();
                    break;
                case 32:
                    this.userNum = input.readUInt32();
                    break;
                case 40:
                    this.forbitGuestSendWord = input.readUInt32();
                    break;
                case 48:
                    this.forbitGuestFont = input.readUInt32();
                    break;
                case 56:
                    this.forbitAllSendWord = input.readUInt32();
                    break;
                case 64:
                    this.sendWordTimegap = input.readUInt32();
                    break;
                case 72:
                    this.guestMaxSendWordLen = input.readUInt32();
                    break;
                case 80:
                    this.guestAllowWordOnlineMinTime = input.readUInt32();
                    break;
                case 88:
                    this.forbitGuestPic = input.readUInt32();
                    break;
                case 96:
                    this.forbitOtherPic = input.readUInt32();
                    break;
                case 104:
                    this.sendPicInterval = input.readUInt32();
                    break;
                case 112:
                    this.forbitGuestRoomLink = input.readUInt32();
                    break;
                default:
                    // parseUnknownField skips the unknown field's bytes and returns true; it
                    // returns false for an end-group tag, which ends parsing of this message.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a complete buffer into a fresh instance; malformed input raises
     * InvalidProtocolBufferNanoException rather than a plain IOException.
     */
    public static RoomWordLimitInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomWordLimitInfo(), data);
    }

    public static RoomWordLimitInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomWordLimitInfo().mergeFrom(input);
    }
}
