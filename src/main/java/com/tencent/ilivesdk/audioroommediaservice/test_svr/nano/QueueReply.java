/*
 * Protobuf-nano message carrying one string field, number 1, named msg; an empty string is treated
 * as unset on both the write and size paths.
 */
package com.tencent.ilivesdk.audioroommediaservice.test_svr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueueReply extends MessageNano {
    public static volatile QueueReply[] _emptyArray;
    public String msg;

    public static QueueReply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueueReply[0];
                }
            }
        }
        return _emptyArray;
    }

    public QueueReply() {
        clear();
    }

    public QueueReply clear() {
        // Defaults to the empty string rather than null; writeTo and computeSerializedSize call
        // msg.equals, so a null msg makes them throw NullPointerException.
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // An empty msg writes nothing, and parsing that yields "" again.
        if (!this.msg.equals("")) {
            codedOutputByteBufferNano.writeString(1, this.msg);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Counts the tag, length prefix and UTF-8 bytes of msg, but only when msg is non-empty, to
        // match writeTo.
        return !this.msg.equals("") ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.msg) : computeSerializedSize;
    }

    @Override
    public QueueReply mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tag 10 is field 1 as length-delimited; any other tag is skipped, or stops
                // parsing on an end-group tag.
                if (readTag != 10) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    // A repeated field 1 overwrites earlier values, so the last string read is
                    // kept.
                    this.msg = codedInputByteBufferNano.readString();
                }
            } else {
                return this;
            }
        }
    }

    public static QueueReply parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueueReply(), bArr);
    }

    public static QueueReply parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueueReply().mergeFrom(codedInputByteBufferNano);
    }
}
