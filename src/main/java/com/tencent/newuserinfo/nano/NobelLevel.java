/*
 * Wraps one unsigned level number as a protocol buffer message field 1 for the nano runtime. The
 * level is written only when it is non-zero, and it is read back from tag 8.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class NobelLevel extends MessageNano {
    /**
     * Shared zero-length array created lazily with double-checked locking on the nano lazy-init
     * lock.
     */
    public static volatile NobelLevel[] _emptyArray;
    /**
     * Read with readUInt32 into a Java int, so wire values above 2147483647 appear negative here.
     */
    public int level;

    public static NobelLevel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NobelLevel[0];
                }
            }
        }
        return _emptyArray;
    }

    public NobelLevel() {
        clear();
    }

    public NobelLevel clear() {
        this.level = 0;
        // -1 makes the next size request compute the size again instead of using a stale cached
        // one.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.level != 0) {
            output.writeUInt32(1, this.level);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.level != 0) {
            // A level of 1 costs two bytes: one tag byte and one varint byte.
            return size + CodedOutputByteBufferNano.computeUInt32Size(1, this.level);
        }
        return size;
    }

    public NobelLevel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.level = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static NobelLevel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (NobelLevel) MessageNano.mergeFrom(new NobelLevel(), data);
    }

    public static NobelLevel parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NobelLevel().mergeFrom(input);
    }
}
