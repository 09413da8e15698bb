/*
 * Request message carrying an anchor identifier plus room and subroom numbers, encoded in protobuf
 * nano format. anchorUin is always written as field 1, even when zero, while roomId and subroomId
 * (fields 2 and 3, unsigned 32-bit) are written only when non-zero. computeSerializedSize mirrors
 * these choices so the size matches the bytes writeTo emits. mergeFrom reads tags until end of
 * input, keeping the last value seen for each field.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankLOLLiveReq extends MessageNano {
    /**
     * Shared zero-length array, created once under the lazy-init lock in emptyArray().
     */
    public static volatile QueryVIPRankLOLLiveReq[] _emptyArray;
    public long anchorUin;
    public int roomId;
    public int subroomId;

    public static QueryVIPRankLOLLiveReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankLOLLiveReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankLOLLiveReq parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankLOLLiveReq(), bytes);
    }

    public QueryVIPRankLOLLiveReq() {
        clear();
    }

    public QueryVIPRankLOLLiveReq clear() {
        this.anchorUin = 0;
        this.roomId = 0;
        this.subroomId = 0;
        // -1 clears the cached size so it is recomputed on the next query.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Written unconditionally, so a zero anchorUin still costs two bytes: one tag byte and one
        // value byte.
        codedOutputByteBufferNano.writeUInt64(1, this.anchorUin);
        int roomId = this.roomId;
        if (roomId != 0) {
            // uint32 from a Java int: a negative int goes out as its unsigned 32-bit value. For
            // example, -1 is sent as 4294967295 in five varint bytes.
            codedOutputByteBufferNano.writeUInt32(2, roomId);
        }
        int subroomId = this.subroomId;
        if (subroomId != 0) {
            codedOutputByteBufferNano.writeUInt32(3, subroomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        int roomId = this.roomId;
        if (roomId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, roomId);
        }
        int subroomId = this.subroomId;
        // Adds field 3 only when subroomId is non-zero, matching the skip in writeTo.
        return subroomId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(3, subroomId) : computeSerializedSize;
    }

    public static QueryVIPRankLOLLiveReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankLOLLiveReq().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankLOLLiveReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Tag 0 marks end of input. Tags 8, 16 and 24 are fields 1, 2 and 3 as varints, and a
            // repeated tag overwrites the earlier value.
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 16) {
                        if (readTag != 24) {
                            // Other tags are skipped. A false result signals an end-group tag and
                            // stops parsing.
                            if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                return this;
                            }
                        } else {
                            this.subroomId = codedInputByteBufferNano.readUInt32();
                        }
                    } else {
                        // Values above Integer.MAX_VALUE read back as negative ints.
                        this.roomId = codedInputByteBufferNano.readUInt32();
                    }
                } else {
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }
}
