/*
 * Holds a protobuf nano message for one seat: its id, a type string, a serial number, a timestamp,
 * an optional nested AudioRoomUser and a list of ExtraField messages. clear() sets the defaults,
 * and computeSerializedSize() and writeTo() skip the same default values in the same field order.
 * mergeFrom() overwrites scalar fields, merges into any existing user and appends to extData.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SeatInfo extends MessageNano {
    public static volatile SeatInfo[] _emptyArray;
    /**
     * Never null after clear(); it starts as the shared empty array from ExtraField.emptyArray().
     */
    public ExtraField[] extData;
    public long seatId;
    public long serialNum;
    public long timestamp;
    public String type;
    public AudioRoomUser user;

    public static SeatInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SeatInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public SeatInfo() {
        clear();
    }

    /**
     * user is reset to null, so field 5 is left out of the encoding until a user is assigned.
     */
    public SeatInfo clear() {
        this.seatId = 0;
        this.type = "";
        this.serialNum = 0;
        this.timestamp = 0;
        this.user = null;
        this.extData = ExtraField.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long seatId = this.seatId;
        if (seatId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, seatId);
        }
        if (!this.type.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.type);
        }
        long serialNum = this.serialNum;
        if (serialNum != 0) {
            // serialNum is encoded as a signed int64, unlike the unsigned seatId and timestamp; a
            // negative value therefore still encodes, taking the full ten-byte varint.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, serialNum);
        }
        long timestamp = this.timestamp;
        if (timestamp != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(4, timestamp);
        }
        AudioRoomUser audioRoomUser = this.user;
        if (audioRoomUser != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // serialized size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, audioRoomUser);
        }
        // Each non-null element adds its own tagged, length-prefixed entry; null elements add
        // nothing here and are skipped by writeTo too.
        ExtraField[] fields = this.extData;
        if (fields != null && fields.length > 0) {
            int i = 0;
            while (true) {
                ExtraField[] currentFields = this.extData;
                if (i >= currentFields.length) {
                    break;
                }
                ExtraField extraField = currentFields[i];
                if (extraField != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, extraField);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long seatId = this.seatId;
        if (seatId != 0) {
            output.writeUInt64(1, seatId);
        }
        if (!this.type.equals("")) {
            output.writeString(2, this.type);
        }
        long serialNum = this.serialNum;
        if (serialNum != 0) {
            output.writeInt64(3, serialNum);
        }
        long timestamp = this.timestamp;
        if (timestamp != 0) {
            output.writeUInt64(4, timestamp);
        }
        AudioRoomUser audioRoomUser = this.user;
        if (audioRoomUser != null) {
            output.writeMessage(5, audioRoomUser);
        }
        ExtraField[] fields = this.extData;
        if (fields != null && fields.length > 0) {
            int i = 0;
            while (true) {
                ExtraField[] currentFields = this.extData;
                if (i >= currentFields.length) {
                    break;
                }
                ExtraField extraField = currentFields[i];
                if (extraField != null) {
                    output.writeMessage(6, extraField);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    /**
     * Reads tags until 0, meaning the input is exhausted. Tags 8, 24 and 32 are varint fields 1, 3
     * and 4; tags 18, 42 and 50 are length-delimited fields 2, 5 and 6.
     */
    @Override
    public SeatInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                this.seatId = input.readUInt64();
            } else if (readTag == 18) {
                this.type = input.readString();
            } else if (readTag == 24) {
                this.serialNum = input.readInt64();
            } else if (readTag == 32) {
                this.timestamp = input.readUInt64();
            } else if (readTag == 42) {
                // An existing user is reused, so a second field-5 entry is merged into the first
                // rather than replacing it.
                if (this.user == null) {
                    this.user = new AudioRoomUser();
                }
                input.readMessage(this.user);
            } else if (readTag == 50) {
                // Counts the consecutive tag-50 entries so the array grows once, and appends them
                // after any ExtraField elements already present.
                int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                ExtraField[] current = this.extData;
                int length = current == null ? 0 : current.length;
                int total = repeatedFieldArrayLength + length;
                ExtraField[] fields = new ExtraField[total];
                if (length != 0) {
                    System.arraycopy(current, 0, fields, 0, length);
                }
                // Each element gets a fresh ExtraField that is filled from the stream; the tag
                // after it is consumed, except after the last element, whose following tag is left
                // for the outer loop. For example, 1 existing and 2 incoming entries give total 3:
                // index 1 is filled in the loop and index 2 after it.
                while (length < total - 1) {
                    fields[length] = new ExtraField();
                    input.readMessage(fields[length]);
                    input.readTag();
                    length++;
                }
                fields[length] = new ExtraField();
                input.readMessage(fields[length]);
                this.extData = fields;
            } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                return this;
            }
        }
    }

    public static SeatInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SeatInfo().mergeFrom(input);
    }

    /**
     * Parses a complete byte array into a new instance; the library reports malformed data as
     * InvalidProtocolBufferNanoException.
     */
    public static SeatInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SeatInfo(), data);
    }
}
