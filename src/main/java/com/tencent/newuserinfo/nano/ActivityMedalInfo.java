/*
 * Serializes and parses a protobuf nano message with a medal count as field 1 and a repeated list
 * of MedalInfo messages as field 2. clear installs an empty shared array. writeTo and
 * computeSerializedSize visit each non-null element with identical rules. mergeFrom appends the
 * incoming medals to those already held. medalNum is written and read independently of the array's
 * length, and nothing here keeps the two equal.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ActivityMedalInfo extends MessageNano {
    public static volatile ActivityMedalInfo[] _emptyArray;
    /**
     * 活动勋章个数
     * 
     */
    public int medalNum;
    /**
     * 活动勋章信息
     * 
     */
    public MedalInfo[] medalInfo;

    public static ActivityMedalInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ActivityMedalInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public ActivityMedalInfo() {
        clear();
    }

    /**
     * Uses the shared empty MedalInfo array, so after clear the list is zero-length rather than
     * null.
     */
    public ActivityMedalInfo clear() {
        medalNum = 0;
        medalInfo = MedalInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A count of zero is omitted from the output.
        if (medalNum != 0) {
            output.writeUInt32(1, medalNum);
        }
        // Each element becomes its own field-2 record, so three medals produce three
        // length-delimited entries. Null slots are skipped here and in the size computation alike.
        if (medalInfo != null && medalInfo.length > 0) {
            for (int i = 0; i < medalInfo.length; i++) {
                MedalInfo element = medalInfo[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (medalNum != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(1, medalNum);
        }
        if (medalInfo != null && medalInfo.length > 0) {
            for (int i = 0; i < medalInfo.length; i++) {
                MedalInfo element = medalInfo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public ActivityMedalInfo mergeFrom(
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
                // Tag 8 is field 1 with varint wire type.
                case 8: {
                    medalNum = input.readUInt32();
                    break;
                }
                case 18: {
                    // Counts how many field-2 entries with tag 18 follow back to back, starting
                    // with the one just read, without consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // New entries are appended after existing ones. For example, with 2 medals
                    // held and 3 consecutive entries incoming, the array grows to 5, slots 0 and 1
                    // are copied, and slots 2 to 4 are parsed.
                    int i = medalInfo == null ? 0 : medalInfo.length;
                    MedalInfo[] newArray = new MedalInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(medalInfo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MedalInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the next tag 18, which the count guarantees is present, so the
                        // next readMessage starts at the payload.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new MedalInfo();
                    // The tag after the final entry is left unread, so the outer loop's readTag
                    // picks it up and dispatches it normally.
                    input.readMessage(newArray[i]);
                    medalInfo = newArray;
                    break;
                }
            }
        }
    }

    public static ActivityMedalInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Starts from a cleared message, so the medal list begins empty and holds only the entries
        // found in data.
        return MessageNano.mergeFrom(new ActivityMedalInfo(), data);
    }

    public static ActivityMedalInfo parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ActivityMedalInfo().mergeFrom(input);
    }
}
