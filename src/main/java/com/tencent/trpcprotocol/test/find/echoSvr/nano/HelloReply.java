/*
 * Protobuf nano message carrying one string, msg, as field 1. The constructor calls clear, which
 * resets msg to the empty string. computeSerializedSize and writeTo leave the field out while it
 * is empty, so an empty msg adds nothing to the encoding. Both parseFrom overloads build a fresh
 * instance and fill it through mergeFrom.
 */
package com.tencent.trpcprotocol.test.find.echoSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class HelloReply extends MessageNano {
    public static volatile HelloReply[] _emptyArray;
    public String msg;

    public static HelloReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new HelloReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public HelloReply() {
        clear();
    }

    public static HelloReply parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new HelloReply(), data);
    }

    public HelloReply clear() {
        msg = "";
        // -1 tells the base class the size must be recomputed, since msg may just have changed.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.msg);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (!this.msg.equals("")) {
            output.writeString(1, this.msg);
        }
        super.writeTo(output);
    }

    public static HelloReply parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new HelloReply().mergeFrom(input);
    }

    @Override
    public HelloReply mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited); a repeated tag replaces
                // msg rather than appending to it.
                case 10:
                    this.msg = input.readString();
                    break;
                default:
                    // When parseUnknownField returns false, parsing stops and the fields read so
                    // far are kept.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
