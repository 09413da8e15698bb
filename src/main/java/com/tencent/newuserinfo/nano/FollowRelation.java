/*
 * Carries three unsigned 32-bit counters and serializes them as protocol buffer varint fields 1, 2
 * and 3 through the nano runtime. A message whose counters are all zero writes nothing. Parsing an
 * empty byte array yields exactly such an all-zero instance, so zero and absent cannot be told
 * apart. computeSerializedSize mirrors writeTo's conditions so that sizes match the written bytes.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FollowRelation extends MessageNano {
    public static volatile FollowRelation[] _emptyArray;
    // int totalFollows
    public int totalFollows;
    // int totalFans
    public int totalFans;
    // int isFollowed
    public int isFollowed;

    /**
     * Returns one shared zero-length array, created under the library's lazy-init lock on first
     * use.
     */
    public static FollowRelation[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowRelation[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowRelation() {
        super();
        clear();
    }

    public FollowRelation clear() {
        totalFollows = 0;
        totalFans = 0;
        isFollowed = 0;
        // Reset so the next size request recomputes rather than returning a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.totalFollows != 0) {
            output.writeUInt32(1, this.totalFollows);
        }
        if (this.totalFans != 0) {
            output.writeUInt32(2, this.totalFans);
        }
        // isFollowed is sent as a plain integer; any nonzero value is written, not only 1.
        if (this.isFollowed != 0) {
            output.writeUInt32(3, this.isFollowed);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.totalFollows != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1,
                    this.totalFollows);
        }
        if (this.totalFans != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2,
                    this.totalFans);
        }
        if (this.isFollowed != 0) {
            // Each present field costs one tag byte plus 1 to 5 varint bytes; isFollowed = 1 adds
            // 2.
            size += CodedOutputByteBufferNano.computeUInt32Size(3,
                    this.isFollowed);
        }
        return size;
    }

    @Override
    public FollowRelation mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // The default branch is listed first, but Java matches cases by value, so tags 8, 16
            // and 24 still reach their own branches; other tags are skipped.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.totalFollows = input.readUInt32();
                    break;
                }
                case 16: {
                    this.totalFans = input.readUInt32();
                    break;
                }
                case 24: {
                    this.isFollowed = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static FollowRelation parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowRelation(), data);
    }

    public static FollowRelation parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new FollowRelation().mergeFrom(input);
    }
}
