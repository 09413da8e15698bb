/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a zigzag-encoded signed 32-bit varint.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class PBSInt32Field extends PBIntField {

    public static final PBSInt32Field __repeatHelper__ = new PBSInt32Field(0);

    PBSInt32Field(int value) {
        super(value);
    }

    @Override
    Integer readValue(CodedInputByteBufferNano in) throws IOException {
        return in.readSInt32();
    }

    @Override
    void writeValue(CodedOutputByteBufferNano out, Integer value) throws IOException {
        out.writeSInt32NoTag(value);
    }

    @Override
    int computeValueSize(Integer value) {
        return CodedOutputByteBufferNano.computeSInt32SizeNoTag(value);
    }
}
