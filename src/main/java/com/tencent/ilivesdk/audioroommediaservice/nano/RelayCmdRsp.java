/*
 * Pairs an integer result with an opaque byte payload and serializes them with the protobuf nano
 * runtime. clear resets both fields and invalidates the cached size. computeSerializedSize and
 * writeTo follow the same skip rules: result is omitted when 0 and response when it has no bytes.
 * mergeFrom overwrites fields until the end of input, and the parseFrom methods apply it to a new
 * instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class RelayCmdRsp extends MessageNano {
    public static volatile RelayCmdRsp[] _emptyArray;
    public byte[] response;
    public int result;

    public static RelayCmdRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RelayCmdRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public RelayCmdRsp() {
        clear();
    }

    public RelayCmdRsp clear() {
        this.result = 0;
        // Shared empty array used as the unset marker; assign a new array rather than writing into
        // it.
        this.response = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int i = this.result;
        if (i != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, i);
        }
        // A result of 0 and an empty response contribute nothing, so a fully cleared message
        // serializes to zero bytes.
        return !Arrays.equals(this.response, WireFormatNano.EMPTY_BYTES) ? size + CodedOutputByteBufferNano.computeBytesSize(2, this.response) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int i = this.result;
        if (i != 0) {
            output.writeInt32(1, i);
        }
        // Compares contents, so a freshly allocated zero-length array is skipped just like the
        // default.
        if (!Arrays.equals(this.response, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.response);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RelayCmdRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint; tag 18 is field 2 as length-delimited bytes. A
                // later occurrence of either replaces the earlier value.
                if (tag == 8) {
                    this.result = input.readInt32();
                } else if (tag == 18) {
                    this.response = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static RelayCmdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdRsp(), data);
    }

    /**
     * Reads until readTag returns 0, meaning end of buffer or the current length limit when called
     * for a nested message.
     */
    public static RelayCmdRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RelayCmdRsp().mergeFrom(input);
    }
}
