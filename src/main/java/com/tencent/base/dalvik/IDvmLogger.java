package com.tencent.base.dalvik;

/**
 * tr may be null, and LinearAllocCrack always passes null.
 */
public interface IDvmLogger {

  /**
   * Enhanced logger
   *
   * @param prio, now we have the same value with those in {@link android.util.Log}
   * @param tag same usage with {@link Log}
   * @param message same usage with {@link Log}
   * @param tr same usage with {@link Log}
   */
  void log(int prio, String tag, String message, Throwable tr);
}
