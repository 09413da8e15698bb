/*
 * Enlarges the Dalvik LinearAlloc area of the current process through the native dalvik_lac
 * library, and acts only on Android versions before Honeycomb. resizeLinearAlloc checks the
 * requested size and rounds it to whole pages. It then reads /proc/self/maps through MemoryMap to
 * find the process heap and the LinearAlloc mapping, passes their addresses to the native call,
 * and maps its int result to a DvmResult. A marker file in the app's files directory is created
 * just before the native call. All log output goes through one logger and an in-memory buffer,
 * both guarded by the class lock.
 */
package com.tencent.base.dalvik;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * a fix for the LinearAlloc of Android Runtime a.k.a. Dalvik
 */
public class LinearAllocCrack {
  public static final String TAG = "LinearAllocCracker";
  public static final String LINEAR_ALLOC_NAME = "dalvik-LinearAlloc";
  public static final String HEAP_NAME = "[heap]";
  public static final String CRACKING_MARKER = "cracking";
  /**
   * 5 << 20 is 5 MiB (5242880 bytes) and 8 << 20 is 8 MiB; 4 << 10 is 4096 bytes, the unit new
   * sizes are rounded down to.
   */
  public static final int MIN_BUFFER_SIZE = 5 << 20;
  public static final int DEFAULT_BUFFER_SIZE = 8 << 20;
  public static final int PAGE_SIZE = 4 << 10;

  /**
   * Guarded by the class lock in log, setLogger, getLog and clearLog. A null logger sends output
   * to android.util.Log.
   */
  public static IDvmLogger logger = null;
  public static StringBuilder logBuffer = new StringBuilder();

  /**
   * Set by loadNativeLibrary; resizeLinearAlloc only attempts a load while it is false.
   */
  public static boolean libraryLoaded = false;

  public static DvmResult.LinearAllocResult resizeLinearAlloc(Context context) {
    return resizeLinearAlloc(DEFAULT_BUFFER_SIZE, context);
  }

  /**
   * Implemented in dalvik_lac, so it can only run after loadNativeLibrary succeeds; its int return
   * is turned into a result by LinearAllocResult.fromError.
   */
  public static native int nativeResizeLinearAlloc(long startOfHeap, long endOfHeap,
      long startOfAlloc, int newBufferSize);

  /**
   * Each entry is appended as priority number, tag and message; an error becomes "6
   * [LinearAllocCracker] msg" since Log.ERROR is 6. The buffer is recreated here because clearLog
   * sets it to null.
   */
  public static void log(int prio, String tag, String msg) {
    synchronized (LinearAllocCrack.class) {
      if (logger == null) {
        Log.println(prio, tag, msg);
      } else {
        logger.log(prio, tag, msg, null);
      }
      //noinspection ConstantConditions
      if (logBuffer == null) {
        logBuffer = new StringBuilder();
      }
      logBuffer.append(prio).append(" [").append(tag).append("] ")
          .append(msg).append('\n');
    }
  }

  public static void setLogger(IDvmLogger logger) {
    synchronized (LinearAllocCrack.class) {
      LinearAllocCrack.logger = logger;
    }
  }

  public static void logError(String msg) {
    log(Log.ERROR, TAG, msg);
  }

  public static void logInfo(String msg) {
    log(Log.INFO, TAG, msg);
  }

  public static boolean loadNativeLibrary() {
    try {
      System.loadLibrary("dalvik_lac");
      libraryLoaded = true;
    } catch (Throwable t) {
      logError("cannot load the library: " + t.toString() +
          "\n" + Log.getStackTraceString(t));
      libraryLoaded = false;
    }
    return libraryLoaded;
  }

  public static String getLog() {
    synchronized (LinearAllocCrack.class) {
      if (logBuffer != null) {
        return logBuffer.toString();
      }
      return "";
    }
  }

  /**
   * Drops the buffer rather than emptying it; the next log call starts a new one.
   */
  public static void clearLog() {
    synchronized (LinearAllocCrack.class) {
      if (logBuffer != null) {
        logBuffer = null;
      }
    }
  }

  /**
   * A null or empty path counts as present, so the result is false.
   */
  public static boolean isMissingFile(String path) {
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      return !file.exists();
    }
    return false;
  }

  /**
   * Also returns true when the file already exists, since the boolean from createNewFile is
   * ignored; only an IOException or an empty path gives false.
   */
  public static boolean createFile(String path) {
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      try {
        // if the file is exist, return true means it not create a new one.
        file.createNewFile();
        return true;
      } catch (IOException e) {
        return false;
      }
    }
    return false;
  }

  /**
   * @return path to where you want to write the marker file
   */
  public static String getFilePath(Context cxt, String name) {
    return cxt.getFilesDir().getAbsolutePath() + File.separator + name;
  }

  public static DvmResult.LinearAllocResult resizeLinearAlloc(int minBuffer, Context cxt) {

    // Honeycomb is API level 11; on it or later nothing is done and SUCCESS_NO_NEED is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      logError("no need to resize LinearAlloc on Android "
          + Build.VERSION.RELEASE);
      return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
    }

    if (!libraryLoaded && !loadNativeLibrary()) {
      logError("cannot do anythin' for no native library loaded");
      return DvmResult.LinearAllocResult.FAIL_NO_NATIVE_LIB;
    }

    // A zero or negative size selects the 8 MiB default.
    if (minBuffer <= 0) {
      minBuffer = DEFAULT_BUFFER_SIZE;
      logInfo("use default buffer size => " + DEFAULT_BUFFER_SIZE);
    }

    // Requests below 5 MiB need no resize and succeed without touching memory.
    if (minBuffer < MIN_BUFFER_SIZE) {
      return DvmResult.LinearAllocResult.SUCCESS_NO_NEED;
    }

    // Integer division drops the partial page: 6000000 / 4096 = 1464 pages, giving 5996544 bytes.
    final int newBufferSize = minBuffer / PAGE_SIZE * PAGE_SIZE;

    // parse memory maps
    List<MemoryMap> mapList = MemoryMap.readSelfMaps();
    // parseMaps returns an empty list when the file cannot be read, so that case ends here.
    if (mapList.size() < 1) {
      return DvmResult.LinearAllocResult.FAIL_READING_SELF_MMAP;
    }

    // After sorting, findByPath yields the lowest-addressed mapping whose path contains the name.
    MemoryMap.sortByStart(mapList);

    // find heap
    final MemoryMap heap = MemoryMap.findByPath(mapList, HEAP_NAME);
    if (heap == null) {
      logError("cannot find the Heap of this process");
      return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
    }

    // find the dalvik linear allocator
    final MemoryMap linearAlloc = MemoryMap.findByPath(mapList, LINEAR_ALLOC_NAME);
    if (linearAlloc == null) {
      logError("cannot find the LinearAlloc of dalvik");
      return DvmResult.LinearAllocResult.FAIL_FIND_HEAP_OR_LINEAR_ALLOC;
    }

    logInfo(String.format("Process Heap found! 0x%x -> 0x%x", heap.getStart(), heap.getEnd()));
    logInfo(String.format("LinearAlloc found! started at 0x%x", linearAlloc.getStart()));

    // is marker file exist in data dir? if it is exist, we have crack on
    // last linear alloc do not need to do any of it again.
    String path = getFilePath(cxt, CRACKING_MARKER);
    if (!isMissingFile(path)) {
      logError("cannot modify the LinearAlloc of dalvik in last time");
      return DvmResult.LinearAllocResult.UNKNOWN;
    }
    createFile(path);

    // call extension
    int result = nativeResizeLinearAlloc(heap.getStart(), heap.getEnd(),
        linearAlloc.getStart(), newBufferSize);
    final DvmFlagRemover remover = new DvmFlagRemover();
    remover.removeFlag(path);
    return DvmResult.LinearAllocResult.fromError(result);
  }
}
