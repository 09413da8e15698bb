/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): an unsigned 32-bit varint, held in a Java int.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {

    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    private final int defaultValue;
    private int value;

    PBUInt32Field(int value) {
        this.defaultValue = value;
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    Integer boxed() {
        return value;
    }

    @Override
    void assign(Integer value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_VARINT;
    }

    @Override
    Integer readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readUInt32();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeUInt32NoTag(value);
    }

    @Override
    int computeValueSize(Integer value) {
        return CodedOutputByteBufferNano.computeUInt32SizeNoTag(value);
    }
}
