/*
 * Implements ILog and ITip by writing to android.util.Log and returning that call's result.
 * Overloads that take varargs first turn the arguments into one string with joinArgs, which joins
 * the flattened values with "->". onTip maps a numeric value to one of the class's own logging
 * methods. It uses the tip text as the tag and joins the tip code and state into the message.
 */
package com.tencent.avflow.logutils;

import com.tencent.avflow.blackBox.ITip;
import com.tencent.avflow.utils.StringUtils;

public class SysLog implements ILog, ITip {

  @Override
  public boolean isLoggable(String tag, int level) {
    // Delegates to Log.isLoggable, which checks the level configured for that tag.
    return android.util.Log.isLoggable(tag, level);
  }

  @Override
  public int warn(String tag, Object... args) {
    return android.util.Log.e(tag, joinArgs(args));
  }

  @Override
  public int debug(String tag, Throwable tx, Object... args) {
    return android.util.Log.v(tag, joinArgs(args), tx);
  }

  @Override
  public int verbose(String tag, Object... args) {
    return android.util.Log.d(tag, joinArgs(args));
  }

  @Override
  public int debug(String tag, String msg) {
    return android.util.Log.d(tag, msg);
  }

  @Override
  public void onTip(int value, int tipCode, String tipText, String tipState) {
    if (value == 2) {
      verbose(tipText, "TipCode=" + tipCode, tipState);
    } else if (value == 3) {
      debug(tipText, "TipCode=" + tipCode, tipState);
    } else if (value == 4) {
      info(tipText, "TipCode=" + tipCode, tipState);
    } else if (value == 5) {
      error(tipText, "TipCode=" + tipCode, tipState);
    } else if (value == 6) {
      warn(tipText, "TipCode=" + tipCode, tipState);
    } else if (value == 7) {
      warn(tipText, "TipCode=" + tipCode, tipState);
    } else {
      info(tipText, "TipCode=" + tipCode, tipState);
    }
  }

  @Override
  public int error(String tag, Throwable tx, Object... args) {
    return android.util.Log.e(tag, joinArgs(args), tx);
  }

  @Override
  public int info(String tag, String msg) {
    return android.util.Log.i(tag, msg);
  }

  @Override
  public int error(String tag, String msg, Throwable tx) {
    return android.util.Log.e(tag, msg, tx);
  }

  @Override
  public int verbose(String tag, String msg) {
    return android.util.Log.v(tag, msg);
  }

  @Override
  public int error(String tag, Object... args) {
    return android.util.Log.w(tag, joinArgs(args));
  }

  @Override
  public int warn(String tag, String msg) {
    return android.util.Log.w(tag, msg);
  }

  @Override
  public int info(String tag, Object... args) {
    return android.util.Log.i(tag, joinArgs(args));
  }

  @Override
  public int info(String tag, Throwable tx, Object... args) {
    return android.util.Log.e(tag, joinArgs(args), tx);
  }

  @Override
  public int warn(String tag, Throwable tx, Object... args) {
    return android.util.Log.w(tag, joinArgs(args), tx);
  }

  @Override
  public int verbose(String tag, String msg, Throwable tx) {
    return android.util.Log.v(tag, msg, tx);
  }

  @Override
  public int debug(String tag, String msg, Throwable tx) {
    return android.util.Log.d(tag, msg, tx);
  }

  @Override
  public int error(String tag, String msg) {
    return android.util.Log.e(tag, msg);
  }

  @Override
  public int info(String tag, String msg, Throwable tx) {
    return android.util.Log.i(tag, msg, tx);
  }

  @Override
  public int verbose(String tag, Throwable tx, Object... args) {
    return android.util.Log.d(tag, joinArgs(args), tx);
  }

  @Override
  public int warn(String tag, String msg, Throwable tx) {
    return android.util.Log.w(tag, msg, tx);
  }

  /**
   * The counters i and s advance together, so s + 1 < length holds for every element except the
   * last. "->" therefore goes only between values. If flatten yields [a, 1, null], the result is
   * "a->1->null"; an empty result gives "".
   */
  public String joinArgs(Object... args) {
    Object[] tmp = StringUtils.flatten(args);
    StringBuilder sb = new StringBuilder();
    for (int i = 0, s = 0; i < tmp.length; i++, s++) {
      sb.append(tmp[i]);
      if (s + 1 < tmp.length) {
        sb.append("->");
      }
    }
    return sb.toString();
  }

  @Override
  public int debug(String tag, Object... args) {
    return android.util.Log.d(tag, joinArgs(args));
  }

  @Override
  public int error(String tag, Throwable tx) {
    // Logs the full stack-trace text of tx as an error-level message under tag.
    return android.util.Log.e(tag, android.util.Log.getStackTraceString(tx));
  }

  @Override
  public int warn(String tag, Throwable tx) {
    // Uses Log.w with only a Throwable, so the log line carries no separate message text.
    return android.util.Log.w(tag, tx);
  }
}
