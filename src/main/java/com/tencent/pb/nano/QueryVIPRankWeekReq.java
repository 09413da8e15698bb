/*
 * Request message carrying only an anchor identifier as an unsigned 64-bit field 1, converted to
 * and from protobuf nano format. The field is always written, even when zero, so
 * computeSerializedSize always includes it. mergeFrom reads until end of input and keeps the last
 * anchorUin seen.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankWeekReq extends MessageNano {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock.
     */
    public static volatile QueryVIPRankWeekReq[] _emptyArray;
    public long anchorUin;

    public static QueryVIPRankWeekReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankWeekReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankWeekReq parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankWeekReq(), bytes);
    }

    public QueryVIPRankWeekReq() {
        clear();
    }

    public QueryVIPRankWeekReq clear() {
        this.anchorUin = 0;
        // -1 marks the cached size as needing recomputation.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Always written, so even anchorUin 0 yields two bytes: tag 8 and a zero value.
        codedOutputByteBufferNano.writeUInt64(1, this.anchorUin);
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        // Counts field 1 unconditionally to match writeTo. For anchorUin 300, that is 1 tag byte
        // plus 2 varint bytes, 3 in total.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
    }

    public static QueryVIPRankWeekReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankWeekReq().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankWeekReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Tag 0 ends the input, and tag 8 is field 1 as a varint.
            if (readTag != 0) {
                if (readTag != 8) {
                    // Other fields are skipped. False, from an end-group tag, ends parsing.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    // Values above Long.MAX_VALUE appear negative in Java.
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }
}
