package com.tencent.mtt.log.serial.core.util;

import android.os.Build;

public final class VersionHelper {
  public static int sdkInt() {
    return Build.VERSION.SDK_INT;
  }
}
