/*
 * Declares the logging contract behind LogWrapper: error, warn, info, debug and verbose, each in
 * variants taking a message, a Throwable, varargs, or a mix of these, and each returning an int.
 * isLoggable is the only member returning a boolean; it answers whether a tag logs at a given
 * level. SysLog implements these on android.util.Log.
 */
package com.tencent.avflow.logutils;

/**
 * 日志基本接口
 * 主要是为了解耦日志框架和输出
 */
public interface ILog {

  int error(String tag, String msg, Throwable tx);

  int error(String tag, Throwable tx);

  int error(String tag, Throwable tx, Object... args);

  int error(String tag, Object... args);

  int info(String tag, String msg, Throwable tx);

  int verbose(String tag, String msg);

  int verbose(String tag, String msg, Throwable tx);

  int warn(String tag, String msg);

  int warn(String tag, String msg, Throwable tx);

  /**
   * LogWrapper.isLoggable forwards here directly, without its enabled and null-logger check.
   */
  boolean isLoggable(String tag, int level);

  int debug(String tag, String msg, Throwable tx);

  int debug(String tag, Throwable tx, Object... args);

  int warn(String tag, Throwable tx);

  int warn(String tag, Throwable tx, Object... args);

  int error(String tag, String msg);

  int warn(String tag, Object... args);

  int verbose(String tag, Object... args);

  int info(String tag, String msg);

  int debug(String tag, Object... args);

  int debug(String tag, String msg);

  int info(String tag, Object... args);

  int info(String tag, Throwable tx, Object... args);

  int verbose(String tag, Throwable tx, Object... args);
}
