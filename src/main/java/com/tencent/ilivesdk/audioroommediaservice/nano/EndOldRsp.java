/*
 * Protocol buffer nano message holding one unsigned 32-bit result as field 1. clear() zeroes it,
 * and mergeFrom or the static parseFrom helpers fill it from bytes. writeTo turns it back into
 * bytes, and computeSerializedSize predicts that length, so both must treat the field the same
 * way.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EndOldRsp extends MessageNano {
    /**
     * Shared zero-length array, built lazily by emptyArray(); volatile so that the double-checked
     * lock publishes it fully to other threads.
     */
    public static volatile EndOldRsp[] _emptyArray;
    public int result;

    public static EndOldRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EndOldRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public EndOldRsp() {
        clear();
    }

    public EndOldRsp clear() {
        result = 0;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Unlike the sibling messages, result is counted even when it is 0: field 1 with value 0
        // costs one tag byte plus one value byte, 2 bytes in all.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        super.writeTo(output);
    }

    @Override
    public EndOldRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Other tags are skipped, and
                // a false return from the skip ends parsing.
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.result = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static EndOldRsp parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EndOldRsp(), data);
    }

    public static EndOldRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new EndOldRsp().mergeFrom(input);
    }
}
