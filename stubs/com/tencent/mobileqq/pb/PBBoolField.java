/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a boolean, sent as a varint.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBBoolField extends PBPrimitiveField<Boolean> {

    public static final PBBoolField __repeatHelper__ = new PBBoolField(false);

    private final boolean defaultValue;
    private boolean value;

    PBBoolField(boolean value) {
        this.defaultValue = value;
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    Boolean boxed() {
        return value;
    }

    @Override
    void assign(Boolean value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_VARINT;
    }

    @Override
    Boolean readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readBool();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Boolean value) throws IOException {
        out.writeBoolNoTag(value);
    }

    @Override
    int computeValueSize(Boolean value) {
        return CodedOutputByteBufferNano.computeBoolSizeNoTag(value);
    }
}
