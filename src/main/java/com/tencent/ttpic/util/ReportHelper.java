/*
 * Forwards events to one static listener, when set, always passing true as the flag; without a
 * listener, events are dropped.
 */
package com.tencent.ttpic.util;

public class ReportHelper {
    public static ReportListener listener;

    public static void reportEvent(String eventType, String eventMessage) {
        if (listener != null) {
            listener.onEvent(eventType, eventMessage, true);
        }
    }

    public interface ReportListener {
        void onEvent(String eventType, String eventMessage, boolean flag);
    }
}
