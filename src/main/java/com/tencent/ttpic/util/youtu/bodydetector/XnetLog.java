/*
 * Holds one process-wide log callback; printLog passes each message to it, or drops the message
 * when none is set.
 */
package com.tencent.ttpic.util.youtu.bodydetector;

public class XnetLog {
    public static ILogCallbackInterface sCallback;

    public XnetLog() {
    }

    public static void printLog(int prio, String tag, String info) {
        // Reading the field once means that a callback cleared by another thread between the check
        // and the call cannot cause a null dereference.
        ILogCallbackInterface callback = sCallback;
        if (callback != null) {
            callback.printLog(prio, tag, info);
        }

    }

    public static void setLogCallback(ILogCallbackInterface callback) {
        sCallback = callback;
    }
}
