package com.tencent.mtt.log.serial.core.util;

public final class Preconditions {
  public static Object checkNotNull(Object o) {
    if (o == null) {
      throw new NullPointerException();
    }
    return o;
  }
}
