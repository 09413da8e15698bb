/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): an unsigned 64-bit varint, held in a Java long.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBUInt64Field extends PBPrimitiveField<Long> {

    public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0L);

    private final long defaultValue;
    private long value;

    PBUInt64Field(long value) {
        this.defaultValue = value;
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    Long boxed() {
        return value;
    }

    @Override
    void assign(Long value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_VARINT;
    }

    @Override
    Long readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readUInt64();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Long value) throws IOException {
        out.writeUInt64NoTag(value);
    }

    @Override
    int computeValueSize(Long value) {
        return CodedOutputByteBufferNano.computeUInt64SizeNoTag(value);
    }
}
