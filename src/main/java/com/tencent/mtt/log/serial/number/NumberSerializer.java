/*
 * Writes a value as a JSON number by handing it to JsonWriter.value; write casts first, so a value
 * that is not a Number throws ClassCastException.
 */
package com.tencent.mtt.log.serial.number;

import com.tencent.mtt.log.serial.core.ValueSerializer;
import com.tencent.mtt.log.serial.core.stream.JsonWriter;

// 数字序列化
public final class NumberSerializer extends ValueSerializer {
  public void writeNumber(JsonWriter writer, Number number, int which) {
    writer.value(number);
  }

  @Override
  public void write(JsonWriter writer, Object value, int which) {
    writeNumber(writer, (Number) value, which);
  }
}
