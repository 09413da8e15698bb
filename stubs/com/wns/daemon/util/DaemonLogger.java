// Stand-in for the keep-alive library's DaemonLogger (com.wns.daemon.util): where it logs.
package com.wns.daemon.util;

public final class DaemonLogger {
    public interface IDaemonLog {
        void d(String tag, String msg);

        void e(String tag, String msg, Throwable t);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    private static volatile IDaemonLog logger;

    private DaemonLogger() {
    }

    public static void setLogger(IDaemonLog l) {
        logger = l;
    }

    public static void i(String tag, String msg) {
        IDaemonLog l = logger;
        if (l != null) {
            l.i(tag, msg);
        }
    }
}
