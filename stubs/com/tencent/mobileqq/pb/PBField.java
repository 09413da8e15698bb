/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served). A PBField is one field
 * of a MessageMicro; the message finds its fields through its __fieldMap__ and lets each one read
 * and write itself in the protobuf wire format, with the javanano coded streams doing the bytes.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class PBField<T> {

    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_FIXED32 = 5;

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value);
    }

    public static PBInt32Field initInt32(int value) {
        return new PBInt32Field(value);
    }

    public static PBSInt32Field initSInt32(int value) {
        return new PBSInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value);
    }

    public static PBFixed32Field initFixed32(int value) {
        return new PBFixed32Field(value);
    }

    public static PBBoolField initBool(boolean value) {
        return new PBBoolField(value);
    }

    public static PBEnumField initEnum(int value) {
        return new PBEnumField(value);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value);
    }

    public static <T> PBRepeatField<T> initRepeat(PBField<T> helper) {
        return new PBRepeatField<T>(helper);
    }

    public static <T extends MessageMicro<T>> PBRepeatMessageField<T> initRepeatMessage(Class<T> cls) {
        return new PBRepeatMessageField<T>(cls);
    }

    public abstract boolean has();

    public abstract void clear();

    /** Size of this field on the wire, tags included; 0 when it is not written. */
    abstract int computeSize(int fieldNumber);

    abstract void writeTo(CodedOutputByteBufferNano out, int fieldNumber) throws IOException;

    /** Reads one occurrence whose tag, of the given wire type, has just been read. */
    abstract void readFrom(CodedInputByteBufferNano in, int wireType) throws IOException;

    /** The wire type of one value of this field. */
    int wireType() {
        return WIRETYPE_LENGTH_DELIMITED;
    }

    // Single-value codec, used by a repeated field through its helper.
    T readValue(CodedInputByteBufferNano in) throws IOException {
        throw new UnsupportedOperationException();
    }

    void writeValue(CodedOutputByteBufferNano out, T value) throws IOException {
        throw new UnsupportedOperationException();
    }

    int computeValueSize(T value) {
        throw new UnsupportedOperationException();
    }
}
