package com.tencent.mtt.log.serial.core;

import com.tencent.mtt.log.serial.core.stream.JsonWriter;

// 单个值的序列化器
public abstract class ValueSerializer {
  public abstract void write(JsonWriter writer, Object value, int which);
}
