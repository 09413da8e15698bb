/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a UTF-8 string.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBStringField extends PBPrimitiveField<String> {

    public static final PBStringField __repeatHelper__ = new PBStringField("");

    private final String defaultValue;
    private String value;

    PBStringField(String value) {
        this.defaultValue = value;
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    String boxed() {
        return value;
    }

    @Override
    void assign(String value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    String readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readString();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, String value) throws IOException {
        out.writeStringNoTag(value);
    }

    @Override
    int computeValueSize(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }
}
