package com.tencent.avflow.blackBox;

/**
 * Receives the tips a trace raises: level, tip code, the trace's log tag and the message.
 */
public interface ITip {
    void onTip(int value, int tipCode, String tipText, String tipState);
}
