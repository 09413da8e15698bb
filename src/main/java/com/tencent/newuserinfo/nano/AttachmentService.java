/*
 * Serializes and parses a one-field protobuf nano message that carries signInDays as field 1, an
 * unsigned 32-bit varint. The constructor clears to zero. writeTo and computeSerializedSize both
 * omit the field when it is zero, and mergeFrom reads tags until end of input.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AttachmentService extends MessageNano {
    /**
     * This is a shared zero-length array, lazily created under the library's lock and volatile so
     * the unlocked check sees it.
     */
    public static volatile AttachmentService[] _emptyArray;
    public int signInDays;

    public static AttachmentService[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AttachmentService[0];
                }
            }
        }
        return _emptyArray;
    }

    public AttachmentService() {
        clear();
    }

    /**
     * Setting cachedSize to -1 marks the cached size stale, so the next size query recomputes it.
     */
    public AttachmentService clear() {
        signInDays = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero is the default and is not written, so a cleared message emits no field bytes.
        if (signInDays != 0) {
            output.writeUInt32(1, signInDays);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Matches writeTo's condition. For signInDays 30, the size is one tag byte plus one value
        // byte, 2 in all; values of 128 or more need a second value byte.
        if (signInDays != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(1, signInDays);
        }
        return size;
    }

    @Override
    public AttachmentService mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1, varint.
                case 8: {
                    // The unsigned value is held in an int, so values above 2147483647 read as
                    // negative.
                    signInDays = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static AttachmentService parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh message, so if data lacks field 1, signInDays stays 0.
        return MessageNano.mergeFrom(new AttachmentService(), data);
    }

    public static AttachmentService parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new AttachmentService().mergeFrom(input);
    }
}
