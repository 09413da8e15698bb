/*
 * Receives judge tips, either as level, code and data or as plain messages.
 */
package com.tencent.avflow.blackBox.sopjudge;

public interface IJudgeTipCallBack {
    public void onTip(int level, int code, String data);

    public void onTipMessage(String message);
}
