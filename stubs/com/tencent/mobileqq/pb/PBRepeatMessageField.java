/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): a repeated message
 * field, each element written as its own length-delimited record.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {

    private final Class<T> elementClass;
    private List<T> values = new ArrayList<T>();

    PBRepeatMessageField(Class<T> elementClass) {
        this.elementClass = elementClass;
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
            size += value.computeRecordSize(fieldNumber);
        }
        return size;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int fieldNumber) throws IOException {
        for (T value : values) {
            value.writeRecord(out, fieldNumber);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int wireType) throws IOException {
        T value;
        try {
            value = elementClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        value.readFrom(in, wireType);
        values.add(value);
    }
}
