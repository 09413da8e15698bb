/*
 * Serializes and parses a protobuf-nano message that holds one repeated unsigned 64-bit field,
 * number 1, kept in uids. writeTo emits every value as its own tagged varint, and
 * computeSerializedSize must give exactly that byte count. mergeFrom accepts both unpacked (tag 8)
 * and packed (tag 10) encodings and appends to whatever uids already holds. clear sets the default
 * state and marks the cached size as not yet computed (-1).
 */
package com.tencent.ilivesdk.audioroommediaservice.test_svr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryQueueReply extends MessageNano {
    /**
     * Shared zero-length array, created on first use under the library's lazy-init lock; volatile
     * lets other threads see the finished array after the double check.
     */
    public static volatile QueryQueueReply[] _emptyArray;
    public long[] uids;

    public static QueryQueueReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryQueueReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueryQueueReply() {
        clear();
    }

    public QueryQueueReply clear() {
        // Uses the library's shared empty array instead of null, so a fresh message serializes to
        // zero bytes.
        this.uids = WireFormatNano.EMPTY_LONG_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                // Each element carries its own field-1 tag (unpacked), which is why the size
                // computation adds one tag byte per element.
                codedOutputByteBufferNano.writeUInt64(1, this.uids[i]);
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.uids == null || this.uids.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        for (int i2 = 0; i2 < this.uids.length; i2++) {
            i += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uids[i2]);
        }
        // Adds one byte per element for the single-byte field-1 varint tag, plus each value's
        // varint length. Example: uids {1, 300} gives 1 + 2 data bytes + 2 tag bytes = 5.
        return (computeSerializedSize + i) + (this.uids.length * 1);
    }

    @Override
    public QueryQueueReply mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 as a single varint; tag 10 is field 1 as a length-delimited
                // packed run.
                if (readTag != 8) {
                    if (readTag == 10) {
                        // packed encoding: count the values first, then read them
                        int pushLimit = codedInputByteBufferNano.pushLimit(codedInputByteBufferNano.readRawVarint32());
                        int position = codedInputByteBufferNano.getPosition();
                        int i = 0;
                        // First pass only counts the values so the array can be sized once; after
                        // the rewind the same bytes are read again into the array.
                        while (codedInputByteBufferNano.getBytesUntilLimit() > 0) {
                            codedInputByteBufferNano.readUInt64();
                            i++;
                        }
                        codedInputByteBufferNano.rewindToPosition(position);
                        int length = this.uids == null ? 0 : this.uids.length;
                        long[] jArr = new long[(length + i)];
                        if (length != 0) {
                            System.arraycopy(this.uids, 0, jArr, 0, length);
                        }
                        while (length < jArr.length) {
                            jArr[length] = codedInputByteBufferNano.readUInt64();
                            length++;
                        }
                        this.uids = jArr;
                        // Restores the outer limit so reading goes on past the packed run.
                        codedInputByteBufferNano.popLimit(pushLimit);
                    } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message.
                        return this;
                    }
                } else {
                    // Counts the run of consecutive tag-8 values starting here, so all of them can
                    // be appended in one allocation.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 8);
                    int length2 = this.uids == null ? 0 : this.uids.length;
                    long[] jArr2 = new long[(repeatedFieldArrayLength + length2)];
                    if (length2 != 0) {
                        System.arraycopy(this.uids, 0, jArr2, 0, length2);
                    }
                    // Consumes the tag after every value except the last; the tag after the last
                    // one is left for the outer loop to read and dispatch. Example: a run of 3
                    // reads value, tag, value, tag, value.
                    while (length2 < jArr2.length - 1) {
                        jArr2[length2] = codedInputByteBufferNano.readUInt64();
                        codedInputByteBufferNano.readTag();
                        length2++;
                    }
                    jArr2[length2] = codedInputByteBufferNano.readUInt64();
                    this.uids = jArr2;
                }
            } else {
                // A tag of 0 means the input is exhausted.
                return this;
            }
        }
    }

    public static QueryQueueReply parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryQueueReply(), bArr);
    }

    public static QueryQueueReply parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryQueueReply().mergeFrom(codedInputByteBufferNano);
    }
}
