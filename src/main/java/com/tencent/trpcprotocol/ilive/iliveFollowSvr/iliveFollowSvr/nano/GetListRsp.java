/*
 * Reply message with int64 status and count fields, a string, and a repeated int64 list on field
 * 5. Writing always emits the list unpacked, one tag 40 per element. mergeFrom accepts both
 * unpacked runs (tag 40) and a packed block (tag 42), and appends either to the elements already
 * held. computeSerializedSize mirrors the unpacked layout of writeTo, so the two must change
 * together if field 5's encoding changes.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetListRsp extends MessageNano {

    public static volatile GetListRsp[] _emptyArray;

    public long ret;
    public String msg;
    public long total;
    public long isEnd;
    /**
     * After clear this is the library's shared zero-length array. Decoding replaces it with a new,
     * larger array rather than growing it in place.
     */
    public long[] userList;

    public static GetListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetListRsp() {
        clear();
    }

    public GetListRsp clear() {
        ret = 0L;
        msg = "";
        total = 0L;
        isEnd = 0L;
        // An empty array rather than null, so the length checks below see zero elements and
        // nothing is written.
        userList = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.total != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.total);
        }
        if (this.isEnd != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.isEnd);
        }
        // Unpacked size is each element's varint length plus one byte per element for tag 40. For
        // example, {1, 300} gives 1 + 2 data bytes plus 2 tag bytes, so 5.
        if (this.userList != null && this.userList.length > 0) {
            int dataSize = 0;
            int i = 0;
            while (i < this.userList.length) {
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.userList[i]);
                i++;
            }
            size += dataSize + 1 * this.userList.length;
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0L) {
            output.writeInt64(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        if (this.total != 0L) {
            output.writeInt64(3, this.total);
        }
        if (this.isEnd != 0L) {
            output.writeInt64(4, this.isEnd);
        }
        if (this.userList != null && this.userList.length > 0) {
            int i = 0;
            while (i < this.userList.length) {
                // Each element gets its own tag, matching the one-byte-per-element term in
                // computeSerializedSize.
                output.writeInt64(5, this.userList[i]);
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override
    public GetListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Tags 8, 18, 24 and 32 are fields 1 to 4. 40 is field 5 as a single varint, and 42 is
            // field 5 as a packed length-delimited block.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 24) {
                        if (tag != 32) {
                            if (tag != 40) {
                                if (tag != 42) {
                                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                                        return this;
                                    }
                                } else {
                                    // pushLimit confines reading to the packed block and returns
                                    // the previous limit. popLimit restores that limit at the end
                                    // of this branch.
                                    int length = input.pushLimit(input.readRawVarint32());
                                    // The first pass only counts the varints so the array can be
                                    // sized exactly. The position is then rewound and the second
                                    // pass stores them. For example, 2 existing elements and a
                                    // block of 3 values give a 5-element array with the old ones
                                    // first.
                                    int position = input.getPosition();
                                    int count = 0;
                                    while (input.getBytesUntilLimit() > 0) {
                                        input.readInt64();
                                        count++;
                                    }
                                    input.rewindToPosition(position);
                                    int length2 = this.userList == null ? 0 : this.userList.length;
                                    int newEl = count + length2;
                                    long[] newBuf = new long[newEl];
                                    if (length2 != 0) {
                                        System.arraycopy(this.userList, 0, newBuf, 0, length2);
                                    }
                                    while (length2 < newBuf.length) {
                                        newBuf[length2] = input.readInt64();
                                        length2++;
                                    }
                                    this.userList = newBuf;
                                    input.popLimit(length);
                                }
                            } else {
                                // Counts how many tag-40 entries follow in a row, starting with
                                // the one just read, without consuming them.
                                int futureLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                                int length = this.userList == null ? 0 : this.userList.length;
                                int newEl = futureLength + length;
                                long[] newBuf = new long[newEl];
                                if (length != 0) {
                                    System.arraycopy(this.userList, 0, newBuf, 0, length);
                                }
                                // Every value but the last is followed by reading the next tag 40.
                                // The last value's following tag is left for the outer readTag,
                                // which then sees the next field. For example, 1 existing element
                                // plus a run of 3 fills indices 1 to 3 of a 4-element array.
                                while (length < newBuf.length - 1) {
                                    newBuf[length] = input.readInt64();
                                    input.readTag();
                                    length++;
                                }
                                newBuf[length] = input.readInt64();
                                this.userList = newBuf;
                            }
                        } else {
                            this.isEnd = input.readInt64();
                        }
                    } else {
                        this.total = input.readInt64();
                    }
                } else {
                    this.msg = input.readString();
                }
            } else {
                this.ret = input.readInt64();
            }
        }
        return this;
    }

    public static GetListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetListRsp(), data);
    }

    public static GetListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetListRsp().mergeFrom(input);
    }
}
