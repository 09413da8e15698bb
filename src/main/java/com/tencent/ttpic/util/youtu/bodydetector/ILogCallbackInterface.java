package com.tencent.ttpic.util.youtu.bodydetector;

/**
 * Receives the body detector's native log lines that XnetLog passes on.
 */
public interface ILogCallbackInterface {
    void printLog(int prio, String tag, String info);
}
