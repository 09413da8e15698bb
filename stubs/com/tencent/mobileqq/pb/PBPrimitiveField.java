/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a single scalar field
 * that remembers whether it was set or read.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public abstract class PBPrimitiveField<T> extends PBField<T> {

    private boolean has;

    @Override
    public boolean has() {
        return has;
    }

    void setHas(boolean has) {
        this.has = has;
    }

    abstract T boxed();

    abstract void assign(T value);

    @Override
    int computeSize(int fieldNumber) {
        return has ? CodedOutputByteBufferNano.computeTagSize(fieldNumber) + computeValueSize(boxed()) : 0;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int fieldNumber) throws IOException {
        if (has) {
            out.writeTag(fieldNumber, wireType());
            writeValue(out, boxed());
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int wireType) throws IOException {
        assign(readValue(in));
        has = true;
    }
}
