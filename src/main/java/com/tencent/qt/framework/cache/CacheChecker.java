package com.tencent.qt.framework.cache;

import java.io.File;

public final class CacheChecker
{
  public static boolean checkCache(String cacheFilePath, long maxAge)
  {
    return checkCache(cacheFilePath, maxAge, true);
  }
  
  /**
   * True only for an existing, unexpired file. An expired file is deleted when deleteOldCache is
   * set, and a failed delete is ignored.
   */
  public static boolean checkCache(File cacheFilePath, long maxAge, boolean deleteOldCache)
  {
    if (!cacheFilePath.exists()) {
      return false;
    }
    if (!expired(cacheFilePath, maxAge)) {
      return true;
    }
    if (deleteOldCache) {
      cacheFilePath.delete();
    }
    return false;
  }
  
  public static boolean checkCache(String cacheFilePath, long maxAge, boolean deleteOldCache)
  {
    return checkCache(new File(cacheFilePath), maxAge, deleteOldCache);
  }
  
  // A file modified in the future counts as expired.
  public static boolean expired(File cacheFilePath, long maxAge)
  {
    // The current time is used to the millisecond when subtracting.
    long age = System.currentTimeMillis() - cacheFilePath.lastModified();
    return (age < 0L) || (age >= maxAge);
  }
}
