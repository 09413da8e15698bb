/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a byte string.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {

    public static final PBBytesField __repeatHelper__ = new PBBytesField(ByteStringMicro.EMPTY);

    private final ByteStringMicro defaultValue;
    private ByteStringMicro value;

    PBBytesField(ByteStringMicro value) {
        this.defaultValue = value;
        this.value = value;
    }

    public ByteStringMicro get() {
        return value;
    }

    public void set(ByteStringMicro value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    ByteStringMicro boxed() {
        return value;
    }

    @Override
    void assign(ByteStringMicro value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    ByteStringMicro readValue(CodedInputByteBufferNano in) throws IOException {
        return ByteStringMicro.copyFrom(in.readBytes());
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, ByteStringMicro value) throws IOException {
        out.writeBytesNoTag(value.toByteArray());
    }

    @Override
    int computeValueSize(ByteStringMicro value) {
        return CodedOutputByteBufferNano.computeRawVarint32Size(value.size()) + value.size();
    }
}
