/*
 * Holds a message whose only field is ids, a repeated unsigned 32-bit integer list under field 1,
 * and converts it to and from the protocol buffer wire format through the nano runtime. writeTo
 * emits each value as its own tagged varint, and computeSerializedSize counts that same layout.
 * mergeFrom accepts both that layout and the packed form, appending every value to the existing
 * array.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatEffectIndex extends MessageNano {
    public static volatile ChatEffectIndex[] _emptyArray;
    public int[] ids;

    public ChatEffectIndex() {
        clear();
    }

    public static ChatEffectIndex[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatEffectIndex[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ChatEffectIndex parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatEffectIndex(), data);
    }

    public static ChatEffectIndex parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new ChatEffectIndex().mergeFrom(input);
    }

    public ChatEffectIndex clear() {
        // Uses the runtime's shared empty int array, so ids is not null after clear.
        ids = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                // Values go out unpacked, one tag 8 per element, and zeros are written too.
                output.writeUInt32(1, ids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ids != null && ids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < ids.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(ids[i]);
            }
            size += dataSize;
            // Tag 8 encodes in one byte, so each element adds one. E.g. ids {1, 300}: data is 1 +
            // 2 = 3 bytes, tags add 2, for a total of 5.
            size += 1 * ids.length;
        }
        return size;
    }

    @Override
    public ChatEffectIndex mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint. The counted run of consecutive tag-8 values is
                // appended to ids. The readTag between values consumes the next tag 8, and the
                // final value leaves the following tag for the outer loop.
                case 8: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = ids == null ? 0 : ids.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0)
                        java.lang.System.arraycopy(ids, 0, newArray, 0, i);
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readUInt32();
                    ids = newArray;
                    break;
                }
                // Tag 10 is field 1 in packed form: a byte length, then varints back to back with
                // no tags. pushLimit confines reads to that length so the count and read loops
                // stop at its end, and popLimit restores the outer bound.
                case 10: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    // Count the packed varints first, then rewind and read them.
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // E.g. a length of 3 holding 1 and 300 gives arrayLength 2, since 300 takes
                    // two bytes.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = ids == null ? 0 : ids.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0)
                        java.lang.System.arraycopy(ids, 0, newArray, 0, i);
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    ids = newArray;
                    input.popLimit(limit);
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
