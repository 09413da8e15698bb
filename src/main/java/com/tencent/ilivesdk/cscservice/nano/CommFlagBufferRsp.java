/*
 * Nano protobuf message holding an optional nested result, a 64-bit uid and a repeated list of
 * FlagBuffer messages. Callers fill the public fields directly or call parseFrom, which runs
 * mergeFrom over the input. To serialize, computeSerializedSize gives the length and writeTo emits
 * the fields in field-number order. Both methods skip any field still at its default, so a cleared
 * message serializes to zero bytes and parses back unchanged.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CommFlagBufferRsp extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so a thread that sees it
     * non-null also sees the finished array under the double-checked lazy init.
     */
    public static volatile CommFlagBufferRsp[] _emptyArray;
    public ResultInfo result;
    public long uid;
    /**
     * Repeated field 3. Null entries are skipped when sizing and writing, and parsing appends to
     * whatever the array already holds.
     */
    public FlagBuffer[] datas;

    public static CommFlagBufferRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommFlagBufferRsp[0];
                }
            }
        }
        return _emptyArray;
    }
    public CommFlagBufferRsp() {
        clear();
    }

    public CommFlagBufferRsp clear() {
        result = null;
        uid = 0L;
        datas = FlagBuffer.emptyArray();
        // -1 marks the cached serialized size as stale, so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, result);
        }
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, uid);
        }
        if (datas != null && datas.length > 0) {
            for (int i = 0; i < datas.length; i++) {
                FlagBuffer element = datas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != null) {
            output.writeMessage(1, result);
        }
        if (uid != 0L) {
            output.writeUInt64(2, uid);
        }
        if (datas != null && datas.length > 0) {
            for (int i = 0; i < datas.length; i++) {
                FlagBuffer element = datas[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    public CommFlagBufferRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // A zero tag ends the input or the enclosing length-limited message, which ends the
            // merge.
            if (tag == 0) {
                return this;
            }
            // Each case value is the field number times 8 plus the wire type: 10 is field 1
            // length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited.
            switch (tag) {
                default:
                    // Unrecognized fields are skipped and not kept; a false return, for an
                    // end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // An existing result is reused, so a second occurrence merges into it instead
                    // of replacing it.
                    if (result == null) {
                        result = new ResultInfo();
                    }
                    input.readMessage(result);
                    break;
                case 16:
                    uid = input.readUInt64();
                    break;
                case 26:
                    // Counts this tag and the field-3 tags directly after it, so the array grows
                    // only once; the reader is left just past the first tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 26);
                    int i = datas == null ? 0 : datas.length;
                    FlagBuffer[] newArray = new FlagBuffer[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(datas, 0, newArray, 0, i);
                    }
                    // Every element but the last reads its message and then consumes the next
                    // field-3 tag counted above. Example: with 2 existing entries and 3
                    // consecutive tags, newArray has 5 slots; slots 2 and 3 read a message plus a
                    // tag, and slot 4 reads only the message.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FlagBuffer();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The final element reads no trailing tag, which leaves the next tag for the
                    // outer loop's readTag.
                    newArray[i] = new FlagBuffer();
                    input.readMessage(newArray[i]);
                    datas = newArray;
                    break;
            }
        }
    }

    public static CommFlagBufferRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommFlagBufferRsp(), data);
    }

    public static CommFlagBufferRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CommFlagBufferRsp().mergeFrom(input);
    }
}
