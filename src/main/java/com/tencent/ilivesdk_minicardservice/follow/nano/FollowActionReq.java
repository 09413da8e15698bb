/*
 * Encodes and decodes a six-field protobuf nano message, numbered 1 to 6 in wire order: anchorUin,
 * clientType, source, action, roomid and subroomId. anchorUin, roomid and subroomId are uint64;
 * the other three are uint32. clear() resets every field to zero. computeSerializedSize and
 * writeTo walk the fields in field-number order with the same non-zero tests, so the computed size
 * matches what is written, and mergeFrom assigns fields by tag until the input ends. A zero field
 * is not sent, so the receiver cannot tell it from an unset one.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FollowActionReq extends MessageNano {
    /**
     * Zero-length array shared by all callers, created lazily with double-checked locking on the
     * library lock.
     */
    public static volatile FollowActionReq[] _emptyArray;
    public int action;
    public long anchorUin;
    public int clientType;
    public long roomid;
    public int source;
    public long subroomId;

    public static FollowActionReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowActionReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowActionReq() {
        clear();
    }

    public FollowActionReq clear() {
        this.anchorUin = 0;
        this.clientType = 0;
        this.source = 0;
        this.action = 0;
        this.roomid = 0;
        this.subroomId = 0;
        // Resetting cachedSize to -1 keeps a size computed before clear() from being reused.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.anchorUin != 0) {
            // Example: anchorUin 1 adds 2 bytes, tag 8 then varint 1; a value of 2^35 needs a
            // 6-byte varint, 7 bytes with the tag.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
        }
        if (this.clientType != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        if (this.source != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, this.source);
        }
        if (this.action != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, this.action);
        }
        if (this.roomid != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(5, this.roomid);
        }
        // The last field is folded into the return; any new field must be checked both here and in
        // writeTo, or the size and the output diverge.
        return this.subroomId != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(6, this.subroomId) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.anchorUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, this.anchorUin);
        }
        if (this.clientType != 0) {
            codedOutputByteBufferNano.writeUInt32(2, this.clientType);
        }
        if (this.source != 0) {
            codedOutputByteBufferNano.writeUInt32(3, this.source);
        }
        if (this.action != 0) {
            codedOutputByteBufferNano.writeUInt32(4, this.action);
        }
        if (this.roomid != 0) {
            codedOutputByteBufferNano.writeUInt64(5, this.roomid);
        }
        if (this.subroomId != 0) {
            codedOutputByteBufferNano.writeUInt64(6, this.subroomId);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public FollowActionReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tags 8, 16, 24, 32, 40 and 48 are fields 1 to 6, each with varint wire type 0.
                if (readTag == 8) {
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 16) {
                    this.clientType = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 24) {
                    this.source = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 32) {
                    this.action = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 40) {
                    this.roomid = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 48) {
                    this.subroomId = codedInputByteBufferNano.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static FollowActionReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Wraps the array in a coded input and throws InvalidProtocolBufferNanoException on
        // malformed or truncated data.
        return MessageNano.mergeFrom(new FollowActionReq(), data);
    }

    public static FollowActionReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new FollowActionReq().mergeFrom(codedInputByteBufferNano);
    }
}
