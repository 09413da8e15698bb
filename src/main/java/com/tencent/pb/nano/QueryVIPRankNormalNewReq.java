/*
 * Request message with an anchor identifier, room number and subroom number, all unsigned 64-bit,
 * in protobuf nano format. Field 1 (anchorUin) is always written, even when zero, while fields 2
 * and 3 are written only when non-zero. computeSerializedSize follows the same rules so its result
 * matches writeTo's output. mergeFrom reads varint fields until the input ends, and the last
 * occurrence of a field wins.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankNormalNewReq extends MessageNano {
    /**
     * Single shared zero-length array, built lazily under the library lock.
     */
    public static volatile QueryVIPRankNormalNewReq[] _emptyArray;
    public long anchorUin;
    public long roomId;
    public long subroomId;

    public static QueryVIPRankNormalNewReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankNormalNewReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankNormalNewReq parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankNormalNewReq(), bytes);
    }

    public QueryVIPRankNormalNewReq() {
        clear();
    }

    public QueryVIPRankNormalNewReq clear() {
        this.anchorUin = 0;
        this.roomId = 0;
        this.subroomId = 0;
        // -1 forces the serialized size to be recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Emitted even for zero, costing two bytes, so the receiver always sees field 1.
        codedOutputByteBufferNano.writeUInt64(1, this.anchorUin);
        long roomId = this.roomId;
        if (roomId != 0) {
            // Zero-valued room and subroom numbers are omitted, and a reader leaves them at their
            // default of zero.
            codedOutputByteBufferNano.writeUInt64(2, roomId);
        }
        long subroomId = this.subroomId;
        if (subroomId != 0) {
            codedOutputByteBufferNano.writeUInt64(3, subroomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        // Field 1 is counted unconditionally, just as writeTo writes it unconditionally.
        int computeSerializedSize = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        long roomId = this.roomId;
        if (roomId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
        }
        long subroomId = this.subroomId;
        // Adds field 3's size only when it will be written.
        return subroomId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(3, subroomId) : computeSerializedSize;
    }

    public static QueryVIPRankNormalNewReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankNormalNewReq().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankNormalNewReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Tag 0 means end of input. Tags 8, 16 and 24 are fields 1 to 3 as varints.
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 16) {
                        if (readTag != 24) {
                            // Unknown tags are skipped. A false result, from an end-group tag,
                            // ends the message.
                            if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                return this;
                            }
                        } else {
                            this.subroomId = codedInputByteBufferNano.readUInt64();
                        }
                    } else {
                        // Unsigned 64-bit values above Long.MAX_VALUE appear negative in the long
                        // fields.
                        this.roomId = codedInputByteBufferNano.readUInt64();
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
