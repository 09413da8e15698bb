/*
 * Protocol buffer message for the nano runtime. It holds an optional nested CoPlayStruct in field
 * 1, a repeated CoPlayStruct list in field 2 and an unsigned 32-bit value in field 3.
 * computeSerializedSize and writeTo test the fields in the same order with the same skip rules, so
 * the size matches the bytes written. mergeFrom hands nested decoding to CoPlayStruct.mergeFrom.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class CoPlayInfo extends MessageNano {

    public static volatile CoPlayInfo[] _emptyArray;

    public CoPlayStruct master;

    public CoPlayStruct[] coPlay;

    public int crossLink;

    /**
     * Double-checked lazy init: the unlocked test avoids locking after the first call, and the
     * second test under the shared lock stops two threads from both creating the array.
     */
    public static CoPlayInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CoPlayInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public CoPlayInfo() {
        clear();
    }

    public CoPlayInfo clear() {
        master = null;
        // coPlay starts as the shared empty array rather than null, so mergeFrom can append to it,
        // though both serializers also accept null.
        coPlay = CoPlayStruct.emptyArray();
        crossLink = 0;
        // -1 marks the cached serialized size as stale, so the next size request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (master != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, master);
        }
        if (coPlay != null && coPlay.length > 0) {
            for (int i = 0; i < coPlay.length; i++) {
                CoPlayStruct element = coPlay[i];
                // Null entries are skipped here and in writeTo, so they add no bytes and are never
                // sent.
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        // A zero value is not written, and a reader leaves crossLink at 0 when field 3 is absent.
        if (crossLink != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, crossLink);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (master != null) {
            output.writeMessage(1, master);
        }
        if (coPlay != null && coPlay.length > 0) {
            for (int i = 0; i < coPlay.length; i++) {
                CoPlayStruct element = coPlay[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (crossLink != 0) {
            output.writeUInt32(3, crossLink);
        }
        super.writeTo(output);
    }

    @Override
    public CoPlayInfo mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped, not kept; a false return (an end-group tag) ends
                    // parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2 (1<<3 | 2). An existing master is reused, so
                // a second occurrence merges into it instead of replacing it.
                case 10: {
                    if (master == null) {
                        master = new CoPlayStruct();
                    }
                    input.readMessage(master);
                    break;
                }
                case 18: {
                    // Counts the consecutive field-2 entries starting here, so the array grows
                    // once per run. For example, 1 existing element and 2 incoming ones give a
                    // length-3 array. Index 0 is copied, index 1 is read and the tag 18 after it
                    // consumed, and index 2 is read without a readTag because the outer loop reads
                    // the next tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = coPlay == null ? 0 : coPlay.length;
                    CoPlayStruct[] newArray = new CoPlayStruct[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(coPlay, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CoPlayStruct();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new CoPlayStruct();
                    input.readMessage(newArray[i]);
                    coPlay = newArray;
                    break;
                }
                case 24: {
                    crossLink = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static CoPlayInfo parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new CoPlayInfo(), data);
    }

    public static CoPlayInfo parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new CoPlayInfo().mergeFrom(input);
    }
}
