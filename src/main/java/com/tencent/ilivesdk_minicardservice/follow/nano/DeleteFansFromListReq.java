/*
 * Encodes and decodes a three-field protobuf nano message: deleteUin as uint64 field 1, and
 * clientType and source as uint32 fields 2 and 3. Instances start empty through clear() and are
 * filled by the caller. computeSerializedSize sizes them and writeTo encodes them; both test the
 * same fields in the same order, so the size agrees with the bytes. parseFrom and mergeFrom
 * rebuild a message from bytes, and any field left at zero is omitted on the wire and reads back
 * as zero.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteFansFromListReq extends MessageNano {
    /**
     * Lazily created shared empty array; the check inside the lock stops two threads from each
     * creating one.
     */
    public static volatile DeleteFansFromListReq[] _emptyArray;
    public int clientType;
    public long deleteUin;
    public int source;

    public static DeleteFansFromListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteFansFromListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteFansFromListReq() {
        clear();
    }

    public DeleteFansFromListReq clear() {
        this.deleteUin = 0;
        this.clientType = 0;
        this.source = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.deleteUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.deleteUin);
        }
        if (this.clientType != 0) {
            // clientType is an int sent as uint32, so a negative value takes five varint bytes
            // rather than one.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        return this.source != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(3, this.source) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.deleteUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.deleteUin);
        }
        if (this.clientType != 0) {
            codedOutputByteBufferNano.writeUInt32(2, this.clientType);
        }
        if (this.source != 0) {
            codedOutputByteBufferNano.writeUInt32(3, this.source);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public DeleteFansFromListReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1, 16 is field 2 and 24 is field 3, all varints; a tag of 0 means
                // the input is exhausted.
                if (readTag == 8) {
                    this.deleteUin = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 16) {
                    this.clientType = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 24) {
                    this.source = codedInputByteBufferNano.readUInt32();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed or truncated; an
     * empty array yields a message with all fields zero.
     */
    public static DeleteFansFromListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new DeleteFansFromListReq(), data);
    }

    public static DeleteFansFromListReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new DeleteFansFromListReq().mergeFrom(codedInputByteBufferNano);
    }
}
