/*
 * Wraps a single string field, refer, in a protobuf nano message. It is written as field 1 only
 * when it is not empty, so a default message serializes to no known-field bytes at all. mergeFrom
 * reads it back from tag 10 and skips any other tag.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetTlsSigReq extends MessageNano {
    /**
     * Zero-length array shared by all callers and built lazily by emptyArray.
     */
    public static volatile GetTlsSigReq[] _emptyArray;
    /**
     * Starts as an empty string after clear, so the equals checks below never see null unless a
     * caller assigns it.
     */
    public String refer;

    public GetTlsSigReq() {
        this.clear();
    }

    public static GetTlsSigReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetTlsSigReq[0];
                }
            }
        }

        return _emptyArray;
    }

    public GetTlsSigReq clear() {
        this.refer = "";
        // Resetting cachedSize to -1 forces the size to be recomputed after the field changes.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty refer contributes nothing; any other value adds one tag byte, a length varint
        // and its UTF-8 bytes.
        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.refer);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.refer.equals("")) {
            output.writeString(1, this.refer);
        }

        super.writeTo(output);
    }

    @Override
    public GetTlsSigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 is field 1 with wire type 2, a length-delimited string.
                    case 10:
                        this.refer = input.readString();
                        break;
                    default:
                        // Any other field is skipped; an end-group tag stops the read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static GetTlsSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetTlsSigReq(), data);
    }

    public static GetTlsSigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetTlsSigReq()).mergeFrom(input);
    }
}
