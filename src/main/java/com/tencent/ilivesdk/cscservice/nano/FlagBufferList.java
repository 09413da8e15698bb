/*
 * Nano protobuf message holding an index (field 1), a flag (field 2) and a repeated list of
 * BufferData messages (field 3). Its first two fields match FlagBuffer's, but it keeps a list of
 * nested messages in place of a single byte buffer. writeTo emits the non-default scalars, then
 * each non-null list element as its own length-prefixed field-3 entry. Parsing reads a run of
 * consecutive field-3 entries in one step and appends them to the existing list, so merging twice
 * accumulates elements.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FlagBufferList extends MessageNano {
    public static volatile FlagBufferList[] _emptyArray;
    public int indexId;
    public int flag;
    /**
     * Non-null after clear, and parsing only grows it; null slots set by callers are ignored when
     * sizing and writing.
     */
    public BufferData[] buffers;

    public static FlagBufferList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FlagBufferList[0];
                }
            }
        }
        return _emptyArray;
    }
    public FlagBufferList() {
        clear();
    }

    public FlagBufferList clear() {
        indexId = 0;
        flag = 0;
        // Shares BufferData's single empty array, so the list must be replaced, never written
        // into, since that array has length zero.
        buffers = BufferData.emptyArray();
        cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, indexId);
        }
        if (flag != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, flag);
        }
        // Each element counts its own tag and length prefix, so n elements add n separate field-3
        // entries.
        if (buffers != null && buffers.length > 0) {
            for (int i = 0; i < buffers.length; i++) {
                BufferData element = buffers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (indexId != 0) {
            output.writeUInt32(1, indexId);
        }
        if (flag != 0) {
            output.writeUInt32(2, flag);
        }
        if (buffers != null && buffers.length > 0) {
            for (int i = 0; i < buffers.length; i++) {
                BufferData element = buffers[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    public FlagBufferList mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 8:
                    indexId = input.readUInt32();
                    break;
                case 16:
                    flag = input.readUInt32();
                    break;
                case 26:
                    // Looks ahead over this tag and every tag 26 that directly follows it, returns
                    // their count and leaves the reader just past the first tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 26);
                    // The start index is the current length, so new elements land after any parsed
                    // earlier.
                    int i = buffers == null ? 0 : buffers.length;
                    BufferData[] newArray = new BufferData[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(buffers, 0, newArray, 0, i);
                    }
                    // All but the last element consume the next field-3 tag after their message.
                    // Example: an empty list and four consecutive entries give a 4-slot array;
                    // slots 0 to 2 read a message then a tag, and slot 3 reads only its message.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new BufferData();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element leaves the following tag unread for the while loop.
                    newArray[i] = new BufferData();
                    input.readMessage(newArray[i]);
                    buffers = newArray;
                    break;
            }
        }
    }

    public static FlagBufferList parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FlagBufferList(), data);
    }

    public static FlagBufferList parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new FlagBufferList().mergeFrom(input);
    }
}
