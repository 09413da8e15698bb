/*
 * Serializes and parses a protobuf nano message of four unsigned 32-bit varint fields, numbered 1
 * to 4 in the order gender, age, expression and beauty. The constructor calls clear to zero them.
 * writeTo and computeSerializedSize each skip fields equal to zero under identical conditions, and
 * mergeFrom decodes tags 8, 16, 24 and 32 back into the same fields.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FaceInfo extends MessageNano {
    /**
     * This is a shared zero-length array, created lazily under the library's lock and volatile so
     * the unlocked first check sees it.
     */
    public static volatile FaceInfo[] _emptyArray;
    /**
     * 性别
     * 
     */
    public int gender;
    /**
     * 年龄
     * 
     */
    public int age;
    /**
     * 表情
     * 
     */
    public int expression;
    /**
     * 美丑
     * 
     */
    public int beauty;

    public static FaceInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FaceInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public FaceInfo() {
        clear();
    }

    /**
     * Zeroes all four fields and sets cachedSize to -1, so the next size query recomputes instead
     * of reusing an old value.
     */
    public FaceInfo clear() {
        gender = 0;
        age = 0;
        expression = 0;
        beauty = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A zero in any field is indistinguishable from absence, so it is not written. Reading it
        // back still gives 0 because clear set it.
        if (gender != 0) {
            output.writeUInt32(1, gender);
        }
        if (age != 0) {
            output.writeUInt32(2, age);
        }
        if (expression != 0) {
            output.writeUInt32(3, expression);
        }
        if (beauty != 0) {
            output.writeUInt32(4, beauty);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each value below 128 costs one tag byte plus one value byte. For example, gender 1, age
        // 30, expression 2 and beauty 5 total 8 bytes, plus whatever the superclass adds.
        if (gender != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(1, gender);
        }
        if (age != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(2, age);
        }
        if (expression != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(3, expression);
        }
        if (beauty != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, beauty);
        }
        return size;
    }

    @Override
    public FaceInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are the field number times 8 with varint wire type: 8, 16, 24 and 32 for fields
            // 1 to 4.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. A false result, from an end-group tag, ends
                    // parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Each value is stored in a signed int, so an unsigned value above 2147483647
                    // reads as negative; a repeated field keeps the last value.
                    gender = input.readUInt32();
                    break;
                }
                case 16: {
                    age = input.readUInt32();
                    break;
                }
                case 24: {
                    expression = input.readUInt32();
                    break;
                }
                case 32: {
                    beauty = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static FaceInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Starts from a cleared message, so fields missing from data remain 0.
        return MessageNano.mergeFrom(new FaceInfo(), data);
    }

    public static FaceInfo parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        // Reads until tag 0 or an end-group tag, so when this message is embedded the stream must
        // be limited to its bytes.
        return new FaceInfo().mergeFrom(input);
    }
}
