/*
 * Wraps one 64-bit uin in a protobuf nano message, with the usual clear, size, write and merge
 * methods. computeSerializedSize and writeTo always emit field 1, even when uin is zero. mergeFrom
 * reads it back from tag 8 and skips any other field.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetStreamStatusReq extends MessageNano {
    /**
     * Lazily created shared zero-length array; see emptyArray for the locking.
     */
    public static volatile GetStreamStatusReq[] _emptyArray;
    /**
     * Sent as an unsigned 64-bit varint, so a negative long is written as ten varint bytes and
     * read back with the same bits.
     */
    public long uin;

    public GetStreamStatusReq() {
        this.clear();
    }

    public static GetStreamStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetStreamStatusReq[0];
                }
            }
        }

        return _emptyArray;
    }

    public GetStreamStatusReq clear() {
        this.uin = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // No zero check here, so a default message still costs two bytes: one tag byte and one
        // varint byte for 0.
        size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt64(1, this.uin);
        super.writeTo(output);
    }

    @Override
    public GetStreamStatusReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // break leaves only the switch, so reading goes on until readTag returns 0 at the end of
        // the input.
        while (true) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.uin = input.readUInt64();
                        break;
                    // Unknown tags are skipped rather than rejected, so newer senders can add
                    // fields without breaking this reader.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static GetStreamStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetStreamStatusReq(), data);
    }

    public static GetStreamStatusReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetStreamStatusReq()).mergeFrom(input);
    }
}
