/*
 * Protocol buffer response for the nano runtime, carrying one unsigned 32-bit result in field 1.
 * Unlike the request, this field is written even when it is 0, so every serialized instance is at
 * least two bytes. mergeFrom reads it from tag 8 and skips any other field.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class EndLinkOldRsp extends MessageNano {

    /**
     * Shared zero-length array, created lazily under the runtime's common lock.
     */
    public static volatile EndLinkOldRsp[] _emptyArray;

    public int result;

    public static EndLinkOldRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EndLinkOldRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EndLinkOldRsp() {
        clear();
    }

    public EndLinkOldRsp clear() {
        result = 0;
        // -1 invalidates the cached size so it is recomputed on the next request.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // There is no zero test here: computeUInt32Size(1, 0) is one tag byte plus one value byte,
        // so a default response sizes to 2.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, result);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Must stay unconditional to match the size computed above, so a zero result still appears
        // on the wire.
        output.writeUInt32(1, result);
        super.writeTo(output);
    }

    @Override
    public EndLinkOldRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are dropped; a false return (end-group tag) stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // A later field-1 occurrence overwrites an earlier one; if the field is
                    // missing, result keeps the 0 set by clear().
                    result = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static EndLinkOldRsp parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Malformed bytes are reported as InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new EndLinkOldRsp(), data);
    }

    public static EndLinkOldRsp parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new EndLinkOldRsp().mergeFrom(input);
    }
}
