/*
 * Protocol buffer nano message with one repeated unsigned 32-bit field, medalIdList, as field 1.
 * writeTo emits it unpacked, with one tag per element, and computeSerializedSize must match that
 * layout byte for byte. mergeFrom accepts both the unpacked encoding (tag 8) and the packed
 * encoding (tag 10), and appends to whatever the list already holds. clear resets the list to
 * empty and invalidates the cached size; the constructor calls it, so a new message starts empty.
 */
package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetMedalInfoReq extends MessageNano {

    /**
     * Shared zero-length array, built lazily with double-checked locking; volatile makes the
     * published reference visible to other threads.
     */
    public static volatile BatchGetMedalInfoReq[] _emptyArray;
    public int[] medalIdList;

    public BatchGetMedalInfoReq() {
        clear();
    }

    public static BatchGetMedalInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetMedalInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BatchGetMedalInfoReq parseFrom(byte data[])
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetMedalInfoReq(), data);
    }

    /**
     * 清除操作
     */
    public BatchGetMedalInfoReq clear() {
        this.medalIdList = WireFormatNano.EMPTY_INT_ARRAY;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        cachedSize = -1;
        return this;
    }



    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.medalIdList != null && this.medalIdList.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.medalIdList.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt32SizeNoTag(this.medalIdList[i]);
            }
            size += dataSize;
            // Adds one tag byte per element, because tag 8 (field 1, varint type) fits in a single
            // byte. Example: [1, 300] gives 1 + 2 varint bytes plus 2 tag bytes, 5 in total.
            size += 1 * this.medalIdList.length;
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.medalIdList != null && this.medalIdList.length > 0) {
            for (int i = 0; i < this.medalIdList.length; i++) {
                // Unpacked form: the field number and varint type are written again before every
                // element.
                output.writeUInt32(1, this.medalIdList[i]);
            }
        }
        super.writeTo(output);
    }

    /**
     * 反序列化
     * */
    public static BatchGetMedalInfoReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new BatchGetMedalInfoReq().mergeFrom(input);
    }

    @Override
    public BatchGetMedalInfoReq mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with the length-delimited wire type, that is, a packed run of
                // varints.
                case 10: {
                    int length = input.readRawVarint32();
                    final int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int position = input.getPosition();
                    // The first pass only counts the varints inside the pushed limit, then rewinds
                    // so the array can be sized exactly before the second pass reads them.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(position);
                    // Existing elements are kept and the new ones are appended, so merging twice
                    // concatenates the lists.
                    int i = this.medalIdList == null ? 0 : this.medalIdList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.medalIdList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    this.medalIdList = newArray;
                    // Restores the outer limit so that later tags are read past the packed block.
                    input.popLimit(limit);
                    break;
                }
                case 8: {
                    // Counts the run of consecutive tag-8 entries that starts with the tag just
                    // read, so the array grows once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input,
                            8);
                    int i = this.medalIdList == null ? 0 : this.medalIdList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.medalIdList, 0, newArray, 0, i);
                    }
                    // A tag is read between elements but not after the last one, which leaves the
                    // next unrelated tag for the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt32();
                    this.medalIdList = newArray;
                    break;
                }
                default: {
                    // Skips fields this message does not define; a false return means an end-group
                    // tag, which ends parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }
}
