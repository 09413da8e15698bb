/*
 * Encodes a user identity made of an unsigned 64-bit uid (field 1, tag 8) and a string clientUid
 * (field 2, tag 18) with the protobuf nano runtime. Each field is left off the wire when it holds
 * its default of 0 or the empty string, so computeSerializedSize and writeTo test the same
 * conditions and agree on length, while mergeFrom overwrites a field each time its tag appears.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserId extends MessageNano {
    /**
     * Lazily built shared zero-length array; see emptyArray for the locked, double-checked
     * creation.
     */
    public static volatile UserId[] _emptyArray;
    public String clientUid;
    public long uid;

    public static UserId[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserId[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserId() {
        clear();
    }

    public UserId clear() {
        this.uid = 0;
        this.clientUid = "";
        // -1 forces the next size query to recompute rather than reuse a size from earlier
        // contents.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long uid = this.uid;
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        // The string size covers the tag byte, the length prefix and the UTF-8 bytes; clientUid is
        // expected non-null, as clear leaves it.
        return !this.clientUid.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.clientUid) : size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long uid = this.uid;
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        if (!this.clientUid.equals("")) {
            output.writeString(2, this.clientUid);
        }
        super.writeTo(output);
    }

    public UserId mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.uid = input.readUInt64();
            } else if (tag == 18) {
                this.clientUid = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static UserId parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId(), data);
    }

    public static UserId parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserId().mergeFrom(input);
    }
}
