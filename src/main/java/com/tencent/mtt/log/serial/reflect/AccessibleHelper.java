/*
 * Chooses one reflection-access strategy when the class loads: the legacy helper below SDK level 9
 * and the module helper otherwise, shared through DEFAULT.
 */
package com.tencent.mtt.log.serial.reflect;

import com.tencent.mtt.log.serial.core.util.VersionHelper;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleHelper {
  public static final AccessibleHelper DEFAULT = VersionHelper.sdkInt() < 9
      ? new LegacyAccessibleHelper() : new ModuleAccessibleHelper();
  public abstract void makeAccessible(AccessibleObject ao);

  public static AccessibleHelper getInstance() {
    return DEFAULT;
  }
}
