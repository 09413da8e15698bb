/*
 * Holds a one-field response carrying an unsigned 32-bit result, and converts it to and from the
 * protobuf nano wire format. The constructor calls clear(), and mergeFrom reads back what writeTo
 * produces.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeAnchorStatusRsp extends MessageNano {
    public static volatile ChangeAnchorStatusRsp[] _emptyArray;
    public int result;

    /**
     * Lazily creates one shared zero-length array under the library's lock. Checking for null
     * twice means only the first caller allocates it.
     */
    public static ChangeAnchorStatusRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeAnchorStatusRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeAnchorStatusRsp() {
        clear();
    }

    public ChangeAnchorStatusRsp clear() {
        this.result = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // Unlike the defaulted fields of the other messages, result is written even when it is 0,
        // so the output always contains field 1. computeSerializedSize counts it unconditionally
        // to match.
        out.writeUInt32(1, this.result);
        super.writeTo(out);
    }

    @Override
    public int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    }

    @Override
    public ChangeAnchorStatusRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 marks the end of the input, and tag 8 is field 1 as a varint (1<<3|0). Any
            // other tag is skipped; a false return from parseUnknownField, which happens on an
            // end-group tag, ends the message.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.result = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ChangeAnchorStatusRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeAnchorStatusRsp(), data);
    }

    public static ChangeAnchorStatusRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeAnchorStatusRsp().mergeFrom(input);
    }
}
