/*
 * Holds a batch task request message and converts it to and from the nano protobuf wire format.
 * Zero scalars and an empty value array are left out when writing, and computeSerializedSize
 * mirrors writeTo field by field, so the two must change together. The repeated uids field is
 * written as one tagged entry per id, while mergeFrom accepts both that form and the packed form
 * and appends to any uids already held.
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

public final class BatchTaskReq extends MessageNano {
    /**
     * Built once on first use; the volatile field and the second null check under the library lock
     * keep two threads from creating separate arrays.
     */
    public static volatile BatchTaskReq[] _emptyArray;
    public int taskId;
    public int indexId;
    public byte[] value;
    public long[] uids;
    public int taskType;

    public static BatchTaskReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchTaskReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchTaskReq() {
        clear();
    }

    public BatchTaskReq clear() {
        this.taskId = 0;
        this.indexId = 0;
        this.value = WireFormatNano.EMPTY_BYTES;
        this.uids = WireFormatNano.EMPTY_LONG_ARRAY;
        this.taskType = 0;
        // -1 marks the cached serialized size as not computed, so it is recalculated after a
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.taskId != 0) {
            output.writeUInt32(1, this.taskId);
        }

        if (this.indexId != 0) {
            output.writeUInt32(2, this.indexId);
        }

        // Arrays.equals compares contents, so any zero-length value is skipped, not only the
        // shared empty constant.
        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.value);
        }

        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; ++i) {
                output.writeUInt64(4, this.uids[i]);
            }
        }

        if (this.taskType != 0) {
            output.writeUInt32(5, this.taskType);
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.taskId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.taskId);
        }

        if (this.indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.indexId);
        }

        if (!Arrays.equals(this.value, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.value);
        }

        if (this.uids != null && this.uids.length > 0) {
            int dataSize = 0;

            for (int i = 0; i < this.uids.length; ++i) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uids[i]);
            }

            size += dataSize;
            // Adds one tag byte per uid, because field 4 with varint wire type encodes as 32,
            // which fits in one byte; three uids add 3 bytes.
            size += 1 * this.uids.length;
        }

        if (this.taskType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.taskType);
        }

        return size;
    }

    public BatchTaskReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int limit;
            switch (tag) {
                // Each tag is the field number shifted left by three plus the wire type; 0 means
                // the input has ended.
                case 0:
                    return this;
                case 8:
                    this.taskId = input.readUInt32();
                    break;
                case 16:
                    this.indexId = input.readUInt32();
                    break;
                case 26:
                    this.value = input.readBytes();
                    break;
                case 32:
                    // Counts the run of consecutive tag-32 entries starting here; the loop below
                    // reads each value and then the next entry's tag, but the last value is read
                    // without consuming a tag so the outer loop reads whatever follows.
                    limit = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                    int i = this.uids == null ? 0 : this.uids.length;
                    // New values are appended after existing uids: 2 already held plus a run of 3
                    // gives an array of 5.
                    long[] newArray1 = new long[i + limit];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray1, 0, i);
                    }

                    for (; i < newArray1.length - 1; ++i) {
                        newArray1[i] = input.readUInt64();
                        input.readTag();
                    }

                    newArray1[i] = input.readUInt64();
                    this.uids = newArray1;
                    break;
                case 34:
                    // Tag 34 is field 4 packed: a length, then varints; a first pass counts the
                    // values inside that limit, then the position is rewound and the values are
                    // read into the grown array.
                    limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();

                    for (arrayLength = 0; input.getBytesUntilLimit() > 0; ++arrayLength) {
                        input.readUInt64();
                    }

                    input.rewindToPosition(startPos);
                    i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }

                    for (; i < newArray.length; ++i) {
                        newArray[i] = input.readUInt64();
                    }

                    this.uids = newArray;
                    // Restores the outer limit so reading continues after the packed block.
                    input.popLimit(limit);
                    break;
                case 40:
                    this.taskType = input.readUInt32();
                    break;
                default:
                    // Other tags are skipped; parsing stops when parseUnknownField returns false,
                    // as it does for an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static BatchTaskReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (BatchTaskReq) MessageNano.mergeFrom(new BatchTaskReq(), data);
    }

    public static BatchTaskReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new BatchTaskReq()).mergeFrom(input);
    }
}
