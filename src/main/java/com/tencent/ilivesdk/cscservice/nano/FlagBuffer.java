/*
 * Nano protobuf message with five scalar fields: index and flag as uint32 (fields 1 and 2), a byte
 * buffer (field 3), a buffer type (field 4) and a uint64 timestamp (field 5). It is also the
 * element type of CommFlagBufferRsp's repeated field 3, where each instance is sized and written
 * as a nested length-prefixed message. A field is emitted only when it differs from its default,
 * in field-number order. mergeFrom accepts the fields in any order, and the last occurrence wins.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class FlagBuffer extends MessageNano {
    /**
     * Lazily created zero-length array that CommFlagBufferRsp.clear uses as the empty default for
     * its list; every caller gets the same single instance.
     */
    public static volatile FlagBuffer[] _emptyArray;
    public int indexId;
    public int flag;
    public byte[] buffer;
    public int bufferType;
    public long timeStamp;

    public static FlagBuffer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FlagBuffer[0];
                }
            }
        }
        return _emptyArray;
    }
    public FlagBuffer() {
        clear();
    }

    public FlagBuffer clear() {
        indexId = 0;
        flag = 0;
        buffer = WireFormatNano.EMPTY_BYTES;
        bufferType = 0;
        timeStamp = 0L;
        cachedSize = -1;
        return this;
    }

    /**
     * Sum of the tag-plus-value size of each non-default field; writeTo must stay in step because
     * an enclosing message prefixes this one with that length.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, indexId);
        }
        if (flag != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, flag);
        }
        // Compared by content, so a zero-length buffer is omitted whatever array instance it is.
        if (!Arrays.equals(buffer, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, buffer);
        }
        if (bufferType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, bufferType);
        }
        if (timeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, timeStamp);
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
        if (!Arrays.equals(buffer, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, buffer);
        }
        if (bufferType != 0) {
            output.writeUInt32(4, bufferType);
        }
        if (timeStamp != 0L) {
            output.writeUInt64(5, timeStamp);
        }
        super.writeTo(output);
    }

    public FlagBuffer mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Case values encode the field number and wire type: 8, 16, 32 and 40 are varints for
            // fields 1, 2, 4 and 5, and 26 is the length-delimited bytes of field 3.
            switch (tag) {
                default:
                    // An unmatched tag is skipped and lost, including one whose field number is
                    // known but whose wire type differs.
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
                    buffer = input.readBytes();
                    break;
                case 32:
                    bufferType = input.readUInt32();
                    break;
                case 40:
                    timeStamp = input.readUInt64();
                    break;
            }
        }
    }

    public static FlagBuffer parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FlagBuffer(), data);
    }

    public static FlagBuffer parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new FlagBuffer().mergeFrom(input);
    }
}
