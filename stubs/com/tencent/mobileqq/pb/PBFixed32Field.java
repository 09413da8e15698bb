/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a little-endian 32-bit value.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBFixed32Field extends PBIntField {

    public static final PBFixed32Field __repeatHelper__ = new PBFixed32Field(0);

    PBFixed32Field(int value) {
        super(value);
    }

    @Override
    int wireType() {
        return WIRETYPE_FIXED32;
    }

    @Override
    Integer readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readFixed32();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeFixed32NoTag(value);
    }

    @Override
    int computeValueSize(Integer value) {
        return CodedOutputByteBufferNano.computeFixed32SizeNoTag(value);
    }
}
