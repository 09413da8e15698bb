/*
 * Models a pushed audio-room event and converts it to and from the protobuf wire format. Scalar
 * fields 1–5 carry type, sequence, text, a flag and target user ids, and fields 98–104 carry extra
 * key data, raw business bytes, on-stage bodies, a list update kind and a server response. writeTo
 * skips every field still at its default, and computeSerializedSize adds up exactly the same
 * fields, so the two must be edited together. mergeFrom reads tags until the input ends: it
 * overwrites scalars, merges into sub-messages already present and appends to repeated fields, so
 * clear is needed before reusing an instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class AudioRoomPushEvent extends MessageNano {
    /**
     * Numeric event codes; mergeFrom stores any eventType read from the wire without checking it
     * against these.
     */
    public static final int EVENT_AGREE_ON_STAGE = 3;
    public static final int EVENT_ERROR_MESSAGE = 5;
    public static final int EVENT_INVITE_ON_STAGE = 1;
    public static final int EVENT_LIST_UPDATE = 2;
    public static final int EVENT_PENDING_LIST_NUM_UPDATE = 4;
    public static final int PLACE_HOLDER = 0;
    public static volatile AudioRoomPushEvent[] _emptyArray;
    public OnStagePushBody agreePushBody;
    public ExtraField[] commonExtraData;
    public byte[] customBusinessDataBody;
    public int eventType;
    public OnStagePushBody invitePushBody;
    public boolean isCommonExtraData;
    public int listUpdateType;
    public String message;
    public ExtraField[] pendingListNumUpdateBody;
    public long sequence;
    public ServerResponse serverMessage;
    /**
     * Target user ids, written as one unpacked uint64 entry per element but accepted by mergeFrom
     * in both packed and unpacked form.
     */
    public long[] toUids;

    /**
     * Double-checked lazy creation of the shared zero-length array; the volatile field lets the
     * unlocked first check see a finished array.
     */
    public static AudioRoomPushEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AudioRoomPushEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public AudioRoomPushEvent() {
        clear();
    }

    public AudioRoomPushEvent clear() {
        this.eventType = 0;
        this.sequence = 0;
        // message must stay non-null: writeTo and computeSerializedSize call equals on it, so a
        // null would throw NullPointerException.
        this.message = "";
        this.isCommonExtraData = false;
        this.toUids = WireFormatNano.EMPTY_LONG_ARRAY;
        this.commonExtraData = ExtraField.emptyArray();
        this.customBusinessDataBody = WireFormatNano.EMPTY_BYTES;
        this.invitePushBody = null;
        this.listUpdateType = 0;
        this.agreePushBody = null;
        this.pendingListNumUpdateBody = ExtraField.emptyArray();
        this.serverMessage = null;
        // -1 forces the next size query to recompute after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.eventType != 0) {
            output.writeUInt32(1, this.eventType);
        }
        if (this.sequence != 0) {
            output.writeUInt64(2, this.sequence);
        }
        if (!this.message.equals("")) {
            output.writeString(3, this.message);
        }
        if (this.isCommonExtraData) {
            output.writeBool(4, this.isCommonExtraData);
        }
        // Each id is written as its own field-5 varint; a null or empty array produces nothing.
        if (this.toUids != null && this.toUids.length > 0) {
            for (long element : this.toUids) {
                output.writeUInt64(5, element);
            }
        }
        if (this.commonExtraData != null && this.commonExtraData.length > 0) {
            for (ExtraField element2 : this.commonExtraData) {
                // Null slots are skipped here and in computeSerializedSize alike, so they never
                // reach the wire.
                if (element2 != null) {
                    output.writeMessage(98, element2);
                }
            }
        }
        if (!Arrays.equals(this.customBusinessDataBody, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(99, this.customBusinessDataBody);
        }
        if (this.invitePushBody != null) {
            output.writeMessage(100, this.invitePushBody);
        }
        if (this.listUpdateType != 0) {
            output.writeInt32(101, this.listUpdateType);
        }
        if (this.agreePushBody != null) {
            output.writeMessage(102, this.agreePushBody);
        }
        if (this.pendingListNumUpdateBody != null && this.pendingListNumUpdateBody.length > 0) {
            for (ExtraField element22 : this.pendingListNumUpdateBody) {
                if (element22 != null) {
                    output.writeMessage(103, element22);
                }
            }
        }
        if (this.serverMessage != null) {
            output.writeMessage(104, this.serverMessage);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.eventType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.eventType);
        }
        if (this.sequence != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.sequence);
        }
        if (!this.message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.message);
        }
        if (this.isCommonExtraData) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.isCommonExtraData);
        }
        if (this.toUids != null && this.toUids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.toUids.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.toUids[i]);
            }
            // Field 5's tag (5 << 3 | 0 = 40) fits in one varint byte, so each element adds one
            // tag byte to its value bytes; for ids {1, 300} that is 1 + 2 data bytes plus 2 tag
            // bytes, 5 in all.
            size = (size + dataSize) + (this.toUids.length * 1);
        }
        if (this.commonExtraData != null && this.commonExtraData.length > 0) {
            for (ExtraField element : this.commonExtraData) {
                if (element != null) {
                    // Field numbers 98 and above need a two-byte tag, which computeMessageSize
                    // counts along with the length prefix and body.
                    size += CodedOutputByteBufferNano.computeMessageSize(98, element);
                }
            }
        }
        if (!Arrays.equals(this.customBusinessDataBody, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(99, this.customBusinessDataBody);
        }
        if (this.invitePushBody != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(100, this.invitePushBody);
        }
        if (this.listUpdateType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(101, this.listUpdateType);
        }
        if (this.agreePushBody != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(102, this.agreePushBody);
        }
        if (this.pendingListNumUpdateBody != null && this.pendingListNumUpdateBody.length > 0) {
            for (ExtraField element2 : this.pendingListNumUpdateBody) {
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(103, element2);
                }
            }
        }
        if (this.serverMessage != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(104, this.serverMessage);
        }
        return size;
    }

    public AudioRoomPushEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag of 0 means the input is exhausted. Every other tag is field number << 3 | wire
            // type, e.g. 26 = 3 << 3 | 2 for the length-delimited message string.
            int tag = input.readTag();
            int limit;
            int i;
            int i2;
            int i3;
            int i4;
            long[] newArray;
            long[] newArray2;
            ExtraField[] newArray3;
            ExtraField[] newArray4;
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.eventType = input.readUInt32();
                    break;

                case 16:
                    this.sequence = input.readUInt64();
                    break;

                case 26:
                    this.message = input.readString();
                    break;

                case 32:
                    this.isCommonExtraData = input.readBool();
                    break;

                case 40:
                    // getRepeatedFieldArrayLength counts the run of consecutive tag-40 entries, so
                    // the array grows once per run. With 2 existing ids and a run of 3, newArray
                    // has 5 slots and the old 2 are copied to the front.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    if (this.toUids == null) {
                        i = 0;
                    } else {
                        i = this.toUids.length;
                    }
                    newArray = new long[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.toUids, 0, newArray, 0, i);
                    }
                    // Each value but the last is followed by reading the next tag, already known
                    // to be 40. The last value is read without consuming a tag, so the outer loop
                    // reads the one that follows.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readUInt64();
                    this.toUids = newArray;
                    break;
                case 42:
                    // Tag 42 is field 5 in packed form. The length prefix sets a limit, the values
                    // are read once only to count them, then the position is rewound and they are
                    // read again into the enlarged array.
                    limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength2 = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength2++;
                    }
                    input.rewindToPosition(startPos);
                    if (this.toUids == null) {
                        i2 = 0;
                    } else {
                        i2 = this.toUids.length;
                    }
                    newArray2 = new long[(i2 + arrayLength2)];
                    if (i2 != 0) {
                        System.arraycopy(this.toUids, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length) {
                        newArray2[i2] = input.readUInt64();
                        i2++;
                    }
                    this.toUids = newArray2;
                    // Restores the enclosing limit so parsing continues past the packed block.
                    input.popLimit(limit);
                    break;
                case 786:
                    // Same append scheme as the unpacked ids, for field 98 messages; each slot
                    // gets a fresh ExtraField.
                    int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 786);
                    if (this.commonExtraData == null) {
                        i3 = 0;
                    } else {
                        i3 = this.commonExtraData.length;
                    }
                    newArray3 = new ExtraField[(i3 + arrayLength3)];
                    if (i3 != 0) {
                        System.arraycopy(this.commonExtraData, 0, newArray3, 0, i3);
                    }
                    while (i3 < newArray3.length - 1) {
                        newArray3[i3] = new ExtraField();
                        input.readMessage(newArray3[i3]);
                        input.readTag();
                        i3++;
                    }
                    newArray3[i3] = new ExtraField();
                    input.readMessage(newArray3[i3]);
                    this.commonExtraData = newArray3;
                    break;
                case 794:
                    // Raw bytes replace any previous value rather than being appended.
                    this.customBusinessDataBody = input.readBytes();
                    break;

                case 802:
                    // An existing invite body is reused, so a repeated field 100 is merged into
                    // it.
                    if (this.invitePushBody == null) {
                        this.invitePushBody = new OnStagePushBody();
                    }
                    input.readMessage(this.invitePushBody);
                    break;

                case 808:
                    limit = input.readInt32();
                    // Only list update kinds 0 to 3 are kept; any other value is read and dropped,
                    // leaving listUpdateType as it was.
                    if (limit == 0 || limit == 1 || limit == 2 || limit == 3) {
                        this.listUpdateType = limit;
                    }
                    break;

                case 818:
                    if (this.agreePushBody == null) {
                        this.agreePushBody = new OnStagePushBody();
                    }
                    input.readMessage(this.agreePushBody);
                    break;

                case 826:
                    // Field 103 uses the same append scheme as field 98.
                    int arrayLength4 = WireFormatNano.getRepeatedFieldArrayLength(input, 826);
                    if (this.pendingListNumUpdateBody == null) {
                        i4 = 0;
                    } else {
                        i4 = this.pendingListNumUpdateBody.length;
                    }
                    newArray4 = new ExtraField[(i4 + arrayLength4)];
                    if (i4 != 0) {
                        System.arraycopy(this.pendingListNumUpdateBody, 0, newArray4, 0, i4);
                    }
                    while (i4 < newArray4.length - 1) {
                        newArray4[i4] = new ExtraField();
                        input.readMessage(newArray4[i4]);
                        input.readTag();
                        i4++;
                    }
                    newArray4[i4] = new ExtraField();
                    input.readMessage(newArray4[i4]);
                    this.pendingListNumUpdateBody = newArray4;
                    break;
                case 834:
                    if (this.serverMessage == null) {
                        this.serverMessage = new ServerResponse();
                    }
                    input.readMessage(this.serverMessage);
                    break;

                default:
                    // Unrecognized tags are skipped; parsing stops early when parseUnknownField
                    // returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh instance; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static AudioRoomPushEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AudioRoomPushEvent(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or until parseUnknownField returns
     * false.
     */
    public static AudioRoomPushEvent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AudioRoomPushEvent().mergeFrom(input);
    }
}
