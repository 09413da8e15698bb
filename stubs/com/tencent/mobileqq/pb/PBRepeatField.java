/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a repeated scalar
 * field. Values are written one tag each; packed values are read as well.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PBRepeatField<T> extends PBField<List<T>> {

    private final PBField<T> helper;
    private List<T> values = new ArrayList<T>();

    PBRepeatField(PBField<T> helper) {
        this.helper = helper;
    }

    public List<T> get() {
        return values;
    }

    public T get(int index) {
        return values.get(index);
    }

    public void set(List<T> values) {
        this.values = new ArrayList<T>(values);
    }

    public void add(T value) {
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    @Override
    public boolean has() {
        return !values.isEmpty();
    }

    @Override
    public void clear() {
        values = new ArrayList<T>();
    }

    @Override
    int computeSize(int fieldNumber) {
        int size = 0;
        for (T value : values) {
            size += CodedOutputByteBufferNano.computeTagSize(fieldNumber) + helper.computeValueSize(value);
        }
        return size;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int fieldNumber) throws IOException {
        for (T value : values) {
            out.writeTag(fieldNumber, helper.wireType());
            helper.writeValue(out, value);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int wireType) throws IOException {
        if (wireType == WIRETYPE_LENGTH_DELIMITED && helper.wireType() != WIRETYPE_LENGTH_DELIMITED) {
            int limit = in.pushLimit(in.readRawVarint32());
            while (in.getBytesUntilLimit() > 0) {
                values.add(helper.readValue(in));
            }
            in.popLimit(limit);
        } else {
            values.add(helper.readValue(in));
        }
    }

    @Override
    int wireType() {
        return helper.wireType();
    }
}
