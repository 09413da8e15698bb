/*
 * Wraps a single 64-bit id in a protobuf nano message. Unlike a field that is always sent, the id
 * is written only when it is non-zero, so a default message serializes to zero known-field bytes.
 * mergeFrom restores it from tag 8 and skips other fields.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IDStoreMsg extends MessageNano {
    /**
     * Shared zero-length array, set up once by emptyArray under the library lock.
     */
    public static volatile IDStoreMsg[] _emptyArray;
    /**
     * Carried as uint64; a negative long keeps its bits on the wire and costs ten varint bytes.
     */
    public long id;

    public IDStoreMsg() {
        this.clear();
    }

    public static IDStoreMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IDStoreMsg[0];
                }
            }
        }

        return _emptyArray;
    }

    public IDStoreMsg clear() {
        this.id = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A zero id is left out; readers then keep their own default of 0L.
        if (this.id != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.id);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0L) {
            output.writeUInt64(1, this.id);
        }

        super.writeTo(output);
    }

    @Override
    public IDStoreMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Loops until readTag returns 0 at the end of the input; it does not clear the message
        // first.
        while (true) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        // Tag 8 is field 1 with wire type 0, a varint.
                        this.id = input.readUInt64();
                        break;
                    default:
                        // Other tags are skipped; parseUnknownField returns false on an end-group
                        // tag, which ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the input is malformed.
     */
    public static IDStoreMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IDStoreMsg(), data);
    }

    public static IDStoreMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new IDStoreMsg()).mergeFrom(input);
    }
}
