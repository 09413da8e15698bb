/*
 * Carries an integer result and a string livecode, and serializes them with the protobuf nano
 * runtime. clear resets both fields, and the constructor relies on it. computeSerializedSize and
 * writeTo share the rule that result is always emitted and livecode only when non-empty. mergeFrom
 * reads tags until the end of input, and the parseFrom helpers wrap it around a new instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecordLiveCodeRsp extends MessageNano {
    public static volatile RecordLiveCodeRsp[] _emptyArray;
    public String livecode;
    public int result;

    public static RecordLiveCodeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RecordLiveCodeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public RecordLiveCodeRsp() {
        clear();
    }

    public RecordLiveCodeRsp clear() {
        this.result = 0;
        // livecode starts as "" rather than null, because the equals calls in
        // computeSerializedSize and writeTo would throw on null.
        this.livecode = "";
        // Invalidates the cached size so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // result is counted even when 0 (2 bytes: tag 8 and value 0); a negative result costs a
        // 10-byte varint plus the tag.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        return !this.livecode.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.livecode) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.result);
        if (!this.livecode.equals("")) {
            output.writeString(2, this.livecode);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RecordLiveCodeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                // Tag 18 is field 2 with wire type 2 (length-delimited), the encoding used for
                // strings; a string with zero length is indistinguishable from the default.
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.livecode = input.readString();
                }
            } else {
                this.result = input.readInt32();
            }
        }
    }

    public static RecordLiveCodeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RecordLiveCodeRsp(), data);
    }

    public static RecordLiveCodeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RecordLiveCodeRsp().mergeFrom(input);
    }
}
