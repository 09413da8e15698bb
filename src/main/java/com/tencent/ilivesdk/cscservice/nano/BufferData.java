/*
 * Holds a buffer message of raw bytes, a 64-bit timestamp and an integer type, and reads and
 * writes it in nano protobuf wire format. Fields at their defaults, empty bytes or zero, are not
 * written, and computeSerializedSize follows the same rules as writeTo so the size it reports
 * matches the output.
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

public final class BufferData extends MessageNano {
    public static volatile BufferData[] _emptyArray;
    public byte[] buffer;
    public long timeStamp;
    public int bufferType;

    public static BufferData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BufferData[0];
                }
            }
        }
        return _emptyArray;
    }

    public BufferData() {
        clear();
    }

    public BufferData clear() {
        this.buffer = WireFormatNano.EMPTY_BYTES;
        this.timeStamp = 0L;
        this.bufferType = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Compared by contents, so any zero-length buffer is left out.
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.buffer);
        }

        if (this.timeStamp != 0L) {
            output.writeUInt64(2, this.timeStamp);
        }

        if (this.bufferType != 0) {
            output.writeUInt32(3, this.bufferType);
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.buffer);
        }

        if (this.timeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.timeStamp);
        }

        if (this.bufferType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.bufferType);
        }

        return size;
    }

    /**
     * Each case assigns rather than merges, so when a field appears twice the later value wins.
     */
    public BufferData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 length-delimited bytes.
                case 10:
                    this.buffer = input.readBytes();
                    break;
                // Tag 16 is field 2 as a varint.
                case 16:
                    this.timeStamp = input.readUInt64();
                    break;
                // Tag 24 is field 3 as a varint.
                case 24:
                    this.bufferType = input.readUInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static BufferData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (BufferData) MessageNano.mergeFrom(new BufferData(), data);
    }

    public static BufferData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new BufferData()).mergeFrom(input);
    }
}
