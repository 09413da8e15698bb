/*
 * Protobuf-nano message with two unsigned 64-bit fields, userUin on field 1 and lastTime on field
 * 2, both omitted when 0. The size count and the writer check the same conditions in the same
 * order. mergeFrom reads tags 8 and 16 back into them until end of input.
 */
package com.qt.qq.anchorfollow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AnchorTipsLQTLoginReq extends MessageNano {
    public static volatile AnchorTipsLQTLoginReq[] _emptyArray;
    public long userUin;
    /**
     * Stored as a long with no unit fixed by this class; 0 is the default and is never sent, so a
     * receiver cannot tell an explicit 0 from an unset value.
     */
    public long lastTime;

    public AnchorTipsLQTLoginReq() {
        clear();
    }

    /**
     * Returns one shared zero-length array, built once under the library's lazy-init lock and
     * published through the volatile field.
     */
    public static AnchorTipsLQTLoginReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorTipsLQTLoginReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AnchorTipsLQTLoginReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorTipsLQTLoginReq(), data);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An unsigned 64-bit varint takes 1 to 10 bytes: 127 fits in one, 128 needs two, and any
        // negative long needs ten.
        if (this.userUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.userUin);
        }

        if (this.lastTime != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.lastTime);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.userUin != 0L) {
            output.writeUInt64(1, this.userUin);
        }

        if (this.lastTime != 0L) {
            output.writeUInt64(2, this.lastTime);
        }

        // Called after the known fields, matching super.computeSerializedSize in the size count.
        super.writeTo(output);
    }

    public static AnchorTipsLQTLoginReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AnchorTipsLQTLoginReq()).mergeFrom(input);
    }

    @Override
    public AnchorTipsLQTLoginReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.userUin = input.readUInt64();
                    break;
                case 16:
                    this.lastTime = input.readUInt64();
                    break;
                default:
                    // False means an end-group tag was read, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * cachedSize -1 forces the next size request to recompute after the fields change.
     */
    public AnchorTipsLQTLoginReq clear() {
        this.userUin = 0L;
        this.lastTime = 0L;
        this.cachedSize = -1;
        return this;
    }
}
