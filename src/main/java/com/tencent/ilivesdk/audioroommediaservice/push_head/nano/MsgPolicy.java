/*
 * Describes which recipients a push should be withheld from: lists of client types, channel types
 * and user ids. It serializes each list as repeated varint fields. writeTo emits one tag per
 * element, and computeSerializedSize mirrors that layout byte for byte. mergeFrom accepts both
 * that unpacked form and the packed form, where one length-delimited field holds every value. Both
 * forms append to whatever the arrays already hold, so repeated or split occurrences of a field
 * concatenate.
 */
package com.tencent.ilivesdk.audioroommediaservice.push_head.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/*
 * 消息推流策略
 */
public final class MsgPolicy extends MessageNano {

    /**
     * Lazily created shared zero-length array, built once under the nano lock using double-checked
     * locking.
     */
    public static volatile MsgPolicy[] _emptyArray;

    public static MsgPolicy[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MsgPolicy[0];
                }
            }
        }
        return _emptyArray;
    }

    // 需要屏蔽的客户端类型
    public int[] clientTypes;

    // 需要屏蔽的通道类型
    public int[] shieldTypes;

    public long[] uids;

    public MsgPolicy() {
        clear();
    }

    /**
     * Each list resets to the library's shared empty array rather than null, so the null checks
     * below pass on a fresh or cleared instance.
     */
    public MsgPolicy clear() {
        clientTypes = WireFormatNano.EMPTY_INT_ARRAY;
        shieldTypes = WireFormatNano.EMPTY_INT_ARRAY;
        uids = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Elements are written unpacked, each with its own tag; an empty or null array writes
        // nothing, so a reader keeps its default empty array.
        if (clientTypes != null && clientTypes.length > 0) {
            for (int i = 0; i < clientTypes.length; i++) {
                output.writeUInt32(1, clientTypes[i]);
            }
        }
        if (shieldTypes != null && shieldTypes.length > 0) {
            for (int i = 0; i < shieldTypes.length; i++) {
                output.writeUInt32(2, shieldTypes[i]);
            }
        }
        if (uids != null && uids.length > 0) {
            for (int i = 0; i < uids.length; i++) {
                // uids are written as uint64 varints, so a negative long takes ten bytes.
                output.writeUInt64(3, uids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (clientTypes != null && clientTypes.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < clientTypes.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt32SizeNoTag(clientTypes[i]);
            }
            size += dataSize;
            // Each unpacked element carries its own tag, and tags 8, 16 and 24 each fit in one
            // byte, so three client types of values 1, 2 and 300 cost 1+1+2 data bytes plus 3 tag
            // bytes, 7 in all.
            size += 1 * clientTypes.length;
        }
        if (shieldTypes != null && shieldTypes.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < shieldTypes.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt32SizeNoTag(shieldTypes[i]);
            }
            size += dataSize;
            size += 1 * shieldTypes.length;
        }
        if (uids != null && uids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < uids.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt64SizeNoTag(uids[i]);
            }
            size += dataSize;
            size += 1 * uids.length;
        }
        return size;
    }

    @Override
    public MsgPolicy mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16 and 24 are the unpacked varint form of fields 1 to 3; tags 10, 18 and 26
            // are the packed length-delimited form of the same fields.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Counts how many consecutive entries carry this same tag, starting with the
                    // one just read, then rewinds the input so the values can be read below.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    // New values are appended after existing ones. With two stored client types
                    // and three consecutive tag-8 entries, the new array has length 5, and slots 2
                    // to 4 are filled.
                    int i = clientTypes == null ? 0 : clientTypes.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(clientTypes, 0, newArray, 0, i);
                    }
                    // Each value except the last is followed by reading the next tag, which is
                    // known to repeat this one. The last value is read without its following tag,
                    // because the outer loop reads that tag.
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    clientTypes = newArray;
                    break;
                }
                case 10: {
                    // Packed form: a byte length followed by back-to-back varints. pushLimit
                    // confines reads to that span and returns the outer limit, which is restored
                    // afterwards.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // Varints vary in width, so the count comes from decoding once up to the
                    // limit; for example, bytes 01 AC 02 decode to two values, 1 and 300.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    // The input returns to the start of the span so the same values can be read
                    // again into the sized array.
                    input.rewindToPosition(startPos);
                    int i = clientTypes == null ? 0 : clientTypes.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(clientTypes, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; ++i) {
                        newArray[i] = input.readUInt32();
                    }
                    clientTypes = newArray;
                    // Restoring the outer limit only after every value is read lets parsing resume
                    // just past the packed span.
                    input.popLimit(limit);
                    break;
                }
                case 16: {
                    // Same unpacked append as for client types, applied to field 2, the channel
                    // types.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = shieldTypes == null ? 0 : shieldTypes.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(shieldTypes, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    shieldTypes = newArray;
                    break;
                }
                case 18: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = shieldTypes == null ? 0 : shieldTypes.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(shieldTypes, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; ++i) {
                        newArray[i] = input.readUInt32();
                    }
                    shieldTypes = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 24: {
                    // Same unpacked append for field 3, but each value is read as a uint64 into a
                    // long array.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = uids == null ? 0 : uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(uids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt64();
                    uids = newArray;
                    break;
                }
                // Packed user ids, handled like the packed int lists but decoding 64-bit varints.
                case 26: {
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = uids == null ? 0 : uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(uids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; ++i) {
                        newArray[i] = input.readUInt64();
                    }
                    uids = newArray;
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }

    public static MsgPolicy parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgPolicy(), data);
    }

    public static MsgPolicy parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new MsgPolicy().mergeFrom(input);
    }
}
