package com.tencent.qg.sdk.log;

import android.util.Log;

/**
 * Stand-in for the mini-game engine's log facade (the engine can't be had here): the message is a
 * format string for the arguments that follow it; a Throwable among them is logged with its stack.
 */
public class GLog {
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static Throwable throwable(Object... args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args), throwable(args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args), throwable(args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args), throwable(args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args), throwable(args));
    }
}
