/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): an enum value, sent as a varint.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBEnumField extends PBPrimitiveField<Integer> {

    public static final PBEnumField __repeatHelper__ = new PBEnumField(0);

    private final int defaultValue;
    private int value;

    PBEnumField(int value) {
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
        return in.readEnum();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeEnumNoTag(value);
    }

    @Override
    int computeValueSize(Integer value) {
        return CodedOutputByteBufferNano.computeEnumSizeNoTag(value);
    }
}
