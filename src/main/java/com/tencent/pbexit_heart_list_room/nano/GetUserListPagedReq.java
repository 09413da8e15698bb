/*
 * Holds a request with a room id and an index, and converts it to and from the protobuf wire
 * format through the nano runtime. computeSerializedSize and writeTo check the fields with the
 * same non-zero tests, so the computed size matches the bytes written, and mergeFrom reads the
 * same field numbers back. Zero values are never written, so a decoded zero looks the same as an
 * absent field.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserListPagedReq extends MessageNano {
    /**
     * Shared zero-length array, built lazily by emptyArray; it is volatile so that the
     * double-checked lock below publishes a fully built array to other threads.
     */
    public static volatile GetUserListPagedReq[] _emptyArray;
    public int index = 0;
    public int roomid = 0;

    public GetUserListPagedReq() {
        clear();
    }

    public static GetUserListPagedReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserListPagedReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static GetUserListPagedReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserListPagedReq(), data);
    }

    public static GetUserListPagedReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserListPagedReq().mergeFrom(input);
    }

    public GetUserListPagedReq clear() {
        this.roomid = 0;
        this.index = 0;
        // -1 marks the cached serialized size as stale, so the runtime recomputes it the next time
        // it is needed.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            // The size is one tag byte plus the varint, so a roomid of 300 gives 1 + 2 = 3 bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomid);
        }
        if (this.index != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(2, this.index);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomid != 0) {
            output.writeUInt32(1, this.roomid);
        }
        if (this.index != 0) {
            output.writeUInt32(2, this.index);
        }
        super.writeTo(output);
    }

    public GetUserListPagedReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with the varint wire type (1 << 3 | 0), and 16 is field 2; if a
            // field repeats in the input, the last value read wins.
            if (tag == 8) {
                this.roomid = input.readUInt32();
            } else if (tag == 16) {
                this.index = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
