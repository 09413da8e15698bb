/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a signed 32-bit varint (negative values take ten bytes).
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBInt32Field extends PBIntField {

    public static final PBInt32Field __repeatHelper__ = new PBInt32Field(0);

    PBInt32Field(int value) {
        super(value);
    }

    @Override
    Integer readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readInt32();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeInt32NoTag(value);
    }

    @Override
    int computeValueSize(Integer value) {
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }
}
