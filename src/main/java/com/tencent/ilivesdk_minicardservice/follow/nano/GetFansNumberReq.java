/*
 * Holds a two-field protobuf nano message, anchorUid as uint64 field 1 and clientType as uint32
 * field 2, and converts it to and from bytes. computeSerializedSize and writeTo apply the same
 * non-zero tests in the same order, so the size they report matches the bytes written. mergeFrom
 * fills fields by tag, and parseFrom starts it from a fresh, cleared instance.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFansNumberReq extends MessageNano {
    /**
     * Shared zero-length array, set once; the inner null check stops two threads from each
     * creating one, and volatile publishes it to other threads.
     */
    public static volatile GetFansNumberReq[] _emptyArray;
    public long anchorUid;
    public int clientType;

    public static GetFansNumberReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFansNumberReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFansNumberReq() {
        clear();
    }

    public GetFansNumberReq clear() {
        this.anchorUid = 0;
        this.clientType = 0;
        // -1 tells the base class that no size has been computed for the reset values.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        // Example: anchorUid 10 and clientType 0 give 2 bytes, as clientType is left out.
        return this.clientType != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.anchorUid != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.anchorUid);
        }
        if (this.clientType != 0) {
            codedOutputByteBufferNano.writeUInt32(2, this.clientType);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public GetFansNumberReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                if (readTag == 8) {
                    // Tag 8 is field 1 and tag 16 is field 2, both varints; a repeated field keeps
                    // the last value read.
                    this.anchorUid = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 16) {
                    this.clientType = codedInputByteBufferNano.readUInt32();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                // readTag returns 0 once the input is used up, which is the normal way out of the
                // loop.
                return this;
            }
        }
    }

    public static GetFansNumberReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetFansNumberReq(), data);
    }

    public static GetFansNumberReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetFansNumberReq().mergeFrom(codedInputByteBufferNano);
    }
}
