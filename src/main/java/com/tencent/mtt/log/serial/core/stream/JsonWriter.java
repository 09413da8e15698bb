package com.tencent.mtt.log.serial.core.stream;

import com.tencent.mtt.log.lib.json.internal.StringEncoder;

// 拼接json文本的写入器
public final class JsonWriter {
  private final StringBuilder out = new StringBuilder();
  // 当前层级是否需要逗号
  private boolean needComma;

  public JsonWriter beginObject() {
    separate();
    out.append('{');
    needComma = false;
    return this;
  }

  public JsonWriter endObject() {
    out.append('}');
    needComma = true;
    return this;
  }

  // name须已转义（见P的构造）
  public JsonWriter name(String name) {
    separate();
    out.append('"').append(name).append("\":");
    needComma = false;
    return this;
  }

  public JsonWriter value(Number number) {
    separate();
    out.append(number == null ? "null" : number.toString());
    needComma = true;
    return this;
  }

  public JsonWriter value(boolean b) {
    separate();
    out.append(b);
    needComma = true;
    return this;
  }

  public JsonWriter value(String s) {
    separate();
    if (s == null) {
      out.append("null");
    } else {
      out.append('"').append(StringEncoder.encode(s)).append('"');
    }
    needComma = true;
    return this;
  }

  private void separate() {
    if (needComma) {
      out.append(',');
      needComma = false;
    }
  }

  @Override
  public String toString() {
    return out.toString();
  }
}
