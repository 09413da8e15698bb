/*
 * Static front for logging that keeps one global on/off flag and one injected ILog shared by all
 * callers. Nearly every method first calls checkState and, when that returns 0, forwards its
 * arguments to the logger. The result is either the logger's own return value or the negative
 * state code. Because both fields are static and public, configure or a direct assignment changes
 * logging for the whole process at once.
 */
package com.tencent.avflow.logutils;

/**
 * 用于提供对具体日志框架的封闭，通过接口封闭，最后的调用将是由注入的对象完成的
 */
public class LogWrapper {

  /**
   * Starts as true, so before any configure call the checked methods return -2 while logger is
   * still null.
   */
  public static boolean enabled = true;
  /**
   * Public and assignable without configure; checked methods read it on every call.
   */
  public static ILog logger;

  /**
   * isDebug becomes the on/off switch. Passing false makes every state-checked call return -1, and
   * a null log makes them return -2.
   */
  public static boolean configure(boolean isDebug, ILog log) {
    enabled = isDebug;
    logger = log;
    return true;
  }

  public static int error(String tag, String msg, Throwable tx) {
    int state = checkState();
    // A non-zero state is returned unchanged instead of calling the logger, and every method that
    // calls checkState repeats this pattern.
    if (state != 0) {
      return state;
    }
    return logger.error(tag, msg, tx);
  }

  /**
   * 可以传递异常
   *
   * @param format 日志正文
   */
  public static int debug(String tag, String format, Throwable tx) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.debug(tag, format, tx);
  }

  public static int debug(String tag, Throwable tx, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.debug(tag, tx, args);
  }

  /**
   * Turns the throwable into its stack-trace text with Log.getStackTraceString and logs that
   * through the logger's two-string error.
   */
  public static int error(String tag, Throwable tx) {
    return logger.error(tag, android.util.Log.getStackTraceString(tx));
  }

  public static int error(String tag, Throwable tx, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.error(tag, tx, args);
  }

  public static int info(String tag, String msg, Throwable tx) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.info(tag, msg, tx);
  }

  public static int info(String tag, Throwable tx, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.info(tag, tx, args);
  }

  /**
   * 日志写入exception,每个实现类需要尽量打印出causedBy
   */
  public static int warn(String tag, Throwable tx) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.warn(tag, tx);
  }

  public static int warn(String tag, Throwable tx, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.warn(tag, tx, args);
  }

  /**
   * 日志中会把所有变量转成String
   */
  public static int info(String tag, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.info(tag, args);
  }

  /**
   * Alias for info; the varargs array is passed on as-is. info2("T", 1, 2) reaches
   * logger.info("T", [1, 2]).
   */
  public static int info2(String tag, Object... args) {
    return info(tag, args);
  }

  public static int error(String tag, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.error(tag, args);
  }

  public static int debug(String tag, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.debug(tag, args);
  }

  public static int warn(String tag, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.warn(tag, args);
  }

  public static int verbose(String tag, String msg) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.verbose(tag, msg);
  }

  public static int verbose(String tag, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.verbose(tag, args);
  }

  public static int verbose(String tag, Throwable tx, Object... args) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.verbose(tag, tx, args);
  }

  public static int verbose(String tag, String msg, Throwable tx) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.verbose(tag, msg, tx);
  }

  public static int info(String tag, String msg) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.info(tag, msg);
  }

  public static int warn(String tag, String msg, Throwable tx) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    // Hands msg to the logger's throwable-plus-varargs overload as a one-element argument list,
    // not to its (tag, msg, tx) overload.
    return logger.warn(tag, tx, msg);
  }

  public static int warn(String tag, String msg) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.warn(tag, msg);
  }

  public static int error(String tag, String msg) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.error(tag, msg);
  }

  public static int debug(String tag, String msg) {
    int state = checkState();
    if (state != 0) {
      return state;
    }
    return logger.debug(tag, msg);
  }

  public static boolean isLoggable(String tag, int level) {
    return logger.isLoggable(tag, level);
  }

  /**
   * The enabled flag is tested before the logger. With logging disabled and no logger set, the
   * result is -1, not -2. Zero means a call may proceed.
   */
  public static int checkState() {
    if (enabled == false) {
      return -1;
    }
    if (logger == null) {
      return -2;
    }
    return 0;
  }
}
