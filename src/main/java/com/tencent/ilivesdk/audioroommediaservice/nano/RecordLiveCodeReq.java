/*
 * Holds three numeric identifiers and converts them to and from protobuf wire bytes through the
 * nano runtime. The constructor calls clear, which sets every field to zero and marks the cached
 * size as stale. computeSerializedSize and writeTo apply the same rules for which fields to emit,
 * so the computed size matches the bytes written. mergeFrom overwrites fields in place until the
 * input ends, and both parseFrom methods merge into a fresh instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecordLiveCodeReq extends MessageNano {
    /**
     * A single shared zero-length array, created lazily by emptyArray; volatile lets the
     * double-checked read in emptyArray see a fully built array.
     */
    public static volatile RecordLiveCodeReq[] _emptyArray;
    public long u64Roomid;
    public long uid;
    public int roomid;

    public static RecordLiveCodeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RecordLiveCodeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public RecordLiveCodeReq() {
        clear();
    }

    public RecordLiveCodeReq clear() {
        this.uid = 0;
        this.roomid = 0;
        this.u64Roomid = 0;
        // -1 means the serialized size has not been computed yet, so a later size query recomputes
        // it instead of reusing an old value.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Fields 1 and 2 are counted even when zero, which matches writeTo writing them
        // unconditionally. For example, uid 5 costs 2 bytes (tag plus one varint byte), while a
        // negative uid or roomid takes a 10-byte varint.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt64Size(1, this.uid) + CodedOutputByteBufferNano.computeInt32Size(2, this.roomid);
        long j = this.u64Roomid;
        // u64Roomid is counted only when non-zero; this condition must stay identical to the one
        // in writeTo.
        if (j != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, j);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field order on the wire is 1, 2, 3, regardless of the order of the field declarations.
        output.writeInt64(1, this.uid);
        output.writeInt32(2, this.roomid);
        long j = this.u64Roomid;
        if (j != 0) {
            output.writeUInt64(3, j);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RecordLiveCodeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Each tag is the field number shifted left by 3 plus the wire type 0 (varint): 8 is
            // field 1, 16 is field 2 and 24 is field 3. Other tags are skipped, and a false return
            // from parseUnknownField stops parsing with the fields read so far.
            if (tag != 8) {
                if (tag != 16) {
                    if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.u64Roomid = input.readUInt64();
                    }
                } else {
                    this.roomid = input.readInt32();
                }
            } else {
                this.uid = input.readInt64();
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static RecordLiveCodeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RecordLiveCodeReq(), data);
    }

    public static RecordLiveCodeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RecordLiveCodeReq().mergeFrom(input);
    }
}
