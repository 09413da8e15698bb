/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): an unsigned 32-bit varint, held in a Java int.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBUInt32Field extends PBIntField {

    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    PBUInt32Field(int value) {
        super(value);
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
