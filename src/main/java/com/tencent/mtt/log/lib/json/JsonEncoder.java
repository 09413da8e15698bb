package com.tencent.mtt.log.lib.json;

import com.tencent.mtt.log.access.P;
import com.tencent.mtt.log.serial.core.stream.JsonWriter;
import com.tencent.mtt.log.serial.number.NumberSerializer;

// 把键值对写成json对象：数字和布尔原样，其他值写成字符串
public final class JsonEncoder {
  private final NumberSerializer numberSerializer = new NumberSerializer();

  public String toJson(P... pairs) {
    JsonWriter writer = new JsonWriter().beginObject();
    if (pairs != null) {
      for (P p : pairs) {
        writer.name(p.key);
        if (p.value instanceof Number) {
          numberSerializer.write(writer, p.value, 0);
        } else if (p.value instanceof Boolean) {
          writer.value(((Boolean) p.value).booleanValue());
        } else {
          writer.value(String.valueOf(p.value));
        }
      }
    }
    return writer.endObject().toString();
  }
}
