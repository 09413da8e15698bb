/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid(0), C2C(1), Group(2), System(3);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
