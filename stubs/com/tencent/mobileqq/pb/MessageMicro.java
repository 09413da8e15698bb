/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served). A message class lists
 * its fields in a static __fieldMap__ (wire tags, Java field names, defaults); the message walks
 * that map to write its fields in tag order and to hand each tag it reads to the field that owns
 * it, so its bytes are plain protobuf, readable by javanano and any other runtime. A message is
 * also a field of its parent: has() is true once it was set, read, or had one of its own fields
 * set.
 */
package com.tencent.mobileqq.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {

    private static final Map<Class<?>, FieldMap> FIELD_MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

    private boolean has;

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
        return new FieldMap(tags, names, messageClass);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    public void set(T value) {
        if (value != this) {
            clear();
            try {
                mergeFrom(value.toByteArray());
            } catch (InvalidProtocolBufferMicroException e) {
                throw new IllegalStateException(e);
            }
        }
        has = true;
    }

    @Override
    public boolean has() {
        if (has) {
            return true;
        }
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            if (map.field(this, i).has()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            map.field(this, i).clear();
        }
        has = false;
    }

    public byte[] toByteArray() {
        byte[] data = new byte[computeBodySize()];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(data);
        try {
            writeBody(out);
        } catch (IOException e) {
            throw new IllegalStateException("serializing to a byte array", e);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            mergeBody(CodedInputByteBufferNano.newInstance(data));
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e);
        }
        has = true;
        return (T) this;
    }

    private FieldMap fieldMap() {
        Class<?> cls = getClass();
        FieldMap map = FIELD_MAPS.get(cls);
        if (map == null) {
            try {
                Field field = cls.getDeclaredField("__fieldMap__");
                field.setAccessible(true);
                map = (FieldMap) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(cls + " has no __fieldMap__", e);
            }
            FIELD_MAPS.put(cls, map);
        }
        return map;
    }

    private int computeBodySize() {
        FieldMap map = fieldMap();
        int size = 0;
        for (int i = 0; i < map.tags.length; i++) {
            size += map.field(this, i).computeSize(map.tags[i] >>> 3);
        }
        return size;
    }

    private void writeBody(CodedOutputByteBufferNano out) throws IOException {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            map.field(this, i).writeTo(out, map.tags[i] >>> 3);
        }
    }

    private void mergeBody(CodedInputByteBufferNano in) throws IOException {
        FieldMap map = fieldMap();
        while (true) {
            int tag = in.readTag();
            if (tag == 0) {
                return;
            }
            int index = map.indexOf(tag >>> 3);
            int wireType = tag & 7;
            PBField<?> field = index < 0 ? null : map.field(this, index);
            if (field == null || (wireType != (map.tags[index] & 7)
                    && !(wireType == WIRETYPE_LENGTH_DELIMITED && field instanceof PBRepeatField))) {
                if (!in.skipField(tag)) {
                    return;
                }
            } else {
                field.readFrom(in, wireType);
            }
        }
    }

    int computeRecordSize(int fieldNumber) {
        int body = computeBodySize();
        return CodedOutputByteBufferNano.computeTagSize(fieldNumber)
                + CodedOutputByteBufferNano.computeRawVarint32Size(body) + body;
    }

    void writeRecord(CodedOutputByteBufferNano out, int fieldNumber) throws IOException {
        out.writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        out.writeRawVarint32(computeBodySize());
        writeBody(out);
    }

    @Override
    int computeSize(int fieldNumber) {
        return has() ? computeRecordSize(fieldNumber) : 0;
    }

    @Override
    void writeTo(CodedOutputByteBufferNano out, int fieldNumber) throws IOException {
        if (has()) {
            writeRecord(out, fieldNumber);
        }
    }

    @Override
    void readFrom(CodedInputByteBufferNano in, int wireType) throws IOException {
        int limit = in.pushLimit(in.readRawVarint32());
        mergeBody(in);
        in.checkLastTagWas(0);
        in.popLimit(limit);
        has = true;
    }

    /**
     * The wire layout of one message class: its tags and the fields that hold them. The defaults
     * are those the fields were created with, so the map does not keep them.
     */
    public static final class FieldMap {
        final int[] tags;
        private final Field[] fields;

        FieldMap(int[] tags, String[] names, Class<?> messageClass) {
            this.tags = tags;
            this.fields = new Field[tags.length];
            for (int i = 0; i < names.length; i++) {
                try {
                    fields[i] = messageClass.getDeclaredField(names[i]);
                    fields[i].setAccessible(true);
                } catch (NoSuchFieldException e) {
                    throw new IllegalStateException(messageClass + " has no field " + names[i], e);
                }
            }
        }

        int indexOf(int fieldNumber) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] >>> 3 == fieldNumber) {
                    return i;
                }
            }
            return -1;
        }

        PBField<?> field(MessageMicro<?> message, int index) {
            try {
                return (PBField<?>) fields[index].get(message);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
