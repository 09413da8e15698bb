/*
 * Behaves the same as NumberSerializer: write casts the value to Number, which throws
 * ClassCastException for other types, and then passes it to JsonWriter.value.
 */
package com.tencent.mtt.log.serial.number;

import com.tencent.mtt.log.serial.core.ValueSerializer;
import com.tencent.mtt.log.serial.core.stream.JsonWriter;

public final class NumberSerializerAlt extends ValueSerializer {
    public void writeNumber(JsonWriter writer, Number number, int which) {
        writer.value(number);
    }

    @Override
    public void write(JsonWriter writer, Object value, int which) {
        writeNumber(writer, (Number) value, which);
    }
}
