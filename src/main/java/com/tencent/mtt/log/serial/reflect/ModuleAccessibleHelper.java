package com.tencent.mtt.log.serial.reflect;

import java.lang.reflect.AccessibleObject;

// 新版本上访问失败时不抛出
public final class ModuleAccessibleHelper extends AccessibleHelper {
  @Override
  public void makeAccessible(AccessibleObject obj) {
    try {
      obj.setAccessible(true);
    } catch (RuntimeException ignore) {
    }
  }
}
