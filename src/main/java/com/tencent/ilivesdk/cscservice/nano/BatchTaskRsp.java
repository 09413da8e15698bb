/*
 * Holds a batch task response whose only field is a nested ResultInfo, written as field 1 when it
 * is present.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchTaskRsp extends MessageNano {
    public static volatile BatchTaskRsp[] _emptyArray;
    public ResultInfo result;

    public static BatchTaskRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchTaskRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchTaskRsp() {
        clear();
    }

    /**
     * A null result means the field is absent, so writeTo and computeSerializedSize both skip it.
     */
    public BatchTaskRsp clear() {
        this.result = null;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != null) {
            output.writeMessage(1, this.result);
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
        }

        return size;
    }

    public BatchTaskRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 length-delimited; an existing result is reused, so repeated
                // occurrences merge into one object instead of replacing it.
                case 10:
                    if (this.result == null) {
                        this.result = new ResultInfo();
                    }

                    input.readMessage(this.result);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a fresh message from bytes; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static BatchTaskRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (BatchTaskRsp) MessageNano.mergeFrom(new BatchTaskRsp(), data);
    }

    public static BatchTaskRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new BatchTaskRsp()).mergeFrom(input);
    }
}
