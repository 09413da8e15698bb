/*
 * Carries an int result and a byte-array sig in one protobuf nano message. clear sets sig to the
 * library's shared empty array. computeSerializedSize and writeTo always emit result, and emit sig
 * only when its content is not empty. mergeFrom fills result from tag 8 and sig from tag 18.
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

public final class GetTlsSigRsp extends MessageNano {
    /**
     * Lazily created shared empty array of these messages; see emptyArray.
     */
    public static volatile GetTlsSigRsp[] _emptyArray;
    public int result;
    /**
     * Holds raw bytes as read from the wire; clear points it at the library's shared empty array.
     */
    public byte[] sig;

    public GetTlsSigRsp() {
        this.clear();
    }

    public static GetTlsSigRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetTlsSigRsp[0];
                }
            }
        }

        return _emptyArray;
    }

    public GetTlsSigRsp clear() {
        this.result = 0;
        // Uses the library's shared empty array instead of a new one, so no new array is allocated
        // on each reset.
        this.sig = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Counted even when result is 0; a negative int32 takes ten varint bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        // Arrays.equals compares contents, so any zero-length sig is left out, not only the shared
        // empty array itself.
        if (!Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.sig);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.result);
        if (!Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            // Written as a length varint followed by the raw bytes, with no text encoding.
            output.writeBytes(2, this.sig);
        }

        super.writeTo(output);
    }

    @Override
    public GetTlsSigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readInt32();
                        break;
                    // Tag 18 is field 2 with wire type 2, length-delimited bytes.
                    case 18:
                        this.sig = input.readBytes();
                        break;
                    default:
                        // Unrecognised fields are skipped; an end-group tag ends the read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static GetTlsSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetTlsSigRsp(), data);
    }

    public static GetTlsSigRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetTlsSigRsp()).mergeFrom(input);
    }
}
