/*
 * Wraps a single unsigned level value as a protocol buffer nano message, written as field 1 only
 * when non-zero and read back from tag 8.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserLevel extends MessageNano {
    public static volatile UserLevel[] _emptyArray;
    /**
     * Written as uint32, so a negative int takes the full five-byte varint; 0 is the default and
     * is never written.
     */
    public int level;

    public static UserLevel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserLevel[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserLevel() {
        clear();
    }

    public UserLevel clear() {
        this.level = 0;
        // Marks the cached size stale so it is recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override // MessageNano
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int level = this.level;
        // A level of 200 costs one tag byte plus two varint bytes, 3 in all; a level of 0 adds
        // nothing.
        return level != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(1, level) : computeSerializedSize;
    }

    @Override // MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int level = this.level;
        if (level != 0) {
            output.writeUInt32(1, level);
        }
        super.writeTo(output);
    }

    @Override // MessageNano
    public UserLevel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 with wire type 0. Other tags are skipped, and a false result
                // from parseUnknownField ends parsing.
                if (readTag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    this.level = input.readUInt32();
                }
            } else {
                return this;
            }
        }
    }

    public static UserLevel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserLevel(), data);
    }

    public static UserLevel parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Fills a fresh instance from the stream's current position.
        return new UserLevel().mergeFrom(input);
    }
}
