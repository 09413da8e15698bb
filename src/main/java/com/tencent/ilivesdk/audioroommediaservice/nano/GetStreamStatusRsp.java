/*
 * Holds six unsigned 32-bit integer fields in one protobuf nano message: result, status,
 * playStart, liveType, clientType and roomid. clear zeroes them all and marks the cached size as
 * stale. computeSerializedSize and writeTo follow the same order and the same rules: result is
 * always written, and each of the other fields only when it is non-zero. mergeFrom maps tags 8
 * through 48 back to fields 1 through 6 and skips anything else.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetStreamStatusRsp extends MessageNano {
    /**
     * Shared zero-length array, built once under InternalNano.LAZY_INIT_LOCK by emptyArray.
     */
    public static volatile GetStreamStatusRsp[] _emptyArray;
    /**
     * Read and written as uint32, so wire values above 2^31-1 arrive here as negative ints; the
     * same holds for the five fields below.
     */
    public int result;
    public int status;
    public int playStart;
    public int liveType;
    public int clientType;
    public int roomid;

    public GetStreamStatusRsp() {
        this.clear();
    }

    public static GetStreamStatusRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetStreamStatusRsp[0];
                }
            }
        }

        return _emptyArray;
    }

    public GetStreamStatusRsp clear() {
        this.result = 0;
        this.status = 0;
        this.playStart = 0;
        this.liveType = 0;
        this.clientType = 0;
        this.roomid = 0;
        // -1 tells MessageNano that any size cached before this reset no longer holds.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // result is counted even at 0, costing two bytes; a negative int sent as uint32 takes five
        // varint bytes plus the tag byte.
        size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        // Zero-valued optional fields are left out, and a reader that never sees them keeps its
        // own default of 0.
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.status);
        }

        if (this.playStart != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.playStart);
        }

        if (this.liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.liveType);
        }

        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.clientType);
        }

        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.roomid);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        if (this.status != 0) {
            output.writeUInt32(2, this.status);
        }

        if (this.playStart != 0) {
            output.writeUInt32(3, this.playStart);
        }

        if (this.liveType != 0) {
            output.writeUInt32(4, this.liveType);
        }

        if (this.clientType != 0) {
            output.writeUInt32(5, this.clientType);
        }

        if (this.roomid != 0) {
            output.writeUInt32(6, this.roomid);
        }

        super.writeTo(output);
    }

    @Override
    public GetStreamStatusRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            while (true) {
                int tag = input.readTag();
                // Tags are field number times 8 with wire type 0: 8, 16, 24, 32, 40 and 48 map to
                // fields 1 to 6, and 0 marks the end of the input.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readUInt32();
                        break;
                    case 16:
                        this.status = input.readUInt32();
                        break;
                    case 24:
                        this.playStart = input.readUInt32();
                        break;
                    case 32:
                        this.liveType = input.readUInt32();
                        break;
                    case 40:
                        this.clientType = input.readUInt32();
                        break;
                    case 48:
                        this.roomid = input.readUInt32();
                        break;
                    default:
                        // Unknown tags are skipped; parseUnknownField returns false on an
                        // end-group tag, which stops the loop.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh message, throwing
     * InvalidProtocolBufferNanoException when the bytes are malformed.
     */
    public static GetStreamStatusRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetStreamStatusRsp(), data);
    }

    /**
     * Reads from an existing stream into a new instance, stopping at the end of the input or at an
     * end-group tag.
     */
    public static GetStreamStatusRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetStreamStatusRsp()).mergeFrom(input);
    }
}
