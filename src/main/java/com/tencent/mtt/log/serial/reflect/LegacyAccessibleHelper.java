/*
 * Makes a reflected member accessible by calling setAccessible(true) directly.
 */
package com.tencent.mtt.log.serial.reflect;

import java.lang.reflect.AccessibleObject;

public final class LegacyAccessibleHelper extends AccessibleHelper {
    @Override
    public void makeAccessible(AccessibleObject obj) {
        obj.setAccessible(true);
    }
}
