/*
 * Serializes and parses a five-field protobuf nano message whose fields are numbered 1 to 5:
 * originalId, originalKey, originalKeyType, originalIdType and originalAuthAppid. The constructor
 * calls clear to set defaults. writeTo and computeSerializedSize apply the same skip rules, so the
 * computed size matches the written bytes. mergeFrom reads tags until end of input, and parseFrom
 * wraps it for byte arrays or streams.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class A2Key extends MessageNano {
    /**
     * This is a shared zero-length array created once by emptyArray. It is volatile so that the
     * unlocked first check sees the array published inside the lock.
     */
    public static volatile A2Key[] _emptyArray;
    public byte[] originalKey;
    public int originalKeyType;
    public byte[] originalId;
    public int originalIdType;
    public long originalAuthAppid;

    /**
     * Uses double-checked locking. The second null check inside the lock stops two threads that
     * both passed the first check from each assigning a new array.
     */
    public static A2Key[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new A2Key[0];
                }
            }
        }
        return _emptyArray;
    }

    public A2Key() {
        clear();
    }

    /**
     * Resets every field to its proto default, which is empty bytes or zero. It also sets
     * cachedSize to -1, so the next size query recomputes it instead of reusing a stale value.
     */
    public A2Key clear() {
        originalKey = WireFormatNano.EMPTY_BYTES;
        originalKeyType = 0;
        originalId = WireFormatNano.EMPTY_BYTES;
        originalIdType = 0;
        originalAuthAppid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields are written in field-number order, 1 to 5, not in declaration order. A field
        // holding its default, a zero-length array or zero, is skipped, so a freshly cleared
        // message contributes no field bytes of its own.
        if (!Arrays.equals(originalId, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, originalId);
        }
        if (!Arrays.equals(originalKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, originalKey);
        }
        if (originalKeyType != 0) {
            output.writeUInt32(3, originalKeyType);
        }
        if (originalIdType != 0) {
            output.writeUInt32(4, originalIdType);
        }
        if (originalAuthAppid != 0L) {
            output.writeUInt64(5, originalAuthAppid);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Each condition mirrors writeTo. If this total disagreed with the bytes written, the
        // length prefix of an enclosing message would be wrong.
        int size = super.computeSerializedSize();
        if (!Arrays.equals(originalId, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(1, originalId);
        }
        if (!Arrays.equals(originalKey, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano
                    .computeBytesSize(2, originalKey);
        }
        if (originalKeyType != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(3, originalKeyType);
        }
        if (originalIdType != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, originalIdType);
        }
        if (originalAuthAppid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(5, originalAuthAppid);
        }
        return size;
    }

    @Override
    public A2Key mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits, ORed with the wire type. So 10 is
            // field 1 length-delimited, 24 is field 3 varint and 40 is field 5 varint. A tag of 0
            // marks end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unrecognized field is skipped. A false result, which an end-group tag
                    // produces, stops parsing this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // If a field occurs more than once, the later value replaces the earlier one.
                    originalId = input.readBytes();
                    break;
                }
                case 18: {
                    originalKey = input.readBytes();
                    break;
                }
                case 24: {
                    // The unsigned 32-bit value is kept in a signed int, so a value of 4294967295
                    // reads as -1.
                    originalKeyType = input.readUInt32();
                    break;
                }
                case 32: {
                    originalIdType = input.readUInt32();
                    break;
                }
                case 40: {
                    // The unsigned 64-bit value likewise lives in a signed long, so values of 2^63
                    // and above appear negative.
                    originalAuthAppid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static A2Key parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Starts from a fresh cleared message, so any field absent from data stays empty or zero.
        // Malformed input surfaces as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new A2Key(), data);
    }

    public static A2Key parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        // Parsing stops only at tag 0 or an end-group tag. An embedded message therefore has to be
        // read through a length-limited stream.
        return new A2Key().mergeFrom(input);
    }
}
