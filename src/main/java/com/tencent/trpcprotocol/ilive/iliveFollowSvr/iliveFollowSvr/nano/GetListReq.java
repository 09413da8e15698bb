/*
 * Request message of four int64 fields, each written as a varint only when non-zero. mergeFrom
 * keeps the last value seen for each tag and leaves fields whose tags are absent untouched.
 * Reusing an instance without clear can therefore carry over old values, while parseFrom always
 * starts from a fresh one.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetListReq extends MessageNano {

    public static volatile GetListReq[] _emptyArray;

    public long uid;
    public long type;
    public long start;
    /**
     * Inside computeSerializedSize this field is reached only as this.size, because a local
     * variable of the same name holds the running byte count.
     */
    public long size;

    public static GetListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetListReq() {
        clear();
    }

    public GetListReq clear() {
        uid = 0L;
        type = 0L;
        start = 0L;
        size = 0L;
        // -1 marks the cached size as unknown so it is recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        // This local accumulator shadows the size field. Dropping the this. qualifier below would
        // test the accumulator instead of the field.
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            // int64 is encoded as a varint. For example, uid 5 costs 2 bytes including its
            // one-byte tag, while any negative uid costs 11.
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        if (this.type != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.type);
        }
        if (this.start != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.start);
        }
        if (this.size != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.size);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        if (this.type != 0L) {
            output.writeInt64(2, this.type);
        }
        if (this.start != 0L) {
            output.writeInt64(3, this.start);
        }
        if (this.size != 0L) {
            output.writeInt64(4, this.size);
        }
        super.writeTo(output);
    }

    @Override
    public GetListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type (field << 3 | 0).
            switch (tag) {
                case 8:
                    this.uid = input.readInt64();
                    break;
                case 16:
                    this.type = input.readInt64();
                    break;
                case 24:
                    this.start = input.readInt64();
                    break;
                case 32:
                    this.size = input.readInt64();
                    break;
                default:
                    // A false result from the skip stops parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    public static GetListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetListReq(), data);
    }

    public static GetListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetListReq().mergeFrom(input);
    }
}
