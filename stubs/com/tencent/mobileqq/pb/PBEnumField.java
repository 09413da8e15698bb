/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): an enum value, sent as a varint.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBEnumField extends PBIntField {

    public static final PBEnumField __repeatHelper__ = new PBEnumField(0);

    PBEnumField(int value) {
        super(value);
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
