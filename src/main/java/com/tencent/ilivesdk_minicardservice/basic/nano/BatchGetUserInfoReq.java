/*
 * Protocol buffer nano message with a repeated unsigned 64-bit uinList (field 1) and two unsigned
 * 32-bit values, opType (field 2) and fromType (field 3). Serialization writes uinList unpacked,
 * with one tag per element, then writes each scalar only when it is non-zero;
 * computeSerializedSize mirrors that exact layout. mergeFrom accepts uinList in both the unpacked
 * form (tag 8) and the packed form (tag 10), appending to any values already present, while a
 * later scalar tag overwrites an earlier one. The constructor calls clear, so a new message starts
 * with an empty list and zeros.
 */
package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetUserInfoReq extends MessageNano {

    /**
     * Zero-length array created once under double-checked locking and shared by all callers.
     */
    public static volatile BatchGetUserInfoReq[] _emptyArray;
    public long[] uinList;
    public int opType;
    public int fromType;

    public BatchGetUserInfoReq() {
        clear();
    }

    public static BatchGetUserInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetUserInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BatchGetUserInfoReq parseFrom(final byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetUserInfoReq(), data);
    }


    /***
     * 清除操作
     */
    public BatchGetUserInfoReq clear() {
        this.uinList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.opType = 0;
        this.fromType = 0;
        // Invalidates the cached size so the next query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uinList != null && this.uinList.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.uinList.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt64SizeNoTag(this.uinList[i]);
            }
            size += dataSize;
            // Adds one tag byte per element, because tag 8 fits in one byte. Example: [5, 1000]
            // gives varint sizes 1 + 2 plus 2 tag bytes, 5 in total.
            size += 1 * this.uinList.length;
        }
        // opType and fromType are omitted when they are 0, matching writeTo, so a parsed message
        // cannot tell 0 apart from an absent field.
        if (this.opType != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(2, this.opType);
        }
        if (this.fromType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3,
                    this.fromType);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uinList != null && this.uinList.length > 0) {
            for (int i = 0; i < this.uinList.length; i++) {
                // Unpacked encoding: every element is preceded by its own tag 8.
                output.writeUInt64(1, this.uinList[i]);
            }
        }
        if (this.opType != 0) {
            output.writeUInt32(2, this.opType);
        }
        if (this.fromType != 0) {
            output.writeUInt32(3, this.fromType);
        }
        super.writeTo(output);
    }

    /**
     * 反序列化
     * */
    public static BatchGetUserInfoReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new BatchGetUserInfoReq().mergeFrom(input);
    }

    @Override
    public BatchGetUserInfoReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                {
                    // Counts the run of consecutive tag-8 entries that starts with the tag already
                    // read, so the array grows once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 8);
                    int i = this.uinList == null ? 0 : this.uinList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uinList, 0, newArray, 0, i);
                    }
                    // A tag is read only between elements; after the last value the stream sits at
                    // the next tag for the outer loop. Example: existing [7] plus tag-8 entries 1,
                    // 2, 3 gives [7, 1, 2, 3].
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readUInt64();
                    this.uinList = newArray;
                    break;
                }
                case 10: {
                    // Packed form: a byte length followed by varints, with pushLimit confining
                    // reads to that block.
                    int length = input.readRawVarint32();
                    final int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int position= input.getPosition();
                    // A counting pass over the block, then a rewind, so the array is sized exactly
                    // before any values are stored.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(position);
                    int i = this.uinList == null ? 0 : this.uinList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uinList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                    }
                    this.uinList = newArray;
                    // Restores the enclosing limit once the packed block has been consumed.
                    input.popLimit(limit);
                    break;
                }
                case 16: {
                    this.opType = input.readUInt32();
                    break;
                }
                case 24: {
                    this.fromType = input.readUInt32();
                    break;
                }
                default: {
                    // Skips unknown fields; a false return (an end-group tag) stops parsing and
                    // returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }
}
