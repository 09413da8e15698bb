/*
 * Wraps a single optional server response header as a protobuf message in field 1, with no other
 * fields. mergeFrom reads until end of input, merging a header record into any existing head and
 * skipping unknown fields. writeTo and computeSerializedSize omit the field when head is null,
 * which gives an empty encoding.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespStageOperate extends MessageNano {
    /**
     * Shared zero-length array, built on first use under the library's lazy-init lock.
     */
    public static volatile RespStageOperate[] _emptyArray;
    public ServerResponse head;

    public static RespStageOperate[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespStageOperate[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespStageOperate() {
        clear();
    }

    public RespStageOperate clear() {
        this.head = null;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A null head contributes nothing, so an empty response sizes to just whatever the
        // superclass reports.
        return this.head != null ? size + CodedOutputByteBufferNano.computeMessageSize(1, this.head) : size;
    }

    public RespStageOperate mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Anything other than tag 10 (field 1, length-delimited) is skipped; parseUnknownField
            // returning false, as on an end-group tag, ends the read.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Reuses an existing head, so a second field-1 record merges into it rather than
                // replacing it.
                if (this.head == null) {
                    this.head = new ServerResponse();
                }
                input.readMessage(this.head);
            }
        }
    }

    public static RespStageOperate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespStageOperate(), data);
    }

    public static RespStageOperate parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespStageOperate().mergeFrom(input);
    }
}
