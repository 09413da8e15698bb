/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid(0), Text(1), Custom(7), GroupTips(9);

    private final int value;

    TIMElemType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
